@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intercept

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.io.IOException

object RequestInterceptor: Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Throws ClassCastException when the chain passed in is not a RealInterceptorChain.
        val realChain = chain as RealInterceptorChain
        // Continues with the chain's request on a chain derived from this one.
        return realChain.copy(exchange = realChain.call.initExchange(realChain)).proceed(realChain.request)
    }
}
