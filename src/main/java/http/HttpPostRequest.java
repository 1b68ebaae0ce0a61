/*
 * Runs one form POST on whatever thread calls run, so run must not be called on the UI thread,
 * where Android forbids network access. post builds the URL-encoded body from the map, sends it,
 * requires HTTP 200 and reads the reply line by line. run then hands either that text or the
 * failure marker to the callback through the activity's UI thread, so the callback may touch
 * views. A JSONException thrown by the callback is logged, not rethrown.
 */
package http;

import android.app.Activity;

import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import utils.Utility;

/**
 * Posts the params, form-encoded, to the URL on its own thread and hands the reply body with the
 * request code to the callback on the activity's UI thread. Any failure hands "NO".
 */
public class HttpPostRequest implements Runnable {
    /**
     * Applies to both connecting and reading, so a silent server fails after about 15 seconds in
     * either phase.
     */
    private static final int TIMEOUT_MS = 15000;

    private String url;
    private HashMap<String, String> params;
    private int requestCode;
    private HttpCallback callback;
    private Activity activity;

    public HttpPostRequest(String url, HashMap<String, String> params, int requestCode, HttpCallback callback, Activity activity) {
        this.url = url;
        this.params = params;
        this.requestCode = requestCode;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        String response;
        try {
            response = post();
        } catch (IOException e) {
            Utility.log(url + " " + e);
            // Every IOException becomes this marker, including a non-200 status thrown by post. A
            // read reply either ends in a newline or is empty, so it is never exactly this text.
            response = "NO";
        }
        // A final copy is needed so the anonymous runnable can capture the value.
        final String reply = response;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResponse(reply, requestCode);
                } catch (JSONException e) {
                    Utility.log(url + " " + e);
                }
            }
        });
    }

    private String post() throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The & goes only between pairs. Example: {a b=c&d} encodes as a+b=c%26d. Pair
                // order follows the HashMap, so it is not fixed.
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, even another 2xx, is turned into an IOException, so run
            // reports it as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null)
                response.append(line).append('\n');
            in.close();
            return response.toString();
        } finally {
            // Runs after both success and failure, releasing the connection either way.
            connection.disconnect();
        }
    }
}
