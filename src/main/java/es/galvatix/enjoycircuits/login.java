/*
 * Login screen. onCreate permits network I/O on the main thread, restores the saved nick and
 * password if "remember" was ticked, and installs the sign-in click handler. The handler saves or
 * clears those preferences according to the checkbox. If both fields are filled, it then calls
 * BackgroundWorker.login synchronously and opens menuprincipal with the nick when the reply starts
 * with "Id". goRegister switches to the register activity, and both transitions finish this
 * activity.
 */
package es.galvatix.enjoycircuits;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class login extends AppCompatActivity {

    EditText UsernameEt, PasswordEt;
    private CheckBox checked;
    private Button cuenta;
    private Button iniciarsesion;

    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This is needed because the click handler below calls BackgroundWorker.login directly on
        // the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);
        UsernameEt = findViewById(R.id.etUserName);
        PasswordEt = findViewById(R.id.etPassword);
        checked = findViewById(R.id.checkBox);
        cuenta = findViewById(R.id.c);
        iniciarsesion = findViewById(R.id.button30);

        context = this;
        // getPreferences is scoped to this activity, so only onCreate and the click handler here
        // read and write these keys. "N" is the value returned for a key that was never written.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        String restoredNick = preferences.getString("Nick", "N");
        String restoredPassword = preferences.getString("Password", "N");
        String restoredCheck = preferences.getString("Check", "N");

        // Only the exact value "Sii" written by the handler restores the fields. "No", or the
        // default "N", leaves them empty.
        if (restoredCheck.equals("Sii")) {
            UsernameEt.setText(restoredNick);
            PasswordEt.setText(restoredPassword);
            checked.setChecked(true);
        } else checked.setChecked(false);


        iniciarsesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackgroundWorker backgroundWorker = new BackgroundWorker(context);
                String nick = UsernameEt.getText().toString();
                String pass = PasswordEt.getText().toString();
                SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Preferences are written before the empty-field check and before login, so even a
                // failed or empty attempt overwrites what is remembered.
                if (checked.isChecked()) {
                    editor.putString("Nick", nick);
                    editor.putString("Password", pass);
                    editor.putString("Check", "Sii");

                    editor.commit();
                } else {
                    editor.putString("Nick", "");
                    editor.putString("Password", "");
                    editor.putString("Check", "No");
                    editor.commit();
                }
                // Login is attempted only when both fields are non-empty; otherwise the user is
                // asked to fill them in.
                if (nick.equals("") || pass.equals("")) {
                    Toast.makeText(getApplicationContext(), "Por favor, rellene las casillas vacías", Toast.LENGTH_SHORT).show();
                } else {
                    String update = backgroundWorker.login(nick, pass);
                    //Si el usuario existe le manddamos al menu princioal de la aplicación
                    if (update.substring(0, 2).equals("Id")){
                        Toast.makeText(getApplicationContext(), "Identificación correcta. Bienvenido/a " + nick, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(login.this, menuprincipal.class);
                        intent.putExtra("nick", nick);
                        startActivity(intent);
                        // finish removes login from the back stack, so pressing Back from the main
                        // menu does not return to this screen.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Usuario incorrecto.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * The View parameter gives this method the signature of a layout onClick handler. It finishes
     * login after starting register.
     */
    public void goRegister(View v) {
        //Creamos el objeto intent para la actividad de registro
        Intent i = new Intent(this, register.class);
        //Lanzamos la actividad con el objeto creado
        startActivity(i);
        //Cerfamos la actividad
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.encabezado_base0, menu);
        return true;
    }
}
