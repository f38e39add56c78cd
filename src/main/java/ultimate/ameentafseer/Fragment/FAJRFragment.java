/*
 * Shows the rows of the fajar table in a list and keeps each entry's status and path current from
 * two broadcasts. onCreateView reads every row into fajarList through DbUtils, binds that list to
 * a FAJRAdapter, then registers one receiver for status changes and one for download results. Each
 * receiver finds the matching entry in the shared fajarList, changes it in place and tells the
 * adapter to redraw. The receivers change only the in-memory list, never the table.
 */
package ultimate.ameentafseer.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import ultimate.ameentafseer.Adapter.FAJRAdapter;
import ultimate.ameentafseer.Database.DbUtils;
import ultimate.ameentafseer.Model.Download;
import ultimate.ameentafseer.Model.Fajar;
import ultimate.ameentafseer.R;

public class FAJRFragment extends Fragment {

    UpdateBroadCastReceiver updateBroadCastReceiver;
    DownloadReceiver downloadReceiver;
    RecyclerView recyclerView;

    /**
     * Owned by this fragment and handed to the adapter, so what loadData and the receivers put
     * here is what the list shows.
     */
    ArrayList<Fajar> fajarList = new ArrayList<>();
    FAJRAdapter fajrAdapter;
    DbUtils dbUtils;

    public FAJRFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fajr, container, false);
        dbUtils = new DbUtils(getContext());
        updateBroadCastReceiver = new UpdateBroadCastReceiver();
        downloadReceiver = new DownloadReceiver();
        recyclerView = view.findViewById(R.id.recyclerView);


        // Rows are read before the adapter is built, so the first layout already has them; dbUtils
        // must already be set, since loadData reads through it.
        loadData();
        Log.d("fajarList",""+fajarList.size());


        // The other two fragments use the same adapter class, passing "2" and "3" where this one
        // passes "1".
        fajrAdapter = new FAJRAdapter(fajarList, getContext(),"1");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(fajrAdapter);
        fajrAdapter.notifyDataSetChanged();



        // Receivers are registered here and unregistered in onDestroyView. The "UpdateReceiver" and
        // "DownloadService1" action names must match what the senders use.
        IntentFilter updateRegister = new IntentFilter("UpdateReceiver");
        updateRegister.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(updateBroadCastReceiver, updateRegister);

        IntentFilter intentFilter_update = new IntentFilter("DownloadService1");
        intentFilter_update.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(downloadReceiver, intentFilter_update);

        return view;
    }

    private void loadData() {
        // A view made again reloads the rows, so the ones already held are dropped first.
        fajarList.clear();
        Cursor c = dbUtils.getFajarDetails();
        if (c != null) {
            // moveToFirst comes before the count check, so the do-while reads the first row on
            // entry. An empty table skips the loop and still closes the cursor.
            c.moveToFirst();
            if (c.getCount() > 0) {
                do {

                    Fajar fajar;
                    // A missing or empty status column becomes "0", so every entry holds a
                    // non-empty status string.
                    if (c.getString(5) == null || c.getString(5).length() == 0) {
                        fajar = new Fajar(c.getString(0),
                                c.getString(1),
                                c.getString(2),
                                c.getString(3),
                                c.getString(4),"0");
                    } else {
                        fajar = new Fajar(c.getString(0),
                                c.getString(1),
                                c.getString(2),
                                c.getString(3),
                                c.getString(4),
                                c.getString(5));
                    }

                    fajarList.add(fajar);
                }
                while (c.moveToNext());
            }
            c.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receivers registered in onCreateView go with the view, so a view made again does not
        // leave the old ones registered.
        getActivity().unregisterReceiver(downloadReceiver);
        getActivity().unregisterReceiver(updateBroadCastReceiver);
    }

    public class UpdateBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String updateValuePosition = intent.getStringExtra("value");
            String updateStatus = intent.getStringExtra("status");
            // The "value" extra is read as a zero-based list position: "2" updates the third
            // entry. A missing, non-numeric or out-of-range value is dropped rather than thrown.
            int index = listIndex(updateValuePosition, 0, fajarList.size());
            if (index < 0) {
                return;
            }
            fajarList.get(index).setStatus(updateStatus);
            fajrAdapter.notifyDataSetChanged();
        }
    }
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Object extra;
            try {
                // Reading a Serializable extra can throw while unmarshalling. Such a broadcast, or
                // one whose extra is not a Download, is ignored.
                extra = intent.getSerializableExtra("Download");
            } catch (RuntimeException e) {
                return;
            }
            if (!(extra instanceof Download)) {
                return;
            }
            Download result = (Download) extra;
            Log.d("CAlled", "Downloaded" + result.getPid() + result.getPath());
            // This toast shows for status "0" even when no list entry matches below.
            if("0".equals(result.getStatus())){
                Toast.makeText(getActivity(),"Please Connect to internet",Toast.LENGTH_SHORT).show();
            }
            // Download pids count from 1, so an offset of 1 maps pid "1" to index 0 and pid "5" to
            // index 4. Pid "0" gives -1 and is ignored.
            int index = listIndex(result.getPid(), 1, fajarList.size());
            if (index < 0) {
                return;
            }
            fajarList.get(index).setStatus(result.getStatus());
            fajarList.get(index).setPath(result.getPath());
            fajrAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a numeric string into a list index by subtracting offset, returning -1 for null,
     * unparseable or out-of-range input so callers need only one check. With offset 1 and size 3,
     * "3" gives 2, while "4" gives 3, which is out of range, so -1.
     */
    private static int listIndex(String value, int offset, int size) {
        if (value == null) {
            return -1;
        }
        int index;
        try {
            index = Integer.parseInt(value) - offset;
        } catch (NumberFormatException e) {
            return -1;
        }
        return (index >= 0 && index < size) ? index : -1;
    }



}
