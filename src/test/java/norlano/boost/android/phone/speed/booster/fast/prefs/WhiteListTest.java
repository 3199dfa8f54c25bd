package norlano.boost.android.phone.speed.booster.fast.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Nothing stored and an empty string (what the kept-apps screen saves when all go) both mean no list. */
    @Test
    public void emptyListGivesNull() {
        assertNull(WhiteList.getWhiteListPackages(context));
        WhiteList.saveWhiteList(context, "");
        assertNull(WhiteList.getWhiteListPackages(context));
    }

    /** Removing the last package leaves no list, and removing from no list stays harmless. */
    @Test
    public void removingLastPackageLeavesNoList() {
        WhiteList.saveWhiteList(context, "org.demo.mail");
        WhiteList.removePackage(context, "org.demo.mail");
        assertNull(WhiteList.getWhiteListPackages(context));
        WhiteList.removePackage(context, "org.demo.mail");
        assertNull(WhiteList.getWhiteListPackages(context));
    }

    /** The add screen may store a package twice; removing it drops every copy and keeps the order of the rest. */
    @Test
    public void removingPackageStoredTwiceDropsBoth() {
        WhiteList.saveWhiteList(context, "org.demo.mail;org.demo.game;org.demo.mail;org.demo.old");
        WhiteList.removePackage(context, "org.demo.mail");
        assertArrayEquals(new String[] {"org.demo.game", "org.demo.old"}, WhiteList.getWhiteListPackages(context));
    }
}
