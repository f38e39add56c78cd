/*
 * Runs the app's main screen, which has three parts: a header slider that changes image every five
 * seconds, three tabbed fragment pages, and a playback bar whose play, pause, stop and seek
 * controls drive a bound MusicService. The service is bound in onStart, and every click handler
 * that touches it first checks mBound. The track to play and the owning tab are read from
 * GlobalConstants fields that are set elsewhere. While audio plays, updateSeekBar polls the player
 * every 500 ms, moves the seek bar and broadcasts a playing or stopped status to one of three
 * receiver actions, chosen by GlobalConstants.currentFragment.
 */
package ultimate.ameentafseer.Activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ultimate.ameentafseer.Adapter.ImageSliderAdapter;
import ultimate.ameentafseer.Adapter.TabPagerAdapter;
import ultimate.ameentafseer.Fragment.FAJRFragment;
import ultimate.ameentafseer.Fragment.ISHAAFragment;
import ultimate.ameentafseer.Fragment.JUMMAHFragment;
import ultimate.ameentafseer.Model.Fajar;
import ultimate.ameentafseer.R;
import ultimate.ameentafseer.Service.MusicService;
import ultimate.ameentafseer.Utils.GlobalConstants;

/**
 * Acts as its own seek bar listener, so the user's drags are forwarded to the service in
 * onProgressChanged.
 */
