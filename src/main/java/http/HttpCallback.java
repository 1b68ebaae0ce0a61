/*
 * Receives a reply body along with the request code it was sent with. A JSONException may be
 * thrown back to the caller.
 */
package http;

import org.json.JSONException;

public interface HttpCallback {
    void onResponse(String Response, int requestCode) throws JSONException;
}
