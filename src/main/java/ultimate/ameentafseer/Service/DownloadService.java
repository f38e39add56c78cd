/*
 * Downloads one audio file per request and reports the outcome by broadcast. The intent carries a
 * Download object whose fid picks both the DbUtils update method and the broadcast action,
 * "DownloadService" followed by the fid. With no connection, or when any step throws, the
 * broadcast carries status "0". On success the file is streamed to GlobalConstants.PATH + name +
 * ".amr", that path is stored in the database and on the Download, and the broadcast carries
 * status "1". Receivers registered for those actions with the default category get the updated
 * Download under the "Download" extra.
 */
package ultimate.ameentafseer.Service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import ultimate.ameentafseer.Database.DbUtils;
import ultimate.ameentafseer.Model.Download;
import ultimate.ameentafseer.Utils.GlobalConstants;
import ultimate.ameentafseer.Utils.GlobalVar;

/**
 * IntentService runs each onHandleIntent on its own worker thread and handles queued intents one
 * at a time, so the blocking network reads below stay off the main thread.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        // The string is the name given to the worker thread.
        super("Download Service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent)
    {
        // The caller must put a serializable Download under the "name" key, because fid, url, name
        // and pid are all read from it below.
        Download urltoDownload = (Download) intent.getSerializableExtra("name");
        // Building a GlobalVar also sets its static SharedPreferences as a side effect; only the
        // connectivity check is used here.
        Boolean isInternetPresent = new GlobalVar(this).checkInternetConnection(this);
        // With no connection, a status "0" broadcast goes out for the matching fid and no download
        // is attempted.
        if (!isInternetPresent) {
            // Only fids "1", "2" and "3" map to an action here; any other fid gets no broadcast
            // before the service stops.
            if (urltoDownload.getFid().equals("1")) {
                urltoDownload.setStatus("0");
                Intent intentResponse = new Intent();
                intentResponse.setAction("DownloadService1");
                intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                intentResponse.putExtra("Download", urltoDownload);
                sendBroadcast(intentResponse);
            } else if (urltoDownload.getFid().equals("2")) {
                urltoDownload.setStatus("0");
                Intent intentResponse = new Intent();
                intentResponse.setAction("DownloadService2");
                intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                intentResponse.putExtra("Download", urltoDownload);
                sendBroadcast(intentResponse);
            } else if (urltoDownload.getFid().equals("3")) {
                urltoDownload.setStatus("0");
                Intent intentResponse = new Intent();
                intentResponse.setAction("DownloadService3");
                intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                intentResponse.putExtra("Download", urltoDownload);
                sendBroadcast(intentResponse);
            }
            stopSelf();
            return;
        }
        try {
            // A malformed URL or any I/O error below jumps to the catch block, which reports
            // status "0".
            URL url = new URL(urltoDownload.getUrl());

            URLConnection conexion = url.openConnection();
            conexion.setRequestProperty("Content-Type", "audio/mpeg3");
            conexion.connect();
            // getContentLength returns -1 when the server sends no length; the value is only
            // logged and does not limit the copy loop.
            int lenghtOfFile = conexion.getContentLength();

            Log.d("Length", lenghtOfFile + "  ");

            // download the file
            InputStream input = new BufferedInputStream(url.openStream());

            // The result of mkdirs is not checked; if the folder cannot be made, the
            // FileOutputStream below throws and the catch block handles it.
            File f = new File(GlobalConstants.PATH);
            if (!f.exists()) {
                f.mkdirs();
            }
            // For a name of "Track1" the target is "/sdcard/AmeenTafseerApp/Track1.amr"; an
            // existing file with that name is truncated and overwritten.
            OutputStream output = new FileOutputStream(GlobalConstants.PATH+urltoDownload.getName()+".amr");


            byte data[] = new byte[1024];
            long total = 0;
            int count;
            // read returns -1 at end of stream and may fill less than the 1024-byte buffer, so
            // only count bytes are written each pass.
            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
            }
            DbUtils dbutils = new DbUtils(this);
            // The path is set on the Download so that receivers of the broadcast learn where the
            // file was saved.
            urltoDownload.setPath(GlobalConstants.PATH+urltoDownload.getName()+".amr");
            if(urltoDownload.getFid().equals("1")){
               // pid must parse as an int; a non-numeric pid throws NumberFormatException, which
               // the catch block turns into a status "0" broadcast after the file is already
               // written.
               dbutils.updateFajar(Integer.parseInt(urltoDownload.getPid()), urltoDownload.getPath());

                urltoDownload.setStatus("1");
                Intent intentResponse = new Intent();
                intentResponse.setAction("DownloadService1");
                intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                intentResponse.putExtra("Download", urltoDownload);
                sendBroadcast(intentResponse);
            }else if(urltoDownload.getFid().equals("2")){
                 dbutils.updateIsha(Integer.parseInt(urltoDownload.getPid()), urltoDownload.getPath());
                urltoDownload.setStatus("1");
                Intent intentResponse = new Intent();
                intentResponse.setAction("DownloadService2");
                intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                intentResponse.putExtra("Download", urltoDownload);
                sendBroadcast(intentResponse);
            }else if(urltoDownload.getFid().equals("3")){
                 dbutils.updateJumah(Integer.parseInt(urltoDownload.getPid()), urltoDownload.getPath());
                urltoDownload.setStatus("1");
                Intent intentResponse = new Intent();
                intentResponse.setAction("DownloadService3");
                intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
                intentResponse.putExtra("Download", urltoDownload);
                sendBroadcast(intentResponse);
            }
            output.flush();
            output.close();
            input.close();
            return ;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download reports status "0" to the fid's action, as with no connection, so
            // the row shows the download icon again.
            urltoDownload.setStatus("0");
            Intent intentResponse = new Intent();
            // Here the action is built by concatenation, so fid "2" gives "DownloadService2", and
            // any fid value gets a broadcast.
            intentResponse.setAction("DownloadService" + urltoDownload.getFid());
            intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
            intentResponse.putExtra("Download", urltoDownload);
            sendBroadcast(intentResponse);
        }
    }
}
