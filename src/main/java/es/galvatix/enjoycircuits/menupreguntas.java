/*
 * Lets the user pick a question in one of five quiz blocks. onCreate reads the nick and block
 * number from the intent, loads the user's record through BackgroundWorker.getData, shows one
 * button per question in the block, and colours the buttons from the stored results. The record's
 * results field holds one '/'-separated segment per block, with one character per question.
 * organize maps the tapped button to its question index and starts the matching Cuestionario
 * activity, passing along the nick, pCuest and the full results string.
 */
package es.galvatix.enjoycircuits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class menupreguntas extends AppCompatActivity {
    private Button button;
    private Context context;
    private Double SCORE;
    private String nick;
    private int Ncuest;
    private int Npreguntas;
    private String pCuest;
    private String results;
    private  TextView indice;
    private String array_results;
    /**
     * Button ids in question order. Index x in this array is the question number sent as
     * "pregunta", and the 25 entries cover the largest block.
     */
    private int[] ids = {R.id.button1,R.id.button,R.id.button3, R.id.button4,R.id.button5, R.id.button6,R.id.button7
            ,R.id.button8,R.id.button9,R.id.button10,R.id.button11,R.id.button12,R.id.button13,R.id.button14
            ,R.id.button15,R.id.button16,R.id.button17,R.id.button18,R.id.button19,R.id.button20,R.id.button21,
            R.id.button22,R.id.button23,R.id.button24, R.id.button25};
    /**
     * Number of questions in each block, indexed by Ncuest - 1. No entry may exceed ids.length.
     */
    private int[] maxCuest = {22,24,20,25,24};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menupreguntas);
        context = this;
        nick =getIntent().getStringExtra("nick");
        String ncuest =getIntent().getStringExtra("ncuest");
        // ncuest must be "1" to "5". parseInt throws on a missing or non-numeric extra, and any
        // other number makes maxCuest[Ncuest - 1] throw.
        Ncuest = Integer.parseInt(ncuest);
        Npreguntas = maxCuest[Ncuest - 1];
        indice = findViewById(R.id.indice);

        // If this call fails, it calls finish, but onCreate carries on with results still null, so
        // update_buttons is skipped below.
        update_screen(nick);



        for (int x = 0 ; x < ids.length ; x++){
            button = findViewById(ids[x]);

            // For example, block 3 has 20 questions, so the buttons at indexes 20 to 24 are
            // hidden.
            if (x >= Npreguntas ) button.setVisibility(View.GONE);
            else button.setVisibility(View.VISIBLE);

        }

        if (results != null) update_buttons(results);




    }
    public void organize (View view) {
        int a = 0;
        // If the view's id is not in ids, a ends at ids.length.
        while (a < ids.length && view.getId() != ids[a]) { //Compruebo qué botón se ha pulsado y hago que nos lleve a dicha página
            a = a + 1;
        }
        Intent i = new Intent(this, Cuestionario1.class);
        // Ncuest 1, or any value with no case, keeps the Cuestionario1 intent.
        switch (Ncuest) {
            case 1:
                break;
            case 2:
                i = new Intent(this, Cuestionario2.class);
                break;
            case 3:
                i = new Intent(this, Cuestionario3.class);
                break;
            case 4:
                i = new Intent(this, Cuestionario4.class);
                break;
            case 5:
                i = new Intent(this, Cuestionario5.class);
                break;
        }

        //Pasamos al cuestionario qué cuestion se ha seleccionado,pCuest, el nick y el array de las respuestas resultados completo.
        i.putExtra("pregunta", Integer.toString(a));
        i.putExtra("pCuest", pCuest);
        i.putExtra("nick", nick);
        i.putExtra("array_results",array_results);

        startActivity(i);
        finish();
    }

    public void update_buttons(String result){
        // Both images are looked up by name at run time, and getIdentifier returns 0 when a name
        // is not found.
        int verde = getApplicationContext().getResources().getIdentifier("mipmap/buttonn_verde",null,getApplicationContext().getPackageName());
        int naranja = getApplicationContext().getResources().getIdentifier("mipmap/button_naranja",null,getApplicationContext().getPackageName());
        int hechas = 0;
        for (int x = 0 ; x < Npreguntas ; x++){
            Button button = findViewById(ids[x]);
            // For each character: "1" turns the button green and counts the question as done, "2"
            // turns it orange, and any other value leaves the default background. result needs at
            // least Npreguntas characters, or substring throws.
            if (result.substring(x,x+1).equals("1")) {
                button.setBackgroundResource(verde);
                hechas++;
            }
            else if (result.substring(x,x+1).equals("2"))
                button.setBackgroundResource(naranja);

        }
        // Integer division truncates the percentage. For example, 7 of 22 done gives 700 / 22 = 31
        // %.
        indice.setText(Integer.toString(hechas)+"/"+Integer.toString(Npreguntas) +"  -  "+Integer.toString( (hechas*100)/Npreguntas ) +" %");
    }
    public void update_screen(String nick){
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        String json = backgroundWorker.getData(nick);
        lecturaScanner la = new lecturaScanner();

        try{
            JSONArray jArray = new JSONArray( json  );
            // Only the first object in the returned array is used.
            JSONObject jObject = jArray.getJSONObject(0);


            SCORE = Double.parseDouble(jObject.getString("totPoints"));
            pCuest = jObject.getString("pointCuest");
            array_results = jObject.getString("results");


             // For example, array_results "1102/0000" with Ncuest 2 gives "0000".
             results = la.ScannerString(array_results,"/").get(Ncuest-1);


        }catch (Exception e){
            e.printStackTrace();
            //Sin los datos del usuario no se puede jugar: volvemos al menú principal
            Toast.makeText(getApplicationContext(), "Error de conexión", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.encabezado_base0, menu);
        if (Ncuest == 1) {setTitle("Conceptos básicos");}
        else if (Ncuest == 2) {setTitle("Nudos y mallas"); }
        else if (Ncuest == 3) {setTitle("Teoremas"); }
        else if (Ncuest == 4) {setTitle("Alterna"); }
        else if (Ncuest == 5) {setTitle("Trifásica"); }

        return true;
    }
}
