/*
 * Plays the game screen with the bundled questions. The stored KEY_LCH and KEY_CS_CHUDE pick the
 * question, and letter buttons and answer slots trade letters between them. A right answer pays 20
 * rubies and saves the next level, while hint, remove and skip cost 15, 5 and 120. The tests also
 * cover the screenshot share, the exit count behind the full-screen ad, the rating prompt and the
 * end of a category. Rubies start at 100 unless a test sets them.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static ahihi.studiogamevn.whattheword4pics1word.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicsToWordActivityTest {

    /** The game as the categories screen leaves it: category KEY_LCH at the stored level. */
    private static PicsToWordActivity start(int category, int level) {
        // KEY_LCH is zero-based but the progress key is numbered from 1, so category 0 stores into
        // KEY_CS_CHUDE1.
        prefs().edit().putInt("KEY_LCH", category).putInt("KEY_CS_CHUDE" + (category + 1), level).commit();
        PicsToWordActivity game = Robolectric.buildActivity(PicsToWordActivity.class).setup().get();
        // Idles so that dialogs posted during setup exist before the test looks for them.
        idle();
        return game;
    }

    private static TextView slot(PicsToWordActivity game, int i) {
        // Slots are the children of tableRow1, in answer order.
        return (TextView) row(game, R.id.tableRow1).getChildAt(i);
    }

    /** The letters of the visible buttons. */
    private static List<String> shownLetters(PicsToWordActivity game) {
        List<String> letters = new ArrayList<>();
        for (Button b : buttons(game)) {
            // Used and removed letters are hidden, not taken out, so only the visible buttons
            // count.
            if (b.getVisibility() == View.VISIBLE) letters.add(b.getText().toString());
        }
        return letters;
    }

    private static boolean holds(List<String> letters, String word) {
        // Works on a copy and removes one matching letter per character, so a repeated letter,
        // such as the two Bs of RABBIT, must appear twice.
        List<String> left = new ArrayList<>(letters);
        for (char c : word.toCharArray()) {
            if (!left.remove("" + c)) return false;
        }
        return true;
    }

    private static void click(PicsToWordActivity game, int id) {
        game.findViewById(id).performClick();
        idle();
    }

    @Test
    public void aLevelShowsTheCategorysQuestionAndMovesLettersBetweenButtonsAndSlots() throws Exception {
        setRuby(55);
        PicsToWordActivity game = start(1, 2); // RABBIT

        // The title shows the stored level plus one: stored 2 is Level 3.
        assertEquals("Level 3", ((TextView) game.findViewById(R.id.tv_cauhoi)).getText().toString());
        assertEquals("55", ((TextView) game.findViewById(R.id.tvdiemso)).getText().toString());
        // There are 8 slots; a 6-letter answer shows the first 6 and takes the rest out of the
        // layout.
        for (int i = 0; i < 8; i++) {
            assertEquals("slot " + i, i < 6 ? View.VISIBLE : View.GONE, slot(game, i).getVisibility());
        }
        // 14 buttons hold the answer's letters plus filler letters.
        assertEquals(14, shownLetters(game).size());
        assertTrue(holds(shownLetters(game), "RABBIT"));
        for (int id : new int[]{R.id.imageView_hinhanh1, R.id.imageView_hinhanh2,
                R.id.imageView_hinhanh3, R.id.imageView_hinhanh4}) {
            assertNotNull(((ImageView) game.findViewById(id)).getDrawable());
        }

        // A tapped letter goes into the first empty slot, and its button turns invisible while
        // keeping its place.
        Button b = tap(game, 'T');
        assertEquals("T", slot(game, 0).getText().toString());
        assertEquals(View.INVISIBLE, b.getVisibility());
        tap(game, 'A');
        assertEquals("A", slot(game, 1).getText().toString());
        // Tapping a filled slot empties it and shows its button again.
        slot(game, 0).performClick();
        assertEquals("", slot(game, 0).getText().toString());
        assertEquals(View.VISIBLE, b.getVisibility());
        tap(game, 'R');
        // The freed slot 0 is refilled before slot 2, because filling takes the first empty slot,
        // not the one after the last filled.
        assertEquals("the next empty slot is filled", "R", slot(game, 0).getText().toString());
    }

    @Test
    public void rightAnswerRewardsSavesAndOpensTheResultAfterTheDelay() throws Exception {
        // A stored hint record for category 1, which solving the level must clear.
        prefs().edit().putString("KEYSUGGEST_CH_CD1", " _ _ _ _ ").commit();
        PicsToWordActivity game = start(0, 0);
        spell(game, "CLOCK");

        // 100 + 20 reward. Solving level 0 stores 1, and the answer is kept under KEY_ANWSER.
        assertEquals(120, ruby());
        assertEquals(1, prefs().getInt("KEY_CS_CHUDE1", 0));
        assertEquals("", prefs().getString("KEYSUGGEST_CH_CD1", null));
        assertEquals("CLOCK", prefs().getString("KEY_ANWSER", null));
        // The result screen does not open at once; it waits for the delay that idleFor(1400) runs
        // through.
        assertNull(nextStarted(game));
        idleFor(1400);
        assertTrue(starts(nextStarted(game), ResultActivity.class));
        assertTrue(game.isFinishing());
    }

    @Test
    public void wrongAnswerKeepsProgressAndToastsOneOfTheMessages() throws Exception {
        PicsToWordActivity game = start(0, 0);
        // The right letters in the wrong order count as wrong: no reward and no progress.
        spell(game, "KCOLC");

        assertEquals(100, ruby());
        assertEquals(0, prefs().getInt("KEY_CS_CHUDE1", 0));
        assertTrue(Arrays.asList(game.traloisaiNN).contains(ShadowToast.getTextOfLatestToast()));
        // The slots are animated to mark the miss.
        assertNotNull(slot(game, 0).getAnimation());
        idleFor(1400);
        // After the delay nothing is opened, and the game stays on this level.
        assertNull(nextStarted(game));
        assertFalse(game.isFinishing());
    }

    @Test
    public void fullScreenAdFollowsEveryFourthSolvedLevel() {
        // Solving index 2 shows no full-screen ad; solving index 3, the fourth level, shows one.
        spell(start(0, 2), "PHONE");
        idleFor(1400);
        assertFalse(adLogs().contains("InterstitialAd shown"));

        spell(start(0, 3), "KEY");
        idleFor(1400);
        assertTrue(adLogs().contains("InterstitialAd shown"));
    }

    @Test
    public void hintRevealsAndLocksTheTappedSlotAndComesBackFree() throws Exception {
        PicsToWordActivity game = start(0, 0);
        // A hint costs 15; after OK, the next tapped slot receives its letter.
        click(game, R.id.bt_goiy);
        press(dialog("Use hint"), AlertDialog.BUTTON_POSITIVE);
        slot(game, 2).performClick();

        // Slot 2 of CLOCK is O, and the slot is disabled so it cannot be emptied.
        assertEquals("O", slot(game, 2).getText().toString());
        assertFalse(slot(game, 2).isEnabled());
        assertEquals(85, ruby());
        // The record has one field per letter, joined by "_": five fields for CLOCK, with O in the
        // third.
        assertEquals(" _ _O_ _ ", prefs().getString("KEYSUGGEST_CH_CD1", null));

        // Restarting the same level restores the revealed letter from the record, keeps its button
        // used and charges nothing again.
        PicsToWordActivity again = start(0, 0);
        assertEquals("O", slot(again, 2).getText().toString());
        assertFalse(slot(again, 2).isEnabled());
        assertEquals(13, shownLetters(again).size());
        assertEquals(85, ruby());
    }

    @Test
    public void tooFewRubiesForHintRemoveOrSkipLeadToTheFreeRubyScreen() throws Exception {
        int[] ids = {R.id.bt_goiy, R.id.bt_reload, R.id.bt_skip};
        String[] titles = {"Use hint", "Remove Incorrect Letters", "Skip Level"};
        // One ruby short of each cost: 15, 5 and 120.
        int[] rubies = {14, 4, 119};
        PicsToWordActivity game = start(0, 0);
        for (int i = 0; i < 3; i++) {
            setRuby(rubies[i]);
            click(game, ids[i]);
            press(dialog(titles[i]), AlertDialog.BUTTON_POSITIVE);
            // Each shortfall turns the action into the Earn Free Ruby dialog, whose OK opens the
            // free-ruby screen. The balance, letters and level stay as they were.
            assertSame(titles[i], ShadowDialog.getLatestDialog(), dialog("Earn Free Ruby!"));
            press(dialog("Earn Free Ruby!"), AlertDialog.BUTTON_POSITIVE);
            assertTrue(titles[i], starts(nextStarted(game), GetFreeRubyActivity.class));
            assertEquals(rubies[i], ruby());
            assertEquals(14, shownLetters(game).size());
        }
        assertEquals(0, prefs().getInt("KEY_CS_CHUDE1", 0));
    }

    @Test
    public void removeHidesOneFillerFor5Rubies() throws Exception {
        PicsToWordActivity game = start(0, 0);
        click(game, R.id.bt_reload);
        // Remove costs 5 and hides one button, while all of CLOCK's letters stay.
        press(dialog("Remove Incorrect Letters"), AlertDialog.BUTTON_POSITIVE);

        assertEquals(95, ruby());
        assertEquals(13, shownLetters(game).size());
        assertTrue(holds(shownLetters(game), "CLOCK"));
    }

    @Test
    public void skipFor120RubiesSavesTheNextLevelAndOpensTheResult() throws Exception {
        setRuby(150);
        PicsToWordActivity game = start(0, 0);
        click(game, R.id.bt_skip);
        press(dialog("Skip Level"), AlertDialog.BUTTON_POSITIVE);

        // 150 - 120 = 30. The skipped level counts as solved, and the result opens without the
        // answer delay.
        assertEquals(30, ruby());
        assertEquals(1, prefs().getInt("KEY_CS_CHUDE1", 0));
        assertEquals("CLOCK", prefs().getString("KEY_ANWSER", null));
        assertTrue(starts(nextStarted(game), ResultActivity.class));
        assertTrue(game.isFinishing());
    }

    @Test
    public void theLastQuestionOfACategoryCannotBeSkipped() throws Exception {
        setRuby(150);
        // Index 4 of this category brings the congratulations, so index 3 is its last question;
        // skipping it is refused with no charge and no progress.
        PicsToWordActivity game = start(1, 3); // ELEPHANT
        click(game, R.id.bt_skip);
        press(dialog("Skip Level"), AlertDialog.BUTTON_POSITIVE);

        assertEquals("You don't skip this level!", ShadowToast.getTextOfLatestToast());
        assertEquals(150, ruby());
        assertEquals(3, prefs().getInt("KEY_CS_CHUDE2", 0));
        assertNull(nextStarted(game));
    }

    @Test
    public void shareAsksForStorageThenSavesTheScreenshotAndSendsItThroughTheFileProvider() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PicsToWordActivity game = start(0, 0);
        click(game, R.id.button_facebook);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without the storage permission, the share only asks for it and sends nothing yet.
        assertArrayEquals(perms, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(game).getAction());
        assertNull(nextStarted(game));

        shadowOf(app()).grantPermissions(perms);
        // Feeds the grant back directly under request code 112.
        game.onRequestPermissionsResult(112, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();

        // The screenshot is written to the 4PicsToWord folder on external storage, then sent as a
        // content URI from the app's FileProvider.
        File saved = new File(Environment.getExternalStorageDirectory(), "4PicsToWord/screencauhoi.jpg");
        assertTrue(saved.length() > 0);
        Intent send = nextStarted(game);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("ahihi.studiogamevn.whattheword4pics1word.fileprovider", stream.getAuthority());
    }

    @Test
    public void exitAsksAndOkGoesToTheCategoriesCountingTheExit() {
        PicsToWordActivity game = start(0, 0);
        click(game, R.id.button_quayve);
        press(dialog("Exit Game"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        assertNull(nextStarted(game));

        click(game, R.id.button_quayve);
        press(dialog("Exit Game"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(starts(nextStarted(game), CategoriesActivity.class));
        assertTrue(game.isFinishing());
        // Each confirmed exit adds 1 to KEY_OPEN; from 0 the exit stores 1 and shows no
        // full-screen ad.
        assertEquals(1, prefs().getInt("KEY_OPEN", 0));
        assertFalse(adLogs().contains("InterstitialAd shown"));
    }

    @Test
    public void everyFourthCountedExitShowsAFullScreenAd() {
        // From a stored 4, the exit shows the full-screen ad and stores 5.
        prefs().edit().putInt("KEY_OPEN", 4).commit();
        PicsToWordActivity game = start(0, 0);
        click(game, R.id.button_quayve);
        press(dialog("Exit Game"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(adLogs().contains("InterstitialAd shown"));
        assertEquals(5, prefs().getInt("KEY_OPEN", 0));
    }

    @Test
    public void ratingPromptOkOpensTheStoreAndThanksWithTheCustomToast() {
        // A stored level of 7 brings the rating prompt on start.
        PicsToWordActivity game = start(0, 7);
        press(dialog("Rate Good Game!"), AlertDialog.BUTTON_POSITIVE);

        // OK marks the app as rated, opens its store page and shows the thanks in the custom toast
        // layout.
        assertTrue(prefs().getBoolean("KEY_KTAPP", false));
        assertEquals("market://details?id=ahihi.studiogamevn.whattheword4pics1word",
                nextStarted(game).getDataString());
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custum_toast);
        assertEquals("Thanks you so much!", text.getText().toString());
    }

    @Test
    public void ratingPromptReturnsAfterLaterOnlyOnSeventhLevelsUntilAccepted() {
        start(0, 7);
        AlertDialog first = dialog("Rate Good Game!");
        // Later leaves KEY_KTAPP unset, so the prompt can return.
        press(first, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs().getBoolean("KEY_KTAPP", false));

        start(0, 7);
        AlertDialog second = dialog("Rate Good Game!");
        assertNotSame(first, second);
        start(0, 8);
        // Level 8 brings no new prompt, and once KEY_KTAPP is set neither does level 7: the latest
        // dialog stays the earlier one.
        assertSame(second, dialog("Rate Good Game!"));
        prefs().edit().putBoolean("KEY_KTAPP", true).commit();
        start(0, 7);
        assertSame(second, dialog("Rate Good Game!"));
    }

    @Test
    public void allLevelsDoneShowsCongratulationsAndReturnsToTheCategories() {
        // Index 4 of category 1 has no question, so the congratulations dialog shows, and its OK
        // leads back to the categories.
        PicsToWordActivity game = start(1, 4);
        press(dialog("Congratulations"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(starts(nextStarted(game), CategoriesActivity.class));
        assertTrue(game.isFinishing());
    }

    @Test
    public void tappingTheBalanceOpensFreeRubiesAndItIsReloadedOnReturn() throws Exception {
        // Only KEY_LCH is set, so the game opens at level 0 of category 0.
        prefs().edit().putInt("KEY_LCH", 0).commit();
        ActivityController<PicsToWordActivity> controller =
                Robolectric.buildActivity(PicsToWordActivity.class).setup();
        PicsToWordActivity game = controller.get();
        click(game, R.id.tvdiemso);
        assertTrue(starts(nextStarted(game), GetFreeRubyActivity.class));

        controller.pause().stop();
        setRuby(300);
        // The balance changed while the game was stopped, and coming back through restart shows
        // the new 300.
        controller.restart().start().resume();
        assertEquals("300", ((TextView) game.findViewById(R.id.tvdiemso)).getText().toString());
    }
}
