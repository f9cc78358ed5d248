package es.galvatix.enjoycircuits;

import static es.galvatix.enjoycircuits.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() throws Exception {
        waitForServer();
    }

    private static login startLogin() {
        return Robolectric.buildActivity(login.class).setup().get();
    }

    private static login logIn(String nick, String password) {
        login screen = startLogin();
        type(screen, R.id.etUserName, nick);
        type(screen, R.id.etPassword, password);
        click(screen, R.id.button30);
        return screen;
    }

    @Test
    public void registerFromLoginThenLogIn() {
        login start = startLogin();
        click(start, R.id.c);
        assertTrue(start.isFinishing());
        register account = next(start, register.class);
        String nick = "ana" + System.nanoTime();
        type(account, R.id.etUserName, nick);
        type(account, R.id.etPassword, "secreta");
        type(account, R.id.etUniversity, "Universidad de Sevilla");
        click(account, R.id.buttonRegister);
        assertEquals("Registro correcto. Ya puede iniciar sesión", toast());
        assertTrue(account.isFinishing());

        login again = next(account, login.class);
        type(again, R.id.etUserName, nick);
        type(again, R.id.etPassword, "secreta");
        click(again, R.id.button30);
        assertEquals("Identificación correcta. Bienvenido/a " + nick, toast());
        Intent menu = shadowOf(again).getNextStartedActivity();
        assertEquals(menuprincipal.class.getName(), menu.getComponent().getClassName());
        assertEquals(nick, menu.getStringExtra("nick"));
    }

    @Test
    public void takenNickIsRefused() {
        String nick = newUser("UGR");
        register account = Robolectric.buildActivity(register.class).setup().get();
        type(account, R.id.etUserName, nick);
        type(account, R.id.etPassword, "otra");
        type(account, R.id.etUniversity, "UMA");
        click(account, R.id.buttonRegister);
        assertEquals("El nick " + nick + " ya está en uso", toast());
        assertFalse(account.isFinishing());
    }

    @Test
    public void emptyFieldsAreAskedFor() {
        register account = Robolectric.buildActivity(register.class).setup().get();
        type(account, R.id.etUserName, "alguien");
        type(account, R.id.etPassword, "pw");
        click(account, R.id.buttonRegister);
        assertEquals("Por favor, rellene las casillas vacías", toast());
        assertNull(shadowOf(account).getNextStartedActivity());

        login screen = logIn("alguien", "");
        assertEquals("Por favor, rellene las casillas vacías", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String nick = newUser("US");
        login screen = logIn(nick, "mala");
        assertEquals("Usuario incorrecto.", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unreachableServerRefusesLogin() {
        withoutServer(() -> {
            login screen = logIn("alguien", "pw");
            assertEquals("Usuario incorrecto.", toast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        });
    }

    @Test
    public void checkedBoxRemembersTheUser() {
        String nick = newUser("US");
        login first = startLogin();
        type(first, R.id.etUserName, nick);
        type(first, R.id.etPassword, "pw");
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        click(first, R.id.button30);

        login second = startLogin();
        assertEquals(nick, text(second, R.id.etUserName));
        assertEquals("pw", text(second, R.id.etPassword));
        assertTrue(((CheckBox) second.findViewById(R.id.checkBox)).isChecked());

        click(second, R.id.checkBox);
        click(second, R.id.button30);
        assertEquals("", text(startLogin(), R.id.etUserName));
    }
}
