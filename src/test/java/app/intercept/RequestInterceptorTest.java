package app.intercept;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.http.CallServerInterceptor;
import okhttp3.internal.http.RealInterceptorChain;

import org.junit.Test;

public class RequestInterceptorTest {

    @Test
    public void chainConnectsSoTheServerInterceptorCanSendTheRequest() throws Exception {
        // Port 0 takes a free loopback port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Echoes the request path, so the body shows which path reached the wire.
            byte[] body = exchange.getRequestURI().getPath().getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String host = server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            // Set by hand, because this chain has no BridgeInterceptor to add Host.
            Request request = new Request.Builder().url("http://" + host + "/servers").header("Host", host).build();
            RealCall call = new RealCall(new OkHttpClient(), request, false);
            // Prepares the call's exchange finder, which the connect step needs before
            // CallServerInterceptor can write on the connection.
            call.enterNetworkInterceptorExchange(request, true);
            RealInterceptorChain chain = new RealInterceptorChain(call,
                    Arrays.asList(RequestInterceptor.INSTANCE, new CallServerInterceptor(false)), 0, null, request, 10_000, 10_000, 10_000);
            try (Response response = chain.proceed(request)) {
                assertEquals("/servers", response.body().string());
            }
        } finally {
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
