// Stand-in for OkHttp's RealInterceptorChain as the code names it (not served under this name): runs its interceptors in turn.
package j3;

import d3.A_2;
import d3.Request;
import d3.u_2;

import java.io.IOException;
import java.util.List;

public final class g_2 implements u_2.a_2 {

    private final RealCall call;
    private final List<u_2> interceptors;
    private final int index;
    private final Exchange exchange;
    private final Request request;

    public g_2(RealCall call, List<u_2> interceptors, int index, Exchange exchange, Request request) {
        this.call = call;
        this.interceptors = interceptors;
        this.index = index;
        this.exchange = exchange;
        this.request = request;
    }

    /**
     * A copy of the chain; bit n of mask set keeps the chain's own value of parameter n (index,
     * exchange, request, then the three timeouts, which this stand-in has no use for).
     */
    public static g_2 d(g_2 chain, int index, Exchange exchange, Request request,
                        int connectTimeout, int readTimeout, int writeTimeout, int mask, Object unused) {
        return new g_2(chain.call, chain.interceptors,
                (mask & 1) != 0 ? chain.index : index,
                (mask & 2) != 0 ? chain.exchange : exchange,
                (mask & 4) != 0 ? chain.request : request);
    }

    public RealCall e() {
        return call;
    }

    public Request i() {
        return request;
    }

    /** Hands the request to the interceptor at this chain's index, with the chain after it. */
    public A_2 a(Request request) throws IOException {
        return interceptors.get(index).a(new g_2(call, interceptors, index + 1, exchange, request));
    }
}
