/*
 * Robolectric tests for GlobalVar's static string getters and setters, and for its instance check
 * of internet connectivity. The getter test stores values through the static setters and reads
 * them back. The connectivity test changes the active network on the Robolectric shadow of
 * ConnectivityManager and expects the check to follow it.
 */
package ultimate.ameentafseer.Utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalVarTest {
    /**
     * The Robolectric application, used both to build GlobalVar and to reach the shadowed
     * connectivity service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** J7: each getter gives its default until its own setter stored a value. */
    @Test
    public void gettersGiveDefaultsUntilTheirSetterStores() {
        // The instance is discarded, so only what constructing it with the application does
        // matters here.
        new GlobalVar(app);
        // Each default is distinct, so a getter returning another field's value or default would
        // fail.
        assertEquals("p", GlobalVar.getPath("p"));
        assertEquals("n", GlobalVar.getName("n"));
        assertEquals("pa", GlobalVar.getParent("pa"));
        assertEquals("pp", GlobalVar.getParentPrevious("pp"));
        assertEquals("c", GlobalVar.getChild("c"));
        assertEquals("cp", GlobalVar.getChildPrevious("cp"));
        GlobalVar.setPath("/a.amr");
        GlobalVar.setName("Day 1");
        GlobalVar.setParent("1");
        GlobalVar.setParentPrevious("2");
        GlobalVar.setChild("3");
        GlobalVar.setChildPrevious("4");
        // The same defaults are passed again, so a stored value must win: getPath("p") now returns
        // "/a.amr".
        assertEquals("/a.amr", GlobalVar.getPath("p"));
        assertEquals("Day 1", GlobalVar.getName("n"));
        assertEquals("1", GlobalVar.getParent("pa"));
        assertEquals("2", GlobalVar.getParentPrevious("pp"));
        assertEquals("3", GlobalVar.getChild("c"));
        assertEquals("4", GlobalVar.getChildPrevious("cp"));
    }

    /** J7: the connection check follows the active network. */
    @Test
    public void internetCheckFollowsTheActiveNetwork() {
        GlobalVar globalVar = new GlobalVar(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Before any change, the active network Robolectric provides is expected to count as
        // connected.
        assertTrue(globalVar.checkInternetConnection(app));
        // An active network that exists but is DISCONNECTED must still give false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(globalVar.checkInternetConnection(app));
        // With no active network at all, the check must return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(globalVar.checkInternetConnection(app));
    }
}
