package es.galvatix.enjoycircuits;

import static es.galvatix.enjoycircuits.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @BeforeClass
    public static void server() throws Exception {
        waitForServer();
    }

    private static menuprincipal mainMenu(String nick) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), menuprincipal.class);
        intent.putExtra("nick", nick);
        return open(menuprincipal.class, intent);
    }

    @Test
    public void mainMenuOpensEachBlockRankingAndInformation() {
        String nick = newUser("US");
        menuprincipal menu = mainMenu(nick);
        int[] blocks = {R.id.bloque1, R.id.bloque2, R.id.bloque3, R.id.bloque4, R.id.bloque5};
        String[] titles = {"Conceptos básicos", "Nudos y mallas", "Teoremas", "Alterna", "Trifásica"};
        for (int b = 0; b < 5; b++) {
            click(menu, blocks[b]);
            menupreguntas questions = next(menu, menupreguntas.class);
            assertEquals(titles[b], questions.getTitle().toString());
            assertEquals(titles[b], text(menu, blocks[b]));
        }
        click(menu, R.id.ranking);
        Ranking ranking = next(menu, Ranking.class);
        assertEquals(nick, ranking.getIntent().getStringExtra("nick"));

        click(menu, R.id.informacion);
        Informacion info = next(menu, Informacion.class);
        String html = shadowOf((JustifiedTextView) info.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("text-align:justify;font-size:14px"));
        assertTrue(html.contains("La aplicación EnjoyCircuits pretende"));
    }

    @Test
    public void questionMenuShowsStoredProgress() {
        String nick = newUser("US");
        new BackgroundWorker(RuntimeEnvironment.getApplication()).update1(nick, "1.0", "0/0/0/1.0/0",
                "0000000000000000000000/000000000000000000000000/00000000000000000000/1200000000000000000000002/000000000000000000000000");
        menupreguntas menu = questionMenu(nick, 4);
        assertEquals("1/25  -  4 %", text(menu, R.id.indice));
        assertEquals(R.mipmap.buttonn_verde, shadowOf(questionButton(menu, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.button_naranja, shadowOf(questionButton(menu, 2).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.button_gris, shadowOf(questionButton(menu, 3).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.button_naranja, shadowOf(questionButton(menu, 25).getBackground()).getCreatedFromResId());

        menupreguntas first = questionMenu(nick, 1);
        assertEquals("0/22  -  0 %", text(first, R.id.indice));
        assertEquals(View.VISIBLE, questionButton(first, 22).getVisibility());
        assertEquals(View.GONE, questionButton(first, 23).getVisibility());

        withoutServer(() -> {
            menupreguntas offline = questionMenu(nick, 4);
            assertEquals("Error de conexión", toast());
            assertTrue(offline.isFinishing());
        });
    }

    @Test
    public void rankingOrdersUsersByPointsAndMarksTheUser() throws Exception {
        BackgroundWorker worker = new BackgroundWorker(RuntimeEnvironment.getApplication());
        String top = newUser("UMA"), me = newUser("Universidad de Granada");
        worker.update1(top, "999.5", "999.5/0/0/0/0", data(top).getString("results"));
        worker.update1(me, "998.25", "0/998.25/0/0/0", data(me).getString("results"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ranking.class);
        intent.putExtra("nick", me);
        Ranking ranking = open(Ranking.class, intent);
        assertEquals("Estás en la posición 2 del ranking", toast());

        ListView list = ranking.findViewById(R.id.listView2);
        View first = list.getAdapter().getView(0, null, list);
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals(top, ((TextView) first.findViewById(R.id.n)).getText().toString());
        assertEquals("999.5", ((TextView) first.findViewById(R.id.p)).getText().toString());
        assertEquals("2", ((TextView) mine.findViewById(R.id.num)).getText().toString());
        assertEquals(me, ((TextView) mine.findViewById(R.id.n)).getText().toString());
        assertEquals("Universidad de Granada", ((TextView) mine.findViewById(R.id.u)).getText().toString());
        assertSame(Typeface.DEFAULT_BOLD, ((TextView) mine.findViewById(R.id.n)).getTypeface());
        assertNotSame(Typeface.DEFAULT_BOLD, ((TextView) first.findViewById(R.id.n)).getTypeface());

        withoutServer(() -> {
            ListView empty = open(Ranking.class, intent).findViewById(R.id.listView2);
            assertEquals("Error de conexión", toast());
            assertEquals(0, empty.getAdapter().getCount());
        });
    }
}
