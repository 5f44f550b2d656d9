/*
 * Checks that createDataBase(1) leaves a database file at QuanlyCauHoi.DB_NAME under the app's
 * database path, and that layNCauHoi(1) then returns exactly four questions whose answers come out
 * as CAT, HORSE, RABBIT, ELEPHANT in that order.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static ahihi.studiogamevn.whattheword4pics1word.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ahihi.studiogamevn.Datahelper.CauHoi;
import ahihi.studiogamevn.Datahelper.QuanlyCauHoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuanlyCauHoiTest {

    @Test
    public void aCategorysQuestionsComeOutOfTheCopiedDatabaseInLevelOrder() throws Exception {
        QuanlyCauHoi db = new QuanlyCauHoi(app());
        db.createDataBase(1);
        assertTrue(app().getDatabasePath(QuanlyCauHoi.DB_NAME).exists());

        List<String> answers = new ArrayList<>();
        for (CauHoi q : db.layNCauHoi(1)) {
            answers.add(q.dapan);
            // kitu with every underscore removed must equal dapan, and soluongkt must equal
            // dapan's length, so for "HORSE" it must be 5.
            assertEquals(q.dapan, q.kitu.replace("_", ""));
            assertEquals(q.dapan.length(), q.soluongkt);
        }
        // The database is closed before the order check; that check only reads the collected list.
        db.close();
        assertEquals(List.of("CAT", "HORSE", "RABBIT", "ELEPHANT"), answers);
    }
}
