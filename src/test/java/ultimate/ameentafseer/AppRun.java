package ultimate.ameentafseer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ultimate.ameentafseer.Activity.MainActivity;
import ultimate.ameentafseer.Service.MusicService;
import ultimate.ameentafseer.Utils.GlobalConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part of starting the app under Robolectric: a new process's static state, the
 * launcher's start of the manifest's LAUNCHER activity, the wait for the activity that it opens,
 * and the binding of MusicService as Android's service manager would do it.
 */
public final class AppRun {
    public Activity splash;
    public Intent mainIntent;

    /** Starts the launcher activity and waits up to ten seconds for it to finish. */
    public static AppRun launch() throws Exception {
        GlobalConstants.currentPlaying = GlobalConstants.currentFragment = "-1";
        GlobalConstants.previousPlaying = GlobalConstants.previousFragment = "-1";
        GlobalConstants.currentPlayingName = GlobalConstants.currentPlayingPath = "";
        MusicService.mediaPlayer = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppRun run = new AppRun();
        run.splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        for (int waited = 0; waited < 10000 && !run.splash.isFinishing(); waited += 100) {
            Thread.sleep(100);
        }
        run.mainIntent = shadowOf(run.splash).getNextStartedActivity();
        return run;
    }

    /**
     * Opens the activity that the launcher activity started, with MusicService to bind; the host's
     * record of that binding is then cleared, so that only services the app starts are recorded.
     */
    public MainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.setupService(MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();
        return main;
    }

    /** The whole start: the launcher activity, then the main screen. */
    public static MainActivity start() throws Exception {
        return launch().openMain();
    }

    /** The fragment of tab 0 (FAJR), 1 (ISHAA) or 2 (JUMMAH), by the tag that its pager gives it. */
    public static Fragment page(MainActivity main, int tab) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    /** The list of a tab, as its fragment shows it. */
    public static RecyclerView list(MainActivity main, int tab) {
        shadowOf(Looper.getMainLooper()).idle();
        return page(main, tab).getView().findViewById(R.id.recyclerView);
    }

    /** A row that the list shows. */
    public static View row(MainActivity main, int tab, int position) {
        return list(main, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The status icon of a row that the list shows. */
    public static ImageView status(MainActivity main, int tab, int position) {
        return row(main, tab, position).findViewById(R.id.status);
    }

    /** The drawable resource that an image view shows. */
    public static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
