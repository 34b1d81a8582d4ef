package com.velverex.wol;

import static com.velverex.wol.MyDicJobsTest.message;
import static com.velverex.wol.MyDicJobsTest.type;
import static com.velverex.wol.Nav.idle;
import static com.velverex.wol.Nav.shown;
import static com.velverex.wol.Nav.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StandInServer;

/** Issue 12 job 8 and issue 8: the account screen (Store) and MSTT's first-start ping, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Lets Volley's network thread answer: idles the main looper until the loading bar is gone (bounded). */
    private static void answer(Activity store) throws InterruptedException {
        // The wait is bounded at 400 tries of 25 ms, about ten seconds. idle() runs the queued
        // main-looper work, so the response callback can hide the bar.
        for (int i = 0; i < 400 && shown(store, R.id.idLoadingPB); i++) {
            Thread.sleep(25);
            idle();
        }
        // Stops here on a timeout, so no later assertion reads a dialog left over from an earlier
        // step.
        assertFalse("no answer from the stand-in", shown(store, R.id.idLoadingPB));
    }

    private static String dialogText() {
        return message(MyDicJobsTest.dialog());
    }

    /**
     * Both password fields get the same value. The email is typed even in login mode, where the
     * test shows that field is hidden.
     */
    private static void submit(Activity store, String login, String email, String pass) {
        type(store, R.id.EditTextLogin, login);
        type(store, R.id.EditTextEmail, email);
        type(store, R.id.EditTextPass, pass);
        type(store, R.id.EditTextPass2, pass);
        store.findViewById(R.id.TextViewAnswer1).performClick();
    }

    /**
     * Store is built from the intent the hub row started, and setup() takes it through its whole
     * start-up.
     */
    private static ActivityController<Store> openStore(DopActivity hub) {
        hub.findViewById(R.id.LinearLayoutDopMenuRow7).performClick();
        return Robolectric.buildActivity(Store.class, shadowOf(hub).getNextStartedActivity()).setup();
    }

    // Register, log in with a wrong and with the right password, see the status, refresh it, log out.
    // An empty field shows message154 and sends nothing (issue 9 item 3): the login is still free afterwards.
    @Test
    public void accountScreen() throws Exception {
        // The interface is Russian, so the dialog and status texts below are compared in Russian.
        DopActivity hub = Nav.hub("ru", R.id.LinearLayoutRow1); // English, from the Russian interface
        assertTrue(shown(hub, R.id.LinearLayoutDopMenuRow7));
        Store store = openStore(hub).get();
        assertTrue(shown(store, R.id.LinearLayoutNoads));

        store.findViewById(R.id.TextViewAnswer3).performClick(); // register
        assertTrue(shown(store, R.id.LinearLayoutLogin) && shown(store, R.id.EditTextEmail));
        // With the email empty, the form is refused locally and the loading bar never appears, so
        // nothing is sent.
        submit(store, "anna", "", "secret");
        assertEquals("Заполните все поля.", dialogText());
        assertFalse(shown(store, R.id.idLoadingPB));
        submit(store, "anna", "anna@example.org", "secret");
        answer(store);
        assertEquals("Регистрация прошла успешно.", dialogText());

        store.findViewById(R.id.TextViewAnswer4).performClick(); // log in
        assertFalse(shown(store, R.id.EditTextEmail));
        submit(store, "anna", "", "");
        assertEquals("Заполните все поля.", dialogText());
        assertFalse(shown(store, R.id.idLoadingPB));
        // This needs the registration above to have succeeded, so that only the password is wrong.
        submit(store, "anna", "", "wrong");
        answer(store);
        assertEquals("Неверное имя пользователя или пароль.", dialogText());
        submit(store, "anna", "", "secret");
        answer(store);
        assertEquals("Вход выполнен. Покупка на этой учётной записи не найдена.\n\nЕсли у вас есть вопросы, напишите нам.", dialogText());

        // The new instance reads the stored account and asks for its status, so it has to wait for
        // an answer again.
        ActivityController<Store> again = openStore(hub); // opened again: the status of the stored account
        store = again.get();
        assertTrue(shown(store, R.id.LinearLayoutStatus));
        answer(store);
        assertTrue(text(store, R.id.TextViewStatus).contains("anna"));
        assertTrue(text(store, R.id.TextViewStatus).contains("Полная версия не куплена. Реклама показывается."));

        store.findViewById(R.id.TextViewAnswerS1).performClick(); // refresh
        assertTrue(shown(store, R.id.idLoadingPB));
        answer(store);
        assertTrue(text(store, R.id.TextViewStatus).contains("Полная версия не куплена."));
        // NA9 stays false because the status found no purchase.
        assertFalse(Nav.prefs().getBoolean("NA9", false));

        store.findViewById(R.id.TextViewAnswerS3).performClick(); // log out
        idle();
        // Logging out recreates the activity, so the controller's current instance is fetched
        // again.
        store = again.get(); // recreated
        assertTrue(shown(store, R.id.LinearLayoutNoads));
        assertFalse(shown(store, R.id.LinearLayoutStatus));
        // The default "x" would show if a key were missing. The result is empty only when UN and
        // UP are both stored as empty strings.
        assertEquals("", Nav.prefs().getString("UN", "x") + Nav.prefs().getString("UP", "x"));
        assertFalse(Nav.prefs().getBoolean("NA9", false));
    }

    // Issue 8: the first start of MainActivity pings the statistics endpoint
    @Test
    public void firstStartPingsStatistics() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 400 && StandInServer.statsHits().isEmpty(); i++) {
            Thread.sleep(25);
            idle();
        }
        List<String> hits = StandInServer.statsHits();
        assertEquals(1, hits.size());
        assertTrue(hits.get(0), hits.get(0).startsWith("stats-host.example/wol/mstt.php?key=") && hits.get(0).contains("&type=8&sdk=35"));
    }
}
