/*
 * Holds one serializable config entry: an id, a name, a delimited options string, numeric limit,
 * offset, priority and flags, and a raw JSON string. getOptions turns the options string into a
 * list by splitting on a constant delimiter. parseUpdate reads the JSON into an UpdateInfo. The
 * field initializers act only as defaults, since the single constructor assigns every field.
 */
package app.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.JsonReader;

import static app.text.StringCipher.decrypt;

public class ConfigEntry implements Serializable {

    private int id = 0;
    private String name = decrypt(-4439448851392900794L);
    private String options = decrypt(-4439448855687868090L);
    private int limit = 5;
    private int offset = 0;
    private int priority = 1;
    private int flags = 0;
    private String json;

    public ConfigEntry(int id, String name, String options, int limit, int offset, int priority, int flags, String json) {
        decrypt(-4439448859982835386L);

        this.id = id;
        this.name = name;
        this.options = options;
        this.limit = limit;
        this.offset = offset;
        this.priority = priority;
        this.flags = flags;
        this.json = json;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }

    public int getId() {
        return id;
    }

    public List<String> getOptions() {
        // A null or empty options string gives a new empty list.
        if (TextUtils.isEmpty(options)) {
            return new ArrayList<>();
        }
        // Arrays.asList returns a fixed-size list backed by the split array, so callers cannot add
        // or remove items. String.split drops trailing empty pieces.
        return Arrays.asList(options.split(decrypt(-4439448864277802682L)));
    }

    public int getLimit() {
        return limit;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * There are three outcomes. A null json gives an UpdateInfo with its defaults, version 217
     * among them. A json the reader flags as an error gives null. Otherwise the six fields are
     * overwritten from the reader, so callers must handle a null result.
     */
    public UpdateInfo parseUpdate() {
        UpdateInfo update = new UpdateInfo();
        if (json != null) {
            JsonReader reader = new JsonReader(json);
            if (reader.hasError()) {
                return null;
            }

            update.setTitle(reader.getString(decrypt(-4439448872867737274L)));
            update.setMessage(reader.getString(decrypt(-4439448898637541050L)));
            update.setVersion(reader.getInt(decrypt(-4439448920112377530L)));
            update.setPath(reader.getString(decrypt(-4439448954472115898L)));

            update.setMaintain(reader.getInt(decrypt(-4439448988831854266L)));
            update.setMaintainMessage(reader.getString(decrypt(-4439449040371461818L)));
        }
        return update;
    }

    @Override
    public String toString() {
        // Builds a debug string by joining constant labels with each field, quoting name, options
        // and json.
        return decrypt(-4439449096206036666L) + id +
                decrypt(-4439449160630546106L) + name + '\'' +
                decrypt(-4439449212170153658L) + options + '\'' +
                decrypt(-4439449250824859322L) + limit +
                decrypt(-4439449298069499578L) + offset +
                decrypt(-4439449358199041722L) + priority +
                decrypt(-4439449414033616570L) + flags +
                decrypt(-4439449512817864378L) + json + '\'' +
                '}';
    }
}
