/*
 * Checks the DataBase helper's insert, update, read and delete methods on tbl_CONTRIBUTORS and
 * tbl_UserMaster. It also checks the results they give when nothing changes: false from the
 * boolean methods and -1 from insert. contributor builds a full contributor row, and column reads
 * the first column of a cursor, closes it and returns the values in order. The first test tracks
 * rows by rowid, so it assumes the table starts empty.
 */
package info.androidhive.navigationdrawer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import info.androidhive.navigationdrawer.AppTestCase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataBaseTest extends AppTestCase {

    private static ContentValues contributor(String username, String firstName) {
        ContentValues values = new ContentValues();
        values.put("email", username + "@example.org");
        values.put("first_name", firstName);
        values.put("last_name", "L");
        values.put("username", username);
        return values;
    }

    /**
     * The cursor is closed here, so callers pass fresh cursors and must not reuse them.
     */
    private static List<String> column(Cursor cursor) {
        List<String> values = new ArrayList<String>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    @Test
    public void insertsUpdatesReadsAndDeletesOnBothTables() {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication()).open();
        for (String name : new String[]{"a", "b", "c", "d", "e"}) {
            // insert returns the new row id, which is positive on success.
            assertTrue(db.insert("tbl_CONTRIBUTORS", contributor(name, name.toUpperCase())) > 0);
        }
        assertTrue(db.update("tbl_CONTRIBUTORS", contributor("b", "Bee"), "username", null, "b", false));
        // rowid 3 is "c", the third insert, which only holds if the table was empty before this
        // test.
        assertTrue(db.update1("tbl_CONTRIBUTORS", contributor("c", "Cee"), "rowid", "3", null, true));
        assertEquals("[A, Bee, Cee, D, E]", column(db.getAll("SELECT first_name FROM tbl_CONTRIBUTORS ORDER BY rowid")).toString());

        assertTrue(db.delete("tbl_CONTRIBUTORS", "username", null, "a", false));
        // rowid 2 is "b", so after these two deletes the rows left are c, d and e.
        assertTrue(db.deleteOne("tbl_CONTRIBUTORS", "rowid", "2", null, true));
        // Deleting the same row again returns false because no row matched.
        assertFalse(db.delete("tbl_CONTRIBUTORS", "username", null, "a", false));
        assertEquals("[c, d, e]", column(db.getAll("SELECT username FROM tbl_CONTRIBUTORS ORDER BY rowid")).toString());
        // With false, deleteMultiple keeps the listed names and deletes the rest: from c, d, e
        // only d goes, which leaves [c, e].
        assertTrue(db.deleteMultiple("tbl_CONTRIBUTORS", "username", "'c','e'", false));
        assertEquals("[c, e]", column(db.getAll("SELECT username FROM tbl_CONTRIBUTORS ORDER BY rowid")).toString());
        // With true, the listed names are deleted instead: 'c' goes, which leaves [e].
        assertTrue(db.deleteMultiple("tbl_CONTRIBUTORS", "username", "'c'", true));
        assertEquals("[e]", column(db.getAll("SELECT username FROM tbl_CONTRIBUTORS")).toString());

        ContentValues user = new ContentValues();
        user.put("name", "asha");
        user.put("projs", "[\"Water\"]");
        db.insert("tbl_UserMaster", user);
        assertEquals("[\"Water\"]", db.getSingle("SELECT projs FROM tbl_UserMaster").getString(0));
        assertTrue(db.deleteAll("tbl_UserMaster"));
        // Both tables are emptied, so the next test sees no rows.
        assertTrue(db.deleteAll("tbl_CONTRIBUTORS"));
        db.close();
    }

    @Test
    public void reportsWhatDidNotChange() {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication()).open();
        // On an empty table deleteAll returns false.
        assertFalse(db.deleteAll("tbl_UserMaster"));
        assertFalse(db.update("tbl_CONTRIBUTORS", contributor("x", "X"), "username", null, "nobody", false));
        assertFalse(db.deleteMultiple("tbl_CONTRIBUTORS", "username", "'x'", true));
        // tbl_UserMaster rejects contributor columns, so the insert fails and returns -1.
        assertEquals(-1, db.insert("tbl_UserMaster", contributor("x", "X")));
        Cursor none = db.getSingle("SELECT name FROM tbl_UserMaster");
        assertEquals(0, none.getCount());
        // An empty result leaves the cursor before its first row, while a non-empty one comes back
        // on row one.
        assertTrue(none.isBeforeFirst());
        none.close();
        db.close();
    }
}
