/*
 * Immutable record of one logging request: client info, events, a log source given as a number or
 * a name, a quality-of-service tier and two timestamps. Values are set on LogRequestBuilder and
 * fixed by build. BatchedLogRequest groups several of these records for encoding.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class LogRequest {
   public LogRequest() {
   }

   @NonNull
   public static LogRequest.LogRequestBuilder builder() {
      return new LogRequestImpl.Builder();
   }

   @Nullable
   public abstract ClientInfo getClientInfo();

   @Nullable
   public abstract List<LogEvent> getLogEvents();

   /**
    * Kept as a boxed Integer so the value can be absent; it is filled through setLogSource.
    */
   @Nullable
   public abstract Integer getLogSource();

   @Nullable
   public abstract String getLogSourceName();

   @Nullable
   public abstract QosTier getQosTier();

   /**
    * The wall-clock time and the uptime are primitive longs, so unlike the other properties they
    * have no null state.
    */
   public abstract long getRequestTimeMs();

   public abstract long getRequestUptimeMs();

   @AutoValue.Builder
   public abstract static class LogRequestBuilder {
      public LogRequestBuilder() {
      }

      @NonNull
      public abstract LogRequest build();

      @NonNull
      public abstract LogRequest.LogRequestBuilder setClientInfo(@Nullable ClientInfo clientInfo);

      @NonNull
      public abstract LogRequest.LogRequestBuilder setLogEvents(@Nullable List<LogEvent> logEvents);

      /**
       * Takes a primitive int and boxes it through setLogSourceBoxed, so callers of this public
       * setter cannot pass null.
       */
      @NonNull
      public LogRequest.LogRequestBuilder setLogSource(int logSource) {
         return this.setLogSourceBoxed(logSource);
      }

      /**
       * Follows the same pattern as setLogSource: the public method takes a non-null name and
       * forwards it to the package-private setter.
       */
      @NonNull
      public LogRequest.LogRequestBuilder setLogSourceName(@NonNull String logSourceName) {
         return this.setLogSourceNameBoxed(logSourceName);
      }

      /**
       * Package-private, so only code inside app.logging can set a null source.
       */
      @NonNull
      abstract LogRequest.LogRequestBuilder setLogSourceBoxed(@Nullable Integer logSource);

      @NonNull
      abstract LogRequest.LogRequestBuilder setLogSourceNameBoxed(@Nullable String logSourceName);

      @NonNull
      public abstract LogRequest.LogRequestBuilder setQosTier(@Nullable QosTier qosTier);

      @NonNull
      public abstract LogRequest.LogRequestBuilder setRequestTimeMs(long requestTimeMs);

      @NonNull
      public abstract LogRequest.LogRequestBuilder setRequestUptimeMs(long requestUptimeMs);
   }
}
