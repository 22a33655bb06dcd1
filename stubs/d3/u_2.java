// Stand-in for OkHttp's Interceptor as the code names it (not served under this name); a_2 is its chain.
package d3;

import java.io.IOException;

public interface u_2 {

    A_2 a(a_2 chain) throws IOException;

    interface a_2 {
    }
}
