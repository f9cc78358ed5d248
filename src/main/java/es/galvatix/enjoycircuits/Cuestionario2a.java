package es.galvatix.enjoycircuits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

public class Cuestionario2a extends AppCompatActivity {

    private EditText r1,r2,r3,r4,r5,r6,rres;
    private EditText s1,s2,s3,s4,s5,s6,sres;
    private EditText[] r;
    private EditText[] s;
    private ImageView figuratitulo;
    private Button next;
    private TextView time, titulo;
    private TextView textoV, textoI, textoR;

    private ArrayList<String> texto_enunciados = new ArrayList<>();
    private ArrayList<String> texto_resultados = new ArrayList<>();
    private ArrayList<String> texto_soluciones = new ArrayList<>();

    /**
     * Indexed by question number, 24 entries. Each value 0..2 selects which of textoV, textoI or
     * textoR is highlighted.
     */
    private int texto_orden[] ={2,1,2, 0,2,2, 2,2,2, 1,2,0, 2,1,0, 2,0,1, 2,1,0, 2,0,1};
    /**
     * Question numbers whose data lives in texto_resultados. A question's index here is its pos,
     * e.g. 23 gives 1.
     */
    private int num_orden[] = {20,23,26};

    public double[] num_Lines = {1.05 ,2.1, 2.7,2.7};
    /**
     * Only its length, 24, is used here, as the question total in the title.
     */
    public int[] longitud = {80,92,80,90, 79,80,79,80, 129,92,116,116, 137,92,80,138, 92,71,80,92, 94,79,66,82};
    private int time_total;

    private double SCORE = 0; //puntuacion acumulada
    private int presionado; //1-> ya ha verificado la respuesta de la pregunta
                            //0-> no ha presionado verificar
    private int num=0;      //num=pregunta a resolver
    private String respuestas;
    private int pos=0;
    private String stitle; //cadena para poner los espacios del titulo

    private String nick;
    private int ncuest=1;

    private lecturaScanner lectura;
    private String pCuest;
    private String array_results;

    private ArrayList<String> resCuest;   //resultados puntuacion cuestionario actual con el que está jugando (formato string)
    private ArrayList<String> res_results; //resultados cuestionario actual con el que está jugando (formato string)
    //resultados de las respuestas de todo el alumno (1-> correcto, 2->incorrecto, 0 ->vacio)

    private Menu supermenu;
    private DisplayMetrics metrics;

    public Context context;

