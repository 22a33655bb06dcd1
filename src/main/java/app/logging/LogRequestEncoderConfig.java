package app.logging;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Registers an encoder for each class a batch is made of; each writes the getters under their
 * property names. Encoders are found by an object's exact class, hence the Impl classes.
 */
final class LogRequestEncoderConfig implements Configurator {
    /**
     * Holds no state, so one instance serves every encoder setup.
     */
    static final LogRequestEncoderConfig INSTANCE = new LogRequestEncoderConfig();

    private LogRequestEncoderConfig() {
    }

    @Override
    public void configure(@NonNull EncoderConfig<?> registry) {
        // The key strings are the encoded names; renaming one changes the output.
        registry.registerEncoder(BatchedLogRequestImpl.class, (ObjectEncoder<BatchedLogRequest>) (batch, out) ->
                out.add("logRequests", batch.getLogRequests()));
        // Fields are added in this order, which is the order they are written in.
        registry.registerEncoder(LogRequestImpl.class, (ObjectEncoder<LogRequest>) (request, out) -> out
                .add("requestTimeMs", request.getRequestTimeMs())
                .add("requestUptimeMs", request.getRequestUptimeMs())
                .add("clientInfo", request.getClientInfo())
                .add("logSource", request.getLogSource())
                .add("logSourceName", request.getLogSourceName())
                .add("logEvents", request.getLogEvents())
                .add("qosTier", request.getQosTier()));
        registry.registerEncoder(ClientInfoImpl.class, (ObjectEncoder<ClientInfo>) (info, out) -> out
                .add("clientType", info.getClientType())
                .add("networkConnectionInfo", info.getClientDetails()));
        registry.registerEncoder(NetworkConnectionInfoImpl.class, (ObjectEncoder<NetworkConnectionInfo>) (info, out) -> out
                .add("networkType", info.getNetworkType())
                .add("mobileSubtype", info.getMobileSubtype()));
        // One empty encoder serves both classes, so they are written with no fields.
        ObjectEncoder<Object> noFields = (value, out) -> {
        };
        registry.registerEncoder(ClientDetails.class, noFields);
        registry.registerEncoder(LogEvent.class, noFields);
    }
}
