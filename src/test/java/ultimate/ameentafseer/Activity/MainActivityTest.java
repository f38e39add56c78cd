/*
 * Robolectric tests of the main screen after a full start through AppRun.start: the header and its
 * slider, the three tabs and their lists, the per-tab update broadcasts, and what happens when a
 * page's view or the whole activity is made again. Each test does its own launch, so the splash
 * has filled the tables before any list is read.
 */
package ultimate.ameentafseer.Activity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ultimate.ameentafseer.AppRun;
import ultimate.ameentafseer.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J2: hidden action bar, the title's font, and a slider of four that turns every 5 s. */
    @Test
    public void headerShowsTitleAndSlidesFourImages() throws Exception {
        MainActivity main = AppRun.start();
        assertFalse(main.getSupportActionBar().isShowing());
        TextView title = main.findViewById(R.id.tv_title);
        assertEquals("fonts/BankGothicBold.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        ViewPager slider = main.findViewById(R.id.pager);
        assertEquals(4, slider.getAdapter().getCount());
        // Polls in 100 ms steps for up to 7 s. Each step idles the main looper so that the page
        // change posted by the slider thread can run. The loop stops as soon as the page leaves 0,
        // and the next line demands exactly page 1 after the first 5 s turn.
        for (int waited = 0; waited < 7000 && slider.getCurrentItem() == 0; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, slider.getCurrentItem());
        // Each direct slideImage call steps one page: 1 to 2, 2 to 3, and from the last of the
        // four pages back to 0.
        for (int expected : new int[]{2, 3, 0}) {
            main.slideImage();
            assertEquals(expected, slider.getCurrentItem());
        }
    }

    /** J3: three tabs, each listing its table's rows, with tab and page kept in step. */
    @Test
    public void tabsListTheirLecturesAndFollowThePager() throws Exception {
        MainActivity main = AppRun.start();
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pages = main.findViewById(R.id.viewpager);
        String[] names = {"FAJR", "ISHAA", "JUMMAH"};
        // 25 rows for FAJR and ISHAA and 4 for JUMMAH, the counts the splash inserts.
        int[] counts = {25, 25, 4};
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(names[tab], tabs.getTabAt(tab).getText());
            RecyclerView list = AppRun.list(main, tab);
            RecyclerView.Adapter adapter = list.getAdapter();
            assertEquals(counts[tab], adapter.getItemCount());
            for (int i = 0; i < counts[tab]; i++) {
                // Rows are created and bound by hand, not read from the laid-out list, so rows
                // past the visible area are checked too.
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(row, i);
                assertEquals("Day " + (i + 1), ((TextView) row.itemView.findViewById(R.id.song_name)).getText());
                assertEquals(R.drawable.download, AppRun.icon(row.itemView.findViewById(R.id.status)));
                assertEquals(View.GONE, row.itemView.findViewById(R.id.pb_progressBar).getVisibility());
            }
        }
        // Both directions are checked: selecting a tab moves the pager, and moving the pager
        // selects the tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pages.getCurrentItem());
        pages.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    /** J3: each tab's update broadcast changes only its own row, and a bad position is ignored. */
    @Test
    public void updateBroadcastsReachOnlyTheirOwnRow() throws Exception {
        MainActivity main = AppRun.start();
        // value is the row position and status the new state. Traced through the assertions below:
        // "1" gives the play icon, "2" the pause icon, and "9" keeps the download icon but shows
        // the progress bar.
        update(main, "UpdateReceiver", "1", "1");
        update(main, "UpdateReceiver2", "0", "2");
        update(main, "UpdateReceiver3", "1", "9");
        // Out-of-range, negative, non-numeric and missing positions must each be dropped without a
        // crash and without touching any row.
        for (String bad : new String[]{"25", "-1", "x", null}) {
            update(main, "UpdateReceiver", bad, "2");
        }
        // Row 1 of tabs 1 and 2 keeps its download icon, so an action only reaches its own tab.
        assertEquals(R.drawable.download, AppRun.icon(AppRun.status(main, 0, 0)));
        assertEquals(R.drawable.player_play, AppRun.icon(AppRun.status(main, 0, 1)));
        assertEquals(R.drawable.player_pause, AppRun.icon(AppRun.status(main, 1, 0)));
        assertEquals(R.drawable.download, AppRun.icon(AppRun.status(main, 1, 1)));
        assertEquals(R.drawable.download, AppRun.icon(AppRun.status(main, 2, 1)));
        View jummahRow = AppRun.row(main, 2, 1);
        assertEquals(View.VISIBLE, jummahRow.findViewById(R.id.pb_progressBar).getVisibility());
    }

    /**
     * A tab page whose view is made again, as a pager does, lists its rows once and keeps one
     * receiver for each action; a screen made again ends the old screen's slider thread.
     */
    @Test
    public void remadeViewsAndScreensLeaveNothingBehind() throws Exception {
        MainActivity main = AppRun.start();
        FragmentManager manager = main.getSupportFragmentManager();
        // Each tab's fragment listens for its own update action and its own download-service
        // action.
        String[][] actions = {{"UpdateReceiver", "DownloadService1"}, {"UpdateReceiver2", "DownloadService2"},
                {"UpdateReceiver3", "DownloadService3"}};
        for (int tab = 0; tab < 3; tab++) {
            Fragment page = AppRun.page(main, tab);
            // Detach then attach makes the fragment's view again, as a pager does. Rows must not
            // double to 50 and receivers must not pile up.
            manager.beginTransaction().detach(page).commitNow();
            manager.beginTransaction().attach(page).commitNow();
            assertEquals(tab == 2 ? 4 : 25, AppRun.list(main, tab).getAdapter().getItemCount());
            for (String action : actions[tab]) {
                // A count of 2 here would mean a receiver was registered again without the old one
                // being removed.
                assertEquals(action, 1, shadowOf(main.getApplication()).getReceiversForIntent(new Intent(action)).size());
            }
        }
        // The thread is read before recreate, which builds a new activity with its own slider. The
        // old thread gets 2 s to end.
        Thread slider = main.slider;
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        slider.join(2000);
        assertFalse(slider.isAlive());
    }

    /**
     * Sends value and status as string extras, then idles the main looper so the receiver has run
     * before the caller asserts.
     */
    private static void update(MainActivity main, String action, String value, String status) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("value", value);
        intent.putExtra("status", status);
        main.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
