package es.galvatix.enjoycircuits;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class register extends AppCompatActivity {

    EditText UsernameEt, PasswordEt, UniversityEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);
        UsernameEt = findViewById(R.id.etUserName);
        PasswordEt = findViewById(R.id.etPassword);
        UniversityEt = findViewById(R.id.etUniversity);
    }

    public void onRegister(View v) {
        String nick = UsernameEt.getText().toString();
        String pass = PasswordEt.getText().toString();
        String university = UniversityEt.getText().toString();
        if (nick.equals("") || pass.equals("") || university.equals("")) {
            Toast.makeText(getApplicationContext(), "Por favor, rellene las casillas vacías", Toast.LENGTH_SHORT).show();
            return;
        }
        String answer = new BackgroundWorker(this).register(nick, pass, university);
        Toast.makeText(getApplicationContext(), answer, Toast.LENGTH_SHORT).show();
        //Si el registro es correcto volvemos a la pantalla de inicio de sesión
        if (answer.startsWith("Registro correcto")) {
            startActivity(new Intent(this, login.class));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.encabezado_base0, menu);
        return true;
    }
}
