/*
 * Holds update and maintenance notice fields, filled by ConfigEntry.parseUpdate through the
 * setters. When an entry has no JSON, parseUpdate returns an instance that keeps these defaults
 * unchanged.
 */
package app.data;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    private String title = "";
    private String message = "";
    /**
     * Callers read 217 as the version whenever no JSON was parsed.
     */
    private int version = 217;
    private String path = "";
    /**
     * Set from an integer in the JSON by parseUpdate, and 0 unless the JSON gives another value.
     */
    private int maintain = 0;
    private String maintainMessage = "";

    public int getMaintain() {
        return maintain;
    }

    public String getMaintainMessage() {
        return maintainMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public void setMaintain(int maintain) {
        this.maintain = maintain;
    }

    public void setMaintainMessage(String maintainMessage) {
        this.maintainMessage = maintainMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ModelUpdate{" +
                "title='" + title + '\'' +
                ", msg='" + message + '\'' +
                ", ver=" + version +
                ", path='" + path + '\'' +
                ", maintain=" + maintain +
                ", maintainMessage='" + maintainMessage + '\'' +
                '}';
    }
}
