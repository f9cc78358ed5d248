/*
 * Runs questionnaire 2 as a timed, one-question-at-a-time quiz over a 3x3 grid of input cells plus
 * two extra fields. Per question it uses a statement from en2.txt, nine expected cell values from
 * res2.txt and three answer-cell indices from sol2.txt. The solution triple picks the screen type,
 * and a triple of all zeros hands the question to Cuestionario2a. The Next button alternates
 * between checking answers (presionado 0) and loading the next question (presionado 1). Only a
 * question's first check adds time-weighted partial points to SCORE and marks respuestas, and
 * update_database then sends both upstream.
 */
package es.galvatix.enjoycircuits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

public class Cuestionario2 extends AppCompatActivity  {

    private TextView time, textoI, textoV, textoR;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private int time_total;
    private JustifiedTextView titulo;
    private TextView extraLabel;
    private RelativeLayout hello;
    private LinearLayout ayuda,ayuda1;
    private Menu supermenu;
    private Context context;
    private String subtitle;
    private ImageView figuratitulo;
    private ArrayList<String> texto_enunciados = new ArrayList<>();
    private ArrayList<String> texto_resultados = new ArrayList<>();
    private ArrayList<String> texto_soluciones = new ArrayList<>();
    private int[] texto_orden = {2,1,2,0,2,2,2,2,2,1,2,0,2,1,0,2,0,1,2,1,0,2,0,1};
    /**
     * One flag per question index 0..23; 1 (indices 13, 16, 19 and 22) gives every cell a plain
     * text keyboard so symbolic answers such as "Ix" can be typed, 0 gives the numeric input type.
     */
    private int[] change_keyboard = {0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,0,1,0,0,1,0,0,1,0};
    private int[] change_text = {1,0,0,0,1,0,1,0,1,0,0,0,1,0,0,0,0,0,1,0,0,0,0,0};

    /**
     * Height multipliers for the statement box, chosen by the line estimate in
     * actualizar_pantalla; that estimate must stay within 0..3 or the lookup throws.
     */
    public double[] num_Lines = {1.05,2.1,2.9,3.9};
    /**
     * Statement length per question, used to estimate how many lines the statement takes; its
     * length (24) is also the question total shown in the title.
     */
    public int[] longitud = {80,92,80,90,79,80,79,80,129,92,116,116,137, 92, 80, 138, 92, 71, 80, 92, 94, 79, 66, 82};
    /**
     * Accepted alternative answers: column 0 holds a 1-based question number as text, and columns
     * 1..9 hold variants that alternativas_res compares in groups of three starting at the cell
     * index.
     */
    public String[][] array_res = new String[4][10];
    private EditText res11,res12,res13,res21,res22,res23,res31,res32,res33;
    private ArrayList<String> resCuest, res_results;
    /**
     * Running points for this questionnaire, seeded from its slot in pCuest and rounded down to
     * two decimals before each upload.
     */
    public double SCORE = 0;
    /**
     * Zero-based index of the current question, which selects rows of every per-question table; it
     * is replaced by the "pregunta" extra in onCreate, and 23 is the last question.
     */
    private int num = 19;
    /**
     * Screen type from tipo_pantalla: 0 normal, 1 special grid, 2 the four-field layout, 3 handed
     * off to Cuestionario2a.
     */
    private int opcion = 0;
    /**
     * 0 means the next click checks the answers, 1 means it advances to the next question.
     */
    private int presionado = 0;
    /**
     * Slot of this questionnaire inside the slash-separated score and result strings.
     */
    private int ncuest = 1;
    private lecturaScanner lectura;
    /**
     * Per-question status characters for this questionnaire: '0' not yet scored, '1' scored
     * correct, '2' scored incorrect; position num is read and rewritten on each check.
     */
    private String respuestas;
    public Button next;

    private String nick,pCuest,array_results;
    /**
     * Time the answer cells were last prepared; both checkers measure elapsed seconds from here,
     * not from the countdown.
     */
    public long tInicio;
    private EditText extraInput,extraInput2;

    private DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuestionario2);

        context = getApplicationContext();

// DATOS RECIBIDOS DE LA ACTIVIDAD ANTERIOR -----------------------------------
        num = Integer.parseInt(getIntent().getStringExtra("pregunta"));
        pCuest =  getIntent().getStringExtra("pCuest");
        nick = getIntent().getStringExtra("nick");
        array_results = getIntent().getStringExtra("array_results");

// PROCESAMIENTO DE DATOS DEL ARRAY --------------------------------------------
        lectura = new lecturaScanner();
        // Both strings are read as '/'-separated fields with at least five slots (indices 0..4),
        // matching how update_database rebuilds them.
        resCuest = lectura.ScannerString(pCuest,"/");
        res_results = lectura.ScannerString(array_results,"/");
        respuestas = res_results.get(ncuest);
        // This questionnaire's slot (ncuest = 1) is the starting SCORE; first answers add to it.
        SCORE = Double.parseDouble(resCuest.get(ncuest));
