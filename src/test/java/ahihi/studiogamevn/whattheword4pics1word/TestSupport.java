/*
 * Holds the static helpers the Robolectric tests share. Each one works on the current
 * RuntimeEnvironment application, so preferences written here are read by the screen a test starts
 * next. The helpers store and read the ruby balance encrypted with MCrypt, clear the network and
 * drive the main looper. Other helpers find shown AlertDialogs by title, pop started intents, and
 * find and tap the game's letter buttons by their text.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.Hanller.MCrypt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the tests share: the app's preferences, its encrypted balance, dialogs and the looper. */
final class TestSupport {
    /**
     * setRuby and ruby() both pass this to MCrypt, so ruby() can only read values encrypted with
     * the same key.
     */
    static final String KEY_AES = "kiemtiennuoivo.colennao.ahihi.studiogamevn.whatthewords";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app().getSharedPreferences("MYSUGGET", 0);
    }

    static void setRuby(int ruby) throws Exception {
        // The int becomes its decimal text before encryption, so 150 is stored as the encryption
        // of "150"; commit() writes at once.
        prefs().edit().putString("KEY_LINKDOWMLOAD_ABC_KT", MCrypt.encrypt(KEY_AES, "" + ruby)).commit();
    }

    /** The stored balance as every screen reads it, 100 when none is stored. */
    static int ruby() throws Exception {
        String stored = prefs().getString("KEY_LINKDOWMLOAD_ABC_KT", null);
        // A missing entry gives 100 without decrypting; otherwise the decrypted text is trimmed of
        // surrounding whitespace before parsing.
        return stored == null ? 100 : Integer.parseInt(MCrypt.decrypt(KEY_AES, stored).trim());
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, connectivity checks made after this report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds, for work done on a background thread. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time. Each pass sleeps 20 ms so the background
        // thread can progress, then idles the looper so anything it posted runs. The assertion
        // fails the test once the deadline has passed with the condition still false.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** The last shown dialog with this title, or null. */
    static AlertDialog dialog(String title) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searching from the end makes the most recently shown matching dialog win.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && title.equals(shadowOf((AlertDialog) d).getTitle().toString())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    static void press(AlertDialog dialog, int button) {
        // Idling after the click runs whatever the button's handler posted before the test
        // continues.
        dialog.getButton(button).performClick();
        idle();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static Intent nextStarted(Activity activity) {
        // Each call removes one intent from the shadow's queue, so successive calls return
        // successive started activities.
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean starts(Intent intent, Class<?> screen) {
        // False for a null intent and for an implicit one with no component, such as a chooser.
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(screen.getName());
    }

    /** The messages the ad stand-ins logged under the tag "Ads". */
    static List<String> adLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            logs.add(item.msg);
        }
        return logs;
    }

    static TableRow row(Activity activity, int id) {
        return (TableRow) activity.findViewById(id);
    }

    /** The game's 14 letter buttons. */
    static List<Button> buttons(Activity game) {
        List<Button> all = new ArrayList<>();
        // Buttons come out as tableRow3's children in order, then tableRow4's; every child is cast
        // to Button, so any other child type throws.
        for (int id : new int[]{R.id.tableRow3, R.id.tableRow4}) {
            for (int i = 0; i < row(game, id).getChildCount(); i++) {
                all.add((Button) row(game, id).getChildAt(i));
            }
        }
        return all;
    }

    /** Taps the first visible letter button holding this letter. */
    static Button tap(Activity game, char letter) {
        for (Button b : buttons(game)) {
            // Only VISIBLE buttons count, and the first match in buttons() order is tapped.
            if (b.getVisibility() == View.VISIBLE && b.getText().toString().equals("" + letter)) {
                b.performClick();
                return b;
            }
        }
        // fail throws AssertionError, so the return below it is never reached.
        fail("no button " + letter);
        return null;
    }

    static void spell(Activity game, String word) {
        // Letters are tapped in order, and a letter with no visible button fails the test at that
        // letter.
        for (char c : word.toCharArray()) {
            tap(game, c);
        }
    }
}
