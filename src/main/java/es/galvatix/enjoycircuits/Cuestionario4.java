/*
 * Runs one quiz level of 25 questions, since longitud has 25 entries. It loads statements, three
 * options per question and the solutions from asset files. It shows one question at a time with a
 * 106-second countdown and grades only the first tap on an option. Intent extras give the starting
 * question index, plus slash-separated score and result strings covering five quizzes; this
 * activity reads and rewrites slot 3 of each. A first answer on a question whose result char is
 * "0" changes that char to "1" or "2", adds a time-based bonus if correct, and sends all five
 * slots through BackgroundWorker.update1. The next button rebuilds the view and the timer for the
 * following question; after the last question, or on Back, it returns to menupreguntas with the
 * nick and ncuest "4".
 */
package es.galvatix.enjoycircuits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds the views, the parsed question data and the score state; num is the current question index
 * and is shared by every method below.
 */
public class Cuestionario4 extends AppCompatActivity{
    private ImageView figuratitulo;
    private TextView opAtext;
    private TextView opBtext;
    private TextView opCtext;
    private TextView fig1;
    private TextView fig2;
    private TextView fig3;

    private LinearLayout opcionA;
    private LinearLayout opcionB;
    private LinearLayout opcionC;

    private ImageView opAfig;
    private ImageView opBfig;
    private ImageView opCfig;

    private Button next;
    private TextView espacio;
    private TextView espacio2;
    private JustifiedTextView titulo;

    /**
     * Filled by lecturaScan from en4.txt split on ";", one statement per question index.
     */
    private ArrayList<String> texto_enunciados = new ArrayList<String>();
    /**
     * Holds three options per question, so question n uses entries n*3, n*3+1 and n*3+2 for
     * options A, B and C.
     */
    private  ArrayList<String> texto_respuestas = new ArrayList<String>();
    /**
     * One solution per question from sol4.txt split on ","; correcto compares it with "0", "1" or
     * "2" for options A, B and C.
     */
    private ArrayList<String> texto_soluciones = new ArrayList<String>();

    private lecturaScanner lectura;

    private int width;
    private Menu supermenu;
    private Context context;
    private LinearLayout.LayoutParams lpimgFooter;
    private DisplayMetrics metrics;

    private TextView time;
    private ProgressBar progressBar;
    //al terminar se coge el tiempo de respuesta para puntuar en funcion del tiempo
    public long tInicio;
    //Counter to represent times
    private CountDownTimer countDownTimer;

    /**
     * Indexed by the k computed in iniciar_cuestionario; the chosen value times line_up gives the
     * statement box height in pixels.
     */
    public double[] num_Lines={1.3,2.3,3.0,4.1,4.7};//Aqui ponemos el numero de lineas que tendremos para cada nivel
    /**
     * Its length (25) sets the question count and the total shown in the title, and each entry
     * feeds the box-size formula for that question.
     */
    public int[] longitud = {115, 110, 97, 72, 45, 76, 121, 95, 75, 126, 101, 232, 214, 179, 92, 127, 80, 160, 133, 129, 67, 103, 60, 90, 94,};
    private int time_total; //tiempo del que dispone cada usuario

    /**
     * Starts from slot 3 of pCuest and grows by the time bonus on each newly recorded correct
     * answer.
     */
    private double SCORE=0;
    private int num = 0;
    private String pCuest; //puntuaciones de los jugadores de cada cuestionari
    private String array_results;
    /**
     * pCuest split on "/" into five score slots, one per quiz.
     */
    private ArrayList<String> resCuest;
    /**
     * array_results split on "/" into five strings with one result char per question.
     */
    private ArrayList<String> res_results; //array de las respuestas para aciertos, fallos y no resueltos
    /**
     * Slot 3 of res_results; the char at num is "0" while unanswered and becomes "1" after a
     * correct answer or "2" after a wrong one.
     */
    private String respuestas;
    private String nick;