//------------------------------------------------------------------------------

        time_total = 106; // en segundos, 1:46
        time = findViewById(R.id.time);
        time.setText("01:45 s");
        progressBar = findViewById(R.id.progressBar);
        // The countdown is only a visual display; it does not disable input or score the question
        // when it ends.
        countDownTimer = new CountDownTimer(time_total*1000, 1000) {
            int unit = 0;
            public void onTick(long millisUntilFinished) {
                long Secs = millisUntilFinished/1000;
                unit = (int) Secs;
                // Scales the remaining seconds to roughly 0..99, e.g. 105 s left gives 105*99/106
                // = 98.
                progressBar.setProgress(unit*99/time_total);
                // Formats mm:ss by hand: 75 s shows "01:15s", 65 s shows "01:05s" through the
                // zero-padded branch, 9 s shows "00:09s".
                if(unit>=70)
                    time.setText("01:"+Integer.toString((int)Secs-60)+ "s");
                else if(unit>=60 && unit<70) time.setText("01:0"+Integer.toString((int)Secs-60)+ "s");
                else if(unit<10) time.setText("00:0"+Secs+ "s");
                else time.setText("00:"+Secs+ "s");
            }
            public void onFinish() {
                time.setText("\u00a1Se agot\u00f3 el tiempo!");
                // It is made visible again when the next question starts.
                progressBar.setVisibility(View.INVISIBLE);
            }
        };
        countDownTimer.start();

        titulo = findViewById(R.id.webView2);
        figuratitulo =  findViewById(R.id.imageView2);

// Casillas de INPUT DE TEXTO -------------------------------------------------------------------------------------------------------------------------
        res11 = findViewById(R.id.editText);
        res12 = findViewById(R.id.editText10);
        res13 = findViewById(R.id.editText3);
        res21 = findViewById(R.id.editText4);
        res22 = findViewById(R.id.editText5);
        res23 = findViewById(R.id.editText6);
        res31 = findViewById(R.id.editText7);
        res32 = findViewById(R.id.editText8);
        res33 = findViewById(R.id.editText9);
//-----------------------------------------------------------------------------------------------------------------------------------

// Ayuda en texto --------
        ayuda =  findViewById(R.id.ayuda1);
        ayuda1 =  findViewById(R.id.ayuda2);
        hello = findViewById(R.id.hello);
//-----------------------------------------------------------------------------------------------------------------------------------

// Casilla para ingresar teclado adicional
        extraInput = findViewById(R.id.editText11);
        extraInput2 = findViewById(R.id.editText2);
        extraLabel = findViewById(R.id.textView16);
//-----------------------------------------------------------------------------------------------------------------------------------

// METRICAS DE LA PANTALLA
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

//-----------------------------------------------------------------------------------------------------------------------------------
// BOTON SIGUIENTE O FINALIZAR !!!
        next = findViewById(R.id.button);
//----------------------------------------
        final EditText to_compare[] = new EditText[9];
        to_compare[0] = res11;
        to_compare[1] = res12;
        to_compare[2] = res13;
        to_compare[3] = res21;
        to_compare[4] = res22;
        to_compare[5] = res23;
        to_compare[6] = res31;
        to_compare[7] = res32;
        to_compare[8] = res33;

        // Must run before tipo_pantalla, which reads texto_soluciones for the current question.
        lecturaScan();

// IDENTIFICAR EL TIPO DE PREGUNTA, ESPECIAL, NORMAL, ACTIVADOR, -------------------------------
        tipo_pantalla(); // identifica que tipo de casilla tendra las respuestas
        posibles_resultados(); // carga las respuestas alternativas aceptadas para algunos problemas
