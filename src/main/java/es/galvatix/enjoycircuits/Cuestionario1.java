/*
 * Runs one timed quiz level of 22 multiple-choice questions, starting at the question index passed
 * in the launching Intent. Statements, answer texts and solution indices are read from three asset
 * files, and each question shows either three text answers or three option images found by
 * resource name, while an 86-second countdown runs. Only the first tap per question is graded:
 * points shrink with elapsed time, the per-question status string is updated and the new score
 * strings go to BackgroundWorker. The next button moves through the questions and, after the last
 * one, returns to menupreguntas, as the back key also does.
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
 * Screen for the first quiz level; the question index num drives every lookup in the asset lists,
 * the resource names and the status string.
 */
public class Cuestionario1 extends AppCompatActivity {

    //Para dibujar
    private LinearLayout opcionA, opcionB, opcionC;
    private TextView fig1,fig2,fig3;
    private ImageView opAfig,opBfig,opCfig,figuratitulo;
    private DisplayMetrics metrics;
    private TextView opAtext,opBtext,opCtext,time;
    private JustifiedTextView titulo;
    private Button next;
    /**
     * respuestas holds one status character per question: "0" not yet answered, "1" answered
     * right, "2" answered wrong.
     */
    private String respuestas,array_results,nick,prefixTitle;
    /**
     * num is the zero-based index of the question on screen; time_total is the countdown length in
     * seconds.
     */
    private int num,time_total;

    //Variables para lectura y escritura
    private ArrayList<String> resCuest;
    /**
     * texto_respuestas holds three entries per question, so question num uses indices 3*num to
     * 3*num+2.
     */
    private ArrayList<String> res_results,texto_enunciados = new ArrayList<>(),texto_respuestas = new ArrayList<>(),texto_soluciones = new ArrayList<>();
    private lecturaScanner lectura;

    //Para control de tiempo
    private ProgressBar progressBar;
    private CountDownTimer countDownTimer;
    /**
     * Height multipliers for the header box, chosen by the index computed in iniciar_cuestionario,
     * which must stay within 0..3.
     */
    public double[] num_Lines= {1.05,2.1,3.0,3.9};
    /**
     * One entry per question: its length of 22 is the total shown in the title and the bound
     * checked by the next button, and each value feeds the header height calculation.
     */
    public int [] longitud={49,46,46,49,
            137,133,62,62,
            119,153,69,69,69,
            56,100,106,81,81,
            76,57,55,81 };

    //Auxiliares
    public long tInicio;
    /**
     * Points for this quiz, seeded from field ncuest of pCuest and raised only by correct first
     * answers.
     */
    private double SCORE=0;
    private String pCuest;
    private Context context;
    /**
     * Index of this quiz's field inside the slash-separated score and status strings.
     */
    private int ncuest=0;
    /**
     * Set to true by resetear_opciones and to false after any tap, so only the first answer per
     * question is graded.
     */
    private Boolean primerarespuesta = true;




