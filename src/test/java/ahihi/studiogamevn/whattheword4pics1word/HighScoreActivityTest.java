/*
 * Drives the leaderboard screen against a local GameServer seeded with three players. A login
 * through the name dialog uploads the player with the stored level, then the screen loads the
 * ranking and shows the player's place. Results arrive through AsyncTasks, so each check first
 * drains the serial executor.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static ahihi.studiogamevn.whattheword4pics1word.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import ahihi.studiogamevn.Jsonhelper.MyFunctions;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HighScoreActivityTest {
    private GameServer server;

    @After
    public void tearDown() {
        // Every test starts the server through logIn, so the field is set here.
        server.stop();
    }

    /** Lets the AsyncTasks queued so far finish and deliver their results. */
    private static void finishTasks() throws Exception {
        // The serial executor runs tasks in order, so this no-op completes after every task queued
        // before it; idle then runs their results on the main looper.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);
        idle();
    }

    private static String text(HighScoreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the server with three players, opens the screen and logs in as Zed. */
    private ActivityController<HighScoreActivity> logIn() throws Exception {
        server = GameServer.start(Uri.parse(app().getString(R.string.server_url)).getPort(), "market://x");
        MyFunctions functions = new MyFunctions(app());
        // Seeds the server directly and synchronously before the screen exists, so the ranking
        // already holds three rows for the new player to join.
        functions.CheckUserUI("1", "Ann", 50, 9);
        functions.CheckUserUI("2", "Bob", 300, 5);
        functions.CheckUserUI("3", "Cid", 40, 5);
        // Five solved levels in category 1 are what the screen reports and sends as the player's
        // level.
        prefs().edit().putInt("KEY_CS_CHUDE1", 5).commit();
        ActivityController<HighScoreActivity> screen = Robolectric.buildActivity(HighScoreActivity.class).setup();

        screen.get().findViewById(R.id.login_button).performClick();
        idle();
        AlertDialog login = dialog("Log in with Facebook");
        ((EditText) shadowOf(login).getView()).setText("Zed");
        press(login, AlertDialog.BUTTON_POSITIVE);
        return screen;
    }

    @Test
    public void loginSendsThePlayerAndShowsTheLeaderboardWithItsRank() throws Exception {
        HighScoreActivity a = logIn().get();
        assertEquals("Name: Zed", text(a, R.id.greeting));
        assertEquals("Level Completed: 5", text(a, R.id.tv_ruby));
        assertNotEquals(Color.TRANSPARENT,
                ((ColorDrawable) a.findViewById(R.id.profilePicture).getBackground()).getColor());

        finishTasks(); // CheckUserUI
        finishTasks(); // getAllProducts
        ListView list = a.findViewById(R.id.listView_leaderbroad);
        ListAdapter rows = list.getAdapter();
        String names = "";
        for (int i = 0; i < rows.getCount(); i++) {
            names += ((TextView) rows.getView(i, null, list).findViewById(R.id.tv_name)).getText() + " ";
        }
        // The level-9 player leads even though a level-5 player has 300 points, so level ranks
        // before score; the logged-in player comes third.
        assertEquals("Ann Bob Zed Cid ", names);
        // Top gives the logged-in player's place, which matches its third row.
        assertEquals("Top: 3", text(a, R.id.tv_top));
    }

    @Test
    public void aReloadThatFailsLeavesTheShownLeaderboardAsItWas() throws Exception {
        ActivityController<HighScoreActivity> screen = logIn();
        finishTasks();
        finishTasks();
        ListView list = screen.get().findViewById(R.id.listView_leaderbroad);
        ListAdapter rows = list.getAdapter();
        assertEquals(4, rows.getCount());

        server.stop();
        // With the server stopped, the reload on resume fails and the adapter keeps its four rows.
        screen.pause().resume();
        finishTasks();
        finishTasks();
        assertEquals(4, rows.getCount());
    }
}
