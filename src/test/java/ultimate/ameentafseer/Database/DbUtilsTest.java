/*
 * Checks DbUtils' insert, read and update calls on the fajar, isha and jumah tables, and
 * DbHandler's upgrade. Each test relies on starting with empty tables, since the first insert is
 * expected to return id 1. assertRow moves a cursor to a position and compares every column in
 * table order: id, name, secondary name, path, url, status.
 */
package ultimate.ameentafseer.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {
    private final DbUtils db = new DbUtils(RuntimeEnvironment.getApplication());

    /** J8: rows come back in column order; updateX stores a path and status "1" for one id. */
    @Test
    public void insertReadAndUpdateByIdPerTable() {
        // Inserts return the new row id: 1, then 2 for the second Fajr row.
        assertEquals(1, db.insertFajar("Day 1", "Fajr_001", "", "u1", "0"));
        assertEquals(2, db.insertFajar("Day 2", "Fajr_002", "", "u2", "0"));
        db.insertIsha("Day 1", "Isha_001", "", "u3", "0");
        db.insertJumah("Day 1", "Juma_001", "", "u4", "0");
        // Updates by id return the number of rows changed: 1 for an existing id, 0 for id 9, which
        // no row has.
        assertEquals(1, db.updateFajar(2, "/f.amr"));
        assertEquals(1, db.updateIsha(1, "/i.amr"));
        assertEquals(1, db.updateJumah(1, "/j.amr"));
        assertEquals(0, db.updateFajar(9, "/x.amr"));
        assertRow(db.getFajarDetails(), 0, "1", "Day 1", "Fajr_001", "", "u1", "0");
        // updateFajar both stored the path and set the status to "1". Row 1 shows that the other
        // row kept its empty path and "0".
        assertRow(db.getFajarDetails(), 1, "2", "Day 2", "Fajr_002", "/f.amr", "u2", "1");
        assertRow(db.getIshaDetails(), 0, "1", "Day 1", "Isha_001", "/i.amr", "u3", "1");
        assertRow(db.getJumahDetails(), 0, "1", "Day 1", "Juma_001", "/j.amr", "u4", "1");
    }

    /** J8: updateXStatus sets the status of the row with the given id, and of no other row. */
    @Test
    public void statusUpdatesChangeTheRowWithTheId() {
        db.insertFajar("Day 1", "Fajr_001", "", "u1", "0");
        db.insertFajar("Day 2", "Fajr_002", "", "u2", "1");
        db.insertIsha("Day 1", "Isha_001", "", "u3", "0");
        db.insertJumah("Day 1", "Juma_001", "", "u4", "0");
        // Status is a free string, so "9" is stored as given. The neighbouring Fajr row keeps "0".
        assertEquals(1, db.updateFajarStatus(2, "9"));
        assertEquals(1, db.updateIshaStatus(1, "2"));
        assertEquals(1, db.updateJumahStatus(1, "1"));
        assertRow(db.getFajarDetails(), 0, "1", "Day 1", "Fajr_001", "", "u1", "0");
        assertRow(db.getFajarDetails(), 1, "2", "Day 2", "Fajr_002", "", "u2", "9");
        assertRow(db.getIshaDetails(), 0, "1", "Day 1", "Isha_001", "", "u3", "2");
        assertRow(db.getJumahDetails(), 0, "1", "Day 1", "Juma_001", "", "u4", "1");
    }

    /** J8: an upgrade drops the three tables and makes them again, empty. */
    @Test
    public void upgradeMakesTheTablesAgain() {
        db.insertFajar("Day 1", "Fajr_001", "", "u1", "0");
        DbHandler handler = new DbHandler(RuntimeEnvironment.getApplication());
        SQLiteDatabase sql = handler.getWritableDatabase();
        // Called directly with versions 1 to 2, on the database that holds a Fajr row, so the
        // check below proves the row is gone.
        handler.onUpgrade(sql, 1, 2);
        for (String table : new String[]{"fajar", "isha", "jumah"}) {
            Cursor rows = sql.rawQuery("SELECT * FROM " + table, null);
            assertEquals(table, 0, rows.getCount());
            rows.close();
        }
        // The remade table still takes inserts, and its ids start again at 1.
        assertEquals(1, db.insertJumah("Day 1", "Juma_001", "", "u4", "0"));
    }

    /**
     * The cursor is closed here, so every call needs a fresh query.
     */
    private static void assertRow(Cursor c, int position, String... columns) {
        c.moveToPosition(position);
        for (int i = 0; i < columns.length; i++) {
            assertEquals(columns[i], c.getString(i));
        }
        c.close();
    }
}
