/*
 * Holds one entry for a language picker: an icon resource, a code, a display name, a native name
 * and whether it is the current choice. The no-argument constructor leaves both names null, the
 * icon 0 and selected false.
 */
package app.locale;

public class LanguageItem {
    private String code;
    private String name;
    private String nativeName;
    private int iconRes;
    private boolean selected = false;

    public LanguageItem() {
    }

    public String getName() {
        return this.name;
    }

    public String getNativeName() {
        return this.nativeName;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public LanguageItem(int iconRes, String code, String name, String nativeName, boolean selected) {
        this.iconRes = iconRes;
        this.code = code;
        this.name = name;
        this.nativeName = nativeName;
        this.selected = selected;
    }
}
