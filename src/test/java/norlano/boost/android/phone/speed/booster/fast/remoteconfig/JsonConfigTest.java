/*
 * Tests the remote config loader: JsonConfig takes a URL from the remote_config prefs, fetches the
 * body, and stores it under config_json only when it is a JSON object. ConfigValues and
 * FacebookPlacementIds then read single values from that store, each falling back to its own
 * default. startConfigUpdate fetches in the background, so the first test polls the prefs, while
 * the others call update and check right after it returns.
 */
package norlano.boost.android.phone.speed.booster.fast.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonConfigTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("remote_config", 0);

    /** Job 4: the config served on this machine is fetched and read; empty or bad values keep defaults. */
    @Test
    public void startConfigUpdateFetchesAndStoresConfig() throws Exception {
        final byte[] body = ("{\"push_boost_delay\":5,\"push_ad_delay\":\"soon\",\"bgi_enabled\":true,"
                + "\"fb_p1\":\"p1-test\",\"fb_p2\":\"\"}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.json", exchange -> {
            // The exact body length is sent as the content length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            prefs.edit().putString("config_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json").commit();
            JsonConfig.startConfigUpdate(app);
            // Polls up to 250 times 20 ms, about 5 s, until the fetched config is stored.
            for (int i = 0; i < 250 && !prefs.contains("config_json"); i++) {
                Thread.sleep(20);
            }
        } finally {
            // Stopped in finally so a failing fetch does not leave the port open.
            server.stop(0);
        }
        assertEquals(5, ConfigValues.getPushBoostDelay(app));
        // "soon" is not a number, so the default of 60 holds.
        assertEquals(60, ConfigValues.getPushAdDelay(app));
        assertTrue(ConfigValues.isBgiEnabled(app));
        assertEquals("p1-test", FacebookPlacementIds.getP1Id(app));
        // An empty fb_p2 counts as unset and gives "p2_placement".
        assertEquals("p2_placement", FacebookPlacementIds.getP2Id(app));
    }

    /** No setting: nothing is fetched or stored. */
    @Test
    public void noUrlNoFetchDefaults() {
        JsonConfig.update(app);
        assertFalse(prefs.contains("config_json"));
    }

    /** A body that is no JSON object, or a failed fetch, keeps the stored config. */
    @Test
    public void invalidOrMissingConfigKeepsStoredOne() throws Exception {
        prefs.edit().putString("config_json", "{\"push_boost_delay\":5}").commit();
        File file = tmp.newFile("config.json");
        // A top-level array is valid JSON but not an object.
        Files.write(file.toPath(), "[\"push_boost_delay\", 7]".getBytes(StandardCharsets.UTF_8));
        // A file URI is accepted as well, so a local file can stand in for a server.
        prefs.edit().putString("config_url", file.toURI().toString()).commit();
        JsonConfig.update(app);
        assertEquals(5, ConfigValues.getPushBoostDelay(app));
        // The same file, now an object, is read: so the array above was refused, not missed.
        Files.write(file.toPath(), "{\"push_boost_delay\":7}".getBytes(StandardCharsets.UTF_8));
        JsonConfig.update(app);
        assertEquals(7, ConfigValues.getPushBoostDelay(app));

        // With the file gone the fetch fails, and the 7 stored earlier stays.
        file.delete();
        JsonConfig.update(app);
        assertEquals(7, ConfigValues.getPushBoostDelay(app));
    }
}
