package norlano.boost.android.phone.speed.booster.fast.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import norlano.boost.android.phone.speed.booster.fast.util2.config.ConfigRefreshTask;

/**
 * The remote config: one JSON object fetched from a URL and kept in SharedPreferences.
 * Setting: SharedPreferences "remote_config", key "config_url" (e.g. a file: URL or a server on
 * 127.0.0.1). Without that setting nothing is fetched and the defaults apply.
 */
public final class JsonConfig {
    private static final String PREFS = "remote_config";
    private static final String KEY_URL = "config_url";
    private static final String KEY_JSON = "config_json";
    private static final int TIMEOUT = 10000;

    public static void startConfigUpdate(Context context) {
        new Thread(new ConfigRefreshTask(context)).start();
    }

    /**
     * Fetches the config now and stores it when it is a JSON object; otherwise keeps the old one.
     */
    public static void update(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String url = prefs.getString(KEY_URL, "");
        if (url == null || "".equals(url)) {
            return;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            String body;
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                body = out.toString("UTF-8");
            } finally {
                in.close();
            }
            new JSONObject(body);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_JSON, body);
            editor.apply();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored config, or an empty object when there is none.
     */
    public static JSONObject getConfig(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_JSON, null);
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }
}