    private Menu supermenu;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuestionario1);

        //Acciones previas
        Intent intent = getIntent();
        // Integer.parseInt throws if the "pregunta" extra is missing or not a number.
        num = Integer.parseInt(intent.getStringExtra("pregunta"));
        pCuest = intent.getStringExtra("pCuest");
        nick = intent.getStringExtra("nick");
        array_results = intent.getStringExtra("array_results");

        //Crear el counter
        time_total=86;
        time = findViewById(R.id.time);
        // Matches the label the first tick shows, since the first tick reports 85 whole seconds.
        time.setText("01:25 s");
        progressBar = findViewById(R.id.progressBar);
        countDownTimer = new CountDownTimer(time_total*1000,1000) {

            int unit=0;
            @Override
            public void onTick(long millisUntilFinished) {

                final long seconds = millisUntilFinished / 1000;
                unit = (int)seconds;
                // Scales the remaining seconds to 0..98; with 85 s left this is 85*99/86 = 97.
                progressBar.setProgress((unit*99)/time_total);
                // Builds minutes and seconds by hand: 75 s gives "01:15s", 63 s gives "01:03s", 7
                // s gives "00:07s".
                if(unit>=70) time.setText("01:"+Integer.toString(unit-60)+"s");
                else if(unit>=60 && unit<70) time.setText("01:0"+Integer.toString(unit-60)+"s");
                else if(unit<10) time.setText("00:0"+seconds+"s");
                else time.setText("00:"+seconds+"s");

            }

            @Override
            public void onFinish() {
                // Expiry only changes the display; answers are still accepted, and their points
                // depend on the time since tInicio, not on this timer.
                time.setText("¡Se agotó el tiempo!");
                progressBar.setVisibility(View.INVISIBLE);

            }
        };
        countDownTimer.start();


        //Lecturas para las diferentes opciones
        lectura = new lecturaScanner();
        // Both strings are slash-separated with at least five fields, as update_database reads
        // indices 1 to 4 of each.
        resCuest = lectura.ScannerString(pCuest,"/");
        res_results = lectura.ScannerString(array_results,"/");
        respuestas = res_results.get(ncuest);
        // The score string for this quiz starts from the points already stored in field ncuest.
        SCORE=Double.parseDouble(resCuest.get(ncuest));

        // Replaces the main thread's policy with one that permits network access, so network calls
        // made on this thread are not rejected by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);



        //Referencias a todas las vistas
        figuratitulo = findViewById(R.id.imageView);

        fig1 = findViewById(R.id.textView4);
        fig2 = findViewById(R.id.textView5);
        fig3 = findViewById(R.id.textView8);

        opAtext = findViewById(R.id.textView25);
        opBtext = findViewById(R.id.textView26);
        opCtext = findViewById(R.id.textView27);

        opAfig = findViewById(R.id.imageView29);
        opBfig = findViewById(R.id.imageView30);
        opCfig = findViewById(R.id.imageView31);

        next = findViewById(R.id.button);
        context = this;
        titulo = findViewById(R.id.webView2);

        opcionA = findViewById(R.id.linearLayout23);
        opcionB = findViewById(R.id.linearLayout24);
        opcionC = findViewById(R.id.linearLayout25);


        //Ajuste para la resolucion de la pantalla
        metrics = new DisplayMetrics();
        // The screen width read here drives the header height, the title padding and the text
        // sizing in iniciar_cuestionario.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //Lectura de toda la información
        lecturaScan();

        //Cargar en la pantalla el cuestionario y resetear lo referente a las opciones
        resetear_opciones();
        // Must follow lecturaScan, because it indexes the lists that call fills; it also sets
        // prefixTitle, which onCreateOptionsMenu needs.
        iniciar_cuestionario();


        //Listeners de las respuestas
        opcionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_counter();
                // The option index is passed as a string because it is compared against the
                // entries read from sol.txt.
                correcto("0",fig1);
            }
        });

        opcionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_counter();
                correcto("1",fig2);
            }
        });

        opcionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_counter();
                correcto("2",fig3);
            }
        });

        //Listener del boton siguiente
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_counter();
                // Each press cancels the running timer first, so at most one countdown updates the
                // label at a time.
                num++;
                if(num < longitud.length) {
                    //Aqui se vuelve a resetear el titulo
                    if(num+1>=10) setTitle(prefixTitle+Integer.toString(num+1) + "/"+ Integer.toString(longitud.length));
                    else setTitle(prefixTitle+"  "+ Integer.toString(num+1) + "/"+ Integer.toString(longitud.length));

                    resetear_opciones();
                    iniciar_cuestionario();
                    //Tiempo del contador
                    time_total=86;
                    progressBar.setVisibility(View.VISIBLE);
                    countDownTimer = new CountDownTimer(time_total*1000,1000) {

                        int unit=0;
                        @Override
                        public void onTick(long millisUntilFinished) {

                            final long seconds = millisUntilFinished / 1000;
                            unit = (int)seconds;
                            progressBar.setProgress((unit*99)/time_total);
                            if(unit>=70) time.setText("01:"+Integer.toString(unit-60)+"s");
                            else if(unit>=60 && unit<70) time.setText("01:0"+Integer.toString(unit-60)+"s");
                            else if(unit<10) time.setText("00:0"+seconds+"s");
                            else time.setText("00:"+seconds+"s");

                        }

                        @Override
                        public void onFinish() {
                            time.setText("¡Se agotó el tiempo!");
                            progressBar.setVisibility(View.INVISIBLE);

                        }
                    };
                    countDownTimer.start();
                }
                else if(num>21){
                    Intent intent = new Intent(Cuestionario1.this,menupreguntas.class);
                    intent.putExtra("nick",nick);
                    intent.putExtra("ncuest","1");
                    startActivity(intent);
                    finish();
                }
            }
        });


    }



    //Metodo general
    public void correcto(String i, TextView button){

        // Points start at 1.0 and lose 0.1 for each full 7 s past 15 s: at 10 s floor(-5/7) = -1
        // gives 1.2 clamped to 1.0, at 20 s floor(5/7) = 0 gives 0.9, at 30 s floor(15/7) = 2
        // gives 0.7, and from about 78 s it is clamped to 0.
        long tpregunta = System.currentTimeMillis()-tInicio;
        double finalApreciable=1.0;
        double pasos=Math.floor((tpregunta/1000.0-15.0)/7.0);
        finalApreciable=(1.0-pasos*0.1-0.1)*100.0/100.0;
        if(finalApreciable>1.0) finalApreciable=1.0;
        else if(finalApreciable<0.0) finalApreciable=0.0;



        // texto_soluciones holds "0", "1" or "2" per question, the index of the right option.
        if(texto_soluciones.get(num).equals(i) && primerarespuesta==true){
            button.setBackgroundResource(context.getResources().getIdentifier("mipmap/buttonn_verde",null,context.getPackageName()));

            // Points are added only when the question was unanswered; a question already marked
            // "1" or "2" from an earlier visit gets feedback but no score change.
            if(respuestas.substring(num,num+1).equals("0")) {
                Toast.makeText(getApplicationContext(),"¡CORRECTO! +"+Double.toString(finalApreciable)+" ptos",Toast.LENGTH_SHORT).show();
                SCORE +=finalApreciable;
                // Rewrites the single character at position num, so respuestas must have at least
                // num+1 characters.
                respuestas = respuestas.substring(0, num) + "1" + respuestas.substring(num + 1);
                update_database();
            }
            else {
                Toast.makeText(getApplicationContext(),"¡CORRECTO!",Toast.LENGTH_SHORT).show();
            }
        }

        else if(!texto_soluciones.get(num).equals(i) && primerarespuesta==true){

            button.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_red",null,context.getPackageName()));
            if(respuestas.substring(num,num+1).equals("0")) {
                Toast.makeText(getApplicationContext(),"¡INCORRECTO +0.0 ptos!",Toast.LENGTH_SHORT).show();
                // A wrong first answer is recorded as "2", so a later visit can no longer earn
                // points for this question.
                respuestas = respuestas.substring(0, num) + "2" + respuestas.substring(num + 1);
                update_database();
            }
            else {
                Toast.makeText(getApplicationContext(),"¡INCORRECTO!",Toast.LENGTH_SHORT).show();
            }

        }
        // Reached on every tap, so later taps on the same question change neither colours nor
        // score.
        primerarespuesta=false;
    }

    public void iniciar_cuestionario(){
        //SUSTITUIR EL TEXTO DE CABECERA
        String correcto= "&nbsp &nbsp "+texto_enunciados.get(num);
        titulo.setText(correcto);

        if(texto_enunciados.get(num).contains("$")){
            correcto = texto_enunciados.get(num);
            correcto=corregir_textos2(correcto,3);
            titulo.setText("&nbsp &nbsp"+correcto);
        }


        int widthPixels = metrics.widthPixels;
        int auax=48;
        // Row height in pixels by screen width: 48 by default, 42 for 641–720, 65 for 721–1081, 75
        // for 1082–1499.
        if(widthPixels>640 && widthPixels<=720) auax=42;
        else if(widthPixels>720 && widthPixels<=1081) auax=65;
        else if(widthPixels>1081 && widthPixels<1500) auax=75;

        // Integer division runs before Math.round, so this is a floor: at 1080 px the divisor is
        // 47+9 = 56, and longitud 137 gives 140/56 = 2.
        int indice=Math.round((longitud[num]+3)/(47+(4*widthPixels)/480));
        // Continuing the example, the header becomes 1050 px wide and 65*3.0 = 195 px high.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(widthPixels-30, (int) (auax*num_Lines[indice]));
        LinearLayout ll=findViewById(R.id.linearweb);
        ll.setLayoutParams(lp2);


        prefixTitle="Conceptos básicos";
        // Pads the title with width/10 - 62 spaces, 46 at 1080 px and none below 630 px, so the
        // counter sits further right on wider screens.
        for(int k =0;k<(widthPixels/10)-62;k++) prefixTitle=prefixTitle+" ";


        String name = "mipmap/ej_"+Integer.toString(num+1);
        // getIdentifier returns 0 when no drawable named ej_<num+1> exists, in which case the
        // figure is hidden.
        int id = context.getResources().getIdentifier(name, null, context.getPackageName());
        if(id != 0){
            figuratitulo.setImageResource(id);
            figuratitulo.setVisibility(View.VISIBLE);
        }
        else figuratitulo.setVisibility(View.GONE);

        name = "mipmap/ej_"+Integer.toString(num+1)+"_a";
        id=context.getResources().getIdentifier(name, null, context.getPackageName());

        // An "_a" image selects image options; the "_b" and "_c" images are then looked up without
        // checking they exist.
        if(id != 0) {
            int id2 = context.getResources().getIdentifier("mipmap/ej_" + Integer.toString(num + 1) + "_b", null, context.getPackageName());
            int id3 = context.getResources().getIdentifier("mipmap/ej_" + Integer.toString(num + 1) + "_c", null, context.getPackageName());
            opAfig.setBackgroundResource(id);
            opBfig.setBackgroundResource(id2);
            opCfig.setBackgroundResource(id3);
        }

        else {

            // Answers are rendered as HTML; the symbol checks below read the raw asset text, while
            // corregir_textos edits the rendered text.
            opAtext.setText(Html.fromHtml(texto_respuestas.get(3*num)));
            opBtext.setText(Html.fromHtml(texto_respuestas.get(3*num+1)));
            opCtext.setText(Html.fromHtml(texto_respuestas.get(3*num+2)));

            // Each call replaces only the first occurrence of its marker, in the order &, #, $.
            if(this.texto_respuestas.get(3*num).contains("&")) corregir_textos(opAtext,1);
            if(this.texto_respuestas.get(3*num).contains("#")) corregir_textos(opAtext,2);
            if(this.texto_respuestas.get(3*num).contains("$")) corregir_textos(opAtext,3);

            if(this.texto_respuestas.get(3*num+1).contains("&")) corregir_textos(opBtext,1);
            if(this.texto_respuestas.get(3*num+1).contains("#")) corregir_textos(opBtext,2);
            if(this.texto_respuestas.get(3*num+1).contains("$")) corregir_textos(opBtext,3);

            if(this.texto_respuestas.get(3*num+2).contains("&")) corregir_textos(opCtext,1);
            if(this.texto_respuestas.get(3*num+2).contains("#")) corregir_textos(opCtext,2);
            if(this.texto_respuestas.get(3*num+2).contains("$")) corregir_textos(opCtext,3);


        }



        // Start of the answer time that correcto measures, taken after the new question is shown.
        tInicio=System.currentTimeMillis();
    }

    /**
     * Uses the TextView itself as scratch space: it loads the symbol string resource into it,
     * reads the character back, then writes the text with the first marker replaced. The marker
     * must be present, since indexOf returning -1 would make substring throw.
     */
    public void corregir_textos(TextView tex, int tipo){
        int param=0;
        String correcto=tex.getText().toString();
        if(tipo == 1) {
            tex.setText(R.string.right_angle_symbol);
            param=correcto.indexOf("&");
        }
        else if(tipo==3) {
            tex.setText(R.string.ohm);
            param=correcto.indexOf("$");
        }

        else if(tipo==2){
            tex.setText(R.string.square_root_symbol);
            param=correcto.indexOf("#");
        }
        else if(tipo==4){
            tex.setText(R.string.number_pi);
            param = correcto.indexOf("^");
        }
        String caracter=tex.getText().toString();
        tex.setText(correcto.substring(0,param)+caracter+correcto.substring(param+1,correcto.length()));
    }



    /**
     * String-only form of corregir_textos: returns the text with the first marker for the given
     * kind replaced by the symbol resource; the marker must be present for the same reason.
     */
    public String corregir_textos2(String correcto, int tipo){
        int param = 0;
        String caracter = "";
        if(tipo == 1) {
            caracter=getResources().getString(R.string.right_angle_symbol);
            param=correcto.indexOf("&");
        }
        else if(tipo==3) {
            caracter=getResources().getString(R.string.ohm);
            param=correcto.indexOf("$");
        }

        else if(tipo==2){
            caracter=getResources().getString(R.string.square_root_symbol);
            param=correcto.indexOf("#");
        }

        else if(tipo==4){
            caracter=getResources().getString(R.string.number_pi);
            param = correcto.indexOf("^");
        }
        return (correcto.substring(0,param)+caracter+correcto.substring(param+1,correcto.length()));
    }


    /**
     * Puts the option area back to its unanswered look and re-arms grading before the next
     * question loads.
     */
    public void resetear_opciones(){
        opAtext.setText("");
        opBtext.setText("");
        opCtext.setText("");
        opAfig.setBackground(null);
        opBfig.setBackground(null);
        opCfig.setBackground(null);
        fig1.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris",null,context.getPackageName()));
        fig2.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris",null,context.getPackageName()));
        fig3.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris",null,context.getPackageName()));
        primerarespuesta=true;
        next.setText(Html.fromHtml("SIGUIENTE"));
        // The label changes on index 21, the last of the 22 questions.
        if(num>20) next.setText(Html.fromHtml("FIN DEL<br> NIVEL"));
    }

    /**
     * Fills the three lists from assets: statements split on ";", answer fields through
     * leerCampos, and solution indices split on ",".
     */
    public void lecturaScan(){
        try{
            InputStream is1 = getAssets().open("en.txt");
            InputStream is2 = getAssets().open("resp.txt");
            InputStream is3 = getAssets().open("sol.txt");

            texto_enunciados = lectura.leerSeparado(is1,";");
            texto_respuestas = lectura.leerCampos(is2);
            texto_soluciones = lectura.leerSeparado(is3,",");

        }catch(Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Setting the field to null makes repeated calls harmless, for example a back press after an
     * option tap.
     */
    public void cancel_counter(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /**
     * Rebuilds the five-field score and status strings with field 0 replaced by this quiz's
     * values, then sends them with the total through BackgroundWorker.
     */
    public void update_database(){

        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        // Truncates to two decimals in place: 1.2345 becomes (int)123.45 = 123, then 1.23.
        SCORE = (int)(SCORE*100)/100.0;
        String pointCuest = Double.toString(SCORE)+"/"+resCuest.get(1)+"/"+resCuest.get(2)+"/"+resCuest.get(3)+"/"+resCuest.get(4);

        // Total is this quiz's score plus the four other stored quiz scores.
        String totPoints = Double.toString(SCORE+Double.parseDouble(resCuest.get(1))+Double.parseDouble(resCuest.get(2))+Double.parseDouble(resCuest.get(3))+Double.parseDouble(resCuest.get(4)));
        String resultados = respuestas+"/"+res_results.get(1)+"/"+res_results.get(2)+"/"+res_results.get(3)+"/"+res_results.get(4);
        backgroundWorker.update1(nick,totPoints,pointCuest,resultados);
    }


    /**
     * Back returns to menupreguntas with the same extras as finishing the level and consumes the
     * key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(Cuestionario1.this,menupreguntas.class);
            intent.putExtra("nick",nick);
            intent.putExtra("ncuest","1");
            startActivity(intent);
            cancel_counter();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        supermenu = menu;
        getMenuInflater().inflate(R.menu.encabezado_base0, menu);

        // Single-digit numbers get two extra spaces, so "5/22" lines up with "15/22".
        if(num+1>=10) setTitle(prefixTitle+Integer.toString(num+1) + "/"+ Integer.toString(longitud.length));
        else setTitle(prefixTitle+"  "+ Integer.toString(num+1) + "/"+ Integer.toString(longitud.length));
        return true;
    }

}