//----------------------------------------------------------------------------------------------
        if(opcion == 0 || opcion == 1) { // casillas especiales
            actualizar_pantalla(to_compare);    // ACTUALIZAR EN PANTALLA DATOS DE ENUNCIADO
            preparar_casillas(to_compare);      // CONFIGURAR LAS CASILLAS EN CASOS ESPECIALES
            permitir_teclado(to_compare);       // CONFIGURAR EL TECLADO DE ENTRADA DE VALORES EN LAS CASILLAS
        }
        else if(opcion == 2){
            actualizar_pantalla(to_compare);    // ACTUALIZAR EN PANTALLA DATOS DE ENUNCIADO
            casillas_tipo2(to_compare);         // PREPARAR ESPACIOS PARA LA PREGUNTA DE TIPO 2
            permitir_teclado(to_compare);       // CONFIGURAR EL TECLADO DE ENTRADA DE VALORES EN LAS CASILLAS
        }

        // Every click stops the countdown first, so the time shown freezes once the answers are
        // checked.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancel_counter(); // detener el contador al pulsar el boton
                // First press: grades the answers, then turns the button into "Siguiente", or into
                // a two-line end label on the last question.
                if(presionado == 0){
                    if(opcion == 2)
                        comprobar_resultados2(to_compare);
                    else
                        comprobar_resultados(to_compare);

                    presionado = 1;
                    next.setText("Siguiente");
                    if(num==23)
                        next.setText(Html.fromHtml("FIN DEL<br> NIVEL"));
                }
                else{ // ESTA PARTE CONFIGURA LAS SIGUIENTES PREGUNTAS
                    // After the last question the flow returns to the question menu, passing the
                    // nick and questionnaire number "2".
                    if(num >= 23) { // VUELVA AL MENU DE PREGUNTAS!!!!
                        Intent preguntamenu = new Intent(Cuestionario2.this, menupreguntas.class);
                        preguntamenu.putExtra("nick",nick);
                        preguntamenu.putExtra("ncuest","2");
                        startActivity(preguntamenu);
                        finish();
                    }
                    else{
                        // tipo_pantalla may hand the next question to Cuestionario2a and close
                        // this screen, which then starts no timer.
                        num++;
                        presionado = 0;
                        tipo_pantalla(); // identifica que tipo de casilla tendra las respuestas
                        // When tipo_pantalla returns type 3, this screen is already finishing, so
                        // no layout or timer is set up.
                        if(opcion == 3) return;

                        if(opcion == 0 || opcion == 1) { // casillas especiales

                            actualizar_pantalla(to_compare);
                            preparar_casillas(to_compare);
                            permitir_teclado(to_compare);

                        }
                        else if(opcion == 2){
                            actualizar_pantalla(to_compare);
                            casillas_tipo2(to_compare);
                            permitir_teclado(to_compare);
                        }

                        time_total = 106; // en segundos, 1:46
                        progressBar.setVisibility(View.VISIBLE);
                        // Same 106-second display as the first timer, rebuilt because
                        // cancel_counter drops the old instance.
                        countDownTimer = new CountDownTimer(time_total*1000,1000) {
                            int unit=0;
                            public void onTick(long millisUntilFinished) {
                                long Secs = millisUntilFinished/1000;
                                unit =(int) Secs;
                                progressBar.setProgress(unit*99/time_total);

                                if(unit>=70)
                                    time.setText("01:"+Integer.toString((int)Secs-60)+ "s");
                                else if(unit>=60 && unit<70) time.setText("01:0"+Integer.toString((int)Secs-60)+ "s");
                                else if(unit<10) time.setText("00:0"+Secs+ "s");
                                else time.setText("00:"+Secs+ "s");
                            }
                            public void onFinish() {
                                time.setText("\u00a1Se agot\u00f3 el tiempo!");
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        };
                        countDownTimer.start();
                    }
                }
            }
        });
    }
//-----------------------------------------------------------------------------------------------------------------------------------

// ACTUALIZAR EN PANTALLA DATOS DE ENUNCIADO
    public void actualizar_pantalla(EditText to_compare[]){

// CONFIGURAR EL ESPACIO EXTRA PARA LA RESPUESTA ALTERNATIVA, SETEARLO EN MODO INVISIBLE
        extraInput.setVisibility(View.GONE);
        // Clears and hides the two extra fields, which are only shown again by casillas_tipo2 for
        // type-2 questions.
        extraInput.setText("");
        extraLabel.setVisibility(View.GONE);
        extraInput2.setVisibility(View.GONE);
        extraInput2.setText("");
//------------------------------------------------------------------------------
        presionado = 0;
        next.setText("Verificar");

// Actualizar el enunciado de la pregunta
        titulo.setText("&nbsp &nbsp " + texto_enunciados.get(num));
// Configurar la altura de la casilla para ver el enunciado completo
        int width = metrics.widthPixels;

        // Line height in pixels for the statement box, stepped by screen width; 48 applies to
        // widths up to 640 and to widths of 1600 and above.
        int espaciado = 48;

        if(width > 640 && width <= 700 ) espaciado = 42;
        else if(width > 700 && width <= 740 ) espaciado = 50;
        else if(width > 740 && width <= 1081) espaciado = 65;
        else if(width > 1081 && width <= 1300) espaciado = 75;
        else if(width > 1300 && width < 1600) espaciado = 78;

        // The division is integer division, so Math.round has no effect; e.g. a width of 1080
        // gives 4*1080/480 = 9 and a divisor of 56, and a length of 137 gives 141/56 = 2, so the
        // box is 65*2.9 = 188 px tall.
        int valor = Math.round((longitud[num]+4)/(47+(4*width/480)));
        LinearLayout layout = findViewById(R.id.linearweb);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width-30, (int) (espaciado*num_Lines[valor])));

// Actualizacion del titulo
        subtitle = "Nudos y mallas";
        // Pads the title with spaces so the question counter sits to the right, e.g. a width of
        // 1080 adds 1080/10 - 56 = 52 spaces; widths below 570 add none.
        for(int i=0; i<((width/10)-56); i++)
            subtitle+=(" ");
//------------------------------------------------------------------------------

// FIGURA DEL TITULO DE LA AVENTURA
        int resID;
        // Looks up the question figure by name, e.g. index 4 loads mipmap ej2_5.
        resID = context.getResources().getIdentifier("mipmap/ej2_"+Integer.toString(num+1),
                null, context.getPackageName());
        figuratitulo.setImageResource(resID);
//-----------------------------------------------------------------------------------------------------------------------------------

