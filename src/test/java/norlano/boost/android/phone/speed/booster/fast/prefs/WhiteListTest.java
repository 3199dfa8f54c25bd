package norlano.boost.android.phone.speed.booster.fast.prefs;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The add screen may store a package twice; removing it drops every copy and keeps the order of the rest. */
    @Test
    public void removingPackageStoredTwiceDropsBoth() {
        WhiteList.saveWhiteList(context, "org.demo.mail;org.demo.game;org.demo.mail;org.demo.old");
        WhiteList.removePackage(context, "org.demo.mail");
        assertArrayEquals(new String[] {"org.demo.game", "org.demo.old"}, WhiteList.getWhiteListPackages(context));
    }
}
