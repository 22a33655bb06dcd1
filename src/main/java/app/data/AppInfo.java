/*
 * Holds an app's name, label and icon Drawable, filled through setters and read through getters.
 */
package app.data;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private String name;
    private Drawable icon;
    private String label;
    private int count = 0;

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
