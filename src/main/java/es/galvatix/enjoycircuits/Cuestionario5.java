/*
 * Runs one level of a timed quiz: statements, answer options and solutions are read from asset
 * text files, and each question is shown with its figure. The player either taps one of three
 * options or types a value that is checked against the solution. A 106-second countdown per
 * question drives a progress bar and clock, while the time since the question appeared sets the
 * points for a first correct answer. Scores and per-question result codes arrive as
 * slash-separated strings in the launching intent. Slot 4 of each is updated and sent through
 * BackgroundWorker after each first answer, and after the last question the next button returns to
 * menupreguntas.
 */
package es.galvatix.enjoycircuits;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

public class Cuestionario5 extends AppCompatActivity {
private TextView fig1,fig2,fig3,opAtext,opBtext,opCtext,unidad,text,time;
    private ImageView figuratitulo,opAfig,opBfig,opCfig;
    private LinearLayout opcionA,opcionB,opcionC,lin,linear_resp,lin_fig;
    private JustifiedTextView titulo;
    private EditText resp;
    private Button next;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private String nick,pCuest,array_results;
    private Context context;
    private int time_total;
    private lecturaScanner lectura;
    public long tInicio;
    private ArrayList<String>texto_enunciados=new ArrayList<>();
    private ArrayList<String>texto_respuestas=new ArrayList<>();
    private ArrayList<String>texto_soluciones=new ArrayList<>();
    private ArrayList<String>resCuest;
    private ArrayList<String>res_results;
    private ArrayList<String>textos=new ArrayList<>();
    /**
     * Height multipliers for the statement box, indexed by the line-count estimate computed in
     * iniciar_cuestionario, so that estimate must stay between 0 and 6.
     */
    public double[] num_Lines={1.05,2.1,3.4,4.2,5.1,6.0,7.6};
    /**
     * Character length of each question statement, used to size its box; its length (24) is also
     * the number of questions and decides when the level ends.
     */
    public int[]longitud={218,210,121,136,130,210,130, 181, 143, 174, 235, 231, 229,233,213,210,322,155,155,210,210,211,173,210};
    /**
     * Question type per index: 0 is a three-option question, 2 is a typed answer checked by
     * correcto2 (indices 10, 16 and 23).
     */
    public int[] num_orden={0,0,0,0,0,0,0,0,0,0,2,0,0,0,0,0,2,0,0,0,0,0,0,2};
    /**
     * One row per question that accepts several typed spellings: column 0 holds the 1-based
     * question number, columns 1 to 3 the accepted answers.
     */
    public String[][] array_res=new String[1][4];
    private Menu supermenu;
    private String prefixTitle;
    /**
     * One character per question: '0' not yet answered, '1' answered correctly, '2' answered
     * wrongly; only a '0' position earns points and is persisted.
     */
    private String respuestas;//para base de datos
    /**
     * Points of this questionnaire, loaded from slot ncuest of pCuest and rounded to two decimals
     * before saving.
     */
    private double SCORE=0;
    private int num=0;
    /**
     * True until the current question has been answered once, so later taps neither score nor
     * recolor twice.
     */
    private Boolean primerarespuesta=true;
    private DisplayMetrics metrics;
    /**
     * Index of this questionnaire's slot in the slash-separated score and result strings.
     */
    private int ncuest=4,opcion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuestionario5);

        // The starting question arrives as a string and is parsed as a 0-based index into every
        // per-question array.
        num=Integer.parseInt(getIntent().getStringExtra("pregunta"));
        pCuest=getIntent().getStringExtra("pCuest");
        nick=getIntent().getStringExtra("nick");
        array_results=getIntent().getStringExtra("array_results");
        time_total = 106;
        time= findViewById(R.id.time);
        time.setText("01:45 s");
        progressBar=findViewById(R.id.progressBar);
        // Ticks each second from 106 down. Example: 105 s left shows "01:45s" and progress
        // 105*99/106 = 98; 65 s shows "01:05s"; 9 s shows "00:09s".
        countDownTimer = new CountDownTimer(time_total*1000, 1000) {
            int i=0;
            public void onTick(long millisUntilFinished) {
               i=(int)(millisUntilFinished / 1000);
                progressBar.setProgress(i*99/time_total);
                if(i>=70) {

                    time.setText("01:" + Integer.toString(i - 60) + "s");
                }else if(i>=60 && i<70){
                    time.setText("01:0"+Integer.toString(i - 60) + "s");}
                else if(i<10) {

                    time.setText("00:0" +(millisUntilFinished / 1000) + "s");

                }else {

                    time.setText("00:" + (millisUntilFinished / 1000) + "s");

                }



            }
            // Only the clock text and bar change when time runs out; answering stays possible.
            public void onFinish() {
                time.setText("¡Se agotó el tiempo!");
                progressBar.setVisibility(View.INVISIBLE);
            }
        };
        countDownTimer.start();

        lectura=new lecturaScanner();

        // Both strings split on "/"; index ncuest reads this level's saved result codes and score.
        resCuest=lectura.ScannerString(pCuest,"/");
        res_results=lectura.ScannerString(array_results,"/");
        respuestas=res_results.get(ncuest);
        SCORE=Double.parseDouble(resCuest.get(ncuest));

        figuratitulo=findViewById(R.id.imageView);

        fig1=findViewById(R.id.textView4);
        fig2=findViewById(R.id.textView5);
        fig3=findViewById(R.id.textView8);

        opcionA=findViewById(R.id.linearLayout21);
        opcionB=findViewById(R.id.linearLayout26);
        opcionC=findViewById(R.id.linearLayout27);

        titulo=findViewById(R.id.webView2);

        lin=findViewById(R.id.linearLayout28);
        linear_resp=findViewById(R.id.linearrespuestas);
        lin_fig=findViewById(R.id.linearLayout19);

        opAtext=findViewById(R.id.textView11);
        opBtext=findViewById(R.id.textView17);
        opCtext=findViewById(R.id.textView18);

        opAfig=findViewById(R.id.imageView32);
        opBfig=findViewById(R.id.imageView33);
        opCfig=findViewById(R.id.imageView34);

        next=findViewById(R.id.button);

        unidad=findViewById(R.id.textView42);
        text=findViewById(R.id.textView44);
        resp=findViewById(R.id.editText18);

        metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        context=this;


        // The type must be set before resetear_opciones and iniciar_cuestionario, which both
        // branch on it.
        opcion=num_orden[num];

        // Text lists must be loaded before iniciar_cuestionario reads the statement and options
        // for num.
        lecturaScan();
        posibles_resultados();
        resetear_opciones();
        iniciar_cuestionario(num);

        opcionA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stopping the timer on any answer freezes the clock at the moment of the answer.
                cancel_counter();
                // The string is the option index compared against the solution entry for this
                // question.
                correcto("0",fig1);
            }
        });

        opcionB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel_counter();
                correcto("1",fig2);
            }
        });

        opcionC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel_counter();
                correcto("2",fig3);
            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel_counter();
                // On a typed-answer question the first press checks the answer; the second press
                // (primerarespuesta now false) moves on.
                if (opcion == 2 && primerarespuesta) {
                    correcto2();
                } else {

                    // After the last index the level is left for the menu instead of advancing.
                    if (num==(longitud.length-1)){//última pregunta
                        Intent intent = new Intent(Cuestionario5.this, menupreguntas.class);
                        intent.putExtra("nick", nick);
                        intent.putExtra("ncuest", "5");
                        startActivity(intent);
                        finish();
                    } else{
                        num++;
                        opcion=num_orden[num];
                        resetear_opciones();
                        iniciar_cuestionario(num);
                        // Two extra spaces for single-digit numbers keep the title the same width
                        // as for two-digit numbers.
                        if((num+1)>=10)setTitle(prefixTitle+Integer.toString(num+1)+"/"+Integer.toString(longitud.length));
                        else setTitle(prefixTitle+"  "+Integer.toString(num+1)+"/"+Integer.toString(longitud.length));

                        time_total = 106;
                        progressBar.setVisibility(View.VISIBLE);
                        // A fresh timer is needed because cancel_counter cancels and discards the
                        // previous one.
                        countDownTimer = new CountDownTimer(time_total*1000, 1000) {
                            int i=0;
                            public void onTick(long millisUntilFinished) {
                                i=(int)(millisUntilFinished / 1000);
                                progressBar.setProgress(i*99/time_total);
                                if(i>=70) time.setText("01:"+Integer.toString(i-60) + "s");
                                else if(i>=60 && i<70) time.setText("01:0"+Integer.toString(i - 60) + "s");
                                else if(i<10) time.setText("00:0"+(millisUntilFinished / 1000) + "s");
                                else time.setText("00:"+(millisUntilFinished / 1000) + "s");
                            }
                            public void onFinish() {
                                time.setText("¡Se agotó el tiempo!");
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        };
                        countDownTimer.start();
                    }
                }
            }
        });
    }

    public void correcto(String answer,TextView button){
        // Points drop 0.1 for each started 7 s beyond 45 s. Example: 52 s gives 1.0-1*0.1-0.1 =
        // 0.8; 60 s gives floor(15/7)=2, so 0.7; 30 s gives 1.2, clamped to 1.0.
        double dec1=1.0-Math.floor((((System.currentTimeMillis()-tInicio)/1000.0-45.0)/7.0))*0.1-0.1;
        // Rounds to two decimals so sums such as 0.7000000001 do not reach the toast or score.
        dec1=Math.round(100.0*dec1)/100.0;
        if(dec1>1.0) dec1=1.0;
        else if(dec1<0.0) dec1=0.0;

        // Only the first answer counts; a repeat tap falls through both branches and changes
        // nothing.
        if (texto_soluciones.get(num).equals(answer)&&primerarespuesta) {
            button.setBackgroundResource(context.getResources().getIdentifier("mipmap/buttonn_verde", null, context.getPackageName()));
            // Points and a database update happen only if this question was never answered before
            // in stored results.
            if (respuestas.substring(num, num + 1).equals("0")) {
                    Toast.makeText(getApplicationContext(), "¡CORRECTO! +" +Double.toString(dec1)+ " ptos", Toast.LENGTH_SHORT).show();
                    SCORE += dec1;
                    respuestas = respuestas.substring(0, num) + "1" + respuestas.substring(num + 1);
                    update_database();
            }else{
                    Toast.makeText(getApplicationContext(), "¡CORRECTO!", Toast.LENGTH_SHORT).show();

            }
        } else if(!texto_soluciones.get(num).equals(answer)&&primerarespuesta){
            button.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_red", null, context.getPackageName()));
            if(respuestas.substring(num, num + 1).equals("0")){
                Toast.makeText(getApplicationContext(), "¡INCORRECTO +0.0 ptos!", Toast.LENGTH_SHORT).show();
                respuestas = respuestas.substring(0, num) + "2" + respuestas.substring(num + 1);
                update_database();
            }else{
                Toast.makeText(getApplicationContext(), "¡INCORRECTO!", Toast.LENGTH_SHORT).show();
            }
        }
        primerarespuesta=false;
    }

    /**
     * Grades the typed answer; the time base here is 15 s instead of 45 s, so points start falling
     * sooner than for option questions.
     */
    public void correcto2(){
        double dec1=1.0-Math.floor((((System.currentTimeMillis()-tInicio)/1000.0-15.0)/7.0))*0.1-0.1;
        dec1=Math.round(100.0*dec1/100.0);
        if(dec1>1.0)dec1=1.0;
        else if(dec1<0.0)dec1=0.0;

        resp.setEnabled(false);
        // Truncates the points to at most two decimals before they are added and shown.
        dec1=((int)(dec1*100))/100.0;
        // alternativas_res returns false when the text matches an accepted answer, so this branch
        // is the correct case.
        if (!alternativas_res(resp.getText().toString())) {
            if(respuestas.substring(num, num + 1).equals("0")) {
                SCORE += dec1;
                respuestas = respuestas.substring(0, num) + "1" + respuestas.substring(num + 1);
                update_database();
                Toast.makeText(getApplicationContext(), "¡PERFECT! +" + dec1 + " ptos", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), "¡¡RIGHT!! ", Toast.LENGTH_SHORT).show();
            }
        }else {
            if(respuestas.substring(num, num + 1).equals("0")) {
                Toast.makeText(getApplicationContext(), "Wrong Answer! +0.0 ptos", Toast.LENGTH_SHORT).show();
                respuestas = respuestas.substring(0, num) + "2" + respuestas.substring(num + 1);
                update_database();
            }else {
                Toast.makeText(getApplicationContext(), " Wrong Answer!", Toast.LENGTH_SHORT).show();
            }
            resp.setBackgroundColor(Color.parseColor("#FFDD4B39"));
            // Shows the expected solution in the disabled field after a wrong answer.
            resp.setText(texto_soluciones.get(num));
        }
        primerarespuesta=false;

        // On the final question (index 23) the button invites leaving the level instead of
        // continuing.
        if(num>22){
            next.setText(Html.fromHtml("FIN DEL<br> NIVEL"));
        }else{
            next.setText("Siguiente");
        }

    }

    /**
     * Fills the screen for question n; callers always pass num, and the statement is read by num.
     */
    public void iniciar_cuestionario(int n){

        String answer=texto_enunciados.get(num);
        int sz=0,p=0;

        // sustituye los marcadores del enunciado por sus símbolos
        while((answer.contains("&")||answer.contains("$")||answer.contains("#")||answer.contains("*")||answer.contains("^"))&&sz<3){
            if(answer.contains("&"))answer=corregir_textos2(answer,1);
            if(answer.contains("#"))answer=corregir_textos2(answer,2);
            if(answer.contains("$")){
                answer=corregir_textos2(answer,3);
            }
            if(answer.contains("*")){
                answer=corregir_textos2(answer,5);
            }
            if(answer.contains("^")) answer=corregir_textos2(answer,4);
            sz++;
        }
        titulo.setText("&nbsp &nbsp "+answer);
        int width = metrics.widthPixels;

        int num_1line;
        // Pixels of box height per text line, chosen by screen width; widths of 640 or less and
        // 1500 or more fall back to 48.
        if(width>640&&width<=720) num_1line=42;
        else if(width>720&&width<=1081) num_1line=65;
        else if(width>1081&&width<1500) num_1line=75;
        else num_1line=48;
        int l=longitud[num];
        // Estimates the line count from the statement length with integer division. Example: width
        // 1080 and length 218 give 4*1080/480 = 9, then 222/56 = 3, so num_Lines[3] = 4.2 and
        // height 65*4.2 = 273.
        int p1=Math.round((l+4)/(47+4*width/480));

        findViewById(R.id.linearweb).setLayoutParams(new LinearLayout.LayoutParams(width-25,(int)(num_1line*num_Lines[p1])));

        prefixTitle="Trifásica";
        // Pads the title prefix with width/10-48 spaces, e.g. 60 spaces at width 1080, pushing the
        // question counter to the right.
        for(int i=0;i<(width/10-48);i++){
            prefixTitle=prefixTitle+" ";
        }

        // Figures are looked up by name, ej5_ plus the 1-based question number; getIdentifier
        // returns 0 when no such resource exists, which hides the figure.
        String aux_cadena="mipmap/ej5_"+Integer.toString(n+1);
       if(opcion==2) {
           unidad.setText(Html.fromHtml(textos.get(num)));
           int last = context.getResources().getIdentifier(aux_cadena, null, context.getPackageName());
           if (0 != last){
               figuratitulo.setImageResource(last);
               figuratitulo.setVisibility(View.VISIBLE);
           }else{
               figuratitulo.setVisibility(View.GONE);
           }

       } else {
           int last = context.getResources().getIdentifier(aux_cadena, null, context.getPackageName());
           if (0 != last){
               figuratitulo.setImageResource(last);
               figuratitulo.setVisibility(View.VISIBLE);
           }else{
               figuratitulo.setVisibility(View.GONE);
           }
           // If an "_a" image exists, all three options are taken as images; otherwise the options
           // are the three text entries stored consecutively at n*3.
           int last1 = context.getResources().getIdentifier(aux_cadena+"_a", null, context.getPackageName());
           if (0 != last1) {
               int last2 = context.getResources().getIdentifier(aux_cadena + "_b", null, context.getPackageName());
               int last3 = context.getResources().getIdentifier(aux_cadena + "_c", null, context.getPackageName());
               opAfig.setBackgroundResource(last1);
               opBfig.setBackgroundResource(last2);
               opCfig.setBackgroundResource(last3);
           }
           else {
               opAfig.setBackgroundResource(0);
               opBfig.setBackgroundResource(0);
               opCfig.setBackgroundResource(0);
               opAtext.setText(Html.fromHtml(texto_respuestas.get(n * 3)));
               opBtext.setText(Html.fromHtml(texto_respuestas.get(n * 3 + 1)));
               opCtext.setText(Html.fromHtml(texto_respuestas.get(n * 3 + 2)));

               // The raw entry is checked for a marker, but the replacement is done on the
               // displayed text produced by Html.fromHtml.
               p=texto_respuestas.get(n * 3).indexOf("&");
               if(p>-1)corregir_textos(opAtext,1);

               p=texto_respuestas.get(n * 3).indexOf("#");
               if(p>-1)corregir_textos(opAtext,2);

               p=texto_respuestas.get(n * 3).indexOf("$");
               if(p>-1)corregir_textos(opAtext,3);

               p=texto_respuestas.get(n * 3+1).indexOf("&");
               if(p>-1)corregir_textos(opBtext,1);

               p=texto_respuestas.get(n * 3+1).indexOf("#");
               if(p>-1)corregir_textos(opBtext,2);

               p=texto_respuestas.get(n * 3+1).indexOf("$");
               if(p>-1)corregir_textos(opBtext,3);

               p=texto_respuestas.get(n * 3+2).indexOf("&");
               if(p>-1)corregir_textos(opCtext,1);

               p=texto_respuestas.get(n * 3+2).indexOf("#");
               if(p>-1)corregir_textos(opCtext,2);

               p=texto_respuestas.get(n * 3+2).indexOf("$");
               if(p>-1)corregir_textos(opCtext,3);
           }
       }
        // Question index 10 hides the option area; resetear_opciones makes it visible again for
        // the next question.
        if(num==10) lin_fig.setVisibility(View.GONE);
        // Start time for scoring; correcto and correcto2 measure elapsed seconds from here.
        tInicio=System.currentTimeMillis();
    }

    /**
     * tipo picks the marker and its symbol: 1 & right angle, 2 # square root, 3 $ ohm, 4 ^ pi, 5 *
     * bullet. The first occurrence of the marker is replaced. Any other tipo leaves p at 0 with an
     * empty symbol, dropping the first character.
     */
    public String corregir_textos2(String answer,int tipo){
        String simbolo="";
        int p=0;
        if(tipo==1){
            simbolo=getResources().getString(R.string.right_angle_symbol);
            p=answer.indexOf("&");}
        else if(tipo==3){
            p=answer.indexOf("$");
            simbolo=getResources().getString(R.string.ohm);}
        else if(tipo==2){
            p=answer.indexOf("#");
            simbolo=getResources().getString(R.string.square_root_symbol);}
        else if(tipo==4){
            p=answer.indexOf("^");
            simbolo=getResources().getString(R.string.number_pi);}
        else if(tipo==5){
            p=answer.indexOf("*");
            simbolo=getResources().getString(R.string.bullet);}
        // Example: tipo 3 on "10$" finds p = 2 and yields "10" followed by the ohm symbol.
        answer=answer.substring(0,p)+simbolo+answer.substring(p+1,answer.length());
        return answer;
    }

    /**
     * The TextView is briefly set to the symbol resource to read its text, then overwritten with
     * the substituted string. tipo 5 is not handled here.
     */
    public void corregir_textos(TextView txt,int tipo){
        String answer=(txt.getText()).toString();
        int p=0;
        if(tipo==1) {
            txt.setText(R.string.right_angle_symbol);
            p = answer.indexOf("&");
        }
        else if(tipo==3){
            txt.setText(R.string.ohm);
            p = answer.indexOf("$");
        }
        else if(tipo==2){
            txt.setText(R.string.square_root_symbol);
            p = answer.indexOf("#");
        }
        else if(tipo==4){
            txt.setText(R.string.number_pi);
            p = answer.indexOf("^");}

        String simbolo=txt.getText().toString();
        answer=answer.substring(0,p)+simbolo+answer.substring(p+1,answer.length());
        txt.setText(answer);
    }

    /**
     * Greys all three option buttons and shows either the option block or the typed-answer field,
     * depending on opcion.
     */
    public void resetear_opciones(){

        fig1.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris", null, context.getPackageName()));
        fig2.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris", null, context.getPackageName()));
        fig3.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris", null, context.getPackageName()));
        lin_fig.setVisibility(View.VISIBLE);
        if(opcion==0){
            linear_resp.setBackground(null);
            linear_resp.setVisibility(View.GONE);
            lin.setVisibility(View.VISIBLE);
            if(num>24){
                next.setText(Html.fromHtml("FIN DEL<br> NIVEL"));
            }next.setText("Siguiente");
        }else if(opcion==2){
            resp.setBackgroundColor(Color.parseColor("#8ff4a3"));
            resp.setText("");
            next.setText("Verificar");
            resp.setEnabled(true);
            linear_resp.setVisibility(View.VISIBLE);
            lin.setBackground(null);
            lin.setVisibility(View.GONE);
            lin_fig.setVisibility(View.INVISIBLE);//ocultar
            figuratitulo.setVisibility(View.VISIBLE);
        }
        // Re-arms scoring for the new question.
        primerarespuesta=true;
    }

    public Boolean alternativas_res(String r1){
        String n=Integer.toString(num+1);
        int i=0,j=0;
        // Looks for a row whose first column equals the 1-based question number; j stays 0.
        while(i<array_res.length&&!n.equals(array_res[i][j])){i++;}
        if(i<array_res.length){
            // Any of the three accepted spellings counts as correct for a listed question.
            for(int q=1;q<4;q++) if(r1.equals(array_res[i][q]))return false;

        } else {

            // Questions without a row must match the solution text exactly, with no trimming or
            // case folding.
            if(r1.equals(texto_soluciones.get(num)))return false;
        }
        return true;
    }

    public void posibles_resultados(){
        // Question 17 (index 16) accepts a decimal point, a decimal comma or a fraction.
        array_res[0][0] = "17";
        array_res[0][1] = "0.001";
        array_res[0][2] = "0,001";
        array_res[0][3] = "1/1000";

    }

    /**
     * Nulling the timer makes repeated calls harmless, as both an answer tap and the next button
     * call this.
     */
    public void cancel_counter(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    public void lecturaScan(){
        try {
            InputStream inputStream = getAssets().open("en5.txt");
            InputStream inputStream1 = getAssets().open("resp5.txt");
            InputStream inputStream2 = getAssets().open("sol5.txt");
            InputStream inputStream3 = getAssets().open("textos5.txt");
            // Statements are split on ";" and solutions and unit texts on ","; entries are matched
            // to questions by index.
            texto_enunciados=lectura.leerSeparado(inputStream,";");
            texto_respuestas=lectura.leerCampos(inputStream1);
            texto_soluciones=lectura.leerSeparado(inputStream2,",");
            textos=lectura.leerSeparado(inputStream3,",");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update_database(){
        BackgroundWorker backgroundWorker=new BackgroundWorker(this);
        // Rounds the score to two decimals before it is written into both strings.
        SCORE=Math.round(SCORE*100.0)/100.0;

        // Rebuilds the score string with the first four slots unchanged and this level's score in
        // slot 4; totPoints is the sum of all five.
        String pointCuest=resCuest.get(0)+"/"+resCuest.get(1)+"/"+resCuest.get(2)+"/"+resCuest.get(3)+"/"+Double.toString(SCORE);
        String totPoints=Double.toString(Double.parseDouble(resCuest.get(0))+Double.parseDouble(resCuest.get(1))+Double.parseDouble(resCuest.get(2))+Double.parseDouble(resCuest.get(3))+SCORE);
        String results=res_results.get(0)+"/"+res_results.get(1)+"/"+res_results.get(2)+"/"+res_results.get(3) + "/" +respuestas;
        // Sends the player nick, total points, per-level scores and result codes in one call.
        backgroundWorker.update1(nick,totPoints,pointCuest,results);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the quiz for the menu and stops the timer so it does not keep ticking after
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Cuestionario5.this, menupreguntas.class);
            intent.putExtra("nick", nick);
            intent.putExtra("ncuest", "5");
            startActivity(intent);
            cancel_counter();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        supermenu=menu;
        getMenuInflater().inflate(R.menu.encabezado_base0, menu);
        // prefixTitle is built in iniciar_cuestionario, which onCreate runs before the menu is created.
        if((num+1)>=10)setTitle(prefixTitle+Integer.toString(num+1)+"/"+Integer.toString(longitud.length));
        else setTitle(prefixTitle+"  "+Integer.toString(num+1)+"/"+Integer.toString(longitud.length));
        return true;
    }
}
