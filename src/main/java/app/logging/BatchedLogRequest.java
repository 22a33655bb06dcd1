/*
 * Value type that wraps a list of LogRequest objects so they can be sent as one batch. It also
 * supplies a JSON encoder built from the LogRequestEncoderConfig registrations.
 */
package app.logging;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class BatchedLogRequest {
   public BatchedLogRequest() {
   }

   /**
    * Null values are left out of the encoded output.
    */
   @NonNull
   public static com.google.firebase.encoders.DataEncoder createDataEncoder() {
     return new com.google.firebase.encoders.json.JsonDataEncoderBuilder().configureWith(LogRequestEncoderConfig.INSTANCE).ignoreNullValues(true).build();
   }

   @NonNull
   public static BatchedLogRequest create(@NonNull List<LogRequest> logRequests) {
      // In the shown code this is the only way to build one, and the result is backed by
      // BatchedLogRequestImpl.
      return new BatchedLogRequestImpl(logRequests);
   }

   @NonNull
   public abstract List<LogRequest> getLogRequests();

}
