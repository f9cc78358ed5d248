/*
 * Runs one quiz level of twenty questions: it reads statements, option texts, extra texts and
 * solutions from four asset files, lays out each question by its type from num_orden, and runs an
 * 85-second countdown per question. Types 1 to 3 are answered by tapping one of three options
 * (corregir_pantalla), and type 4 by typing a value and pressing Verificar (corregir,
 * alternativas_res). A first answer earns a time-decayed score, is marked in the per-question
 * status string, and is sent through BackgroundWorker by update_database. onCreate must parse the
 * intent extras and run lecturaScan before setting opcion, then call resetear_opciones and
 * actualizar_pantalla. The next button then drives the move to each later question and, after the
 * last one, the return to menupreguntas.
 */
package es.galvatix.enjoycircuits;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

public class Cuestionario3 extends AppCompatActivity {

	private Context context;

	private ArrayList<String> texto_enunciados = new ArrayList<String>();
	private ArrayList<String> texto_respuestas = new ArrayList<String>();
	private ArrayList<String> textos = new ArrayList<String>();
	private ArrayList<String> texto_soluciones = new ArrayList<String>();

	/**
	 * Layout type for each question, indexed by num: 1, 2 and 3 are tap-an-option layouts and 4 is
	 * a typed answer; the entry at index 19 is 4, so the last question is always typed.
	 */
	private int[] num_orden = new int[] {1,2,1,3,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4};
	private DisplayMetrics metrics;
	/**
	 * Accepted typed answers: column 0 holds the 1-based question number and columns 1 to 5 hold
	 * spellings compared exactly by alternativas_res; filled by posibles_resultados.
	 */
	public String[][] array_res = new String[4][6];

	/**
	 * Height multipliers, in units of factor_px, indexed by the estimated number of extra
	 * statement lines computed in actualizar_pantalla.
	 */
	public double[] num_Lines = new double[] {1.2, 2.1, 3.0, 3.9};
	/**
	 * Statement length per question, used to estimate how many lines the statement needs; its
	 * length (20) is also the question total shown in the title.
	 */
	public int[] longitud = new int[] { 157, 60, 139, 88,88,115,115,126,137,140,140,137,140,140,137,140,140,137,69,81 };

	/**
	 * Set at the end of actualizar_pantalla; the seconds elapsed since then set the time bonus in
	 * corregir and corregir_pantalla.
	 */
	public long tInicio;
	private JustifiedTextView titulo;
	private LinearLayout opcionA, opcionB, opcionC,linear_resp, lin, lin_fig, lineartext;
	private lecturaScanner lectura;

	private TextView opAtext, opBtext, opCtext, op1, op2, op3, unidad, fig1,fig2, fig3, text, time;
	private EditText resp;

	private ArrayList<String> resCuest;
	private ArrayList<String> res_results;

	private ImageView opAfig, opBfig, opCfig;
	private String prefixTitle;
	private ImageView figuratitulo, figuratitulo1, figuratitulo2,figuratitulo3;

	public Button next;
	/**
	 * Zero-based index of the current question, taken from the "pregunta" extra; it indexes
	 * num_orden, longitud, the asset lists and the respuestas status string.
	 */
	private int num = 0;


	/**
	 * pCuest and array_results are slash-separated strings from the intent; respuestas is field
	 * ncuest of array_results with one character per question, where '0' means not yet answered
	 * and this code writes '1' for right and '2' for wrong.
	 */
	private String pCuest,respuestas,nick,array_results;

	private int opcion;
	/**
	 * This level's score, read from field ncuest of pCuest and written back into the same field by
	 * update_database.
	 */
	private double SCORE = 0;
	/**
	 * Zero-based field index, so it selects the third slash-separated field, matching the "3" sent
	 * back to menupreguntas.
	 */
	private int ncuest = 2;
	/**
	 * Becomes 1 once Verificar is pressed on a typed question, so the next press advances instead
	 * of grading again; resetear_opciones sets it back to 0.
	 */
	private  int presionado = 0;
	private Boolean FIN = false;
	/**
	 * Only the first tap on an option is graded; both branches of corregir_pantalla require this
	 * flag, and resetear_opciones restores it for each question.
	 */
	private Boolean primerarespuesta = true;
	private ProgressBar progressBar;
	private CountDownTimer countDownTimer;

