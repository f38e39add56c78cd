/*
 * Drives playback through the main screen with two rows marked as downloaded. Each test launches,
 * stores temp file paths for FAJR Day 1 and ISHAA Day 2 before the main screen opens, then taps
 * row icons and bar buttons and checks MusicService's static player. tick advances the main looper
 * by half a second so that posted UI updates (now-playing text, icons, seek bar) have run before
 * the asserts.
 */
package ultimate.ameentafseer;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;

import ultimate.ameentafseer.Activity.MainActivity;
import ultimate.ameentafseer.Database.DbUtils;
import ultimate.ameentafseer.Service.MusicService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5 and J6, on FAJR's Day 1 and ISHAA's Day 2 as downloaded rows. ShadowMediaPlayer stands in for
 * the device's player, checking states as a device does, with a duration of one minute registered
 * for each file.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Paths of the two temp files, set by startWithDownloads for the assertions.
     */
    private String fajr;
    private String isha;

    /**
     * Order matters. The launch fills the tables first. The rows are then updated before openMain,
     * so the fragments read them with a path and status "1". The create listener is set before any
     * player exists, so every player the service makes behaves as on a device in a wrong state
     * instead of failing the test.
     */
    private MainActivity startWithDownloads() throws Exception {
        AppRun run = AppRun.launch();
        DbUtils db = new DbUtils(RuntimeEnvironment.getApplication());
        fajr = downloaded("Fajr_001");
        isha = downloaded("Isha_002");
        // Ids 1 and 2 are the Day 1 and Day 2 rows, because the splash inserts days in order from
        // id 1.
        db.updateFajar(1, fajr);
        db.updateIsha(2, isha);
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        return run.openMain();
    }

    /**
     * The file holds its own name as bytes. Its media info registers a 60000 ms duration and no
     * preparation delay.
     */
    private String downloaded(String name) throws Exception {
        File file = folder.newFile(name + ".amr");
        Files.write(file.toPath(), name.getBytes());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file.getPath();
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void assertPlaying(String path) {
        assertTrue(MusicService.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(MusicService.mediaPlayer).getDataSource());
    }

    /** J5: a row's icon plays its lecture, hands the pause icon on, and pauses and resumes. */
    @Test
    public void rowIconPlaysPausesAndResumes() throws Exception {
        MainActivity main = startWithDownloads();
        TextView nowPlaying = main.findViewById(R.id.file_name);
        // A downloaded row's icon starts playback at once. The seek bar's maximum is the file's
        // 60000 ms duration.
        AppRun.status(main, 0, 0).performClick();
        assertPlaying(fajr);
        assertEquals(60000, MainActivity.seekBar.getMax());
        tick();
        // The now-playing text is the tab title followed by the row name.
        assertEquals("FAJR Day 1", nowPlaying.getText());
        assertEquals(R.drawable.player_pause, AppRun.icon(AppRun.status(main, 0, 0)));

        // Playing a row on another tab switches the player's file and sets the earlier row back to
        // the play icon.
        AppRun.status(main, 1, 1).performClick();
        assertPlaying(isha);
        tick();
        assertEquals("ISHAA Day 2", nowPlaying.getText());
        assertEquals(R.drawable.player_pause, AppRun.icon(AppRun.status(main, 1, 1)));
        assertEquals(R.drawable.player_play, AppRun.icon(AppRun.status(main, 0, 0)));

        // A second tap on the playing row pauses it, and a third resumes the same file.
        AppRun.status(main, 1, 1).performClick();
        tick();
        assertFalse(MusicService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.player_play, AppRun.icon(AppRun.status(main, 1, 1)));
        AppRun.status(main, 1, 1).performClick();
        tick();
        assertPlaying(isha);
        assertEquals(R.drawable.player_pause, AppRun.icon(AppRun.status(main, 1, 1)));
    }

    /** J6: the bar's play, pause, stop and seek bar drive the service's player. */
    @Test
    public void playbackBarPlaysPausesStopsAndSeeks() throws Exception {
        MainActivity main = startWithDownloads();
        ImageView play = main.findViewById(R.id.ib_play_btn);
        ImageView pause = main.findViewById(R.id.iv_pause_btn);
        SeekBar seekBar = main.findViewById(R.id.seek_bar);
        // Before any row has played, the play button only shows the toast.
        play.performClick();
        assertEquals("Nothing to play", ShadowToast.getTextOfLatestToast());

        AppRun.status(main, 0, 0).performClick();
        tick();
        // The bar's pause button toggles: the first tap pauses and shows the play icon, the second
        // resumes with the pause icon.
        pause.performClick();
        assertFalse(MusicService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.player_play, AppRun.icon(pause));
        pause.performClick();
        assertPlaying(fajr);
        assertEquals(R.drawable.player_pause, AppRun.icon(pause));

        // Half of the 60000 ms track is 30000, allowed 2000 either way. After a tick the bar's
        // progress must follow the player within 500 ms.
        drag(seekBar, 0.5f);
        tick();
        assertEquals(30000, MusicService.mediaPlayer.getCurrentPosition(), 2000);
        assertEquals(MusicService.mediaPlayer.getCurrentPosition(), seekBar.getProgress(), 500);

        // The player is kept before stop so that its own state can be checked after the service
        // lets it go.
        MediaPlayer stopped = MusicService.mediaPlayer;
        main.findViewById(R.id.iv_stop_btn).performClick();
        tick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        // After stop: progress 0, play shown, pause hidden, and the row's icon back to play.
        assertEquals(0, seekBar.getProgress());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(R.drawable.player_play, AppRun.icon(AppRun.status(main, 0, 0)));

        // Play after stop starts the last played file again.
        play.performClick();
        assertPlaying(fajr);
        assertEquals(View.VISIBLE, pause.getVisibility());
    }

    /**
     * A quick second tap on the playing row pauses it; a lecture played to its end stops the
     * service.
     */
    @Test
    public void quickSecondTapPausesAndTheEndStopsTheService() throws Exception {
        MainActivity main = startWithDownloads();
        // Two taps with no tick between them: the second pauses.
        AppRun.status(main, 0, 0).performClick();
        AppRun.status(main, 0, 0).performClick();
        assertFalse(MusicService.mediaPlayer.isPlaying());
        main.findViewById(R.id.iv_pause_btn).performClick();
        assertPlaying(fajr);
        // 61 s of looper time runs past the 60 s duration, so completion fires and the service
        // must have stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(shadowOf(MainActivity.musicService).isStoppedBySelf());
    }

    /** A row whose file is gone plays nothing without a crash; a stopped player's position is 0. */
    @Test
    public void missingFileAndStoppedPlayerDoNotCrash() throws Exception {
        MainActivity main = startWithDownloads();
        // setDataSource on the Fajr file now throws FileNotFoundException. The tap must leave the
        // player not playing, with no crash.
        ShadowMediaPlayer.addException(DataSource.toDataSource(fajr), new FileNotFoundException(fajr));
        AppRun.status(main, 0, 0).performClick();
        assertFalse(MusicService.mediaPlayer.isPlaying());
        AppRun.status(main, 1, 1).performClick();
        main.findViewById(R.id.iv_stop_btn).performClick();
        // After another row plays and stop is pressed, the position reads 0 rather than failing on
        // a stopped player.
        assertEquals(0, MainActivity.musicService.getCurrentMusicPlayerPosition());
    }

    /** A user's drag of the seek bar's thumb to the given fraction of its width. */
    private static void drag(SeekBar seekBar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // x is measured inside the padding. For width 220 with 10 px padding on each side, 0.5
        // gives 10 + 0.5 × 200 = 110.
        float x = seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        float y = seekBar.getHeight() / 2f;
        // Down and up at the same point and time, a tap that sets the thumb there.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
