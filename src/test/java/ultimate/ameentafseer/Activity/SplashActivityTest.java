/*
 * Checks the first launch end to end: the splash sets its title font, fills the three tables,
 * finishes, and starts MainActivity with only the no-animation flag. A second launch must leave
 * the rows as they were.
 */
package ultimate.ameentafseer.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ultimate.ameentafseer.AppRun;
import ultimate.ameentafseer.Database.DbUtils;
import ultimate.ameentafseer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** J1: the launcher's splash fills the empty tables once and then opens the main screen. */
    @Test
    public void firstLaunchFillsCatalogueOnceAndOpensMain() throws Exception {
        // launch waits up to 10 s for the splash to finish, so the table fill and the start of the
        // next activity are done by this point.
        AppRun run = AppRun.launch();
        assertTrue(run.splash instanceof SplashActivity);
        TextView title = run.splash.findViewById(R.id.tv_title);
        assertEquals("fonts/KoolBean.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(run.splash.isFinishing());
        assertEquals(MainActivity.class.getName(), run.mainIntent.getComponent().getClassName());
        // Comparing the whole flags value means no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, run.mainIntent.getFlags());

        DbUtils db = new DbUtils(RuntimeEnvironment.getApplication());
        assertRows(db.getFajarDetails(), 25, "Fajr", "http://media.example/audio/Fajr/0");
        assertRows(db.getIshaDetails(), 25, "Isha", "http://media.example/audio/Isha/0");
        assertRows(db.getJumahDetails(), 4, "Juma", "http://media.example/audio/Juma/0");

        // A second launch on the same database. The unchanged counts of 25, 25 and 4 show that a
        // launch finding rows in place adds none.
        AppRun.launch();
        assertRows(db.getFajarDetails(), 25, "Fajr", "http://media.example/audio/Fajr/0");
        assertRows(db.getIshaDetails(), 25, "Isha", "http://media.example/audio/Isha/0");
        assertRows(db.getJumahDetails(), 4, "Juma", "http://media.example/audio/Juma/0");
    }

    private static void assertRows(Cursor c, int count, String prefix, String url) {
        assertEquals(count, c.getCount());
        // Rows must come in day order from 1. The day is zero-padded to three digits. For day 12,
        // number is "012" and the secondary name is "Fajr_012". The url argument already ends in
        // the first padded digit, so appending "12.MP3" rebuilds the three digits. The path is
        // empty and the status "0".
        for (int day = 1; c.moveToNext(); day++) {
            String number = String.format("%03d", day);
            assertEquals("Day " + day, c.getString(1));
            assertEquals(prefix + "_" + number, c.getString(2));
            assertEquals("", c.getString(3));
            assertEquals(url + number.substring(1) + ".MP3", c.getString(4));
            assertEquals("0", c.getString(5));
        }
        c.close();
    }
}
