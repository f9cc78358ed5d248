package es.galvatix.enjoycircuits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper: opens the app's screens as the app does and reads what the stand-in server stores. */
class Screens {
    private static int count;

    /** The stand-in server is started by Maven just before the tests: wait until it listens. */
    static void waitForServer() throws Exception {
        for (int i = 0; i < 600; i++) {
            try (Socket ignored = new Socket("127.0.0.1", Integer.getInteger("http.proxyPort"))) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("quiz server stand-in not listening");
    }

    /** Runs {@code step} with the server out of reach: the proxy then points at a closed port. */
    static void withoutServer(Runnable step) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    static String newUser(String university) {
        String nick = "u" + System.nanoTime() % 100000000 + "_" + (++count);
        new BackgroundWorker(RuntimeEnvironment.getApplication()).register(nick, "pw", university);
        return nick;
    }

    static JSONObject data(String nick) throws Exception {
        return new JSONArray(new BackgroundWorker(RuntimeEnvironment.getApplication()).getData(nick)).getJSONObject(0);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that {@code from} started, opened with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static menupreguntas questionMenu(String nick, int block) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), menupreguntas.class);
        intent.putExtra("nick", nick);
        intent.putExtra("ncuest", Integer.toString(block));
        return open(menupreguntas.class, intent);
    }

    /** Question {@code number} (1-based) of a block, opened from its question menu. */
    static <T extends Activity> T question(String nick, int block, int number, Class<T> screen) {
        menupreguntas menu = questionMenu(nick, block);
        questionButton(menu, number).performClick();
        return next(menu, screen);
    }

    static View questionButton(Activity menu, int number) {
        String name = number == 2 ? "button" : "button" + number;
        return menu.findViewById(menu.getResources().getIdentifier(name, "id", menu.getPackageName()));
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The results of one block as stored on the server. */
    static String results(String nick, int block) throws Exception {
        return data(nick).getString("results").split("/")[block - 1];
    }

    static String points(String nick, int block) throws Exception {
        return data(nick).getString("pointCuest").split("/")[block - 1];
    }
}
