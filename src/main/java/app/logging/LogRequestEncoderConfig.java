package app.logging;

import androidx.annotation.NonNull;

import app.registry.Registry;
import app.registry.RegistryConfigurer;

import com.google.firebase.encoders.ObjectEncoder;

/**
 * Registers an encoder for each class a batch is made of; each writes the getters under their
 * property names. Encoders are found by an object's exact class, hence the Impl classes.
 */
final class LogRequestEncoderConfig implements RegistryConfigurer {
    static final LogRequestEncoderConfig INSTANCE = new LogRequestEncoderConfig();

    private LogRequestEncoderConfig() {
    }

    @Override
    public void configure(@NonNull Registry<?> registry) {
        registry.register(BatchedLogRequestImpl.class, (ObjectEncoder<BatchedLogRequest>) (batch, out) ->
                out.add("logRequests", batch.getLogRequests()));
        registry.register(LogRequestImpl.class, (ObjectEncoder<LogRequest>) (request, out) -> out
                .add("requestTimeMs", request.getRequestTimeMs())
                .add("requestUptimeMs", request.getRequestUptimeMs())
                .add("clientInfo", request.getClientInfo())
                .add("logSource", request.getLogSource())
                .add("logSourceName", request.getLogSourceName())
                .add("logEvents", request.getLogEvents())
                .add("qosTier", request.getQosTier()));
        registry.register(ClientInfoImpl.class, (ObjectEncoder<ClientInfo>) (info, out) -> out
                .add("clientType", info.getClientType())
                .add("networkConnectionInfo", info.getClientDetails()));
        registry.register(NetworkConnectionInfoImpl.class, (ObjectEncoder<NetworkConnectionInfo>) (info, out) -> out
                .add("networkType", info.getNetworkType())
                .add("mobileSubtype", info.getMobileSubtype()));
        ObjectEncoder<Object> noFields = (value, out) -> {
        };
        registry.register(ClientDetails.class, noFields);
        registry.register(LogEvent.class, noFields);
    }
}
