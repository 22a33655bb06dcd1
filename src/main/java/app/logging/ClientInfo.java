/*
 * Immutable description of the logging client, with an optional ClientDetails and an optional
 * ClientType. Both values are supplied through ClientInfoBuilder and are nullable on both the
 * getters and the setters.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ClientInfo {
    public ClientInfo() {
    }

    @NonNull
    public static ClientInfo.ClientInfoBuilder builder() {
      // Returns a new ClientInfoImpl.Builder on each call, so builders are never shared between
      // callers.
      return (new ClientInfoImpl.Builder());
    }
    @Nullable
    public abstract ClientDetails getClientDetails();
   @Nullable
   public abstract ClientInfo.ClientType getClientType();

   @AutoValue.Builder
   public abstract static class ClientInfoBuilder {
      public ClientInfoBuilder() {
      }

      @NonNull
      public abstract ClientInfo build();

      @NonNull
      public abstract ClientInfo.ClientInfoBuilder setClientType(@Nullable ClientInfo.ClientType clientType);

      @NonNull
      public abstract ClientInfo.ClientInfoBuilder setClientDetails(@Nullable ClientDetails details);
   }

   /**
    * Each constant carries a fixed integer code set in its constructor: 0 for UNKNOWN and 23 for
    * ANDROID_FIREBASE.
    */
   public static enum ClientType {
     UNKNOWN(0),

      ANDROID_FIREBASE(23);

      private final int value;

     private ClientType(int value) {
         this.value = value;
      }

   }
}
