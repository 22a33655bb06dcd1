package util;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** True for null, an empty Collection and an empty Map. */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        // Any other type, including arrays and strings, gives false.
        return object instanceof Map && ((Map<?, ?>) object).isEmpty();
    }
}
