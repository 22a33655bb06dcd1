package api;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import callback.ApiCallback;
import core.config.RemoteSettings;

/** Requests to the app's backend, at the address the remote settings give. */
public class ApiClient {

    /** Where the backend lists its speed test servers. */
    public static final String SPEED_TEST_PATH = "/speedtest";

    /**
     * Applies to connecting and to each read separately, so a slow body can take longer than 10 s
     * in total.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Fetches the speed test servers (a JSON object of ping, download and upload URL lists) off the
     * main thread, and answers the callback on the main thread.
     */
    public static void fetchServers(Context context, ApiCallback callback) {
        // The main looper's handler, so the callback runs on the UI thread whatever context is
        // passed.
        Handler mainHandler = new Handler(context.getMainLooper());
        // A new thread for every call; calls are neither queued nor merged.
        new Thread(() -> {
            // The host is read at call time, so a changed remote setting applies to the next
            // fetch.
            String body = get(RemoteSettings.getPrimaryHost() + SPEED_TEST_PATH);
            mainHandler.post(() -> {
                if (body == null) {
                    callback.onFailed();
                } else {
                    callback.onSuccess(body);
                }
            });
        }).start();
    }

    /** The body of a GET answered with 200, or null. */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status but 200, 204 included, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads to the end of the stream. An empty body gives "", not null.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Timeouts, malformed URLs and read errors all end as null.
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }
}
