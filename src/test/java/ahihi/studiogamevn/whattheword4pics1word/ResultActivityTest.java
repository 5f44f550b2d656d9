/*
 * Drives ResultActivity under Robolectric through the shared TestSupport helpers. A test can seed
 * the MYSUGGET preferences first. start() then builds a fresh activity, sets it up and idles the
 * main looper. The tests check the shown answer, praise and image, where the continue, share and
 * back actions lead, and which of the two ad banners is visible with and without a network.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static ahihi.studiogamevn.whattheword4pics1word.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private ResultActivity start() {
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // Idling runs the work the activity posted during setup, such as ad callbacks, before any
        // assertion reads the views.
        idle();
        return screen;
    }

    @Test
    public void showsTheAnswerWithAPraiseAndContinuesToTheNextLevel() {
        // commit() writes synchronously, so the answer is stored before the activity is built and
        // reads it.
        prefs().edit().putString("KEY_ANWSER", "CLOCK").commit();
        ResultActivity screen = start();

        assertEquals("CLOCK", ((TextView) screen.findViewById(R.id.tv_dapancuoicung)).getText().toString());
        String praise = ((TextView) screen.findViewById(R.id.tvloichuc)).getText().toString();
        // The praise is one of six strings, so only membership is checked; the first argument
        // prints the actual praise if it fails.
        assertTrue(praise, Arrays.asList("EXCELLENT", "COOL", "CONGRATULATION", "PERFECT", "EXACTLY", "AWESOME!").contains(praise));
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_image_result)).getDrawable());

        screen.findViewById(R.id.bt_choitiep).performClick();
        // The continue button must both start PicsToWordActivity and finish this screen.
        assertTrue(starts(nextStarted(screen), PicsToWordActivity.class));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareOpensAChooserAndBackGoesToTheCategories() {
        ResultActivity screen = start();
        screen.findViewById(R.id.bt_khoeban).performClick();
        // Sharing wraps its intent in a chooser, so only the outer intent's action is checked.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(screen).getAction());

        // nextStarted pops intents in order, so after the chooser was taken the next one is the
        // one back starts.
        screen.onBackPressed();
        assertTrue(starts(nextStarted(screen), CategoriesActivity.class));
    }

    @Test
    public void theFacebookBannerShowsOnlyWhenTheAdMobOneFails() {
        ResultActivity screen = start();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView_4picstoword_result).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.adViewContainer_4picstoword_result).getVisibility());

        // With the active network cleared, a second start sees no connection: the AdMob view is
        // gone, the Facebook container is shown and its loadAd call is logged under "Ads".
        offline();
        screen = start();
        assertEquals(View.GONE, screen.findViewById(R.id.adView_4picstoword_result).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adViewContainer_4picstoword_result).getVisibility());
        assertTrue(adLogs().contains("Facebook AdView loadAd"));
    }
}
