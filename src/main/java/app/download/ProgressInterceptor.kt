package app.download

import n5.d0_2
import n5.w_2

class ProgressInterceptor (progressListener:DownloadListener):w_2{
    private var listener:DownloadListener

    init {
        this.listener = progressListener
    }

    override fun intercept(chain:w_2.a_2):d0_2{
        val response = chain.proceed(chain.request())
        val builder = response.B()
        return builder.b(ProgressResponseBody(response.a()!!, listener)).c()

    }
}
