/*
 * Passes each request on unchanged and swaps the response body for a ProgressResponseBody. Reading
 * that body reports progress to the listener.
 */
package app.download

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor (progressListener:DownloadListener):Interceptor{
    private var listener:DownloadListener

    init {
        this.listener = progressListener
    }

    override fun intercept(chain:Interceptor.Chain):Response{
        val response = chain.proceed(chain.request())
        val builder = response.newBuilder()
        return builder.body(ProgressResponseBody(response.body!!, listener)).build()

    }
}
