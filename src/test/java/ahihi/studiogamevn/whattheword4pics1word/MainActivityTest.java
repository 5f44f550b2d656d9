/*
 * Checks the menu screen through shared preferences. It covers the 80-ruby award, paid once a day
 * against the stored dd/MM/yyyy login day, and the daily counters that award resets. It also
 * covers the sound flag other screens read, the menu buttons, share and rate, and the ad consent
 * choice that sets the npa extra on later ad requests. Each test starts from a balance of 100.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static ahihi.studiogamevn.whattheword4pics1word.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String day(int daysFromToday) {
        // The same dd/MM/yyyy form kept in KEY_DAYLOGIN, moved by whole days of 86400000 ms.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void nextDayStartAwards80RubiesOnceAndResetsTheDay() throws Exception {
        // Yesterday's login, with the video count at its limit of 15 and the day's share used.
        prefs().edit().putString("KEY_DAYLOGIN", day(-1)).putInt("KEY_LINKADS", 15)
                .putBoolean("KEY_SHAREGAME", true).commit();
        setRuby(120);

        start();

        // 120 + 80 = 200 for the new day.
        assertEquals(200, ruby());
        assertNotNull(dialog("Award Ruby Everyday!"));
        assertEquals(day(0), prefs().getString("KEY_DAYLOGIN", null));
        // The new day reopens videos and sharing by resetting their counters.
        assertEquals(0, prefs().getInt("KEY_LINKADS", -1));
        assertFalse(prefs().getBoolean("KEY_SHAREGAME", true));
        // A second start on the same day pays nothing more.
        start();
        assertEquals(200, ruby());
    }

    @Test
    public void firstLaunchStoresTheDayAndTheSameDayAwardsNothing() throws Exception {
        // With no stored day, the first start only records today and pays nothing.
        start();
        assertEquals(day(0), prefs().getString("KEY_DAYLOGIN", null));
        assertEquals(100, ruby());

        start();
        assertEquals(100, ruby());
        assertNull(dialog("Award Ruby Everyday!"));
    }

    @Test
    public void soundButtonFlipsTheStoredFlagThatOtherScreensRead() {
        MainActivity main = start();
        main.findViewById(R.id.button_settingsound).performClick();

        assertFalse(prefs().getBoolean("KEY_ISSOUND", true));
        assertEquals(R.drawable.bt_soundoff,
                shadowOf(main.findViewById(R.id.button_settingsound).getBackground()).getCreatedFromResId());
        // A newly built ResultActivity takes its sound setting from the stored flag.
        assertFalse(Robolectric.buildActivity(ResultActivity.class).setup().get().issound);

        main.findViewById(R.id.button_settingsound).performClick();
        assertTrue(prefs().getBoolean("KEY_ISSOUND", false));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity main = start();
        main.findViewById(R.id.button_hightscore).performClick();
        assertTrue(starts(nextStarted(main), HighScoreActivity.class));
        main.findViewById(R.id.button_earnruby).performClick();
        assertTrue(starts(nextStarted(main), GetFreeRubyActivity.class));
        main.findViewById(R.id.button_choinhanh).performClick();
        assertTrue(starts(nextStarted(main), CategoriesActivity.class));
        // The menu is finishing once these screens have been opened.
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareGameSendsTheStoreLinkOnlyWithAConnection() {
        MainActivity main = start();
        main.findViewById(R.id.button_sharegame).performClick();
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a send intent whose text ends with the app's own store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=ahihi.studiogamevn.whattheword4pics1word"));

        offline();
        main.findViewById(R.id.button_sharegame).performClick();
        // Offline, nothing is started and the News dialog explains why.
        assertNull(nextStarted(main));
        assertEquals("You need the Internet to used this function!", message(dialog("News")));
    }

    @Test
    public void rateOpensTheStorePageAndThanksOnlyWhenAStoreAppExists() {
        MainActivity main = start();
        main.findViewById(R.id.button_rating).performClick();
        assertEquals("market://details?id=ahihi.studiogamevn.whattheword4pics1word",
                nextStarted(main).getDataString());
        // The thanks toast follows a store page that could be opened.
        assertEquals(" Thanks you so much!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With activity checking on, Robolectric refuses intents that no activity resolves, such
        // as this market link, and then no thanks toast appears.
        shadowOf(app()).checkActivities(true);
        main.findViewById(R.id.button_rating).performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void consentFormChoiceIsStoredAndFollowedByTheAdRequests() {
        start();
        // The consent form shows on the first start, while no choice is stored.
        AlertDialog form = dialog("Ads consent");
        press(form, AlertDialog.BUTTON_NEGATIVE);
        // The negative button stores choice 1, which later ad requests carry as npa=1.
        assertEquals(1, prefs().getInt("KEY_LOAIQUANGCAO", 0));

        Robolectric.buildActivity(CategoriesActivity.class).setup();
        assertTrue(adLogs().contains("AdView loadAd npa=1"));

        int shown = ShadowDialog.getShownDialogs().size();
        start();
        // A stored choice keeps the form from being shown again.
        assertEquals("the choice is not asked again", shown, ShadowDialog.getShownDialogs().size());
        assertEquals(1, prefs().getInt("KEY_LOAIQUANGCAO", 0));
    }

    @Test
    public void everyScreensAdRequestsFollowTheStoredChoice() {
        prefs().edit().putInt("KEY_LOAIQUANGCAO", 1).commit();
        Robolectric.buildActivity(CategoriesActivity.class).setup();
        Robolectric.buildActivity(PicsToWordActivity.class).setup();
        Robolectric.buildActivity(ResultActivity.class).setup();
        Robolectric.buildActivity(HighScoreActivity.class).setup();
        // The categories screen, the game (banner, then full-screen ad), the result screen and the
        // high-score screen each read the choice, in that order.
        assertEquals(List.of("AdView loadAd npa=1", "AdView loadAd npa=1", "InterstitialAd loadAd npa=1",
                "AdView loadAd npa=1", "AdView loadAd npa=1"), adLogs());

        prefs().edit().putInt("KEY_LOAIQUANGCAO", 0).commit();
        ShadowLog.clear();
        Robolectric.buildActivity(PicsToWordActivity.class).setup();
        // Choice 0 sends no npa value.
        assertEquals(List.of("AdView loadAd npa=null", "InterstitialAd loadAd npa=null"), adLogs());
    }
}
