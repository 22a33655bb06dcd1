package app.intercept;

import static org.junit.Assert.assertSame;

import d3.A_2;
import d3.Request;
import d3.u_2;
import j3.RealCall;
import j3.g_2;

import java.util.Arrays;

import org.junit.Test;

public class RequestInterceptorTest {

    @Test
    public void chainReachesTheLastInterceptorWithTheRequest() throws Exception {
        Request request = new Request();
        A_2 response = new A_2();
        Request[] seen = new Request[1];
        u_2 last = chain -> {
            seen[0] = ((g_2) chain).i();
            return response;
        };
        g_2 chain = new g_2(new RealCall(), Arrays.asList(RequestInterceptor.INSTANCE, last), 0, null, request);
        assertSame(response, chain.a(request));
        assertSame(request, seen[0]);
    }
}
