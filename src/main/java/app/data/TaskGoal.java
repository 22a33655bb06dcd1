/*
 * Holds a serializable goal, status and description, each defaulting to an empty string.
 * SerializedName fixes the Gson field names, and toJson writes the same three keys with org.json.
 */
package app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskGoal implements Serializable {

    @SerializedName("goal")
    public String goal = "";
    @SerializedName("status")
    public String status = "";
    @SerializedName("description")
    public String description = "";

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("goal", goal);
            obj.put("status", status);
            obj.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