    /* TIMER */
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    public long tInicio;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuestionario2a);

        context=getApplicationContext();


        Intent intentSubtema = getIntent();
        // "pregunta" is the 0-based index of the question to show.
        num=Integer.parseInt(intentSubtema.getStringExtra("pregunta"));
        pCuest = intentSubtema.getStringExtra("pCuest");
        nick = intentSubtema.getStringExtra("nick");
        array_results = intentSubtema.getStringExtra("array_results");

        time_total = 106; //en segundos
        time = findViewById(R.id.time);
        time.setText("01:45 s");
        progressBar = findViewById(R.id.progressBar);
        countDownTimer = new CountDownTimer(time_total * 1000,1000) {
            int unit = 0;
            @Override
            public void onTick(long l) {
                long segundos = l/1000;
                unit = (int) segundos;
                // Progress scales the seconds left to 0..99, e.g. 53 s left gives 53*99/106 = 49.
                progressBar.setProgress(unit*99/time_total);

                // Seconds left are shown as mm:ss, e.g. 75 gives "01:15s", 65 gives "01:05s" and 5
                // gives "00:05s".
                if (unit >=70) { //en el minuto 1
                    time.setText("01:" +
                            Integer.toString(unit-60) + "s");
                }
                else if (unit >=60 && unit < 70) { //en los 10seg SIGUIENTES al minuto1
                    time.setText("01:0" +
                            Integer.toString(unit-60) + "s");
                }
                else {
                    if (unit < 10) {    // en los últimos
                        time.setText("00:0" +
                                segundos + "s");
                    } else {        //lo normal
                        time.setText("00:" +
                                segundos + "s");
                    }
                }
            }

            @Override
            public void onFinish() {
                time.setText("¡Se agotó el tiempo!");

                progressBar.setVisibility(View.INVISIBLE);

            }
        }.start();


        lectura = new lecturaScanner();
        resCuest = lectura.ScannerString(pCuest, "/");  //resultados puntuacion cuestionario actual con el que está jugando
        res_results = lectura.ScannerString(array_results, "/");

        // ncuest=1 picks this quiz's slot in both "/"-separated lists. respuestas holds one char
        // per question, and SCORE starts from the stored score.
        respuestas = res_results.get(ncuest);
        SCORE = Double.parseDouble(resCuest.get(ncuest));

        titulo = findViewById(R.id.textView7);
        textoV =  findViewById(R.id.textView12);
        textoI =  findViewById(R.id.textView13);
        textoR =  findViewById(R.id.textView56);


        figuratitulo = findViewById(R.id.imageView2);
        next = findViewById(R.id.button);

        r1 = findViewById(R.id.text10);
        r2 = findViewById(R.id.text11);
        r3 =  findViewById(R.id.text13);
        r4 =  findViewById(R.id.text14);
        r5 = findViewById(R.id.text15);
        r6 =  findViewById(R.id.text16);
        rres = findViewById(R.id.text17);
        s1 = findViewById(R.id.text1);
        s2 = findViewById(R.id.text2);
        s3 =  findViewById(R.id.text3);
        s4 =  findViewById(R.id.text4);
        s5 = findViewById(R.id.text5);
        s6 =  findViewById(R.id.text6);
        sres =  findViewById(R.id.text);

        r = new EditText[]{r1,r2,r3,r4,r5,r6,rres};
        s = new EditText[]{s1,s2,s3,s4,s5,s6,sres};
        TextView[] texto = new TextView[]{textoV, textoI, textoR};

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //-------
        lecturaScan();
        // pos selects this question's rows in texto_resultados.
        pos = buscar_pos(num); //pos es la posición de la pregunta en num_orden
        limpiar_pantalla(r,s);
        actualizar_pantalla(r,s);
        iniciar_textos(texto);

        //cada vez que pulse en next
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The timer is stopped on every press. A new one is started only when the next
                // question stays in this activity.
                cancel_counter();

                if (presionado==0) { //no ha pulsado aún verificar
                    corregir_errores(r, s);
                    presionado = 1;

                    next.setText("Siguiente");

                    // Question index 23 is the last one, so the next press leaves the level.
                    if (num==23)
                        next.setText(Html.fromHtml("FIN DEL<br> NIVEL"));

                }
                else { // ha pulsado en siguiente
                    num++;

                    // After the last question, control goes back to the question menu for quiz 2.
                    if (num > 23) {
                        Intent intent = new Intent(Cuestionario2a.this, menupreguntas.class);
                        intent.putExtra("nick", nick);
                        intent.putExtra("ncuest", "2");
                        startActivity(intent);
                        finish();
                    }
                    else {
                        //comprobar si tiene texto la pregunta
                        if (texto_soluciones.get(num * 3).equals("0") && texto_soluciones.get(num * 3 + 1).equals("0") && texto_soluciones.get(num * 3 + 2).equals("0")) {
                            // Only reached when all three entries texto_soluciones[num*3 ..
                            // num*3+2] are "0". That question is solved in this same activity, so
                            // the screen and timer are reset here instead of starting a new
                            // activity.
                            pos = buscar_pos(num);
                            limpiar_pantalla(r, s);
                            actualizar_pantalla(r, s);
                            iniciar_textos(texto);

                            if ((num+1)>=10)
                                setTitle(stitle + Integer.toString(num+1) + "/" + Integer.toString(longitud.length));
                            else
                                setTitle(stitle + "  " + Integer.toString(num+1) + "/" + Integer.toString(longitud.length));

                            /* TIMER */
                            time_total = 106;
                            progressBar.setVisibility(View.VISIBLE);
                            countDownTimer = new CountDownTimer(time_total*1000,1000){
                                int unit = 0;
                                @Override
                                public void onTick(long l) {
                                    long segundos = l/1000;
                                    unit = (int) segundos;
                                    progressBar.setProgress(unit*99/time_total);

                                    if (unit >=70) { //en el minuto 1
                                        time.setText("01:" +
                                                Integer.toString(unit-60) + "s");
                                    }
                                    else if (unit >=60 && unit < 70) { //en los 10seg SIGUIENTES al minuto1
                                        time.setText("01:0" +
                                                Integer.toString(unit-60) + "s");
                                    }
                                    else {
                                        if (unit < 10) {    // en los últimos
                                            time.setText("00:0" +
                                                    segundos + "s");
                                        } else {        //lo normal
                                            time.setText("00:" +
                                                    segundos + "s");
                                        }
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    time.setText("¡Se agotó el tiempo!");
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            }.start();
                        }
                        else {
                            // Any other question is solved in Cuestionario2, which receives the
                            // next index and the same extras this activity was started with.
                            Intent intent = new Intent(Cuestionario2a.this, Cuestionario2.class);
                            intent.putExtra("pregunta", Integer.toString(num));
                            intent.putExtra("pCuest", pCuest);
                            intent.putExtra("nick", nick);
                            intent.putExtra("array_results", array_results);
                            startActivity(intent);
                            // Removes this screen from the back stack so quiz screens do not pile
                            // up between questions.
                            finish(); //importante!!
                        }
                    }
                }
            }
        });
    }

    /*
        void limpiar_pantalla()
        Descripción: limpia todos los campos de texto para la resolución de nuevas preguntas
    */
    public void limpiar_pantalla(EditText[] r, EditText[] s) {
        //limpiar todo
        for ( int i = 0; i <= 6; i++) {
            r[i].setText("");
            s[i].setText("");

            // Only fields 0..2 and 6 are reset to green and enabled here. actualizar_pantalla then
            // fills and disables 3..6, so it must run after this call.
            if (i<=2 || i >=6) {
                r[i].setBackgroundColor(Color.parseColor("#8ff4a3"));
                s[i].setBackgroundColor(Color.parseColor("#8ff4a3"));
                r[i].setEnabled(true);
                s[i].setEnabled(true);
            }
        }
    }



    /*
        void actualizar_pantalla(EditText rj[], EditText sj[])
        Descripción: actualiza la pantalla con los nuevos datos que corresponden a la pregunta

    */
    public void actualizar_pantalla(EditText[] r, EditText[] s) {      //cada vez que cambie de pregunta
        presionado = 0; //aún no se ha verificado
        next.setText("Verificar");
        titulo.setText(texto_enunciados.get(num));
        // Each call replaces only the first '*' with the bullet, so the loop runs once per '*'.
        while (titulo.getText().toString().contains("*")) {
            corregir_textos(titulo,4);
        }

        //colocar figura del enunciado del ejercicio
        int id = context.getResources().getIdentifier("mipmap/ej2_" + Integer.toString(num+1), null, context.getPackageName());
        figuratitulo.setImageResource(id);

        //actualizar la pantalla con los textos TNX (ambos)
        //r4,r5,r6,rres
        for (int i=3; i<7; i++) {
            // texto_resultados holds two rows of 7 values per position: the r row starts at
            // pos*2*7 and the s row at (pos*2+1)*7. For example, pos=1 uses 14..20 and 21..27.
            // Indices 3..6 are given values and 0..2 are what the student must enter.
            if (texto_resultados.get(pos*2*7+i).length()>=3)
                r[i].setTextSize(11);
            else
                r[i].setTextSize(13);

            if (texto_resultados.get((pos*2+1)*7+i).length()>=3)
                s[i].setTextSize(11);
            else
                s[i].setTextSize(13);


            r[i].setText(texto_resultados.get(pos*2*7+i));
            r[i].setEnabled(false);
            s[i].setText(texto_resultados.get((pos*2+1)*7+i));
            s[i].setEnabled(false);

            r[i].setBackgroundColor(Color.parseColor("#d2d2d2"));
            s[i].setBackgroundColor(Color.parseColor("#d2d2d2"));
        }

        // Number of spaces that pushes the question counter to the right of the title. For
        // example, 1080 px gives 108-56 = 52, and a negative value adds none.
        int nCaracteresMax = Math.round(metrics.widthPixels/10)-56;
        stitle = "Nudos y mallas";
        for (int i=0; i< nCaracteresMax; i++)
            stitle=stitle+" ";

        // The time used by corregir_errores to scale the score is measured from here.
        tInicio=System.currentTimeMillis();   //tiempo en milisegundos

    }


    /*
        corregir_errores(EditText[] r, EditText[] s); //si está vacío también da error!!
        Descripción: comprueba los resultados introducidos por el alumno y marca los errores para que los compare con los resultados reales
    */
    @SuppressLint("SetTextI18n")
    public void corregir_errores(EditText[] r, EditText[] s) {
        int errores = 0;
        int num_textos = 6;
        double puntuacion;
        double d = 0;
        double a;
        double t_max = 45;

        final long tactual = System.currentTimeMillis();  //tiempo actual en milisegundos
        double segundosTranscurridosDesdeInicio = (tactual - tInicio)/1000.0;
        // The time factor is 0.9 - 0.1*floor((t-45)/7), clamped to [0, 1]. Up to 45 s it is 1.0,
        // e.g. t=30 gives 1.2, which is clamped. From 45 s to under 52 s it is 0.9, t=60 gives
        // 0.7, and it reaches 0 at about 108 s.
        d = (1 - 0.1*Math.floor((segundosTranscurridosDesdeInicio-t_max)/7.0) - 0.1);
        a = (100*d)/100;
        if (a > 1.0)
            a = 1.0;
        else if (a<0)
            a = 0;

        // Only the first three fields of each row are graded. Fields 3..6 are given values.
        for (int i = 0; i < 3; i++) {
            //MOSTRAR CORRECCIÓN
            r[i].setEnabled(false);
            s[i].setEnabled(false);

            if (r[i].getText().toString().equals(texto_resultados.get((pos * 2) * 7 + i)) == false) {
                errores++;
                r[i].setBackgroundColor(Color.parseColor("#FFDD4B39"));
                r[i].setText(texto_resultados.get((pos * 2) * 7 + i));
            }

            if (s[i].getText().toString().equals(texto_resultados.get(((pos * 2) + 1) * 7 + i)) == false) {
                errores++;
                s[i].setBackgroundColor(Color.parseColor("#FFDD4B39"));
                s[i].setText(texto_resultados.get(((pos * 2) + 1) * 7 + i));
            }
        }

        // All six fields count, three in r and three in s. For example, 1 error with a=0.9 gives
        // (5*0.9)/6*100 = 75, which becomes 0.75 points. The two lines below truncate the score to
        // two decimals, so one question is worth at most 1.0.
        puntuacion = ((num_textos-errores)*a)/num_textos*100; //parte proporcional a los campos correctos
        puntuacion = (int)puntuacion;
        puntuacion = puntuacion/100.0;

        // Only the first attempt at a question, with its char still "0", is marked "1" or "2" in
        // respuestas and sent to the database. Repeat attempts just show the result.
        if (respuestas.substring(num,num+1).equals("0") == true) {
            SCORE = SCORE+ puntuacion;
            if (errores == 0) {
                // Replaces the char at num, with "1" for no errors and "2" otherwise.
                respuestas = respuestas.substring(0,num) + "1" + respuestas.substring(num + 1);
                Toast.makeText(getApplicationContext(), "¡CORRECTO! +" + Double.toString(puntuacion) + " ptos", Toast.LENGTH_SHORT).show();
            }
            else {
                respuestas = respuestas.substring(0,num) + "2" + respuestas.substring(num + 1);
                Toast.makeText(getApplicationContext(), "¡INCORRECTO! +" + Double.toString(puntuacion) + " ptos", Toast.LENGTH_SHORT).show();
            }

            update_database();
        }
        else {  //la pregunta ya se había resuelto con anterioridad
            if (errores >= 1)
                Toast.makeText(getApplicationContext(), "¡INCORRECTO!", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(), "¡CORRECTO!", Toast.LENGTH_SHORT).show();
        }
    }

    /*
        int buscar_pos (int num)
        Descripción: devuelve la posición de la pregunta num dentro de num_orden
    */
    public int buscar_pos (int num) {
        int j=0;

        while (num!=num_orden[j] && j<num_orden.length) j++;

        return j;
    }

    /*
        void corregir_textos(TextView titulo, int instruccion)
        Descripción: corrige el enunciado; con instruccion 4 sustituye el primer '*' por la viñeta
    */
    public void corregir_textos(TextView titulo, int instruccion) {
        String text = titulo.getText().toString();
        int posAsterisco=0;
        if (instruccion == 4) { //incorporar viñeta *
            // The bullet resource is set on the view and read back to get its text, which is then
            // spliced in where the '*' was.
            titulo.setText(R.string.bullet);
            posAsterisco = text.indexOf("*");
        }

        //ordenar el texto
        String text1 = titulo.getText().toString();
        titulo.setText(text.substring(0, posAsterisco)+text1+text.substring(posAsterisco+1, text.length()));
    }

    /*
        void iniciar_textos(TextView[] texto)
        Descripción: pone todos los textos de los estudios u objetivos de color gris y
        ilumina el que corresponde a esa pregunta
    */
    public void iniciar_textos(TextView[] texto){
        texto[0].setTextColor(Color.parseColor("#757474"));
        texto[1].setTextColor(Color.parseColor("#757474"));
        texto[2].setTextColor(Color.parseColor("#757474"));

        // Greys all three labels, then highlights the one for this question.
        if (texto_orden[num]>=0) {
            texto[texto_orden[num]].setTextColor(Color.parseColor("#8ff4a3"));
        }
    }

    /*
        void lecturaScan()
        Descripción: Lectura de todos los tipos de datos necesarios con SUBCLASE
    */
    public void lecturaScan() {
        InputStream ins; InputStream ins1; InputStream ins2;
        try {
            // If any asset fails to open, the exception is only printed and the lists keep their
            // previous contents.
            ins = getAssets().open("en2.txt");
            ins1 = getAssets().open("res2a.txt");
            ins2 = getAssets().open("sol2.txt");

            texto_enunciados = lectura.leerSeparado(ins,";");    //enunciados
            texto_resultados = lectura.leerCampos(ins1); //resultados en todo el ejercicio
            texto_soluciones = lectura.leerCampos(ins2); //soluciones de cada pregunta

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
        void cancel_counter()
        Descripción: cancela el contador/timer de la actividad
    */
    public void cancel_counter(){
        // The null check lets this be called again after the timer was already cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /*
        void update_database()
        Descripción: almacena en la base de datos remota los resultados del examen
    */
    public void update_database(){

        //ACTUALIZAR BASE DE DATOS REMOTA (guardar nota y opciones elegidas) -> puntuación instantanea
        String result; String totPoints;
        String pointCuest;
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        // Truncates SCORE to two decimals, e.g. 2.3456 becomes 2.34.
        SCORE = (int) (100*SCORE)/100.0;

        // Rebuilds the five-slot "/" string with only slot 1 replaced by the new SCORE. Slots 0,
        // 2, 3 and 4 are sent back unchanged.
        pointCuest = resCuest.get(0) + "/" + Double.toString(SCORE) + "/" + resCuest.get(2) + "/" + resCuest.get(3) + "/" + resCuest.get(4);
        // totPoints is the sum of the five quiz scores, using the new SCORE for slot 1.
        totPoints = Double.toString(Double.parseDouble(resCuest.get(0))+SCORE + Double.parseDouble(resCuest.get(2)) + Double.parseDouble(resCuest.get(3)) + Double.parseDouble(resCuest.get(4)));
        // Same five-slot layout as pointCuest, with the updated respuestas in slot 1.
        result = res_results.get(0) + "/" + respuestas + "/" + res_results.get(2) + "/" + res_results.get(3) + "/" + res_results.get(4);

        backgroundWorker.update1(nick, totPoints, pointCuest, result);
        // Cuestionario2 recibe lo último guardado
        pCuest = pointCuest;
        array_results = result;
    }

    /*
        BOTON ATRAS
    */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always returns to the quiz 2 menu and closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Cuestionario2a.this, menupreguntas.class);
            intent.putExtra("nick", nick);
            intent.putExtra("ncuest", "2");
            startActivity(intent);
            cancel_counter();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* CREAR TITULO Y PONER NUMERACIÓN */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        supermenu = menu;
        getMenuInflater().inflate(R.menu.encabezado_base0, menu);

        // Single-digit numbers get two extra spaces so the title keeps the same width, e.g. "
        // 5/24". stitle is built in actualizar_pantalla.
        if ((num+1)>=10)
            setTitle(stitle + Integer.toString(num+1) + "/" + Integer.toString(longitud.length));
        else
            setTitle(stitle + "  " + Integer.toString(num+1) + "/" + Integer.toString(longitud.length));

        return true;
    }
}
