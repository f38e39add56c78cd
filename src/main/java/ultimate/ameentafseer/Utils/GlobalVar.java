/*
 * Keeps saved playback state in one private SharedPreferences file and checks network
 * connectivity. The constructor must run with a Context before any static getter or setter,
 * because they all use the static sharePref it assigns. Each getter takes the value to return when
 * its key has never been saved. Each setter writes through savePref.
 */
package ultimate.ameentafseer.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GlobalVar {

    private static SharedPreferences sharePref;
    private static String fileName = "AmeenTafseerSharedPref";
// Key for savedstate variables
    private  static String path = "PATH";
    private static String parent = "PARENT";
    private static String child = "CHILD";
    private static String name = "NAME";

    private static String parent_previous = "PARENT_PREVIOUS";
    private static String child_previous = "CHILD_PREVIOUS";

    public GlobalVar(Context con) {
        // Each construction reassigns the static field; the file name is fixed, so every instance
        // uses the same preferences.
        sharePref = con.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public  static SharedPreferences getSharePref() {
        return sharePref;
    }

    public  static void setSharePref(SharedPreferences sharePref) {
        GlobalVar.sharePref = sharePref;
    }

    public static  String getPath( String path) {
        // The argument is only the default: getPath("") returns "" until setPath has stored a
        // value under "PATH".
        return sharePref.getString(GlobalVar.path, path);
    }

    public static  void setPath(String path) {
        savePref(GlobalVar.path, path);
    }

    public static String getName(String name) {
        return sharePref.getString(GlobalVar.name, name);
    }

    public static void setName(String name) {
        savePref(GlobalVar.name, name);
    }


    public static  String getParent( String parent) {
        return sharePref.getString(GlobalVar.parent, parent);
    }

    public static  void setParent(String parent) {
        savePref(GlobalVar.parent, parent);
    }

    public static  String getParentPrevious(String parentP) {
        return sharePref.getString(GlobalVar.parent_previous, parentP);
    }
    public static void setParentPrevious(String parentP) {
        savePref(GlobalVar.parent_previous, parentP);
    }


    public static String getChild(String child) {
        return sharePref.getString(GlobalVar.child, child);
    }

    public static void setChild(String child) {
        savePref(GlobalVar.child, child);
    }

    public static String getChildPrevious(String childP) {
        return sharePref.getString(GlobalVar.child_previous, childP);
    }

    public static void setChildPrevious(String childP) {
        savePref(GlobalVar.child_previous, childP);
    }



    public static void savePref(String key, String value) {
        SharedPreferences.Editor edit;
        edit = sharePref.edit();
        edit.putString(key, value);
        // commit writes synchronously on the calling thread; its boolean success result is
        // discarded.
        edit.commit();
    }
    public  boolean checkInternetConnection(Context con)  {
        ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, and isConnectedOrConnecting also
        // counts a connection that is still being set up as present.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

}
