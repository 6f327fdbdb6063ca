/*
 * Adds a fixed system header and a caller-supplied type-name header to every request it sees, then
 * passes the rebuilt request down the OkHttp chain.
 */
package com.valritix.mediacorelib.base.netreq

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CommonInterceptor(context: Context, typeName: String) : Interceptor {
    var context = context
    var typeName = typeName

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val builder = req.newBuilder()
        builder.addHeader("system", "android")
        builder.addHeader("type-name", typeName)
        return chain.proceed(builder.build())
    }
}
