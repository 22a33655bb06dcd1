package app.util;

import java.util.UUID;

public final class RandomIds {

    private RandomIds() {
    }

    /**
     * A random version 4 UUID: 36 characters, with hyphens.
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
