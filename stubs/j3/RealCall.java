// Stand-in for OkHttp's RealCall (the code only calls o on it): opens the exchange for a chain.
package j3;

public class RealCall {

    public Exchange o(g_2 chain) {
        return new Exchange();
    }
}