public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {


    TabLayout tabLayout;
    ViewPager mViewPager;
    ImageSliderAdapter imageSliderAdapter;
    /**
     * Index of the header slide being shown; slideImage advances it and wraps it back to zero.
     */
    int initial = 0;
    TextView tv_title;
    /**
     * These static fields expose this instance, its seek bar and the bound service; they are
     * assigned in onCreate and onServiceConnected.
     */
    public static Activity activity;
    public static SeekBar seekBar;
    ImageView ib_play_btn, iv_pause_btn, iv_next, iv_stop_btn, iv_previous;
    public static MusicService musicService;
    /**
     * Set only by the service connection callbacks and by onDestroy; it guards most calls on
     * musicService.
     */
    boolean mBound;
    ArrayList<Fajar> parentList = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    Handler handler = new Handler();
    TextView file_name;
    Thread slider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        imageSliderAdapter = new ImageSliderAdapter(this);
        tv_title = findViewById(R.id.tv_title);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/BankGothicBold.ttf");
        tv_title.setTypeface(type);
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(imageSliderAdapter);
        mViewPager.setOffscreenPageLimit(1);
        activity = this;
        // Background loop that sleeps 5000 ms and then advances the slider, until onDestroy
        // interrupts it; slideImage does the view change on the UI thread.
        slider = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    slideImage();
                }
            }
        });
        slider.start();

        tabLayout = findViewById(R.id.tabs);
        // The fragment order must match the tab order below, because a tab's position is passed
        // straight to setCurrentItem.
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new FAJRFragment());
        fragments.add(new ISHAAFragment());
        fragments.add(new JUMMAHFragment());
        tabLayout.addTab(tabLayout.newTab().setText("FAJR"));
        tabLayout.addTab(tabLayout.newTab().setText("ISHAA"));
        tabLayout.addTab(tabLayout.newTab().setText("JUMMAH"));
        final ViewPager viewPager = findViewById(R.id.viewpager);
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all three tab pages retained rather than recreated when switching
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        // Syncs in both directions: swiping moves the tab indicator, and selecting a tab moves the
        // pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        ib_play_btn = findViewById(R.id.ib_play_btn);
        iv_next = findViewById(R.id.iv_next);
        iv_stop_btn = findViewById(R.id.iv_stop_btn);
        iv_previous = findViewById(R.id.iv_previous);
        iv_pause_btn = findViewById(R.id.iv_pause_btn);
        // Play and pause swap visibility, so only one of them shows at a time; pause stays hidden
        // until playback starts.
        iv_pause_btn.setVisibility(View.GONE);
        file_name = findViewById(R.id.file_name);
        ib_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding is asynchronous, so mBound is still false for the rest of this click.
                // Playback therefore starts only on a later tap, after onServiceConnected has run.
                if (!mBound) {
                    Intent intent = new Intent(MainActivity.this, MusicService.class);
                    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
                // Worked cases: an empty path shows the toast, while a non-empty path with no
                // binding yet does nothing on this tap.
                if (mBound && !(GlobalConstants.currentPlayingPath.length() == 0)) {
                    // The int returned by startPlayer becomes the seek bar maximum. updateSeekBar
                    // then starts the 500 ms refresh loop.
                    seekBar.setMax(musicService.startPlayer(GlobalConstants.currentPlayingPath));
                    iv_pause_btn.setVisibility(View.VISIBLE);
                    ib_play_btn.setVisibility(View.GONE);
                    file_name.setText(GlobalConstants.currentPlayingName);
                    updateSeekBar();
                } else if (GlobalConstants.currentPlayingPath.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Nothing to play", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_stop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop always broadcasts status "1" to the action matching currentFragment, even
                // when unbound. The player is stopped and the controls reset only if bound.
                if (GlobalConstants.currentFragment.equals("1")) {
                    Intent intentResponse = new Intent();
                    intentResponse.setAction("UpdateReceiver");
                    intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                    intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                    intentResponse.putExtra("status", "1");
                    sendBroadcast(intentResponse);
                } else if (GlobalConstants.currentFragment.equals("2")) {
                    Intent intentResponse = new Intent();
                    intentResponse.setAction("UpdateReceiver2");
                    intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                    intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                    intentResponse.putExtra("status", "1");
                    sendBroadcast(intentResponse);
                } else if (GlobalConstants.currentFragment.equals("3")) {
                    Intent intentResponse = new Intent();
                    intentResponse.setAction("UpdateReceiver3");
                    intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                    intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                    intentResponse.putExtra("status", "1");
                    sendBroadcast(intentResponse);
                }
                if (mBound) {
                    musicService.stopPlayer();
                    seekBar.setProgress(0);
                    file_name.setText(GlobalConstants.currentPlayingName);
                    iv_pause_btn.setVisibility(View.GONE);
                    ib_play_btn.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After pausePlayer, getState picks the icon: true shows the pause image, false
                // shows the play image. Calling updateSeekBar restarts polling if playback
                // resumed.
                if (mBound) {
                    musicService.pausePlayer();
                    updateSeekBar();
                    if (musicService.getState()) {
                        iv_pause_btn.setImageDrawable(getResources().getDrawable(R.drawable.player_pause));
                    } else {
                        iv_pause_btn.setImageDrawable(getResources().getDrawable(R.drawable.player_play));
                    }
                }
            }
        });
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBound) {
                }
            }
        });
    }

    /**
     * The cast to MusicService.LocalBinder assumes the service returns that binder type from its
     * bind call. The service reference is stored in the static field, so other classes can reach
     * it.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here; the static musicService keeps pointing at the old
            // instance.
            mBound = false;
        }
    };

    TabPagerAdapter adapter;

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, MusicService.class);
        // Binds every time the activity becomes visible. onStop does not unbind, so the binding
        // lasts until onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("FRomUser", fromUser + " ");
        // Only user drags reach the service. The programmatic setProgress calls in updateSeekBar
        // arrive with fromUser false, so the polling does not feed back into scrollToPostionPlay.
        if (fromUser) {
            musicService.scrollToPostionPlay(progress);
            seekBar.setProgress(progress);
            updateSeekBar();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void slideImage() {
        // With four slides, getCount() - 1 is 3, so initial steps 0, 1, 2, 3, 0. This runs on the
        // background thread, and only the pager update is posted to the UI thread.
        if (initial == imageSliderAdapter.getCount() - 1) {
            initial = 0;
        } else {
            initial++;
        }
        // The ViewPager must be changed on the main thread, but this method is called from the
        // slider thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(initial);
            }
        });
    }

    public void updateSeekBar() {

        try {
            // Nothing happens before the service has created its player.
            if (MusicService.mediaPlayer != null) {
                // A failure reading the position is only logged, so the play state check below
                // still runs.
                try {
                    Log.d("Positions", MusicService.mediaPlayer.getCurrentPosition() + " " + seekBar.getProgress());
                    seekBar.setProgress(MusicService.mediaPlayer.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // While playing, the method reposts itself after 500 ms, so progress refreshes
                // about twice a second. Once isPlaying returns false, it falls to the else branch
                // and posts nothing more.
                if (MusicService.mediaPlayer.isPlaying()) {
                    file_name.setText(GlobalConstants.currentPlayingName);
                    ib_play_btn.setVisibility(View.GONE);
                    iv_pause_btn.setVisibility(View.VISIBLE);
                    iv_pause_btn.setImageDrawable(getResources().getDrawable(R.drawable.player_pause));
                    Runnable notification = new Runnable() {
                        public void run() {
                            updateSeekBar();
                        }
                    };
                    handler.postDelayed(notification, 500);
                    // Status "2" means playing and is rebroadcast on every tick, together with
                    // GlobalConstants.currentPlaying, to the action chosen by currentFragment.
                    if (GlobalConstants.currentFragment.equals("1")) {
                        Intent intentResponse = new Intent();
                        intentResponse.setAction("UpdateReceiver");
                        intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                        intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                        intentResponse.putExtra("status", "2");
                        sendBroadcast(intentResponse);
                    } else if (GlobalConstants.currentFragment.equals("2")) {
                        Intent intentResponse = new Intent();
                        intentResponse.setAction("UpdateReceiver2");
                        intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                        intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                        intentResponse.putExtra("status", "2");
                        sendBroadcast(intentResponse);
                    } else if (GlobalConstants.currentFragment.equals("3")) {
                        Intent intentResponse = new Intent();
                        intentResponse.setAction("UpdateReceiver3");
                        intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                        intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                        intentResponse.putExtra("status", "2");
                        sendBroadcast(intentResponse);
                    }
                } else {
                    // Status "1" means not playing and uses the same action mapping as the stop
                    // button. The pause button then shows the play image.
                    if (GlobalConstants.currentFragment.equals("1")) {
                        Intent intentResponse = new Intent();
                        intentResponse.setAction("UpdateReceiver");
                        intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                        intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                        intentResponse.putExtra("status", "1");
                        sendBroadcast(intentResponse);
                    } else if (GlobalConstants.currentFragment.equals("2")) {
                        Intent intentResponse = new Intent();
                        intentResponse.setAction("UpdateReceiver2");
                        intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                        intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                        intentResponse.putExtra("status", "1");
                        sendBroadcast(intentResponse);
                    } else if (GlobalConstants.currentFragment.equals("3")) {
                        Intent intentResponse = new Intent();
                        intentResponse.setAction("UpdateReceiver3");
                        intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                        intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                        intentResponse.putExtra("status", "1");
                        sendBroadcast(intentResponse);
                    }
                    iv_pause_btn.setImageDrawable(getResources().getDrawable(R.drawable.player_play));
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        slider.interrupt();
        // Unbinds only if a connection is active, then clears the flag so that no further service
        // calls are attempted.
        if (mBound) {
            unbindService(serviceConnection);
            mBound = false;
        }
    }
}