// Las casillas deberan ser vaciadas
        for(int i=0; i<to_compare.length;i++){
            to_compare[i].setText("");
            // Every cell starts editable and green here; preparar_casillas or casillas_tipo2 then
            // disables and recolours the fixed ones.
            to_compare[i].setBackgroundColor(Color.parseColor("#8ff4a3"));
            to_compare[i].setEnabled(true);
        }
    }

//-----------------------------------------------------------------------------------------------------------------------------------
// COMPROBAR LOS RESULTADOS OBTENIDOS (Retroalimentacion)
    public void comprobar_resultados(EditText to_compare[]){

// CONFIGURAR LOS PUNTOS DE ACUERDO AL TIEMPO
        double tRest = 0.1*Math.floor(((double)(System.currentTimeMillis() - tInicio)/1000-45)/7);
        // The result equals 0.9 - tRest, where tRest = 0.1*floor((elapsed - 45)/7); after
        // clamping, full credit lasts up to 45 s and then drops 0.1 every 7 s, e.g. 52 s gives 0.8
        // and 60 s gives 0.7.
        double h = 100*(1-tRest-0.1)/100;
        // Early answers give h above 1 (e.g. 30 s gives 1.2), so h is clamped to the 0..1 range.
        if( h > 1 ) h = 1;
        else if(h < 0) h = 0;
//-------------------------------------------

        int c,d = 3,error=0;
        // Grades only the three cells listed for this question in texto_soluciones.
        for(int i=0; i<3;i++){
            c = Integer.parseInt(texto_soluciones.get(3*num + i));
            // An exact match with the expected string counts as correct; otherwise
            // alternativas_res decides whether the text is an accepted variant.
            if(!to_compare[c].getText().toString().equals(texto_resultados.get(num*9+c))){
                // alternativas_res returns true when no accepted variant matched, so this branch
                // is where the answer counts as wrong.
                if(alternativas_res(to_compare[c].getText().toString(),c)){
                    // For question index 12 cell 2 and index 18 cell 5, the listed spellings of
                    // -0.5 are also accepted before the cell is marked wrong.
                    if((num==12 && c==2) || (num==18 && c==5)){ // Preguntas especiales para el caso que sea un cero aceptado -0.5
                        String valor = to_compare[c].getText().toString();
                        if( !(valor.equals("-0.50") || valor.equals("-1/2") || valor.equals("-0,5") || valor.equals(" -0.5") || valor.equals("-0.5") ||
                                valor.equals("- 0.5") || valor.equals("- 0,5")) ){
                            to_compare[c].setBackgroundColor(Color.parseColor("#FFDD4B39"));
                            error++;
                            // A wrong cell is shown red with the expected value, and the font size
                            // shrinks for longer values: 6 or more characters use 12, 4 or 5 use
                            // 14, shorter ones use 18.
                            if(texto_resultados.get(num*9+c).length() >= 6) to_compare[c].setTextSize(12);
                            else if(texto_resultados.get(num*9+c).length() >= 4) to_compare[c].setTextSize(14);
                            else to_compare[c].setTextSize(18);
                            to_compare[c].setText(texto_resultados.get(num*9+c)); }
                    }
                    else{ to_compare[c].setBackgroundColor(Color.parseColor("#FFDD4B39"));
                        error++;
                        if(texto_resultados.get(num*9+c).length() >= 6) to_compare[c].setTextSize(12);
                        else if(texto_resultados.get(num*9+c).length() >= 4) to_compare[c].setTextSize(14);
                        else to_compare[c].setTextSize(18);
                        to_compare[c].setText(texto_resultados.get(num*9+c)); }
                }
                // Graded cells are locked whether right or wrong.
                to_compare[c].setEnabled(false);
            }
            else to_compare[c].setEnabled(false); }

        // Normal screens reveal every expected value in the grid after grading, except question
        // index 12 cell 2, which keeps what was entered.
        if(opcion == 0) {
            for(int i=0; i<to_compare.length;i++){
                to_compare[i].setEnabled(false);
                if( (num != 12 || i!=2) || (num==18 && i==5))
                    to_compare[i].setText(texto_resultados.get(num*9+i)); } }

        // Question index 13 is graded out of 2 instead of 3.
        if(num == 13){d = 2;}

        // Scales by the share of correct cells and truncates to two decimals, e.g. d = 3, one
        // error and h = 0.8 give 2*0.8/3 = 0.533, stored as 0.53.
        h = (int)((d-error)*h/d*100)/100.0;
        // Only a question whose status is still '0' earns points and is uploaded; later checks
        // just show a toast.
        if(respuestas.substring(num,num+1).equals("0")){
            SCORE += h;
            // Rewrites the single status character at position num while keeping the rest of the
            // string.
            if(error == 0){  respuestas = respuestas.substring(0, num) + '1' + respuestas.substring(num + 1);
                Toast.makeText(getApplicationContext(),"\u00a1CORRECTO! " + "+"+Double.toString(h)+" ptos",Toast.LENGTH_SHORT).show();}
            else{ respuestas = respuestas.substring(0, num) + '2' + respuestas.substring(num + 1);
                Toast.makeText(getApplicationContext(),"\u00a1INCORRECTO! " + "+"+Double.toString(h)+" ptos",Toast.LENGTH_SHORT).show();}
            // Sends the new totals after each first-time grading, not only at the end of the
            // questionnaire.
            update_database();
        }
        else{
            // A re-check still reports right or wrong but leaves SCORE and respuestas unchanged.
            if(error >= 1){
                Toast.makeText(getApplicationContext(),"\u00a1INCORRECTO!",Toast.LENGTH_SHORT).show(); }
            else{
                Toast.makeText(getApplicationContext(),"\u00a1CORRECTO!",Toast.LENGTH_SHORT).show(); }
        }
    }

