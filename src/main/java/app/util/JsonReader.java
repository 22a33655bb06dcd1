package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads fields of one JSON object; missing fields read as "" and 0. */
public class JsonReader {

    private JSONObject object;

    /**
     * Invalid or null JSON is not thrown. It leaves hasError() true.
     */
    public JsonReader(String json) {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            object = null;
        }
    }

    public boolean hasError() {
        return object == null;
    }

    /**
     * Call only when hasError() is false, because there is no object to read otherwise.
     */
    public String getString(String name) {
        return object.optString(name);
    }

    public int getInt(String name) {
        return object.optInt(name);
    }
}
