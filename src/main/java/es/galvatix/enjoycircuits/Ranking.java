/*
 * Shows the leaderboard. onCreate runs getData synchronously on the main thread to fill lista from
 * a remote JSON endpoint, then sorts the entries highest score first. It then finds the index of
 * the logged-in nick and passes the list, that index and the screen width to ListaAdapterItem,
 * which bolds the matching row.
 */
package es.galvatix.enjoycircuits;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ranking extends AppCompatActivity {
    /**
     * getData fills this list and onCreate sorts it. getData only appends, so each call adds its
     * entries to whatever the list already holds.
     */
    ArrayList<Item> lista = new ArrayList<>();
    String address = "http://quiz-server.example/querygetData.php";
    InputStream is = null;
    String line = null;
    String result = null;

    private DisplayMetrics metrics;
    private String nick;
    private  TextView universidad;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        nick =getIntent().getStringExtra("nick");
        ListView lv = findViewById(R.id.listView2);
        universidad = findViewById(R.id.uni);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Pads the university header by a quarter of the screen width in pixels, for example 270
        // px on a 1080 px wide screen.
        universidad.setPadding(width/4,0,0,0);



        // Permits network I/O on the main thread, because getData runs directly inside onCreate.
        // Without this, the main thread's default StrictMode policy throws
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        getData(); // Cargo la puntuacion historica de cada grupo
        // The sort must run after getData and before the search below, so that contador is a
        // position in score order.
        Collections.sort(lista);
        int contador =0;

        while (contador < lista.size() && !lista.get(contador).getName().equals(this.nick)) contador++;

        // Sin datos del servidor no hay posición que mostrar
        if (lista.isEmpty()) Toast.makeText(getApplicationContext(), "Error de conexión", Toast.LENGTH_SHORT).show();
        else Toast.makeText(getApplicationContext(), "Estás en la posición " + (contador+1) + " del ranking", Toast.LENGTH_SHORT).show();
        // contador is the nick's index in the sorted list, or lista.size() if the nick is absent;
        // in that case no row matches and so none is bolded.
        lv.setAdapter(new ListaAdapterItem(this, lista ,contador,width));

    }

    /**
     * Each stage catches and prints its own exceptions. A failed connection leaves in null, which
     * makes the reader throw, so json stays null and the parse throws too. The result is that
     * lista stays empty, and onCreate reports that as a connection error.
     */
    public void getData() {
        InputStream in = null;

        try {

            URL url = new URL(address);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET"); //Metodo de envio get
            in = new BufferedInputStream(httpURLConnection.getInputStream());

        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String linea = null;
            while ((linea = reader.readLine()) != null) {
                // readLine strips line terminators, so a newline is appended after each line to
                // rebuild the body before parsing.
                sb.append(linea + "\n");
            }
            in.close();
            json = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try { // {"totPoints":"0.5","nick":"asasa"}
            JSONArray jArray = new JSONArray(json);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);


                // getString throws on a missing key. That aborts the loop at that object, and the
                // objects added before it stay in lista.
                lista.add(new Item(jObject.getString("nick"), jObject.getString("totPoints"), jObject.getString("university")));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.encabezado_base0, menu);
        setTitle("Ranking");
        return true;
    }
}
