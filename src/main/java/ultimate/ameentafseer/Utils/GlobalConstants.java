/*
 * Process-wide static state: a fixed download folder plus mutable strings tracking the current and
 * previous playing item and fragment, where "-1" means none.
 */
package ultimate.ameentafseer.Utils;

public class GlobalConstants {
    public static final String PATH = "/sdcard/AmeenTafseerApp/";
    public static String currentPlaying = "-1";
    public static String currentPlayingName = "";
    public static String currentFragment = "-1";
    public static String previousFragment = "-1";
    public static String previousPlaying = "-1";
    public static String currentPlayingPath = "";
}
