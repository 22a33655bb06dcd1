/*
 * Holds a serializable feature entry with a key, a label and a type code that decides its
 * visibility by plan.
 */
package app.data;

import java.io.Serializable;

public class FeatureItem implements Serializable {

    private String key;
    private String label;
    private int type;

    public FeatureItem(String key, String label,  int type) {
        this.key = key;
        this.label = label;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Type 3 is visible on every plan, type 1 only on premium and type 2 only off premium; other
     * types are never visible. For example, type 2 with isPremium true gives false.
     */
    public boolean isVisible() {

        if (AppSettings.isPremium()) {
            return (type == 3 || type == 1);
        } else {
            return (type == 3 || type == 2);
        }
    }

}
