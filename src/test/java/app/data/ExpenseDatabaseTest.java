/*
 * Robolectric checks of ExpenseDatabase queries on a fresh database: looking up an account by name
 * and by id, summing one label inside a time span, and account totals bounded by a date. Each test
 * inserts its rows directly and asserts on the values read back.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpenseDatabaseTest {

    private final ExpenseDatabase db = new ExpenseDatabase(RuntimeEnvironment.getApplication());

    @Test
    public void accountIsReadBackByNameAndId() {
        db.insertAccount(0, 0, 0, "Wallet");
        int id = db.getAccountIdByName("Wallet");
        assertEquals("Wallet", db.getAccountName(id));
        // An unknown name gives -1, and an id with no row gives an empty name.
        assertEquals(-1, db.getAccountIdByName("Bank"));
        assertEquals("", db.getAccountName(id + 1));
    }

    @Test
    public void labelTotalsSumOneLabelInTheSpanAndLeaveTransferHalvesOut() {
        ArrayList<String> visible = new ArrayList<>(Arrays.asList("1"));
        // Arguments run type, 0, category, account, label, partner, amount, description, millis;
        // only this row and the next have label 7, account 1, partner -1 and a time inside
        // 1000..2000.
        db.insertTransaction(0, 0, 1, 1, 7, -1, "10.5", "", "1000", "", "1");
        db.insertTransaction(1, 0, 1, 1, 7, -1, "4", "", "2000", "", "2");
        db.insertTransaction(0, 0, 1, 1, 7, 0, "100", "", "1500", "", "3");   // transfer half
        db.insertTransaction(0, 0, 1, 1, 8, -1, "50", "", "1500", "", "4");   // other label
        db.insertTransaction(0, 0, 1, 2, 7, -1, "60", "", "1500", "", "5");   // hidden account
        db.insertTransaction(0, 0, 1, 1, 7, -1, "70", "", "3000", "", "6");   // after the span
        // The expected pair is the type 0 row (10.5) and the type 1 row (4); the transfer half,
        // label 8, account 2 (absent from visible) and the row at 3000 add nothing.
        assertArrayEquals(new double[]{10.5, 4}, db.getLabelTotals(new long[]{1000, 2000}, 7, visible), 0);
    }

    @Test
    public void totalUntilDateCountsTheDayItselfAndTotalBeforeDateDoesNot() {
        db.insertTransaction(0, 0, 1, 3, 0, -1, "5", "", "1000", "", "1");
        db.insertTransaction(0, 0, 1, 3, 0, -1, "7", "", "2000", "", "2");
        db.insertTransaction(1, 0, 1, 3, 0, -1, "9", "", "1000", "", "3");
        // Account 3's type 0 rows at 1000 and 2000 give 5 + 7 = 12; the type 1 row of 9 is not
        // counted.
        assertEquals(12, db.getTotalUntilDate(3, 0, 2000), 0);
        // Strictly before 2000 leaves only the 5, and strictly before 1000 leaves nothing, so 0.
        assertEquals(5, db.getTotalBeforeDate(3, 0, 2000), 0);
        assertEquals(0, db.getTotalBeforeDate(3, 0, 1000), 0);
    }
}
