package es.galvatix.enjoycircuits;

import static es.galvatix.enjoycircuits.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @BeforeClass
    public static void server() throws Exception {
        waitForServer();
    }

    private static int background(Activity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The last question's button leads back to the block's question menu. */
    private static void endsInMenu(Activity last, String block) {
        click(last, R.id.button);
        Intent menu = shadowOf(last).getNextStartedActivity();
        assertEquals(menupreguntas.class.getName(), menu.getComponent().getClassName());
        assertEquals(block, menu.getStringExtra("ncuest"));
        assertTrue(last.isFinishing());
    }

    @Test
    public void block1ScoresAndStoresAnswersAndTheRankingShowsThem() throws Exception {
        String nick = newUser("US");
        Cuestionario1 quiz = question(nick, 1, 1, Cuestionario1.class);
        assertEquals("Ohmio (Ω)", text(quiz, R.id.textView26));
        click(quiz, R.id.linearLayout24);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());
        assertEquals(R.mipmap.buttonn_verde, background(quiz, R.id.textView5));

        click(quiz, R.id.button);
        assertEquals(R.mipmap.button_gris, background(quiz, R.id.textView5));
        click(quiz, R.id.linearLayout23);
        assertEquals("¡INCORRECTO +0.0 ptos!", toast());
        assertEquals(R.mipmap.button_red, background(quiz, R.id.textView4));
        assertEquals("1200000000000000000000", results(nick, 1));
        assertEquals("1.0/0/0/0/0", data(nick).getString("pointCuest"));
        assertEquals("1.0", data(nick).getString("totPoints"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ranking.class);
        intent.putExtra("nick", nick);
        ListView list = open(Ranking.class, intent).findViewById(R.id.listView2);
        int position = Integer.parseInt(toast().replaceAll("\\D", "")) - 1;
        assertEquals("1.0", ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.p)).getText().toString());

        endsInMenu(question(nick, 1, 22, Cuestionario1.class), "1");
    }

    @Test
    public void block2OrdinaryQuestionsCheckEachBox() throws Exception {
        String nick = newUser("US");
        Cuestionario2 quiz = null;
        // The replay of question 1 adds nothing to the points that question 2 then stores.
        for (String answered : new String[] {"¡CORRECTO! +1.0 ptos", "¡CORRECTO!"}) {
            quiz = question(nick, 2, 1, Cuestionario2.class);
            type(quiz, R.id.editText, "2");
            type(quiz, R.id.editText5, "4");
            type(quiz, R.id.editText9, "8");
            click(quiz, R.id.button);
            assertEquals(answered, toast());
        }

        click(quiz, R.id.button);
        assertTrue(quiz.findViewById(R.id.editText4).isEnabled());
        assertFalse(quiz.findViewById(R.id.editText).isEnabled());
        type(quiz, R.id.editText4, "5");
        type(quiz, R.id.editText5, "4");
        type(quiz, R.id.editText6, "2.5");
        click(quiz, R.id.button);
        assertEquals("¡INCORRECTO! +0.66 ptos", toast());
        assertEquals("2.5", text(quiz, R.id.editText5));
        assertEquals("12", results(nick, 2).substring(0, 2));
        assertEquals("1.66", points(nick, 2));
    }

    @Test
    public void block2SpecialQuestionsAcceptOtherSpellings() throws Exception {
        String nick = newUser("US");
        Cuestionario2 quiz = question(nick, 2, 13, Cuestionario2.class);
        type(quiz, R.id.editText, "1");
        type(quiz, R.id.editText10, "1.5");
        type(quiz, R.id.editText3, "-1/2");
        click(quiz, R.id.button);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());
        assertEquals("-1/2", text(quiz, R.id.editText3));

        click(quiz, R.id.button);
        assertEquals("-Ix", text(quiz, R.id.editText10));
        assertFalse(quiz.findViewById(R.id.editText5).isEnabled());
        type(quiz, R.id.editText10, "2-Ix");
        type(quiz, R.id.editText8, " 3");
        click(quiz, R.id.button);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());
        assertEquals("1", results(nick, 2).substring(13, 14));
    }

    @Test
    public void block2KeepsBothAnswersAcrossItsTwoScreens() throws Exception {
        String nick = newUser("US");
        Cuestionario2 quiz = question(nick, 2, 20, Cuestionario2.class);
        assertEquals("R1=2", text(quiz, R.id.editText3));
        type(quiz, R.id.editText11, "5");
        type(quiz, R.id.editText4, "2");
        type(quiz, R.id.editText5, "4");
        type(quiz, R.id.editText2, "6");
        click(quiz, R.id.button);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());

        click(quiz, R.id.button);
        Cuestionario2a equations = next(quiz, Cuestionario2a.class);
        assertTrue(text(equations, R.id.textView7).contains("• Malla 1"));
        assertEquals("R1=2", text(equations, R.id.text14));
        type(equations, R.id.text10, "6");
        type(equations, R.id.text11, "-4");
        type(equations, R.id.text13, "10");
        type(equations, R.id.text1, "-4");
        type(equations, R.id.text2, "10");
        type(equations, R.id.text3, "-4");
        click(equations, R.id.button);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());
        assertEquals("11", results(nick, 2).substring(19, 21));
        assertEquals("2.0", points(nick, 2));

        click(equations, R.id.button);
        Cuestionario2 back = next(equations, Cuestionario2.class);
        type(back, R.id.editText, "12");
        type(back, R.id.editText5, "4");
        type(back, R.id.editText9, "2");
        click(back, R.id.button);
        assertEquals("111", results(nick, 2).substring(19, 22));
        assertEquals("3.0", points(nick, 2));
    }

    @Test
    public void block2LastQuestionIsAnsweredInEquationsScreen() throws Exception {
        String nick = newUser("US");
        Cuestionario2 quiz = question(nick, 2, 24, Cuestionario2.class);
        Cuestionario2a last = next(quiz, Cuestionario2a.class);
        type(last, R.id.text10, "3");
        click(last, R.id.button);
        assertEquals("¡INCORRECTO! +0.16 ptos", toast());
        assertEquals("-2", text(last, R.id.text11));
        assertEquals("2", results(nick, 2).substring(23));
        endsInMenu(last, "2");
    }

    @Test
    public void block3FiguresAndTypedAnswers() throws Exception {
        String nick = newUser("US");
        Cuestionario3 quiz = question(nick, 3, 1, Cuestionario3.class);
        assertEquals(R.mipmap.ej3_1, background(quiz, R.id.imageView36));
        assertEquals(R.mipmap.ej3_1_a, background(quiz, R.id.imageView32));
        click(quiz, R.id.linearLayout21);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());
        click(quiz, R.id.button);
        assertEquals("5 Ω", text(quiz, R.id.textView17));
        click(quiz, R.id.linearLayout27);
        assertEquals("¡INCORRECTO +0.0 ptos!", toast());
        assertEquals("12", results(nick, 3).substring(0, 2));

        Cuestionario3 typed = question(nick, 3, 5, Cuestionario3.class);
        assertEquals("Ω", text(typed, R.id.textView42));
        type(typed, R.id.editText18, "5/2");
        click(typed, R.id.button);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());
        click(typed, R.id.button);
        type(typed, R.id.editText18, "7");
        click(typed, R.id.button);
        assertEquals("¡INCORRECTO +0.0 ptos!", toast());
        assertEquals("6", text(typed, R.id.editText18));
        assertEquals("1212", results(nick, 3).substring(0, 2) + results(nick, 3).substring(4, 6));
        assertEquals("2.0", points(nick, 3));

        Cuestionario3 last = question(nick, 3, 20, Cuestionario3.class);
        type(last, R.id.editText18, "20");
        click(last, R.id.button);
        assertEquals("¡INCORRECTO +0.0 ptos!", toast());
        endsInMenu(last, "3");
    }

    @Test
    public void block4ScoresAndStoresAnswers() throws Exception {
        String nick = newUser("US");
        Cuestionario4 quiz = question(nick, 4, 3, Cuestionario4.class);
        assertEquals("j10 Ω", text(quiz, R.id.textView11));
        click(quiz, R.id.linearLayout21);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());
        click(quiz, R.id.button);
        click(quiz, R.id.linearLayout21);
        assertEquals("¡INCORRECTO +0.0 ptos!", toast());
        assertEquals(R.mipmap.button_red, background(quiz, R.id.textView4));
        assertEquals("0012", results(nick, 4).substring(0, 4));
        assertEquals("0/0/0/1.0/0", data(nick).getString("pointCuest"));
        endsInMenu(question(nick, 4, 25, Cuestionario4.class), "4");
    }

    @Test
    public void block5ChoicesAndTypedAnswers() throws Exception {
        String nick = newUser("US");
        Cuestionario5 quiz = question(nick, 5, 1, Cuestionario5.class);
        assertEquals("VL = √3 VF", text(quiz, R.id.textView11));
        click(quiz, R.id.linearLayout21);
        assertEquals("¡CORRECTO! +1.0 ptos", toast());

        Cuestionario5 typed = question(nick, 5, 17, Cuestionario5.class);
        assertEquals("kW", text(typed, R.id.textView42));
        type(typed, R.id.editText18, "1/1000");
        click(typed, R.id.button);
        assertEquals("¡PERFECT! +1.0 ptos", toast());

        Cuestionario5 last = question(nick, 5, 24, Cuestionario5.class);
        type(last, R.id.editText18, "5");
        click(last, R.id.button);
        assertEquals("Wrong Answer! +0.0 ptos", toast());
        assertEquals("10", text(last, R.id.editText18));
        String results = results(nick, 5);
        assertEquals("112", results.charAt(0) + "" + results.charAt(16) + results.charAt(23));
        assertEquals("2.0", points(nick, 5));
        endsInMenu(last, "5");
    }

    @Test
    public void leavingAQuizScreenStopsItsCountdown() {
        String nick = newUser("US");
        List<Activity> left = new ArrayList<>();
        left.add(question(nick, 2, 24, Cuestionario2.class)); // handed on to Cuestionario2a at once
        Cuestionario2 advanced = question(nick, 2, 20, Cuestionario2.class);
        click(advanced, R.id.button);
        click(advanced, R.id.button); // question 21 is handed on
        left.add(advanced);
        for (Activity screen : new Activity[] {question(nick, 1, 1, Cuestionario1.class), question(nick, 2, 1, Cuestionario2.class),
                next(advanced, Cuestionario2a.class), question(nick, 3, 1, Cuestionario3.class),
                question(nick, 4, 1, Cuestionario4.class), question(nick, 5, 1, Cuestionario5.class)}) {
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            left.add(screen);
        }
        List<String> shown = new ArrayList<>();
        for (Activity screen : left) shown.add(text(screen, R.id.time));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        for (int i = 0; i < left.size(); i++) {
            assertTrue(left.get(i).isFinishing());
            assertEquals(left.get(i).getClass().getSimpleName(), shown.get(i), text(left.get(i), R.id.time));
        }
    }
}
