/*
 * Shows a static information screen. onCreate fills a JustifiedTextView with a fixed description
 * of the app, its five question blocks and the scoring rules, and onCreateOptionsMenu adds the
 * shared header menu and sets the title.
 */
package es.galvatix.enjoycircuits;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.TextView;

public class Informacion extends AppCompatActivity {
    private Menu supermenu;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacion);
        JustifiedTextView web = findViewById(R.id.webView);
        web.setTextSize(14);
        // The text uses HTML entities and tags: &nbsp indents each paragraph and <br><br>
        // separates paragraphs. Keep that markup when editing the wording.
        web.setText("&nbsp &nbsp La aplicación EnjoyCircuits pretende de forma interactiva y dinámica reforzar los conocimientos obtenidos en clase." +
                "<br><br>  &nbsp &nbsp Estos problemas se encuentran clasificados en cinco bloques similares a los seguidos en la asignatura Fundamentos de Ingeniería Eléctrica, es decir," +
                " Conceptos Básicos, Nudos y Mallas, Teoremas, Alterna y Trifásica." +
                " <br><br>  &nbsp &nbsp La puntuación obtenida en cada cuestionario va en función del tiempo de respuesta y la cantidad de casillas a rellenar. De este modo, si se tarda menos de un tiempo inicial en contestar una pregunta y es correcta, se obtiene un punto." +
                " Dicho tiempo, en los cuestionarios 1 y 3, se ha establecido como 15s mientras que en los demás es de 45s. Conforme aumenta el tiempo de respuesta se reduce la puntuación obtenida, bajando 0.1 ptos cada 7s superado el tiempo inicial (15s o 45s según el cuestionario). " +
                "En caso de multirespuesta, los aciertos se multiplican por el factor del tiempo de respuesta conseguido. " +
                "<br><br>  &nbsp &nbsp Tras contestar la primera vez a una cuestión, se guardará el resultado, de modo que se podrá acceder a dicha pregunta para realizarla de nuevo pero no para cambiar el resultado.");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        supermenu = menu;
        // This is the same encabezado_base0 header menu that the other screens shown here inflate.
        getMenuInflater().inflate(R.menu.encabezado_base0, menu);
        setTitle("Información");
        // Returning true makes the inflated menu visible.
        return true;
    }
}
