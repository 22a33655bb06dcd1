package app.logging;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class BatchedLogRequest {
   public BatchedLogRequest() {
   }

   /**
    * Despite its name this returns an encoder, not a builder; null values are left out of the
    * encoded output.
    */
   @NonNull
   public static com.google.firebase.encoders.DataEncoder newBuilder() {
     return new encoding.EncoderBuilder().configureWith(LogRequestEncoderConfig.INSTANCE).ignoreNullValues(true).build();
   }

   @NonNull
   public static BatchedLogRequest create(@NonNull List<LogRequest> logRequests) {
      return new BatchedLogRequestImpl(logRequests);
   }

   @NonNull
   public abstract List<LogRequest> getLogRequests();

}
