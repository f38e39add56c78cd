/*
 * Shows a splash screen with a custom title font, fills three audio tables on first launch, then
 * opens MainActivity after a fixed delay. onCreate checks each table through DbUtils and inserts
 * its rows only when the table is empty. Only after seeding does it call startAnimations, which
 * starts a background thread that waits, launches MainActivity and finishes this activity. All
 * database work runs on the main thread before the delay begins, so a slow insert lengthens the
 * total time on screen.
 */
package ultimate.ameentafseer.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import ultimate.ameentafseer.Database.DbUtils;
import ultimate.ameentafseer.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Worker thread that runs the delay; it is kept in a field but nothing else in this class
     * reads it.
     */
    Thread splashTread;
    TextView title;

    DbUtils dbUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        getSupportActionBar().hide();

        title = findViewById(R.id.tv_title);

        // The font is loaded from the app assets on every launch; a missing asset file makes
        // createFromAsset throw here and stops onCreate.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/KoolBean.ttf");
        title.setTypeface(type);

        // One helper serves all three lookups and inserts below.
        dbUtils = new DbUtils(SplashActivity.this);

        // A row count of zero is the only trigger for seeding, so the inserts run once per
        // install. A table that already holds even one row is left alone and is never filled up to
        // the full set.
        Cursor cursor = dbUtils.getFajarDetails();
        if (cursor.getCount()==0) {
            // Each row gets a "Day n" label, a numbered secondary name, an empty third value, a
            // download URL and "0" as its last value; the numbers run 001 to 025 to match the
            // label.
            dbUtils.insertFajar("Day 1", "Fajr_001", "", "http://media.example/audio/Fajr/001.MP3", "0");
            dbUtils.insertFajar("Day 2", "Fajr_002", "", "http://media.example/audio/Fajr/002.MP3", "0");
            dbUtils.insertFajar("Day 3", "Fajr_003", "", "http://media.example/audio/Fajr/003.MP3", "0");
            dbUtils.insertFajar("Day 4", "Fajr_004", "", "http://media.example/audio/Fajr/004.MP3", "0");
            dbUtils.insertFajar("Day 5", "Fajr_005", "", "http://media.example/audio/Fajr/005.MP3", "0");
            dbUtils.insertFajar("Day 6", "Fajr_006", "", "http://media.example/audio/Fajr/006.MP3", "0");
            dbUtils.insertFajar("Day 7", "Fajr_007", "", "http://media.example/audio/Fajr/007.MP3", "0");
            dbUtils.insertFajar("Day 8", "Fajr_008", "", "http://media.example/audio/Fajr/008.MP3", "0");
            dbUtils.insertFajar("Day 9", "Fajr_009", "", "http://media.example/audio/Fajr/009.MP3", "0");
            dbUtils.insertFajar("Day 10", "Fajr_010", "", "http://media.example/audio/Fajr/010.MP3", "0");
            dbUtils.insertFajar("Day 11", "Fajr_011", "", "http://media.example/audio/Fajr/011.MP3", "0");
            dbUtils.insertFajar("Day 12", "Fajr_012", "", "http://media.example/audio/Fajr/012.MP3", "0");
            dbUtils.insertFajar("Day 13", "Fajr_013", "", "http://media.example/audio/Fajr/013.MP3", "0");
            dbUtils.insertFajar("Day 14", "Fajr_014", "", "http://media.example/audio/Fajr/014.MP3", "0");
            dbUtils.insertFajar("Day 15", "Fajr_015", "", "http://media.example/audio/Fajr/015.MP3", "0");
            dbUtils.insertFajar("Day 16", "Fajr_016", "", "http://media.example/audio/Fajr/016.MP3", "0");
            dbUtils.insertFajar("Day 17", "Fajr_017", "", "http://media.example/audio/Fajr/017.MP3", "0");
            dbUtils.insertFajar("Day 18", "Fajr_018", "", "http://media.example/audio/Fajr/018.MP3", "0");
            dbUtils.insertFajar("Day 19", "Fajr_019", "", "http://media.example/audio/Fajr/019.MP3", "0");
            dbUtils.insertFajar("Day 20", "Fajr_020", "", "http://media.example/audio/Fajr/020.MP3", "0");
            dbUtils.insertFajar("Day 21", "Fajr_021", "", "http://media.example/audio/Fajr/021.MP3", "0");
            dbUtils.insertFajar("Day 22", "Fajr_022", "", "http://media.example/audio/Fajr/022.MP3", "0");
            dbUtils.insertFajar("Day 23", "Fajr_023", "", "http://media.example/audio/Fajr/023.MP3", "0");
            dbUtils.insertFajar("Day 24", "Fajr_024", "", "http://media.example/audio/Fajr/024.MP3", "0");
            dbUtils.insertFajar("Day 25", "Fajr_025", "", "http://media.example/audio/Fajr/025.MP3", "0");
        }
        cursor.close();

        // The same cursor variable is reused for the second table; the first cursor is not read
        // again after this point.
        cursor = dbUtils.getIshaDetails();
        if (cursor.getCount()==0) {
            dbUtils.insertIsha("Day 1", "Isha_001", "", "http://media.example/audio/Isha/001.MP3", "0");
            dbUtils.insertIsha("Day 2", "Isha_002", "", "http://media.example/audio/Isha/002.MP3", "0");
            dbUtils.insertIsha("Day 3", "Isha_003", "", "http://media.example/audio/Isha/003.MP3", "0");
            dbUtils.insertIsha("Day 4", "Isha_004", "", "http://media.example/audio/Isha/004.MP3", "0");
            dbUtils.insertIsha("Day 5", "Isha_005", "", "http://media.example/audio/Isha/005.MP3", "0");
            dbUtils.insertIsha("Day 6", "Isha_006", "", "http://media.example/audio/Isha/006.MP3", "0");
            dbUtils.insertIsha("Day 7", "Isha_007", "", "http://media.example/audio/Isha/007.MP3", "0");
            dbUtils.insertIsha("Day 8", "Isha_008", "", "http://media.example/audio/Isha/008.MP3", "0");
            dbUtils.insertIsha("Day 9", "Isha_009", "", "http://media.example/audio/Isha/009.MP3", "0");
            dbUtils.insertIsha("Day 10", "Isha_010", "", "http://media.example/audio/Isha/010.MP3", "0");
            dbUtils.insertIsha("Day 11", "Isha_011", "", "http://media.example/audio/Isha/011.MP3", "0");
            dbUtils.insertIsha("Day 12", "Isha_012", "", "http://media.example/audio/Isha/012.MP3", "0");
            dbUtils.insertIsha("Day 13", "Isha_013", "", "http://media.example/audio/Isha/013.MP3", "0");
            dbUtils.insertIsha("Day 14", "Isha_014", "", "http://media.example/audio/Isha/014.MP3", "0");
            dbUtils.insertIsha("Day 15", "Isha_015", "", "http://media.example/audio/Isha/015.MP3", "0");
            dbUtils.insertIsha("Day 16", "Isha_016", "", "http://media.example/audio/Isha/016.MP3", "0");
            dbUtils.insertIsha("Day 17", "Isha_017", "", "http://media.example/audio/Isha/017.MP3", "0");
            dbUtils.insertIsha("Day 18", "Isha_018", "", "http://media.example/audio/Isha/018.MP3", "0");
            dbUtils.insertIsha("Day 19", "Isha_019", "", "http://media.example/audio/Isha/019.MP3", "0");
            dbUtils.insertIsha("Day 20", "Isha_020", "", "http://media.example/audio/Isha/020.MP3", "0");
            dbUtils.insertIsha("Day 21", "Isha_021", "", "http://media.example/audio/Isha/021.MP3", "0");
            dbUtils.insertIsha("Day 22", "Isha_022", "", "http://media.example/audio/Isha/022.MP3", "0");
            dbUtils.insertIsha("Day 23", "Isha_023", "", "http://media.example/audio/Isha/023.MP3", "0");
            dbUtils.insertIsha("Day 24", "Isha_024", "", "http://media.example/audio/Isha/024.MP3", "0");
            dbUtils.insertIsha("Day 25", "Isha_025", "", "http://media.example/audio/Isha/025.MP3", "0");
        }
        cursor.close();

        // This table gets only four rows, against twenty-five for each of the two tables above.
        cursor = dbUtils.getJumahDetails();
        if (cursor.getCount()==0) {
            dbUtils.insertJumah("Day 1","Juma_001","","http://media.example/audio/Juma/001.MP3", "0");
            dbUtils.insertJumah("Day 2","Juma_002","","http://media.example/audio/Juma/002.MP3", "0");
            dbUtils.insertJumah("Day 3","Juma_003","","http://media.example/audio/Juma/003.MP3", "0");
            dbUtils.insertJumah("Day 4","Juma_004","","http://media.example/audio/Juma/004.MP3", "0");
        }
        cursor.close();

        // Called last so that the delay counts from the end of seeding.
        startAnimations();

    }

    /**
     * Builds and starts the thread that holds the splash screen for a fixed time and then hands
     * over to MainActivity.
     */
    private void startAnimations() {
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop sleeps 100 ms per pass and stops once waited reaches 3500, so it
                    // makes 35 passes for a pause of about 3.5 seconds.
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 3500) {
                        sleep(100);
                        waited += 100;
                    }
                    Intent intent = new Intent(SplashActivity.this,
                            MainActivity.class);
                    // Asks the system to skip the transition animation when MainActivity opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } catch (InterruptedException e) {

                } finally {
                    // finish runs whether the wait completes or is interrupted. After an
                    // interruption the splash screen closes without starting MainActivity.
                    finish();
                }
            }
        };
        splashTread.start();
    }

}
