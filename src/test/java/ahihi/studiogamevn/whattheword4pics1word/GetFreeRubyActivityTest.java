/*
 * Exercises the free-ruby screen against a local GameServer and shared preferences. A watched
 * video adds 20 rubies, up to 15 videos a day. A finished share adds 100 once a day, and
 * installing the game the server links adds 100 once. The untouched balance is 100. screen() waits
 * for the background link request, so its result is in place before a test taps, and the shown
 * balance is reread on resume.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static ahihi.studiogamevn.whattheword4pics1word.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GetFreeRubyActivityTest {
    /**
     * The store link the local server hands out; the install tests expect the store intent to
     * carry exactly this.
     */
    private static final String LINK = "market://details?id=com.example.other";
    private GameServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private void startServer() throws Exception {
        // The server listens on the port of the app's own server_url, so MyFunctions reaches it
        // unchanged.
        server = GameServer.start(Uri.parse(app().getString(R.string.server_url)).getPort(), LINK);
    }

    private static ActivityController<GetFreeRubyActivity> screen() throws Exception {
        ActivityController<GetFreeRubyActivity> c = Robolectric.buildActivity(GetFreeRubyActivity.class).setup();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this no-op ends only after the
        // link task queued during setup. Waiting on it and then idling the main looper delivers
        // that task's result.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done); // queued after the link task
        done.get(10, TimeUnit.SECONDS);
        idle();
        return c;
    }

    private static String shown(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_ruby)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsTheBalanceTheGameAndTheDailyAwardLeave() throws Exception {
        prefs().edit().putInt("KEY_LCH", 0).putInt("KEY_CS_CHUDE1", 0).commit();
        // Solving level 0 of category 0 pays 20, so the screen opens on 120.
        spell(Robolectric.buildActivity(PicsToWordActivity.class).setup().get(), "CLOCK");
        ActivityController<GetFreeRubyActivity> c = screen();
        assertEquals("120", shown(c.get()));

        // A login day of yesterday makes the next menu start pay the daily 80, taking 120 to 200.
        prefs().edit().putString("KEY_DAYLOGIN",
                new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L))).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(200, ruby());
        // The open screen shows 120 until pause and resume reread the balance.
        c.pause().resume();
        assertEquals("200", shown(c.get()));
    }

    @Test
    public void aWatchedVideoGives20AndCountsIt() throws Exception {
        prefs().edit().putInt("KEY_LINKADS", 3).commit();
        GetFreeRubyActivity a = screen().get();
        // One watched video adds 20 to the balance and 1 to the day's count.
        tap(a, R.id.button_reward_unityads);
        assertEquals(120, ruby());
        assertEquals("120", shown(a));
        assertEquals(4, prefs().getInt("KEY_LINKADS", 0));
    }

    @Test
    public void noVideoAfter15TodayNorWithoutAConnection() throws Exception {
        // 15 is the day's limit: at that count the video button answers with the no-video dialog.
        prefs().edit().putInt("KEY_LINKADS", 15).commit();
        GetFreeRubyActivity a = screen().get();
        tap(a, R.id.button_reward_unityads);
        assertEquals("Sorry, there is no video to watch right now, please come back later.",
                message(dialog("Watch Video !")));

        prefs().edit().putInt("KEY_LINKADS", 0).commit();
        // Below the limit but offline, the connection dialog shows instead, and neither the
        // balance nor the count moves.
        offline();
        tap(a, R.id.button_reward_unityads);
        assertEquals("Sorry, Please make sure you can connect to internet", message(dialog("Watch Video !")));
        assertEquals(100, ruby());
        assertEquals(0, prefs().getInt("KEY_LINKADS", -1));
    }

    @Test
    public void aCompletedShareGives100AndMarksTheButton() throws Exception {
        GetFreeRubyActivity a = screen().get();
        tap(a, R.id.button_sharegame);
        IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
        // The share dialog is started for a result under ShareDialog.REQUEST_CODE, and that result
        // decides the payment.
        assertEquals(ShareDialog.REQUEST_CODE, share.requestCode);

        // RESULT_OK adds 100, sets the day's share flag and shows the award. After the award's OK,
        // the button shows the finished-share background.
        shadowOf(a).receiveResult(share.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(200, ruby());
        assertTrue(prefs().getBoolean("KEY_SHAREGAME", false));
        press(dialog("Award Ruby"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.drawable.bt_sharegame_end,
                shadowOf(a.findViewById(R.id.button_sharegame).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aCancelGivesNothingAndOnlyOneShareADayWithAConnection() throws Exception {
        GetFreeRubyActivity a = screen().get();
        tap(a, R.id.button_sharegame);
        // A cancelled share pays nothing and leaves the flag unset, so another share is still
        // allowed.
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("You don't have complete share game to your friends. Try Again!", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ruby());
        assertFalse(prefs().getBoolean("KEY_SHAREGAME", false));

        tap(a, R.id.button_sharegame);
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, null);
        idle();
        // A fresh screen after a paid share refuses a second one without starting any share
        // activity.
        a = screen().get();
        tap(a, R.id.button_sharegame);
        assertNull(nextStarted(a));
        assertEquals("Share Game daily limit. Please come back tomorrow!", message(dialog("Share Game")));
        assertEquals(200, ruby());

        // With the flag cleared but no connection, no share starts either, and the connection
        // message shows.
        prefs().edit().putBoolean("KEY_SHAREGAME", false).commit();
        offline();
        a = screen().get();
        tap(a, R.id.button_sharegame);
        assertNull(nextStarted(a));
        assertEquals("Sorry, Please make sure you can connect to internet!", message(dialog("Share Game")));
    }

    /**
     * Registers a launcher activity for the package in Robolectric's package manager, so the app
     * sees that game as installed.
     */
    private static void install(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), info);
    }

    @Test
    public void installingTheServersGameGives100AndHidesTheButton() throws Exception {
        // 9 solved levels in all; the last test shows the button gone at 8.
        prefs().edit().putInt("KEY_CS_CHUDE1", 9).commit();
        startServer();
        ActivityController<GetFreeRubyActivity> c = screen();
        View button = c.get().findViewById(R.id.button_cd_game);
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(c.get(), R.id.button_cd_game);
        // The store intent carries the server's link.
        Intent store = nextStarted(c.get());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(LINK, store.getDataString());

        install("com.example.other");
        // The install is checked on return to the screen: the package now resolves, so 100 is
        // added and the one-time flag is set.
        c.pause().resume();
        assertEquals(200, ruby());
        assertTrue(prefs().getBoolean("KEY_INSTALLAPP", false));
        // The award dialog comes after a delay, so the clock is moved on 1000 ms before it is
        // looked up.
        idleFor(1000);
        press(dialog("Award Ruby"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void anInstallPaysOnceWhenTheAwardIsClosedWithBack() throws Exception {
        prefs().edit().putInt("KEY_CS_CHUDE1", 9).commit();
        startServer();
        ActivityController<GetFreeRubyActivity> c = screen();
        tap(c.get(), R.id.button_cd_game);
        install("com.example.other");
        c.pause().resume();
        idleFor(1000);
        // Closing the award with back must not pay twice: a second resume still leaves 200.
        dialog("Award Ruby").onBackPressed();
        c.pause().resume();
        assertEquals(200, ruby());
    }

    @Test
    public void installRulesWithoutThePackageOrTheServerOrEnoughLevels() throws Exception {
        prefs().edit().putInt("KEY_CS_CHUDE1", 5).putInt("KEY_CS_CHUDE3", 4).commit();
        startServer();
        ActivityController<GetFreeRubyActivity> c = screen();
        tap(c.get(), R.id.button_cd_game);
        // Resuming without the package installed gives the unfinished-install toast and no award.
        c.pause().resume();
        assertEquals("Sorry, You must completed Install The Game. Try Again!", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ruby());
        assertFalse(prefs().getBoolean("KEY_INSTALLAPP", false));

        // Setting the field to null keeps stopServer from stopping the server a second time.
        server.stop();
        server = null;
        GetFreeRubyActivity a = screen().get();
        tap(a, R.id.button_cd_game);
        // With no server answer, the button falls back to a built-in store link.
        assertEquals("market://details?id=com.example.otherwordgame", nextStarted(a).getDataString());
        // A link stored in KEY_LINKAPP is used before that fallback when the server is down.
        prefs().edit().putString("KEY_LINKAPP", "market://details?id=com.example.stored").commit();
        a = screen().get();
        tap(a, R.id.button_cd_game);
        assertEquals("market://details?id=com.example.stored", nextStarted(a).getDataString());

        // Category 3 going from 4 to 3, so 9 solved levels in all become 8, hides the install
        // button.
        prefs().edit().putInt("KEY_CS_CHUDE3", 3).commit();
        a = screen().get();
        assertEquals(View.GONE, a.findViewById(R.id.button_cd_game).getVisibility());
    }
}