    private int anterior;
    /**
     * True after resetear_opciones and false after any tap, so only the first tap on a question
     * colors an option or scores.
     */
    private Boolean primerarespuesta = true;
    /**
     * Selects this quiz's slot in both slash-separated strings; update_database writes that same
     * slot by position.
     */
    private int ncuest = 3;
    private String prefixTitle = " ";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cuestionario4);

        /**Take the last question of the game*/
        num = Integer.parseInt(getIntent().getStringExtra("pregunta"));
        pCuest = getIntent().getStringExtra("pCuest");
        nick = getIntent().getStringExtra("nick");
        array_results = getIntent().getStringExtra("array_results");

        // Seconds per question; the label starts at "01:45 s" and the first tick shows the
        // remaining seconds.
        time_total = 106;
        time = findViewById(R.id.time);
        time.setText("01:45 s");
        progressBar = findViewById(R.id.progressBar);
        countDownTimer = new CountDownTimer(time_total * 1000, 1000L) {
            int unit = 0;
            public void onTick(long millisUntilFinished) {
                long s = (millisUntilFinished / 1000);
                unit = (int) s;
                // Progress scales the remaining seconds to 0..99, e.g. 53 seconds left gives
                // 53*99/106 = 49.
                progressBar.setProgress(unit * 99 / time_total);
                // Formats seconds as minutes and seconds by hand, e.g. 105 shows "01:45s", 65
                // shows "01:05s", 30 shows "00:30s" and 9 shows "00:09s".
                if (unit >= 70) {
                    time.setText("01:" + Integer.toString(unit - 60) + "s");
                }
                else if (unit < 70 && unit >= 60) {
                    time.setText("01:0" + Integer.toString(unit - 60) + "s");
                } else if (unit < 10) {
                    time.setText("00:0" + s + "s");
                } else{
                    time.setText("00:" + s + "s");
                }
            }

            // Only the display changes at zero; options still answer afterwards, and the bonus in
            // correcto uses tInicio, not this timer.
            public void onFinish() {
                time.setText("¡Se agotó el tiempo!");
                progressBar.setVisibility(View.INVISIBLE);
            }
        };
        countDownTimer.start();

        lectura= new lecturaScanner();
        // Both extras must hold at least five "/" parts, because slots 0 to 4 are read here and in
        // update_database.
        resCuest = lectura.ScannerString(pCuest, "/");
        res_results = lectura.ScannerString(array_results, "/");
        respuestas = res_results.get(ncuest);
        // SCORE resumes from this quiz's stored score, so new bonuses add to earlier sessions.
        SCORE= Double.parseDouble(resCuest.get(ncuest));

        // Relaxes the thread policy to permit network access on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        figuratitulo = findViewById(R.id.imageView);  /**Image*/

        opcionA = findViewById(R.id.linearLayout21);
        opcionB = findViewById(R.id.linearLayout26);
        opcionC = findViewById(R.id.linearLayout27);

        titulo = findViewById(R.id.webView2);

        opAtext = findViewById(R.id.textView11);
        opBtext = findViewById(R.id.textView17);
        opCtext = findViewById(R.id.textView18);

        espacio = findViewById(R.id.textView43);

        opAfig = findViewById(R.id.imageView32);
        opBfig = findViewById(R.id.imageView33);
        opCfig = findViewById(R.id.imageView34);

        fig1 = findViewById(R.id.textView4);
        fig2 = findViewById(R.id.textView5);
        fig3 = findViewById(R.id.textView8);

        anterior = 0;

        next = findViewById(R.id.button);

        context = this;
        lpimgFooter= new LinearLayout.LayoutParams(figuratitulo.getLayoutParams());

        // Filled before iniciar_cuestionario, which reads widthPixels for the box and title
        // sizing.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Order matters: the lists must be loaded before iniciar_cuestionario indexes them, and
        // resetear_opciones grays the options and rearms primerarespuesta for the first question.
        lecturaScan();
        resetear_opciones();
        iniciar_cuestionario(num);

        // Each option stops the timer and grades its own index string, coloring the matching
        // indicator view.
        opcionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_counter();
                correcto("0", fig1);
            }
        });

        opcionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_counter();
                correcto("1", fig2);
            }
        });

        opcionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_counter();
                correcto("2", fig3);
            }
        });

        // Stops the running timer, advances num, then either shows the next question with a fresh
        // timer or leaves the level.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_counter();
                num++;
                anterior = 1;

                if (num < longitud.length) {
                    resetear_opciones();
                    iniciar_cuestionario(num);

                    // Question numbers below 10 get two extra spaces, e.g. num 4 yields the prefix
                    // plus "  5/25".
                    if(num+1>=10) {
                        setTitle(prefixTitle + Integer.toString(num + 1) + "/" + Integer.toString(longitud.length));
                    }else{
                        setTitle(prefixTitle +"  "+ Integer.toString(num + 1) + "/" + Integer.toString(longitud.length));
                    }

                    time_total = 106;
                    progressBar.setVisibility(View.VISIBLE);
                    // A new timer is needed because cancel_counter cancels the old one and clears
                    // the field.
                    countDownTimer = new CountDownTimer(time_total * 1000, 1000L) {
                        int unit = 0;
                        public void onTick(long millisUntilFinished) {
                            long s = (millisUntilFinished / 1000);
                            unit = (int) s;
                            progressBar.setProgress(unit * 99 / time_total);

                            if (unit >= 70) {
                                time.setText("01:" + Integer.toString(unit - 60) + "s");
                            }
                            else if (unit < 70 && unit >= 60) {
                                time.setText("01:0" + Integer.toString(unit - 60) + "s");
                            }
                            else if (unit < 10) {
                                time.setText("00:0" + s + "s");
                            }
                            else{
                                time.setText("00:" + s + "s");
                            }
                        }

                        public void onFinish() {
                            time.setText("¡Se agotó el tiempo!");
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    };
                    countDownTimer.start();
                } else {
                    // Reached after the 25th question, when num equals longitud.length.
                    Intent intent = new Intent(Cuestionario4.this, menupreguntas.class);
                    intent.putExtra("nick", nick);
                    intent.putExtra("ncuest", "4");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    /**
     * Bonus from elapsed seconds t: steps = floor((t-45)/7) and value = 1 - 0.1*steps - 0.1,
     * clamped to 0..1 and cut to two decimals. At t=60 steps is 2, giving about 0.7; at t=52 it
     * gives about 0.8; at t=30 steps is -3, giving 1.2, clamped to 1.
     */
    public void correcto(String valor, TextView rta) {
        //**M*****ETODO PARA CORREGIR LA RESPUESTA DADA*********
        long tiempo = System.currentTimeMillis();
        double tiempo2 = (tiempo - tInicio)/1000.0;
        double tiempo3 = Math.floor( ((tiempo2 - 45)/7) );

        double valortotal = (1-(tiempo3*0.1)-0.1)*100;
        valortotal = valortotal/100;

        double valortotal2 = valortotal > 1 ? 1 :(valortotal < 0 ? 0 : valortotal);
        valortotal2 = ((int) (valortotal2*100.0))/100.0;

        // Scores and saves only when this question's result char is still "0"; a question recorded
        // earlier gets the color and a plain toast with no points.
        if (texto_soluciones.get(num).equals(valor) && primerarespuesta) {
            rta.setBackgroundResource(context.getResources().getIdentifier("mipmap/buttonn_verde", null, context.getPackageName()));
            if (respuestas.substring(num, num + 1).equals("0")) {
                Toast.makeText(getApplicationContext(), "¡CORRECTO! +"+Double.toString(valortotal2)+" ptos", Toast.LENGTH_SHORT).show();
                SCORE +=valortotal2;
                // Marks this question as correct in the result string before update_database sends
                // it.
                respuestas = respuestas.substring(0, num) + "1" + respuestas.substring(num + 1);
                update_database();
            }else{
                Toast.makeText(getApplicationContext(), "¡CORRECTO!", Toast.LENGTH_SHORT).show();
            }
        } else if (!texto_soluciones.get(num).equals(valor) && primerarespuesta) {
            rta.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_red", null, context.getPackageName()));
            if (respuestas.substring(num, num + 1).equals("0")) {
                Toast.makeText(getApplicationContext(), "¡INCORRECTO +0.0 ptos!", Toast.LENGTH_SHORT).show();
                // Marks a wrong first answer with "2"; SCORE is unchanged.
                respuestas = respuestas.substring(0, num) + "2" + respuestas.substring(num + 1);
                update_database();
            }else{
                Toast.makeText(getApplicationContext(), "¡INCORRECTO!", Toast.LENGTH_SHORT).show();
            }
        }

        // Any tap disarms grading until resetear_opciones runs for the next question.
        primerarespuesta = false;
    }

    public void iniciar_cuestionario (int n){
        //************************** Se carga la imagen en esta parte*************
        String imgURI = "mipmap/ej4_" + Integer.toString(n + 1);
        int imgResource = context.getResources().getIdentifier(imgURI, null, context.getPackageName());
        if(imgResource != 0){
            figuratitulo.setImageResource(imgResource);
            figuratitulo.setVisibility(View.VISIBLE);

            espacio.setBackground(null);
            espacio.setText("");
            espacio.setVisibility(View.GONE);
        }else{
            // Without an image, a short spacer text takes its place.
            espacio.setText("   ");
            espacio.setVisibility(View.VISIBLE);

            figuratitulo.setVisibility(View.GONE);
        }

        //**********************************************************************
        if (texto_respuestas.get(n * 3).length() <= 35 && texto_respuestas.get(n * 3 + 1).length() <= 35 && texto_respuestas.get(n * 3 + 2).length() <= 35){
            opAtext.setTextSize(14);
            opBtext.setTextSize(14);
            opCtext.setTextSize(14);
        }
        else{
            opAtext.setTextSize(12);
            opBtext.setTextSize(12);
            opCtext.setTextSize(12);
        }

        // Options are set first, then the marker checks below rewrite each view's own text, one
        // occurrence per marker.
        opAtext.setText(texto_respuestas.get(n * 3));

        opBtext.setText(texto_respuestas.get(n * 3+ 1));

        opCtext.setText(texto_respuestas.get(n * 3 + 2));

        //*************Corregimos los textos************

        if (texto_respuestas.get(n * 3).contains("&"))  corregir_textos(opAtext, 1);
        // Marker codes match corregir_textos: & is 1, # is 2, $ is 3, * is 4 and ^ is 5.
        if (texto_respuestas.get(n * 3).contains("#"))  corregir_textos(opAtext, 2);
        if (texto_respuestas.get(n * 3).contains("$"))  corregir_textos(opAtext, 3);
        if (texto_respuestas.get(n * 3).contains("*"))  corregir_textos(opAtext, 4);
        if (texto_respuestas.get(n * 3).contains("^"))  corregir_textos(opAtext, 5);

        if (texto_respuestas.get(n * 3 + 1).contains("&"))  corregir_textos(opBtext, 1);
        if (texto_respuestas.get(n * 3 + 1).contains("#"))  corregir_textos(opBtext, 2);
        if (texto_respuestas.get(n * 3 + 1).contains("$"))  corregir_textos(opBtext, 3);
        if (texto_respuestas.get(n * 3 + 1).contains("*"))  corregir_textos(opBtext, 4);
        if (texto_respuestas.get(n * 3 + 1).contains("^"))  corregir_textos(opBtext, 5);

        if (texto_respuestas.get(n * 3 + 2).contains("&")) corregir_textos(opCtext, 1);
        if (texto_respuestas.get(n * 3 + 2).contains("#")) corregir_textos(opCtext, 2);
        if (texto_respuestas.get(n * 3 + 2).contains("$")) corregir_textos(opCtext, 3);
        if (texto_respuestas.get(n * 3 + 2).contains("*")) corregir_textos(opCtext, 4);
        if (texto_respuestas.get(n * 3 + 2).contains("^")) corregir_textos(opCtext, 5);

        String texto = texto_enunciados.get(n);

        int nDeveces = 0;

        // Each pass replaces the first occurrence of each marker, and at most three passes run, so
        // a statement with four "#" keeps one.
        while( (texto.contains("&") || texto.contains("$") || texto.contains("#") || texto.contains("*") ||texto.contains("^")) && nDeveces < 3){
            if(texto.contains("&")){
                texto = corregir_textos2(texto, 1);
            }

            if(texto.contains("#")){
                texto = corregir_textos2(texto, 2);
            }

            if(texto.contains("$")){
                texto = corregir_textos2(texto, 3);
            }

            if(texto.contains("*")){
                // corregir_textos2 numbers the markers differently: * is 5 and ^ is 4.
                texto = corregir_textos2(texto, 5);
            }
             if(texto.contains("^")){
                texto = corregir_textos2(texto, 4);
            }
            nDeveces++;
        }

        //*************************

        titulo.setText("&nbsp &nbsp " +texto);

        width = metrics.widthPixels;
        //************************************************
        int line_up = 48;
        // Pixels per line by screen width; widths up to 640 or from 1600 up keep 48.
        if (width > 640 && width <= 720) line_up = 42;
        else if (width > 720 && width <= 1081) line_up = 65;
        else if (width > 1081 && width <= 1300) line_up = 75;
        else if (width > 1300 && width < 1600) line_up = 78;
        //************************************************//
        //REDEFINIMOS EL TAMANO DE LA CAJA DE TEXTOS
        //***********************************************
        int k = Math.round((longitud[num] + 4) /(47 + 4*width/480));

        // k estimates the line count with integer division, e.g. at width 1080 the divisor is 47 +
        // 9 = 56, so longitud 115 gives 119/56 = 2, num_Lines[2] = 3.0 and height 3.0*65 = 195 px.
        int nu = (int) (num_Lines[k] * line_up);
        LinearLayout linear = findViewById(R.id.linearweb);
        linear.setLayoutParams(new LinearLayout.LayoutParams(width - 25, nu));
        // The title prefix is padded with width/10 - 41 spaces, e.g. 67 at width 1080.
        // onCreateOptionsMenu reads prefixTitle, so this must run before the menu is built.
        prefixTitle = "Alterna";
        for (int i = 0; i < width/10  -41; i++) {
            prefixTitle = prefixTitle + " ";
        }
        // Start time for the bonus in correcto, taken after the question is fully laid out.
        tInicio = System.currentTimeMillis();
    }

    /**
     * Replaces the first occurrence of the marker for code i with its string resource: 1 is &, 2
     * is #, 3 is $, 4 is ^ and 5 is *. Callers check contains first, so indice points at a marker.
     */
    public String corregir_textos2(String text, int i){
        String simbolo = "";
        int indice = 0;
        //2:sqrt
        //3:ohm
        //1:□
        if (i == 1){
            simbolo = getResources().getString(R.string.right_angle_symbol);
            indice = text.indexOf("&");
        }
        else if (i == 3){
            simbolo = getResources().getString(R.string.ohm);
            indice = text.indexOf("$");
        }
        else if (i == 2){
            simbolo = getResources().getString(R.string.square_root_symbol);
            indice = text.indexOf("#");
        }
        else if (i == 4){
            simbolo = getResources().getString(R.string.number_pi);
            indice = text.indexOf("^");
        }
        else if (i == 5){
            simbolo = getResources().getString(R.string.bullet);
            indice = text.indexOf("*");
        }
        // Splices the symbol in place of the single marker character.
        return text.substring(0,indice)+simbolo+text.substring(indice+1,text.length());
    }

    /**
     * Loads the symbol by setting the resource on the view and reading it back, then restores the
     * saved original text with the symbol in place of the first marker. Here 4 is * and 5 is ^.
     */
    public void corregir_textos(TextView txt, int i) {
        String texto_1 = txt.getText().toString();
        int indice = 0;
        //2:sqrt
        //3:ohm
        //1:□
        if (i == 1) {
            txt.setText(R.string.right_angle_symbol);
            indice = texto_1.indexOf("&");
        } else if (i == 3) {
            txt.setText(R.string.ohm);
            indice = texto_1.indexOf("$");
        } else if (i == 2) {
            txt.setText(R.string.square_root_symbol);
            indice = texto_1.indexOf("#");
        } else if (i == 4) {
            txt.setText(R.string.bullet);
            indice = texto_1.indexOf("*");
        } else if (i == 5) {

            txt.setText(R.string.number_pi);
            indice = texto_1.indexOf("^");
        }
        String simbolo = txt.getText().toString();
        txt.setText(texto_1.substring(0, indice) + simbolo + texto_1.substring(indice + 1, texto_1.length()));
    }

    /**
     * Clears the options, grays all three indicators and rearms grading; it must run before each
     * question is shown.
     */
    public void resetear_opciones() {
        opAtext.setText("");
        opBtext.setText("");
        opCtext.setText("");

        fig1.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris", null, context.getPackageName()));
        fig2.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris", null, context.getPackageName()));
        fig3.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris", null, context.getPackageName()));
        primerarespuesta = true;

        // num above 23 means the last question, index 24, so next is relabeled to end the level.
        if(num > 23) next.setText(Html.fromHtml("FIN DEL<br> NIVEL"));
        //**Modificar el boton de fin
    }

    /*****Escanear todas las respuestas de las acciones*/
    public void lecturaScan() {
        // Reads all three asset files; any failure is printed and leaves the lists as loaded so
        // far.
        try {
            //*************************se abre y se lee el texto de enunciados
            InputStream is =getAssets().open("en4.txt");
            InputStream is2 =getAssets().open("resp4.txt");
            InputStream is3 =getAssets().open("sol4.txt");

            // Statements split on ";" and solutions on ","; options are read field by field.
            texto_enunciados = lectura.leerSeparado(is, ";");
            texto_respuestas = lectura.leerCampos(is2);
            texto_soluciones = lectura.leerSeparado(is3, ",");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancel_counter () {
        // The null check makes repeated calls harmless, since options, next and Back all call
        // this.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    public void update_database () {
        BackgroundWorker backgroundWorker= new BackgroundWorker(this);

        // Writes this quiz's score into slot 3 and keeps the other four slots as received.
        SCORE = (SCORE * 100)/100;
        // Rebuilds the five-slot strings with only slot 3 replaced. totPoints is the sum of all five
        // scores.
        String resCuestFin = resCuest.get(0) + "/" + resCuest.get(1) + "/" + resCuest.get(2) + "/" + Double.toString(SCORE) + "/" + resCuest.get(4);
        // The total stored for the user is the sum of the five quiz scores with the updated SCORE
        // in slot 3.
        double totPoints = Double.parseDouble(resCuest.get(0)) + Double.parseDouble(resCuest.get(1)) + Double.parseDouble(resCuest.get(2)) + SCORE + Double.parseDouble(resCuest.get(4));
        //ACTUALIZAMOS ACIERTOS, ERRORES Y SIN RESPONDER
        String res_results2 = res_results.get(0) + "/" + res_results.get(1) + "/" + res_results.get(2) + "/" + respuestas + "/" + res_results.get(4);

        // Sends the nick, total, score string and result string together, so the stored result
        // chars stay in step with the score.
        backgroundWorker.update1(nick, Double.toString(totPoints), resCuestFin, res_results2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//Para dar la vuelta cuando se usa el boton Atras
        // Back returns to the question menu with the same nick and quiz number and stops the timer
        // first.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            Intent intent = new Intent(this, menupreguntas.class);
            intent.putExtra("nick", nick); //Pass the user name to the menu activity
            intent.putExtra("ncuest", "4");
            startActivity(intent);
            cancel_counter();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Runs after onCreate has set prefixTitle through iniciar_cuestionario, so the first title
        // uses the padded prefix.
        supermenu = menu;
        getMenuInflater().inflate(R.menu.encabezado_base0,menu);

        if(num+1>=10) {
            setTitle(prefixTitle + Integer.toString(num + 1) + "/" + Integer.toString(longitud.length));
        }else{
            setTitle(prefixTitle +"  "+ Integer.toString(num + 1) + "/" + Integer.toString(longitud.length));
        }

        return true;
    }

}
