/*
 * Callback that receives a Registry and registers its encoders on it.
 */
package app.registry;

import androidx.annotation.NonNull;

public interface RegistryConfigurer {
   void configure(@NonNull Registry<?> registry);
}
