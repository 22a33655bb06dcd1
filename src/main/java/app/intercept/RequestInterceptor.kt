package app.intercept

import d3.A_2
import d3.u_2
import j3.g_2
import java.io.IOException

object RequestInterceptor: u_2 {

    @Throws(IOException::class)
    override fun a(chain: u_2.a_2): A_2 {
        // Throws ClassCastException when the chain passed in is not a g_2.
        val realChain = chain as g_2
        // Continues with the chain's request on a chain derived from this one.
        return g_2.d(realChain, 0, realChain.e().o(realChain), null, 0, 0, 0, 61, null).a(realChain.i())
    }
}
