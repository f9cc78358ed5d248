package es.galvatix.enjoycircuits;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;

public class menuprincipal extends AppCompatActivity {

    private String nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuprincipal);
        nick = getIntent().getStringExtra("nick");
    }

    //Cada botón de bloque lleva en su tag el número de cuestionario
    public void goBloque(View v) {
        Intent i = new Intent(this, menupreguntas.class);
        i.putExtra("nick", nick);
        i.putExtra("ncuest", (String) v.getTag());
        startActivity(i);
    }

    public void goRanking(View v) {
        Intent i = new Intent(this, Ranking.class);
        i.putExtra("nick", nick);
        startActivity(i);
    }

    public void goInformacion(View v) {
        startActivity(new Intent(this, Informacion.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.encabezado_base0, menu);
        return true;
    }
}
