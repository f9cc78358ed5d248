package es.galvatix.enjoycircuits;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListaAdapterItem extends ArrayAdapter<Item> {

    private LinearLayout.LayoutParams layoutParams;


    private Context context;
    private int posi;
    private int width;
    private int metrics;
    //Los elementos de la lista los guardamos sobre un array de tipo ArrayList
    private ArrayList<Item> list;

    public ListaAdapterItem(Context context, ArrayList<Item> list, int posicion  ,int width){
        super(context, 0, list);
        this.context = context;
        this.list = list;
        this.posi = posicion;
        this.width = width;
    }

    /**
     * Esta función crea una vista con cada uno de los elementos de la lista
     * "item.xml" es el layout que contiene la informacion del elemento de la lista
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        Item i = list.get(position);
        View item_i = LayoutInflater.from(context).inflate(R.layout.item, null);


        TextView nombre = item_i.findViewById(R.id.n);
        TextView puntos = item_i.findViewById(R.id.p);
        TextView universidad = item_i.findViewById(R.id.u);
        TextView num = item_i.findViewById(R.id.num);

        num.setText(Integer.toString(position + 1));
        nombre.setText(i.getName());
        puntos.setText(i.getPoints());
        universidad.setText(i.getUniversidad());
        if (universidad.length() > 10) {
            universidad.setPadding(width/2 - width / 18 , 0, 120, 0);
        }else universidad.setPadding(width/2 + width / 22 , 0, 0, 0);

        if (position ==this.posi){

            universidad.setTypeface(Typeface.DEFAULT_BOLD);
            nombre.setTypeface(Typeface.DEFAULT_BOLD);
            puntos.setTypeface(Typeface.DEFAULT_BOLD);

        }


        return item_i;
    }
}
