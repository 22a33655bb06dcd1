// Stand-in for the native store of hidden values: a placeholder per slot, and the backend address
// (the "backend.url" system property, this machine by default) in the host slots.
package p2020.a.b;

public class KPN {

    public static final String BACKEND_PROPERTY = "backend.url";

    public String getE(int slot) {
        return System.getProperty(BACKEND_PROPERTY, "http://localhost:8080");
    }

    public String getD(int slot) {
        return "d" + Integer.toHexString(slot);
    }

    public String getF(int slot) {
        return "f" + Integer.toHexString(slot);
    }

    public long getG() {
        return 0L;
    }

    public String testBuf(byte[] data) {
        return "b" + Integer.toHexString(java.util.Arrays.hashCode(data));
    }
}