//-----------------------------------------------------------------------------------------------------------------------------------
// COMPROBACION DE RESULTADOS PARA EL TIPO 2 (PREGUNTA ESPECIAL)
    public void comprobar_resultados2(EditText to_compare[]){

// CONFIGURAR LOS PUNTOS DE ACUERDO AL TIEMPO
        double tRest = 0.1*Math.floor(((double)(System.currentTimeMillis() - tInicio)/1000-15)/7);
        // Same time curve as comprobar_resultados, but with a 15-second grace period: full credit
        // up to 15 s, then 0.1 less every 7 s.
        double h = 100*(1-tRest-0.1)/100;
        if( h > 1 ) h = 1;
        else if(h < 0) h = 0;
//-------------------------------------------

        int error = 0;
        // Type-2 answers come from four fields, and all four are locked before grading.
        extraInput.setEnabled(false);
        extraInput2.setEnabled(false);
        to_compare[4].setEnabled(false);
        to_compare[3].setEnabled(false);
        // CASILLA 0
        if(!extraInput.getText().toString().equals(texto_resultados.get(num*9+0))){
            extraInput.setBackgroundColor(Color.parseColor("#FFDD4B39"));
            extraInput.setText(texto_resultados.get(num*9+0));
            error++;
        }
        // CASILLA 3
        if(!to_compare[3].getText().toString().equals(texto_resultados.get(num*9+3))){
            // Cell 3 is compared with expected slot 3.
            error++;
            to_compare[3].setBackgroundColor(Color.parseColor("#FFDD4B39"));
            to_compare[3].setText(texto_resultados.get(num*9+3));
        }
        // CASILLA 4
        if(!to_compare[4].getText().toString().equals(texto_resultados.get(num*9+6))){
            // Cell 4 is compared with expected slot 6, not slot 4.
            error++;
            to_compare[4].setBackgroundColor(Color.parseColor("#FFDD4B39"));
            to_compare[4].setText(texto_resultados.get(num*9+6));
        }
        // CASILLA EXTRA
        if(!extraInput2.getText().toString().equals(texto_resultados.get(num*9+7))){
            error++;
            extraInput2.setBackgroundColor(Color.parseColor("#FFDD4B39"));
            extraInput2.setText(texto_resultados.get(num*9+7));
        }
        // Four graded fields, so each error costs a quarter of h, e.g. one error with h = 1 gives
        // 0.75; no alternative spellings are accepted here.
        h = (int)(((4-error)*h/4)*100)/100.0;
        // Same first-attempt rule as comprobar_resultados: status '0' scores and uploads, anything
        // else only shows a toast.
        if(respuestas.substring(num,num+1).equals("0")){
            SCORE += h;
            if(error == 0){  respuestas = respuestas.substring(0, num) + '1' + respuestas.substring(num + 1);
                Toast.makeText(getApplicationContext(),"\u00a1CORRECTO! " + "+"+Double.toString(h)+" ptos",Toast.LENGTH_SHORT).show();}
            else{ respuestas = respuestas.substring(0, num) + '2' + respuestas.substring(num + 1);
                Toast.makeText(getApplicationContext(),"\u00a1INCORRECTO! " + "+"+Double.toString(h)+" ptos",Toast.LENGTH_SHORT).show();}
            update_database();
        }
        else{
            if(error >= 1){
                Toast.makeText(getApplicationContext(),"\u00a1INCORRECTO!",Toast.LENGTH_SHORT).show(); }
            else{
                Toast.makeText(getApplicationContext(),"\u00a1CORRECTO!",Toast.LENGTH_SHORT).show(); }
        }
    }

