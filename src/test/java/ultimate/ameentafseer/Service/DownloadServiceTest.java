/*
 * Tests the download path from a row's icon to the saved file. tapAndDownload taps the icon and
 * checks the progress bar. It then takes the DownloadService intent the tap started, runs that
 * service's handleIntent on the test thread, and idles the main looper so the result broadcast
 * reaches the fragment. It returns the Download carried by the last broadcast. The server answers
 * every path with the status held in code, so a test forces a failure by changing code before it
 * taps.
 */
package ultimate.ameentafseer.Service;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import ultimate.ameentafseer.Activity.MainActivity;
import ultimate.ameentafseer.AppRun;
import ultimate.ameentafseer.Database.DbUtils;
import ultimate.ameentafseer.Model.Download;
import ultimate.ameentafseer.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4. The catalogue's host is a local HTTP server, reached through Java's proxy settings; it
 * serves "lecture " and the requested path.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Status the server answers with; a test may set it before tapping.
     */
    private int code = 200;

    @Before
    public void serveCatalogue() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getPath keeps only the path of the proxied request, such as /audio/Fajr/001.MP3,
            // which is what the saved bytes are compared with.
            byte[] body = ("lecture " + exchange.getRequestURI().getPath()).getBytes();
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // With these proxy properties, plain http requests from the service go to this server
        // whatever host their url names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Files left by an earlier run are removed so the existence and content checks see only
        // this run's writes.
        new File("/sdcard/AmeenTafseerApp/Fajr_001.amr").delete();
        new File("/sdcard/AmeenTafseerApp/Juma_002.amr").delete();
    }

    @After
    public void stopCatalogue() {
        // Clearing the proxy lets later tests connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void tapWithoutStoragePermissionRequestsIt() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.status(main, 0, 0).performClick();
        // Without the permission no service starts. Instead, the single storage permission is
        // requested with code 1000.
        assertNull(shadowOf(app).getNextStartedService());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void downloadSavesTheLectureAndTurnsItsRowToPlay() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppRun.start();
        Download fajr = tapAndDownload(main, 0, 0);
        assertEquals("Fajr_001", fajr.getName());
        assertEquals("http://media.example/audio/Fajr/001.MP3", fajr.getUrl());
        // pid is the row id, "1" for Day 1, and fid the tab, "1" for FAJR.
        assertEquals("1", fajr.getPid());
        assertEquals("1", fajr.getFid());
        assertSaved("/sdcard/AmeenTafseerApp/Fajr_001.amr", "lecture /audio/Fajr/001.MP3",
                new DbUtils(app).getFajarDetails(), 0);
        assertEquals(R.drawable.player_play, AppRun.icon(AppRun.status(main, 0, 0)));

        // JUMMAH row 1 is id 2. Row 1 on the other two tabs keeps its download icon, so the result
        // reaches only its own tab.
        tapAndDownload(main, 2, 1);
        assertSaved("/sdcard/AmeenTafseerApp/Juma_002.amr", "lecture /audio/Juma/002.MP3",
                new DbUtils(app).getJumahDetails(), 1);
        assertEquals(R.drawable.player_play, AppRun.icon(AppRun.status(main, 2, 1)));
        assertEquals(R.drawable.download, AppRun.icon(AppRun.status(main, 0, 1)));
        assertEquals(R.drawable.download, AppRun.icon(AppRun.status(main, 1, 1)));
    }

    @Test
    public void downloadWithoutNetworkSaysSoAndShowsDownloadAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppRun.start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection. The service reports status "0" and
        // writes no file.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Download fajr = tapAndDownload(main, 0, 0);
        assertEquals("0", fajr.getStatus());
        assertEquals("Please Connect to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.download, AppRun.icon(AppRun.status(main, 0, 0)));
        View row = AppRun.row(main, 0, 0);
        assertEquals(View.GONE, row.findViewById(R.id.pb_progressBar).getVisibility());
        assertEquals(false, new File("/sdcard/AmeenTafseerApp/Fajr_001.amr").exists());
    }

    @Test
    public void failedDownloadShowsDownloadAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppRun.start();
        // Set after start and before the tap, so only the download receives the 500.
        code = 500;
        assertEquals("0", tapAndDownload(main, 1, 0).getStatus());
        View row = AppRun.row(main, 1, 0);
        assertEquals(View.GONE, row.findViewById(R.id.pb_progressBar).getVisibility());
    }

    /** Taps a row's download icon and runs the service with the intent that the tap started. */
    private Download tapAndDownload(MainActivity main, int tab, int position) {
        AppRun.status(main, tab, position).performClick();
        View row = AppRun.row(main, tab, position);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pb_progressBar).getVisibility());
        // getNextStartedService takes the oldest recorded start. AppRun clears the starts recorded
        // during the app's own start, so this is the tap's intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // The intent is handled right here on the test thread, so the file and the database row
        // are written before the next line.
        Robolectric.buildIntentService(DownloadService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // The last broadcast is taken to be the service's result, since nothing else is sent after
        // handleIntent.
        return (Download) shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
                .getSerializableExtra("Download");
    }

    private static void assertSaved(String path, String bytes, Cursor rows, int position) throws Exception {
        assertEquals(bytes, new String(Files.readAllBytes(new File(path).toPath())));
        rows.moveToPosition(position);
        // Column 3 is the path and column 5 the status; a finished download sets "1".
        assertEquals(path, rows.getString(3));
        assertEquals("1", rows.getString(5));
        rows.close();
    }
}
