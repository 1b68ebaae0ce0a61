package http;

import org.json.JSONException;

public interface HttpCallback {
    void onResponse(String Response, int Method) throws JSONException;
}
