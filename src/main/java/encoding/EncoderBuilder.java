package encoding;

import androidx.annotation.NonNull;

import app.registry.Registry;
import app.registry.RegistryConfigurer;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

/**
 * Builds a JSON encoder from the encoders registered with it; firebase-encoders-json does the work.
 */
public final class EncoderBuilder implements Registry<EncoderBuilder> {
    private final JsonDataEncoderBuilder json = new JsonDataEncoderBuilder();

    @NonNull
    @Override
    public <U> EncoderBuilder register(@NonNull Class<U> clazz, @NonNull ObjectEncoder<? super U> encoder) {
        json.registerEncoder(clazz, encoder);
        return this;
    }

    @NonNull
    public EncoderBuilder configureWith(@NonNull RegistryConfigurer configurer) {
        configurer.configure(this);
        return this;
    }

    @NonNull
    public EncoderBuilder ignoreNullValues(boolean ignore) {
        json.ignoreNullValues(ignore);
        return this;
    }

    @NonNull
    public DataEncoder build() {
        return json.build();
    }
}
