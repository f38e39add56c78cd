/*
 * Shows the rows of the isha table in a list, built the same way as the fajr list: same layout,
 * model class and adapter class. It passes "2" as the adapter's third argument and listens on its
 * own broadcast actions, "UpdateReceiver2" and "DownloadService2". onCreateView loads every row
 * into ishaList, binds it to the adapter and registers both receivers; onDestroyView unregisters
 * them. The receivers find an entry by position or pid, change its status or path in the shared
 * list, and have the adapter redraw; the table itself is not touched.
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

public class ISHAAFragment extends Fragment {

    UpdateBroadCastReceiver updateBroadCastReceiver;
    DownloadReceiver downloadReceiver;
    RecyclerView recyclerView;

    /**
     * Isha rows are held as Fajar objects. The adapter shares this list, so the receivers'
     * in-place edits show after notifyDataSetChanged.
     */
    ArrayList<Fajar> ishaList = new ArrayList<>();
    FAJRAdapter ishaAdapter;
    DbUtils dbUtils;


        public ISHAAFragment() {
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


            loadData();
            Log.d("fajarList",""+ishaList.size());


            ishaAdapter = new FAJRAdapter(ishaList, getActivity(),"2");
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(ishaAdapter);
            ishaAdapter.notifyDataSetChanged();



            // These action names must match what senders broadcast. They differ from the other two
            // fragments' names, so each list gets only its own updates.
            IntentFilter updateRegister = new IntentFilter("UpdateReceiver2");
            updateRegister.addCategory(Intent.CATEGORY_DEFAULT);
            getActivity().registerReceiver(updateBroadCastReceiver, updateRegister);

            IntentFilter intentFilter_update = new IntentFilter("DownloadService2");
            intentFilter_update.addCategory(Intent.CATEGORY_DEFAULT);
            getActivity().registerReceiver(downloadReceiver, intentFilter_update);

            return view;
        }

        private void loadData() {
            // A view made again reloads the rows, so the ones already held are dropped first.
            ishaList.clear();
            Cursor c = dbUtils.getIshaDetails();
            if (c != null) {
                c.moveToFirst();
                if (c.getCount() > 0) {
                    do {

                        Fajar fajar;
                        // A null or empty status becomes "0". Columns are read by index in the
                        // table's column order, 0 for id through 5 for status.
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

                        ishaList.add(fajar);
                    }
                    while (c.moveToNext());
                }
                // Closed here, because DbUtils hands the cursor over open.
                c.close();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Pairs with the registration in onCreateView. Each new view registers fresh
            // receivers, so these must be removed before the next view is made.
            getActivity().unregisterReceiver(downloadReceiver);
            getActivity().unregisterReceiver(updateBroadCastReceiver);
        }

        public class UpdateBroadCastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String updateValuePosition = intent.getStringExtra("value");
                String updateStatus = intent.getStringExtra("status");
                // The "value" extra is a zero-based position, so "0" is the first entry. Null,
                // non-numeric or out-of-range values end the call without a change.
                int index = listIndex(updateValuePosition, 0, ishaList.size());
                if (index < 0) {
                    return;
                }
                ishaList.get(index).setStatus(updateStatus);
                ishaAdapter.notifyDataSetChanged();
            }
        }
        public class DownloadReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                Object extra;
                try {
                    // An extra that fails to unmarshal, or is not a Download, ends the call
                    // without a change.
                    extra = intent.getSerializableExtra("Download");
                } catch (RuntimeException e) {
                    return;
                }
                if (!(extra instanceof Download)) {
                    return;
                }
                Download result = (Download) extra;
                Log.d("CAlled", "Downloaded" + result.getPid() + result.getPath());
                // Status "0" brings up the connection toast whether or not a matching entry
                // exists.
                if("0".equals(result.getStatus())){
                    Toast.makeText(getActivity(),"Please Connect to internet",Toast.LENGTH_SHORT).show();
                }
                // Pid is one-based: pid "2" selects index 1 once the offset is taken off.
                int index = listIndex(result.getPid(), 1, ishaList.size());
                if (index < 0) {
                    return;
                }
                ishaList.get(index).setStatus(result.getStatus());
                ishaList.get(index).setPath(result.getPath());
                ishaAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Returns Integer.parseInt(value) minus offset when that lands between 0 and size-1, else
         * -1. For example, "4" with offset 1 and size 2 gives 3, which is out of range, so -1.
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