	private int time_total;
	private Menu supermenu;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuestionario3);

		context = getApplicationContext();

		// Recuperamos los valores que nos mandan
		num = Integer.parseInt(getIntent().getStringExtra("pregunta"));
		pCuest = getIntent().getStringExtra("pCuest");
		nick = getIntent().getStringExtra("nick");
		array_results = getIntent().getStringExtra("array_results");

		// Timer length in seconds; the initial label shows (86 - 1) - 60 = 25, giving "01:25 s".
		time_total = 85+1;
		time = findViewById(R.id.time);
		time.setText("01:"+Integer.toString((time_total-1)-60)+" s");
		progressBar = findViewById(R.id.progressBar);
		countDownTimer = new CountDownTimer(time_total*1000, 1000) { // Se inicia el contador con 85 segundos
			int unit=0;

			public void onTick(long millisUntilFinished) {
				long sec = millisUntilFinished / 1000;
				// Progress is scaled against time_total with integer math, e.g. unit 43 gives 43 *
				// 99 / 86 = 49.
				unit = (int) sec; // Segundos restantes (acabará al llegar a 0), para ver cuanto ha pasado restar time_total menos unit
				progressBar.setProgress(unit*99/time_total);

				// From 70 seconds up the seconds part needs no padding (75 shows "01:15s"), from
				// 60 to 69 it gets a leading zero (65 shows "01:05s"), and below 60 the remaining
				// seconds are shown directly, padded below 10 (7 shows "00:07s").
				if (unit>=70) {
					time.setText("01:"+Integer.toString(unit-60)+"s");
				}
				else if (unit>=60 && unit<70) {
					time.setText("01:0"+Integer.toString(unit-60)+"s");
				}
				else {
					if (unit<10) {
						time.setText("00:0"+sec+"s");
					}
					else {
						time.setText("00:"+sec+"s");
					}
				}

			}

			// Running out of time only changes the label and hides the bar; it neither grades the
			// question nor moves on.
			public void onFinish() {
				time.setText("¡Se agotó el tiempo!");
				progressBar.setVisibility(View.INVISIBLE);
			}
		};
		countDownTimer.start(); // Se ejecuta el countdown


		//RECUPERAMOS SCORE
		lectura = new lecturaScanner();
		// update_database reads fields 0 to 4 of both lists, so pCuest and array_results must each
		// hold at least five slash-separated fields.
		resCuest = lectura.ScannerString(pCuest, "/");
		res_results = lectura.ScannerString(array_results, "/");
		respuestas = res_results.get(ncuest);
		SCORE= Double.parseDouble(resCuest.get(ncuest));

		// Replaces this thread's StrictMode policy with one that permits network access.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
		StrictMode.setThreadPolicy(policy);

		opcionA = findViewById(R.id.linearLayout21);
		opcionB = findViewById(R.id.linearLayout26);
		opcionC = findViewById(R.id.linearLayout27);



		titulo = findViewById(R.id.webView2);

		figuratitulo = findViewById(R.id.imageView);
		figuratitulo1 = findViewById(R.id.imageView1);
		figuratitulo2 = findViewById(R.id.imageView2);
		figuratitulo3 = findViewById(R.id.imageView36);
		lin = findViewById(R.id.linearLayout28);

		linear_resp = findViewById(R.id.linearrespuestas);
		lin_fig = findViewById(R.id.linearLayout19);
		lineartext = findViewById(R.id.lineartext);


		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);


		//BOTONES DE RESPUESTA
		fig1 = findViewById(R.id.textView4);
		fig2 = findViewById(R.id.textView5);
		fig3 = findViewById(R.id.textView8);

		op1 = findViewById(R.id.textView21);
		op2 = findViewById(R.id.textView23);
		op3 = findViewById(R.id.textView24);
		next = findViewById(R.id.button);
		opAtext = findViewById(R.id.textView11);
		opBtext = findViewById(R.id.textView17);
		opCtext = findViewById(R.id.textView18);

		opAfig = findViewById(R.id.imageView32);
		opBfig = findViewById(R.id.imageView33);
		opCfig = findViewById(R.id.imageView34);

		unidad = findViewById(R.id.textView42);
		text = findViewById(R.id.textView44);

		resp = findViewById(R.id.editText18);

		// Must run after lectura is created and before actualizar_pantalla, which reads the lists
		// this fills.
		lecturaScan();

		// opcion must be set first because both resetear_opciones and actualizar_pantalla branch
		// on it.
		opcion = num_orden[num];
		posibles_resultados();
		resetear_opciones();
		actualizar_pantalla();

		// Each option cancels the timer and passes its index as a string ("0", "1", "2"), which is
		// compared with the stored solution; the matching label is passed in so it can be coloured
		// green or red.
		opcionA.setOnClickListener(new View.OnClickListener() {//BOTON 1
			public void onClick(View v) {
				cancel_counter();
				corregir_pantalla("0",fig1);
			}
		});

		opcionB.setOnClickListener(new View.OnClickListener() {//BOTON 2
			public void onClick(View v) {
				cancel_counter();
				corregir_pantalla("1",fig2);
			}
		});

		opcionC.setOnClickListener(new View.OnClickListener() {//BOTON 3
			public void onClick(View v) {
				cancel_counter();
				corregir_pantalla("2",fig3);
			}
		});


		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel_counter();

				// BOTÓN VERIFICAR
				if (presionado==0 && opcion==4 && !FIN){
					presionado = 1;
					corregir(resp.getText().toString());
					// num > 18 means the last question (index 19), so the next press ends the
					// level.
					if (num>18){
						next.setText(Html.fromHtml("FIN DEL<br> NIVEL"));
						FIN = true;
					}
					else {
						next.setText("Siguiente");
					}
				}

				// BOTÓN SIGUIENTE
				else {
					// num is advanced before the FIN check; on FIN the value is not used again
					// because the activity finishes.
					num++;
					//ÚLTIMO BOTÓN
					if (FIN){
						Intent i = new Intent(Cuestionario3.this ,menupreguntas.class);
						i.putExtra("nick",nick);
						i.putExtra("ncuest", "3");
						startActivity(i);
						finish();
					}
					//PASAR A LA SIGUIENTE PREGUNTA
					else {
						opcion = num_orden[num];
						resetear_opciones();
						actualizar_pantalla();

						// Actualizamos el titulo con el número de la pregunta
						if (num+1>=10) {
							setTitle(prefixTitle+Integer.toString(num + 1)+"/"+Integer.toString(longitud.length));
						}
						else {
							setTitle(prefixTitle+"  "+Integer.toString(num + 1)+"/"+Integer.toString(longitud.length));
						}

						// RESETEAMOS EL COUNTER
						time_total = 85+1;
						progressBar.setVisibility(View.VISIBLE);
						countDownTimer = new CountDownTimer(time_total*1000, 1000) { // Se inicia el contador con 85 segundos
							int unit=0;

							public void onTick(long millisUntilFinished) {
								long sec = millisUntilFinished / 1000;
								unit=(int) sec;
								progressBar.setProgress(unit*99/time_total);
								if (unit>=70) {
									time.setText("01:"+Integer.toString(unit-60)+"s");
								}
								else if (unit>=60 && unit<70) {
									time.setText("01:0"+Integer.toString(unit-60)+"s");
								}
								else {
									if (unit<10) {
										time.setText("00:0"+sec+"s");
									}
									else {
										time.setText("00:"+sec+"s");
									}
								}

							}

							public void onFinish() {
								time.setText("¡Se agotó el tiempo!");
								progressBar.setVisibility(View.INVISIBLE);
							}
						};
						countDownTimer.start(); // Se ejecuta el countdown
					}
				}
			}
		});
	}
	


	public void actualizar_pantalla(){
		
		// Resource names use the 1-based question number, e.g. num 4 gives "mipmap/ej3_5" plus
		// "_a", "_b" and "_c"; getIdentifier returns 0 when a name does not exist, which the type
		// 4 branch checks for the "_b" image.
		String identifier = "mipmap/ej3"+"_"+Integer.toString(num+1);
		int imageId = context.getResources().getIdentifier(identifier,null,context.getPackageName());
		int imageId_a = context.getResources().getIdentifier(identifier+"_a",null,context.getPackageName());
		int imageId_b = context.getResources().getIdentifier(identifier+"_b",null,context.getPackageName());
		int imageId_c = context.getResources().getIdentifier(identifier+"_c",null,context.getPackageName());


		// EDITAR ENUNCIADO
		String texto = texto_enunciados.get(num);
		// Each pass replaces only the first occurrence of each placeholder still present, and cr
		// stops the loop after three passes, so at most three of any one placeholder are replaced.
		int cr = 0;

		while ((texto.contains("&") || texto.contains("$")|| texto.contains("#") || texto.contains("*") || texto.contains("^")) && cr<3) {
			if (texto.contains("&")){ texto = corregir_textos2(texto,1);}
			if (texto.contains("#")){ texto = corregir_textos2(texto,2);}
			if (texto.contains("$")){ texto = corregir_textos2(texto,3);}
			if (texto.contains("*")){ texto = corregir_textos2(texto,5);}
			if (texto.contains("^")){ texto = corregir_textos2(texto,4);}
			cr+=1;
		}
		titulo.setText("&nbsp &nbsp "+texto);

		// EDITAR TAMAÑO
		int medidas = metrics.widthPixels;

		// Pixel height per statement line chosen by screen width: 641 to 720 gives 42, 721 to 1081
		// gives 65, 1082 to 1499 gives 75, and any other width keeps 48.
		int factor_px = 48;
		if (medidas>640 && medidas<=720) {factor_px = 42;}
		else if (medidas>720 && medidas<=1081) {factor_px = 65;}
		else if (medidas>1081 && medidas<1500) {factor_px = 75;}

		// Example at width 1080: 47 + 4320 / 480 = 56 columns; with longitud 157 the line index is
		// (157 + 4) / 56 = 2 by integer division (Math.round then gets an already truncated int),
		// so the box is 1055 px wide and 65 * 3.0 = 195 px tall.
		int factor_columnas = 47 + 4 * medidas /480; //Numero de columnas por linea dependiendo del tamaño
		int div = longitud[num]+4;
		div = Math.round(div/factor_columnas);
		LinearLayout.LayoutParams myLayoutParams2 = new LinearLayout.LayoutParams(medidas-25, (int) (factor_px*num_Lines[div]));
		LinearLayout myLayout2 = findViewById(R.id.linearweb);
		myLayout2.setLayoutParams(myLayoutParams2);



		// Modificamos que se vea según el caso ver OPCION 4 para ver caso especial (RESPUESTA TIPO)
		prefixTitle="Teoremas";
		// Pads the title with width / 10 - 46 spaces, e.g. 62 at width 1080 and none below 470
		// pixels.
		for (int i = 0; i < (medidas/10) - 46; i++) {
			prefixTitle+=" ";
		}
		
		// Type 1: one large statement figure plus three option images, with the text panel hidden.
		if (this.opcion==1){
			
			figuratitulo3.setVisibility(View.VISIBLE);
			
			figuratitulo3.setBackgroundResource(imageId);
			opAfig.setBackgroundResource(imageId_a);
			opBfig.setBackgroundResource(imageId_b);
			opCfig.setBackgroundResource(imageId_c);

			lineartext.setBackground(null);
			lineartext.setVisibility(View.GONE);

			
		}
		
		else if (this.opcion==2){
			
			figuratitulo3.setBackground(null);
			figuratitulo3.setVisibility(View.GONE);
			
			figuratitulo.setVisibility(View.VISIBLE);
			figuratitulo1.setVisibility(View.VISIBLE);
			figuratitulo2.setVisibility(View.GONE);
			
			
			figuratitulo.setBackgroundResource(imageId_a);
			figuratitulo1.setBackgroundResource(imageId_b);
			opAtext.setText(Html.fromHtml(texto_respuestas.get(this.num*3+0)));
			opBtext.setText(Html.fromHtml(texto_respuestas.get(this.num*3+1)));
			opCtext.setText(Html.fromHtml(texto_respuestas.get(this.num*3+2)));
			op1.setText("Figura a");
			op2.setText("Figura b");
			op1.setVisibility(View.VISIBLE);
			op2.setVisibility(View.VISIBLE);
			op3.setVisibility(View.GONE);

			lineartext.setVisibility(View.VISIBLE);
			
		}
		
		else if (this.opcion==3){
			figuratitulo.setVisibility(View.VISIBLE);
			figuratitulo1.setVisibility(View.VISIBLE);
			figuratitulo2.setVisibility(View.VISIBLE);
			figuratitulo3.setVisibility(View.GONE);
			
			figuratitulo3.setBackground(null);
			figuratitulo.setBackgroundResource(imageId_a);
			figuratitulo1.setBackgroundResource(imageId_b);
			figuratitulo2.setBackgroundResource(imageId_c);
			opAtext.setText(texto_respuestas.get((this.num*3)+0));
			opBtext.setText(texto_respuestas.get((this.num*3)+1));
			opCtext.setText(texto_respuestas.get((this.num*3)+2));
			op1.setText("Figura a");
			op2.setText("Figura b");
			op3.setText("Figura c");
			op1.setVisibility(View.VISIBLE);
			op2.setVisibility(View.VISIBLE);
			op3.setVisibility(View.VISIBLE);

			lineartext.setVisibility(View.VISIBLE);
			
		}
		else {
			lineartext.setVisibility(View.VISIBLE);
			op1.setVisibility(View.VISIBLE);
			op2.setVisibility(View.VISIBLE);
			op3.setVisibility(View.VISIBLE);

			// Whether a "_b" image exists decides between the three-figure layout and a single
			// statement image.
			if (imageId_b != 0) {
				figuratitulo3.setBackground(null);
				figuratitulo3.setVisibility(View.GONE);
				figuratitulo.setVisibility(View.VISIBLE);
				figuratitulo1.setVisibility(View.VISIBLE);
				figuratitulo2.setVisibility(View.VISIBLE);


				figuratitulo.setBackgroundResource(imageId_a);
				figuratitulo1.setBackgroundResource(imageId_b);
				figuratitulo2.setBackgroundResource(imageId_c);

				op1.setText("Figura a");
				op2.setText("Figura b");
				op3.setText("Figura c");


			}
			else {
				lineartext.setBackground(null);
				lineartext.setVisibility(View.GONE);
				op1.setText("");
				op2.setText("");
				op3.setText("");

				figuratitulo3.setBackground(null);
				figuratitulo3.setBackgroundResource(imageId);
			}

			// textos holds two entries per question: the text at num * 2 and the unit at num * 2 +
			// 1; a unit containing "x" is shown as the ohm string instead.
			text.setText(Html.fromHtml(textos.get((this.num * 2)) ));
			if (textos.get((this.num * 2) + 1).contains("x")) {
				unidad.setText(R.string.ohm);
			}
			else {
				unidad.setText(textos.get((this.num * 2) + 1));
			}
		}


		// Timing starts only after the layout is built, so layout work does not count against the
		// bonus.
		tInicio = System.currentTimeMillis();
	}
	
	/**
	 * Replaces the first occurrence of one placeholder with a symbol from string resources: 1 is
	 * "&" to right angle, 2 is "#" to square root, 3 is "$" to ohm, 4 is "^" to pi and 5 is "*" to
	 * bullet; e.g. "a&b" becomes "a", the symbol, then "b". The caller checks contains() first, so
	 * the placeholder is present and d is a real index.
	 */
	public String  corregir_textos2(String texto, int tipo){
		
		int d = 0;
		String caracter = "";
		
		 if (tipo==1) {			
			caracter = getResources().getString(R.string.right_angle_symbol);
			d = texto.indexOf("&");
		}
		else if (tipo==3) {			
			caracter = getResources().getString(R.string.ohm); 
			d = texto.indexOf("$");
		}
		else if (tipo==2) {			
			caracter = getResources().getString(R.string.square_root_symbol); 
			d = texto.indexOf("#");
		}
		else if (tipo==4) {			
			caracter = getResources().getString(R.string.number_pi); 
			d = texto.indexOf("^");
		}
		else if (tipo==5) {			
			caracter = getResources().getString(R.string.bullet);
			d = texto.indexOf("*");
		}
		
		return texto.substring(0,d)+caracter+texto.substring(d+1, texto.length());
	}
	
	public void resetear_opciones(){
		
		// Clears what the previous question left behind: option texts, labels, images and button
		// colours all go back to a blank, grey state.
		titulo.reload();
		opAtext.setText("");
		opBtext.setText("");
		opCtext.setText("");
		
		op1.setVisibility(View.GONE);
		op2.setVisibility(View.GONE);
		op3.setVisibility(View.GONE);
		
		opAfig.setBackground(null);
		opBfig.setBackground(null);
		opCfig.setBackground(null);
			
		figuratitulo.setVisibility(View.GONE);
		figuratitulo1.setVisibility(View.GONE);
		figuratitulo2.setVisibility(View.GONE);
		figuratitulo3.setBackground(null);
		
		fig1.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris",null,context.getPackageName()));
		fig2.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris",null,context.getPackageName()));
		fig3.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_gris",null,context.getPackageName()));
		presionado = 0;
		
		// SI ES RESPUESTA TIPO
		if (this.opcion==4){
			
			linear_resp.setVisibility(View.VISIBLE);
			
			lin.setBackground(null);
			lin.setVisibility(View.GONE);
			lin_fig.setVisibility(View.INVISIBLE);

			lineartext.setVisibility(View.VISIBLE);
			op1.setVisibility(View.VISIBLE);

			next.setText("Verificar");
			resp.setText("");
			resp.setEnabled(true);
			resp.setBackgroundColor(Color.parseColor("#8ff4a3"));

			figuratitulo3.setVisibility(View.VISIBLE);

		}
		else {

			linear_resp.setBackground(null);
			linear_resp.setVisibility(View.GONE);
			lin.setVisibility(View.VISIBLE);
			next.setText("Siguiente");
			
		}
		
		primerarespuesta = true;
		// Only shows the end label when num is past the last index 19.
		if (num>19){
			next.setText(Html.fromHtml("FIN DEL<br> NIVEL"));
		}
	}

	public void corregir_pantalla(String num_res, TextView button){

		//RECOGEMOS EL TIEMPO
		double tFin = (System.currentTimeMillis()-tInicio)/1000d;

		//Aplicamos la función de bordes
		double a = 0.1;
		double b = 0.1;
		// Time bonus: 1 - 0.1 * floor((t - 15) / 7) - 0.1, clamped to 0..1; e.g. t = 20 gives
		// floor(5/7) = 0 and 0.9, t = 30 gives floor(15/7) = 2 and 0.7, t = 10 gives floor(-5/7) =
		// -1 and 1.0, and t = 85 gives -0.1, which is clamped to 0.
		double fun = 1-b*(Math.floor(((tFin-15)/7)))-a;

		// Rounding to two decimals first keeps a value such as 0.6999... at 0.7 before the
		// truncation by the int cast below.
		fun = Math.round(fun*100)/100d;

		if(fun>1) {fun = 1;}
		else if(fun<0){fun = 0;}
		double SCORE_q = (int)(fun*100)/100d;

		// A correct first tap turns the button green; points are added and the status set to '1'
		// only when the stored status is '0', so repeating an already answered question earns
		// nothing.
		if (this.texto_soluciones.get(this.num).equals(num_res) && primerarespuesta) {

			button.setBackgroundResource(context.getResources().getIdentifier("mipmap/buttonn_verde",null,context.getPackageName()));
			if (respuestas.substring(num,num+1).equals("0")) {
				Toast.makeText(getApplicationContext(), "¡CORRECTO! +" + Double.toString(SCORE_q) + " ptos", Toast.LENGTH_SHORT).show();
				SCORE = SCORE + SCORE_q;
				respuestas = respuestas.substring(0, num) + "1" + respuestas.substring(num + 1);
				update_database();
			}
			else {
				Toast.makeText(getApplicationContext(), "¡CORRECTO!", Toast.LENGTH_SHORT).show();
			}
		}
		else if (!this.texto_soluciones.get(num).equals(num_res) && primerarespuesta) {

			button.setBackgroundResource(context.getResources().getIdentifier("mipmap/button_red",null,context.getPackageName()));
			if (respuestas.substring(num, num + 1).equals("0")) {
				Toast.makeText(getApplicationContext(), "¡INCORRECTO +0.0 ptos!", Toast.LENGTH_SHORT).show();
				respuestas = respuestas.substring(0, num) + "2" + respuestas.substring(num + 1);
				update_database();
			} else {
				Toast.makeText(getApplicationContext(), "¡INCORRECTO!", Toast.LENGTH_SHORT).show();
			}
			resp.setBackgroundColor(Color.parseColor("#FFDD4B39"));
			resp.setText(texto_soluciones.get(num));
		}
		// Cleared after any tap, so later taps on this question change nothing.
		primerarespuesta = false;
	}
	
	public void corregir(String num_res){
	
		
		//RECOGEMOS EL TIEMPO
		double tFin = (System.currentTimeMillis()-tInicio)/1000d;
		
		//Aplicamos la función de bordes			
		double a = 0.1d;
		double b = 0.1d;
		// Same time bonus as in corregir_pantalla, rounded to two decimals before clamping and
		// truncating.
		double fun = 1-b*(Math.floor((tFin-15d)/7d))-a;
				
		// Eliminamos los decimales innecesarios
		fun = Math.round(fun*100)/100d;
		
		if(fun>1) {fun = 1;}
		else if(fun<0){fun = 0;}
		double SCORE_q = (int)(fun*100)/100d;
		
		// Disabling the input stops the graded answer from being edited; it is enabled again in
		// resetear_opciones.
		resp.setEnabled(false);
		// alternativas_res returns true for a wrong answer, so this first branch handles the
		// incorrect case and shows the stored solution.
		if (alternativas_res(num_res)){
			
			resp.setBackgroundColor(Color.parseColor("#FFDD4B39"));
			resp.setText(texto_soluciones.get(num));
			if (respuestas.substring(num,num+1).equals("0")) {
				Toast.makeText(getApplicationContext(), "¡INCORRECTO +0.0 ptos!", Toast.LENGTH_SHORT).show();
				respuestas = respuestas.substring(0, num) + "2" + respuestas.substring(num + 1);
				update_database();
			}
			else {
				Toast.makeText(getApplicationContext(), "¡INCORRECTO!", Toast.LENGTH_SHORT).show();
			}

		}
		else{

			if (respuestas.substring(num,num+1).equals("0")) {
				Toast.makeText(getApplicationContext(), "¡CORRECTO! +" + Double.toString(SCORE_q) + " ptos", Toast.LENGTH_SHORT).show();
				SCORE = SCORE + SCORE_q;
				respuestas = respuestas.substring(0, num) + "1" + respuestas.substring(num + 1);
				update_database();
			}
			else {
				Toast.makeText(getApplicationContext(), "¡CORRECTO!", Toast.LENGTH_SHORT).show();
			}
		}
		primerarespuesta = false;
		next.setText("Siguiente");
	}
	
	/**
	 * Looks for a row of array_res whose column 0 equals the 1-based question number; if one
	 * exists, the answer must equal one of columns 1 to 5 exactly (no trimming), otherwise it must
	 * equal texto_soluciones for the question. For example, question 5 (num 4) accepts "2.5",
	 * "2,5", " 5/2 " and "5/2". Returns true when nothing matches.
	 */
	public Boolean alternativas_res(String num_res){
		
		Boolean mal = true;
		int contador = 0;
		String s = Integer.toString(num + 1);
		
		while (contador<array_res.length && !s.equals(array_res[contador][0])){
			contador +=1;
		}
		if (contador<array_res.length){
			for (int i=1;i<6;i++){
				if (num_res.equals(array_res[contador][i])) {mal = false;}
			}
		}

		else if (num_res.equals(texto_soluciones.get(num))) {mal = false;}
		
		return mal;
	}
	
	/**
	 * Fills one row each for questions 5, 12, 19 and 20; every column 1 to 5 of each row is set.
	 */
	public void posibles_resultados(){
		
		array_res[0][0] = "5";
		array_res[0][1] = "2.5";
		array_res[0][2] = "2,5";
		array_res[0][3] = " 5/2 ";
		array_res[0][4] = "5/2";
		array_res[0][5] = "5/2";

		array_res[1][0] = "12";
		array_res[1][1] = "1/4";
		array_res[1][2] = "0.25";
		array_res[1][3] = "0,25";
		array_res[1][4] = "0.25";
		array_res[1][5] = "0,25";

		array_res[2][0] = "19";
		array_res[2][1] = "1/3";
		array_res[2][5] = "0.33";
		array_res[2][2] = "0,33";
		array_res[2][3] = "0.333";
		array_res[2][4] = "0,333";

		array_res[3][0] = "20";
		array_res[3][1] = "4/5";
		array_res[3][2] = "0.8";
		array_res[3][3] = "0,8";
		array_res[3][4] = "0.8";
		array_res[3][5] = "0,8";
	}
	
	public void lecturaScan() { 

		// All four streams are opened before any list is assigned, so a failure to open any asset
		// leaves every list at its empty initial value.
		try {
			AssetManager assetManager = getAssets();
			InputStream is1 = assetManager.open("en3.txt");
			InputStream is2 = assetManager.open("resp3.txt");
			InputStream is3 = assetManager.open("sol3.txt");
			InputStream is4 = assetManager.open("textos3.txt");

			// Statements are split on ";" and solutions on ","; the option texts and extra texts
			// are read by leerCampos.
			texto_enunciados = lectura.leerSeparado(is1,";");
			texto_respuestas = lectura.leerCampos(is2);
			textos = lectura.leerCampos(is4);
			texto_soluciones = lectura.leerSeparado(is3,",");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting the field to null makes repeated calls do nothing and lets the next listener build a
	 * new timer.
	 */
	public void cancel_counter(){
		if (countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public void update_database(){
		// Actualizamos puntuación en la base de datos
		BackgroundWorker backgroundWorker = new BackgroundWorker(this);
		SCORE = Math.round(SCORE*100)/100d; //ESTO LO HAGO PARA EVITAR PROBLEMAS Y NO DEJAR MAS DE DOS DECIMALES EN SRCORE

		// Rebuilds pCuest with this level's score in field 2, and sends the sum of all five fields
		// as the total, e.g. "1.0/2.0/0.5/0.0/0.0" gives 3.5.
		String pointCuest = resCuest.get(0)+"/"+resCuest.get(1)+"/"+Double.toString(SCORE)+"/"+resCuest.get(3)+"/"+resCuest.get(4);
		String SCORE_c = Double.toString(Double.parseDouble(resCuest.get(0))+Double.parseDouble(resCuest.get(1))+SCORE+Double.parseDouble(resCuest.get(3))+Double.parseDouble(resCuest.get(4)));
		// The updated respuestas string replaces field 2 of array_results, keeping the other four
		// fields as received.
		String array_results_2 = res_results.get(0)+"/"+res_results.get(1)+"/"+respuestas+"/"+res_results.get(3)+"/"+res_results.get(4);
		backgroundWorker.update1(nick, SCORE_c,pointCuest,array_results_2);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Con el botón de volver regresamos al menú de preguntas
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(Cuestionario3.this ,menupreguntas.class);
			i.putExtra("nick",nick);
			i.putExtra("ncuest", "3");
			startActivity(i);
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
		// prefixTitle is already set because onCreate calls actualizar_pantalla; the same padding
		// rule as in the next listener keeps one- and two-digit numbers aligned.
		if (num+1>=10) {
			setTitle(prefixTitle+Integer.toString(num + 1)+"/"+Integer.toString(longitud.length));
		}
		else {
			setTitle(prefixTitle+"  "+Integer.toString(num + 1)+"/"+Integer.toString(longitud.length));
		}

		return true;
	}




}
