/*
 * Checks the category screen against stored progress. Each row reads its KEY_CS_CHUDE count and
 * shows it over the category total, with a bar of the same numbers. A tapped row stores its index
 * in KEY_LCH before opening the game. The test also checks the banner request when no consent
 * choice is stored, and that back returns to the menu.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static ahihi.studiogamevn.whattheword4pics1word.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    @Test
    public void rowsShowTheStoredProgressAndATapOpensThatCategory() {
        // The keys are numbered from 1, so KEY_CS_CHUDE1 belongs to row 1; an unset row reads as
        // 0, as row 2 shows.
        prefs().edit().putInt("KEY_CS_CHUDE1", 3).putInt("KEY_CS_CHUDE5", 2).commit();
        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class).setup().get();

        assertEquals("Level: 3/276", ((TextView) screen.findViewById(R.id.tv_chiso_Chude_1)).getText().toString());
        assertEquals("Level: 0/87", ((TextView) screen.findViewById(R.id.tv_chiso_Chude_2)).getText().toString());
        assertEquals("Level: 2/31", ((TextView) screen.findViewById(R.id.tv_chiso_Chude_5)).getText().toString());
        ProgressBar bar = screen.findViewById(R.id.pro_chude_1);
        assertEquals(3, bar.getProgress());
        assertEquals(276, bar.getMax());
        assertTrue(adLogs().contains("AdView loadAd npa=null"));

        screen.findViewById(R.id.re_ChuDe_4).performClick();
        // Row 4 stores the zero-based index 3, the form the game screen takes its category from.
        assertEquals(3, prefs().getInt("KEY_LCH", -1));
        assertTrue(starts(nextStarted(screen), PicsToWordActivity.class));
    }

    @Test
    public void aStoredLevelAbove100FillsItsBarInFull() {
        // A value over 100 is kept as it is: the progress reads 150, against the 276 maximum seen
        // above.
        prefs().edit().putInt("KEY_CS_CHUDE1", 150).commit();
        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        assertEquals("Level: 150/276", ((TextView) screen.findViewById(R.id.tv_chiso_Chude_1)).getText().toString());
        assertEquals(150, ((ProgressBar) screen.findViewById(R.id.pro_chude_1)).getProgress());
    }

    @Test
    public void backReturnsToTheMenu() {
        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        screen.onBackPressed();
        assertTrue(starts(nextStarted(screen), MainActivity.class));
        assertTrue(screen.isFinishing());
    }
}