//-----------------------------------------------------------------------------------------------------------------------------------
// PERMITIR TECLADO (CAMBIO ENTRE TECLADO POR NUMERO Y TEXTO)
// Dependiendo de la pregunta se permite el teclado de texto o el numerico en las casillas
    public void permitir_teclado(EditText to_compare[]){
        // Must run after preparar_casillas or casillas_tipo2; it only changes the keyboard type,
        // not the enabled state.
        if(change_keyboard[num] == 1){
            for(int i=0; i<to_compare.length;i++){
                to_compare[i].setInputType(InputType.TYPE_CLASS_TEXT);
            }
            extraInput.setInputType(InputType.TYPE_CLASS_TEXT);
            extraLabel.setInputType(InputType.TYPE_CLASS_TEXT);
            extraInput2.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else{
            for(int i=0; i<to_compare.length;i++){
                to_compare[i].setInputType(12307);
            }
            extraInput.setInputType(12307);
            extraLabel.setInputType(12307);
            extraInput2.setInputType(12307);
        }
    }
//-----------------------------------------------------------------------------------------------------------------------------------
// Identifica que tipo de pantalla corresponde
    public void tipo_pantalla(){

        // The three solution indices classify the question: 0,0,0 hands it to Cuestionario2a,
        // 1,4,7 gives type 1, 1,1,1 gives type 2, and anything else gives type 0.
        if(texto_soluciones.get(3*num + 0).equals("0")&&
                texto_soluciones.get(3*num + 1).equals("0")&&
                texto_soluciones.get(3*num + 2).equals("0")){ opcion = 3;
            Intent preguntamenu = new Intent(Cuestionario2.this, Cuestionario2a.class);
            preguntamenu.putExtra("pregunta",Integer.toString(num));
            preguntamenu.putExtra("pCuest",pCuest);
            preguntamenu.putExtra("nick",nick);
            preguntamenu.putExtra("array_results",array_results);
            startActivity(preguntamenu);
            // The question index, current scores and results go with the hand-off, so the other
            // screen continues from this question.
            cancel_counter();
            finish();
        }
        else if(texto_soluciones.get(3*num + 0).equals("1")&&
                texto_soluciones.get(3*num + 1).equals("4")&&
                texto_soluciones.get(3*num + 2).equals("7")) opcion = 1; // Asi se identifican las preguntas especiales
        else if(texto_soluciones.get(3*num + 0).equals("1")&&
                texto_soluciones.get(3*num + 1).equals("1")&&
                texto_soluciones.get(3*num + 2).equals("1")) opcion = 2; // Asi se identifican las preguntas de tipo 2
        else opcion = 0;

        // A single-digit question number gets two extra spaces so the counter lines up with
        // two-digit numbers, e.g. "  5/24" and "12/24".
        if(opcion != 3){
            if(num+1>=10)
                setTitle(subtitle+Integer.toString(num+1)+"/"+Integer.toString(longitud.length));
            else
                setTitle(subtitle+"  "+Integer.toString(num+1)+"/"+Integer.toString(longitud.length));
        }

    }

//-----------------------------------------------------------------------------------------------------------------------------------
// Preparar casillas para entrar los datos, dependiendo si son casillas especiales o comunes
    public void preparar_casillas(EditText to_compare[]){
        EditText answer;
// DESHABILITAR CASILLAS CON LOS VALORES PRE-ESTABLECIDOS
        for(int i=0; i<to_compare.length; i++){
            // All nine cells start locked with their font sized to the expected value; type 0
            // paints them gray, type 1 white.
            to_compare[i].setEnabled(false);
            if(texto_resultados.get(num*9+i).length() >= 6) to_compare[i].setTextSize(12);
            else if(texto_resultados.get(num*9+i).length() >= 4) to_compare[i].setTextSize(14);
            else to_compare[i].setTextSize(18);
            if(opcion == 0) to_compare[i].setBackgroundColor(Color.parseColor("#d2d2d2"));
            else to_compare[i].setBackgroundColor(Color.parseColor("#ffffffff"));
        }
//------------------------------------------------------------------------------------------------
// ACTIVAR CASILLAS DONDE EL USUARIO DEBE INGRESAR LOS VALORES NECESARIOS PARA RESOLVER EL PROBLEMA
        for(int i=0; i<3; i++) {
            // Unlocks and clears the three cells the player must fill; a repeated index simply
            // re-enables the same cell.
            int sol = Integer.parseInt(texto_soluciones.get(3 * num + i));
            answer = to_compare[sol];
            answer.setEnabled(true);
            answer.setText("");
            answer.setBackgroundColor(Color.parseColor("#8ff4a3"));
        }
        // Question index 13 prefills the -Ix and Ix cells and relocks cell 4 even if it was listed
        // as an answer cell.
        if(num == 13){
            to_compare[1].setText("-Ix"); to_compare[4].setText("Ix");
            to_compare[4].setEnabled(false); to_compare[4].setBackgroundColor(Color.parseColor("#d2d2d2"));
        }
        // Question index 16 prefills the -Vx and Vx labels in cells 4 and 7.
        if(num == 16){
            to_compare[4].setText("-Vx"); to_compare[7].setText("Vx");
        }
        // The help panels are shown for grid questions and hidden again by casillas_tipo2.
        ayuda.setVisibility(View.VISIBLE);
        ayuda1.setVisibility(View.VISIBLE);

// Inicio del Tiempo en la ultima alteracion de estados de las casillas
        tInicio = System.currentTimeMillis();
    }
//-----------------------------------------------------------------------------------------------------------------------------------
// Preparar casillas para entrar los datos en las preguntas de tipo 2
    public void casillas_tipo2(EditText to_compare[]){
        // Type 2 uses cells 3 and 4 plus the two extra fields as inputs, shows expected slots 2, 5
        // and 8 as fixed gray values, and leaves cells 0, 1, 6 and 7 as blank white locked cells.
        for(int i=0; i<to_compare.length; i++){
            to_compare[i].setText("");
        }
        extraInput.setVisibility(View.VISIBLE);
        extraLabel.setVisibility(View.VISIBLE);
        extraInput2.setVisibility(View.VISIBLE);
        extraInput2.setText("");
        extraInput.setText("");
        extraInput.setTextSize(18);
        extraLabel.setTextSize(18);
        extraInput2.setTextSize(18);

        extraInput.setEnabled(true); extraInput.setBackgroundColor(Color.parseColor("#8ff4a3"));

        to_compare[3].setEnabled(true); to_compare[3].setBackgroundColor(Color.parseColor("#8ff4a3"));
        to_compare[4].setEnabled(true); to_compare[4].setBackgroundColor(Color.parseColor("#8ff4a3"));
        to_compare[0].setBackgroundColor(Color.parseColor("#ffffffff"));
        to_compare[0].setEnabled(false);
        to_compare[1].setBackgroundColor(Color.parseColor("#ffffffff"));
        to_compare[1].setEnabled(false);
        to_compare[6].setBackgroundColor(Color.parseColor("#ffffffff"));
        to_compare[6].setEnabled(false);
        to_compare[7].setBackgroundColor(Color.parseColor("#ffffffff"));
        to_compare[7].setEnabled(false);

        // The right-hand column is filled from expected slots 2, 5 and 8, which are given to the
        // player rather than graded.
        to_compare[2].setText(texto_resultados.get(9*num + 2));
        to_compare[2].setEnabled(false); to_compare[2].setBackgroundColor(Color.parseColor("#d2d2d2"));
        to_compare[5].setText(texto_resultados.get(9*num + 5));
        to_compare[5].setEnabled(false); to_compare[5].setBackgroundColor(Color.parseColor("#d2d2d2"));
        to_compare[8].setText(texto_resultados.get(9*num + 8));
        to_compare[8].setEnabled(false); to_compare[8].setBackgroundColor(Color.parseColor("#d2d2d2"));

        extraInput2.setEnabled(true); extraInput2.setBackgroundColor(Color.parseColor("#8ff4a3"));

        // Type 2 uses only two font sizes: 14 for values longer than 4 characters, 18 otherwise.
        for(int i=0; i<to_compare.length; i++){
            if(texto_resultados.get(num*9+i).length() > 4) to_compare[i].setTextSize(14);
            else to_compare[i].setTextSize(18);
        }

        ayuda.setVisibility(View.GONE);
        ayuda1.setVisibility(View.GONE);
        // Inicio del Tiempo en la ultima alteracion de estados de las casillas
        tInicio = System.currentTimeMillis();
    }
//-----------------------------------------------------------------------------------------------------------------------------------
// Corregir los textos de notacion
    public void corregir_textos(TextView txt, int indice){
        // For indice 4, the first '*' in the text is replaced by the R.string.bullet text; the
        // text must contain a '*', or the substring call throws.
        int pos1 = 0;
        String textoTV = txt.getText().toString();
        if(indice==4) {
            txt.setText(R.string.bullet);
            pos1 = textoTV.indexOf("*");
        }
        String substr = txt.getText().toString();

        // Splices the replacement in place of the single character at pos1.
        txt.setText(textoTV.substring(0,pos1) + substr +
                textoTV.substring(pos1+1,textoTV.length()));

    }
//-----------------------------------------------------------------------------------------------------------------------------------
// Se configuran las alternativas de resultados para cada problema
    public Boolean alternativas_res(String txt, int indice3){
        // Returns false when txt is accepted, true when it is not, so callers treat true as wrong.
        Boolean retorno =  true;
        String num_pregunta = Integer.toString(num+1);
        int i,j,k;

        // Finds the row whose column 0 matches the 1-based question number, e.g. index 13 matches
        // row "14".
        for(i=0; i<array_res.length; i++){
            if(num_pregunta.equals(array_res[i][0])) break;
        }

        if(i<array_res.length) {
            // Compares with up to three columns starting at the cell index, bounded by column 9,
            // e.g. cell 1 checks columns 1..3 and cell 8 checks only 8 and 9.
            for (j = indice3,k=0; j < 10 && k<3; j++,k++){
                if(txt.equals(array_res[i][j])) return false;
            }
        }
        else {
            // With no alternatives row, only the expected value itself is accepted.
            if(txt.equals(texto_resultados.get(num*9+indice3))) retorno = false;
        }

        return retorno;
    }

//-----------------------------------------------------------------------------------------------------------------------------------
// ALTERNATIVAS DE RESPUESTA PARA CADA PREGUNTA
    public void posibles_resultados(){
        // Rows exist for questions 14, 17 and 23 (indices 13, 16 and 22); other questions accept
        // only the exact expected value.
        array_res[0][0] = "14";
        array_res[0][1] = "-Ix+2"; array_res[0][2] = "2-Ix";
        array_res[0][3] = "+2-Ix"; array_res[0][4] = "Ix";
        array_res[0][5] = "Ix"; array_res[0][6] = "Ix";
        array_res[0][7] = " 3"; array_res[0][8] = "3 ";
        array_res[0][9] = " 3 ";

        array_res[1][0] = "17";
        array_res[1][1] = "-6"; array_res[1][2] = "- 6";
        array_res[1][3] = "-6 "; array_res[1][4] = "+10 -Vx";
        array_res[1][5] = "10-Vx"; array_res[1][6] = "-Vx+10";
        array_res[1][7] = "+Vx-5"; array_res[1][8] = "Vx-5";
        array_res[1][9] = "-5 +Vx";

        array_res[2][0] = "23";
        array_res[2][1] = "- 6"; array_res[2][2] = " -6";
        array_res[2][3] = " -6 "; array_res[2][4] = "18V +4I";
        array_res[2][5] = "4I+18V"; array_res[2][6] = "+4I+18V";
        array_res[2][7] = "6-18V"; array_res[2][8] = "+6-18V";
        array_res[2][9] = "-18V +6";

    }
//-----------------------------------------------------------------------------------------------------------------------------------
// CARGAR DATOS DESDE LOS ARCHIVOS: texto-enunciado, texto-respuesta, texto-solución
    public void lecturaScan(){
        // If any asset fails to open or parse, the error is only printed and the lists keep their
        // earlier, empty contents, so later get calls throw.
        try {
            InputStream buffer = getAssets().open("en2.txt"); // LECTURA DE ARCHIVO CON TEXTO DE PROBLEMAS
            InputStream buffer1 = getAssets().open("res2.txt"); // LECTURA DE ARCHIVO CON RESULTADOS
            InputStream buffer2 = getAssets().open("sol2.txt"); // LECTURA DE ARCHIVO CON SOLUCIONES

            // The statements are ';'-separated, while results and solutions are read as field
            // lists indexed as num*9 and 3*num.
            texto_enunciados = lectura.leerSeparado(buffer,";");
            texto_resultados = lectura.leerCampos(buffer1);
            texto_soluciones = lectura.leerCampos(buffer2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
//-----------------------------------------------------------------------------------------------------------------------------------
// DETENER EL CONTADOR CUANDO SE PULSE EL USUARIO EL BOTON VERIFICAR O SIGUIENTE
    public void cancel_counter(){
        // Setting the field to null lets repeated calls from clicks, hand-off and back navigation
        // do nothing.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
//-----------------------------------------------------------------------------------------------------------------------------------
// ACTUALIZAR LOS DATOS EN LA BASE DE DATOS
    public void update_database(){
        // Rebuilds the full five-slot records with only this questionnaire's slot replaced, then
        // sends them with the nick through BackgroundWorker.
        BackgroundWorker backgroundWorker = new BackgroundWorker(this);
        // Truncates SCORE to two decimals, e.g. 1.2379 becomes 1.23, and the truncated value is
        // kept for later additions.
        SCORE = (int)(SCORE*100)/100.0;
        String pointCuest = resCuest.get(0)+'/'+Double.toString(SCORE)+'/'+resCuest.get(2)+'/'+resCuest.get(3)+'/'+resCuest.get(4);
        // The total score is the sum of all five questionnaire slots, with this questionnaire's
        // slot taken from the new SCORE.
        String str_score = Double.toString(Double.parseDouble(resCuest.get(0))+SCORE+Double.parseDouble(resCuest.get(2))+Double.parseDouble(resCuest.get(3))+Double.parseDouble(resCuest.get(4)));

        // Slot 1 of the results record is replaced by the updated status string.
        String results = res_results.get(0)+'/'+respuestas+'/'+res_results.get(2)+'/'+res_results.get(3)+'/'+res_results.get(4);
        backgroundWorker.update1(nick,str_score,pointCuest,results);
        // Cuestionario2a recibe lo último guardado
        pCuest = pointCuest;
        array_results = results;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the question menu instead of the previous screen, and stops the
        // countdown first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent preguntamenu = new Intent(Cuestionario2.this, menupreguntas.class);
            preguntamenu.putExtra("nick",nick);
            preguntamenu.putExtra("ncuest","2");
            startActivity(preguntamenu);
            cancel_counter();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
//-----------------------------------------------------------------------------------------------------------------------------------
// CONFIGURACION DEL ENCABEZADO DEL VIDEOJUEGO
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Runs after onCreate, so subtitle has already been built by actualizar_pantalla and the
        // title gets the padded counter.
        supermenu = menu;
        getMenuInflater().inflate(R.menu.encabezado_base0, menu);

        // Same counter format as tipo_pantalla: two extra spaces before single-digit question
        // numbers.
        if(num+1>=10)
            setTitle(subtitle+Integer.toString(num+1)+"/"+Integer.toString(longitud.length));
        else
            setTitle(subtitle+"  "+Integer.toString(num+1)+"/"+Integer.toString(longitud.length));

        return true;
    }
}
