/*
 * Shows the rows of the jumah table through the same adapter and layout as the other two lists,
 * passing "3" and listening on "UpdateReceiver3" and "DownloadService3". Data flows from
 * DbUtils.getJumahDetails into jumahList once per view. After that only the two receivers change
 * the list, each editing one entry in place and asking the adapter to redraw. Receivers are
 * registered in onCreateView and removed in onDestroyView, so they are live only while the view
 * exists.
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

public class JUMMAHFragment extends Fragment {

    UpdateBroadCastReceiver updateBroadCastReceiver;
    DownloadReceiver downloadReceiver;
    RecyclerView recyclerView;

    /**
     * Shared with the adapter; loadData refills it and the receivers edit entries in it.
     */
    ArrayList<Fajar> jumahList = new ArrayList<>();
    FAJRAdapter jumahAdapter;
    DbUtils dbUtils;


        public JUMMAHFragment() {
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


            // Runs before the adapter is built, so the first layout shows the rows; dbUtils has to
            // be set before this call, since loadData reads through it.
            loadData();



            jumahAdapter = new FAJRAdapter(jumahList, getActivity(),"3");
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(jumahAdapter);
            jumahAdapter.notifyDataSetChanged();



            // Action names must match the senders'. The "3" suffix keeps these broadcasts apart
            // from the other lists' receivers.
            IntentFilter updateRegister = new IntentFilter("UpdateReceiver3");
            updateRegister.addCategory(Intent.CATEGORY_DEFAULT);
            getActivity().registerReceiver(updateBroadCastReceiver, updateRegister);

            IntentFilter intentFilter_update = new IntentFilter("DownloadService3");
            intentFilter_update.addCategory(Intent.CATEGORY_DEFAULT);
            getActivity().registerReceiver(downloadReceiver, intentFilter_update);

            return view;
        }

        private void loadData() {
            // A view made again reloads the rows, so the ones already held are dropped first.
            jumahList.clear();
            Cursor c = dbUtils.getJumahDetails();
            if (c != null) {
                c.moveToFirst();
                // The count is checked after moveToFirst, so the do-while only runs on a row that
                // exists; an empty table yields an empty list.
                if (c.getCount() > 0) {
                    do {

                        Fajar fajar;
                        // A status that is null or empty is stored as "0".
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

                        jumahList.add(fajar);
                    }
                    while (c.moveToNext());
                }
                c.close();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Removes both receivers added in onCreateView; a view made again registers new ones.
            getActivity().unregisterReceiver(downloadReceiver);
            getActivity().unregisterReceiver(updateBroadCastReceiver);
        }

        public class UpdateBroadCastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String updateValuePosition = intent.getStringExtra("value");
                String updateStatus = intent.getStringExtra("status");
                // The "value" extra is a zero-based position, so "0" is the first entry. Bad or
                // out-of-range values leave the list unchanged.
                int index = listIndex(updateValuePosition, 0, jumahList.size());
                if (index < 0) {
                    return;
                }
                jumahList.get(index).setStatus(updateStatus);
                jumahAdapter.notifyDataSetChanged();
            }
        }
        public class DownloadReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                Object extra;
                try {
                    // A broadcast whose extra cannot be read, or is not a Download, is skipped.
                    extra = intent.getSerializableExtra("Download");
                } catch (RuntimeException e) {
                    return;
                }
                if (!(extra instanceof Download)) {
                    return;
                }
                Download result = (Download) extra;
                Log.d("CAlled", "Downloaded" + result.getPid() + result.getPath());
                // The toast depends only on status "0" and shows before the entry lookup, so it
                // can appear even if no entry matches.
                if("0".equals(result.getStatus())){
                    Toast.makeText(getActivity(),"Please Connect to internet",Toast.LENGTH_SHORT).show();
                }
                // Pid counts from 1: pid "1" maps to index 0, and a pid greater than the list size
                // is dropped.
                int index = listIndex(result.getPid(), 1, jumahList.size());
                if (index < 0) {
                    return;
                }
                jumahList.get(index).setStatus(result.getStatus());
                jumahList.get(index).setPath(result.getPath());
                jumahAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Shared index check for both receivers: parse, subtract offset, keep only 0 to size-1,
         * else return -1. With offset 0 and size 4, "3" gives 3 and "4" gives -1.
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
