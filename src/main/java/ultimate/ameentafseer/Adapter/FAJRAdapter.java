/*
 * Binds a list of audio items to rows that show a name and a status icon, and turns icon taps into
 * play, pause or download actions. The status string on each item picks the icon and what a tap
 * does. Playback goes through the static musicService and seekBar on MainActivity, and the shared
 * fields in GlobalConstants track the current and previous item across the three lists. Broadcasts
 * tell the list that held the previous item to update it. A tap on an item that is not downloaded
 * checks storage permission and hands a Download to DownloadService.
 */
package ultimate.ameentafseer.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import ultimate.ameentafseer.Activity.MainActivity;
import ultimate.ameentafseer.Model.Download;
import ultimate.ameentafseer.Model.Fajar;
import ultimate.ameentafseer.R;
import ultimate.ameentafseer.Service.DownloadService;
import ultimate.ameentafseer.Utils.GlobalConstants;

public class FAJRAdapter extends RecyclerView.Adapter<FAJRAdapter.ViewHolder> {
    Context context;
    /**
     * The adapter changes these items in place by setting status "9" or "2", so the caller's list
     * sees the change.
     */
    ArrayList<Fajar> parents;
    /**
     * Holds "1", "2" or "3". It picks the prefix for the now-playing name and is stored as the
     * current fragment when playback starts.
     */
    String fragmentId;

    public FAJRAdapter(ArrayList<Fajar> parents, Context context, String fragmentId) {
        this.parents = parents;
        this.context = context;
        this.fragmentId = fragmentId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_song.setText(parents.get(position).getSurahName());

        // Status mapping: "1" shows the play icon, "2" the pause icon, "9" the download icon with
        // the progress bar visible, and "0" the download icon with the bar hidden.
        if (parents.get(position).getStatus().equals("1")){
            holder.statusView.setImageResource(R.drawable.player_play);
        }else if (parents.get(position).getStatus().equals("2")){
            holder.statusView.setImageResource(R.drawable.player_pause);
        }else if (parents.get(position).getStatus().equals("9")){
            holder.statusView.setImageResource(R.drawable.download);
            holder.progessBar.setVisibility(View.VISIBLE);
        }else if (parents.get(position).getStatus().equals("0")){
            holder.statusView.setImageResource(R.drawable.download);
            holder.progessBar.setVisibility(View.GONE);
        }else {
            // Any other value shows the download icon and leaves the progress bar's visibility as
            // the recycled row last had it.
            holder.statusView.setImageResource(R.drawable.download);
        }

        // The listener uses the position captured when the row was bound, not the holder's current
        // adapter position.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status "0" leads to a download. Status "1" starts playback and "2" pauses it;
                // "9", a download under way, does nothing.
                if (!parents.get(position).getStatus().equals("0")) {
                    if (parents.get(position).getStatus().equals("1")) {
                        holder.statusView.setImageResource(R.drawable.player_pause);
                        // The row counts as playing at once, so a second tap pauses it.
                        parents.get(position).setStatus("2");
                        // The seek bar maximum is set to the int that startPlayer returns for this
                        // item's path, before updateSeekBar runs.
                        MainActivity.seekBar.setMax(MainActivity.musicService.startPlayer(parents.get(position).getPath()));
                        ((MainActivity) context).updateSeekBar();

                        // The current values must be copied into the previous fields before they
                        // are overwritten below, or the broadcast would name the item just tapped.
                        GlobalConstants.previousPlaying = GlobalConstants.currentPlaying;
                        GlobalConstants.previousFragment = GlobalConstants.currentFragment;

                        // The broadcast action depends on which list held the previous item, so
                        // only that list's receiver gets the old position with status "1".
                        if (GlobalConstants.previousFragment.equals("1")) {
                            Intent intentResponse = new Intent();
                            intentResponse.setAction("UpdateReceiver");
                            intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                            intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                            intentResponse.putExtra("status", "1");
                            context.sendBroadcast(intentResponse);
                        } else if (GlobalConstants.previousFragment.equals("2")) {
                            Intent intentResponse = new Intent();
                            intentResponse.setAction("UpdateReceiver2");
                            intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                            intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                            intentResponse.putExtra("status", "1");
                            context.sendBroadcast(intentResponse);
                        } else if (GlobalConstants.previousFragment.equals("3")) {
                            Intent intentResponse = new Intent();
                            intentResponse.setAction("UpdateReceiver3");
                            intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                            intentResponse.putExtra("value", GlobalConstants.currentPlaying);
                            intentResponse.putExtra("status", "1");
                            context.sendBroadcast(intentResponse);
                        }

                        GlobalConstants.currentPlayingPath = parents.get(position).getPath();

                        // Fragment id "1" gives the prefix "FAJR ", "2" gives "ISHAA " and "3"
                        // gives "JUMMAH "; any other id leaves the name unchanged.
                        if (fragmentId.equals("1"))
                            GlobalConstants.currentPlayingName = "FAJR " + parents.get(position).getSurahName();
                        else if (fragmentId.equals("2"))
                            GlobalConstants.currentPlayingName = "ISHAA " + parents.get(position).getSurahName();
                        else if (fragmentId.equals("3"))
                            GlobalConstants.currentPlayingName = "JUMMAH " + parents.get(position).getSurahName();

                        GlobalConstants.currentFragment = fragmentId;
                        // Stored as a string, so position 4 becomes "4" and becomes the value sent
                        // in the next broadcast.
                        GlobalConstants.currentPlaying = position + "";
                    } else if (parents.get(position).getStatus().equals("2")) {
                        // Pausing leaves the GlobalConstants fields as they are, so the paused
                        // item stays recorded as current.
                        MainActivity.musicService.pausePlayer();
                        ((MainActivity) context).updateSeekBar();
                        holder.statusView.setImageResource(R.drawable.player_play);
                    }
                }else {
                    // The download starts only if write access to external storage is already
                    // granted at tap time.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Download download1 = new Download();
                        download1.setName(parents.get(position).getSecondaryName());
                        download1.setUrl(parents.get(position).getUrl());
                        download1.setPid(parents.get(position).getId());
                        download1.setFid(fragmentId);

                        // Setting "9" before notifyDataSetChanged makes the rebind show the
                        // progress bar straight away.
                        parents.get(position).setStatus("9");
                        notifyDataSetChanged();

                        // The Download travels under the "name" extra and carries the item id and
                        // fragment id, which identify the row to the service.
                        Intent intent = new Intent(context, DownloadService.class);
                        intent.putExtra("name", download1);
                        context.startService(intent);
                    }else {
                        // Request code 1000 is used, and nothing else happens on this tap, so the
                        // user must tap again after granting.
                        ActivityCompat.requestPermissions(MainActivity.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in at construction.
        return parents.size();
    }

    /**
     * Caches the row's views once per inflated layout so that binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout linearLayout;
        public TextView tv_song;
        public ImageView statusView;
        public ProgressBar progessBar;

        public ViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.ll_layout);
            tv_song = view.findViewById(R.id.song_name);
            statusView = view.findViewById(R.id.status);
            progessBar = view.findViewById(R.id.pb_progressBar);
        }
    }
}
