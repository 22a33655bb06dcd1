/*
 * Generic interface for registering an ObjectEncoder for a class. The self-typed T lets register
 * return the concrete registry, so calls can be chained.
 */
package app.registry;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;

public interface Registry<T extends Registry<T>> {
   @NonNull
   <U> T register(@NonNull Class<U> clazz, @NonNull ObjectEncoder<? super U> encoder);
}
