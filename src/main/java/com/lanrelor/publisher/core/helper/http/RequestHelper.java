/*
 * Sends a byte body to a URL on a new thread and hands the outcome to the callback through a
 * main-looper handler, so callbacks run on the UI thread. Build with a method and a URL, add the
 * body and callback, then call execute. Each call opens its own thread and connection.
 */
package com.lanrelor.publisher.core.helper.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sends off the main thread; the callback is answered on the main looper. */
public class RequestHelper {
    private static final int TIMEOUT_MILLIS = 10_000;

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        private byte[] byteData;
        private HttpCallback callback;

        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder byteData(byte[] byteData) {
            this.byteData = byteData;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public void execute() {
            // Bound to the main looper, not the calling thread's, so results reach the main thread
            // even when execute is called from elsewhere.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method.name());
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    // A null body sends no output. The try-with-resources closes the stream before
                    // the response is read.
                    if (byteData != null) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(byteData);
                        }
                    }
                    final int code = connection.getResponseCode();
                    // Any status but 200 is a failure, including other 2xx codes such as 204.
                    if (code != HttpURLConnection.HTTP_OK) {
                        final String message = connection.getResponseMessage();
                        mainHandler.post(() -> callback.onFailure(code, message));
                        return;
                    }
                    // The whole body is read as UTF-8 and must be one JSON object. An array or
                    // non-JSON text lands in the catch below.
                    final JSONObject json = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                    mainHandler.post(() -> ((HttpCallback.JsonCallback) callback).onResponse(json));
                } catch (IOException | JSONException e) {
                    // Network errors and unparsable replies both report code -1 with the exception
                    // text.
                    mainHandler.post(() -> callback.onFailure(-1, e.toString()));
                }
            }).start();
        }
    }
}
