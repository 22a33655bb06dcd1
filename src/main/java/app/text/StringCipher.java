// Stand-in for the app's hidden-string table, which is not in the sources: each constant gives a
// placeholder of its own ("s" + its hex), the same on every call. Decodes nothing.
package app.text;

public final class StringCipher {

    private StringCipher() {
    }

    /**
     * Deterministic: the same key always gives the same string, and different keys give different
     * strings.
     */
    public static String decrypt(long key) {
        return "s" + Long.toHexString(key);
    }
}
