/*
 * Wraps a response body so that every read adds up the bytes consumed and posts the percentage
 * read so far. The delegate supplies the length and type, and reads go through a counting
 * ForwardingSource. Progress reaches the listener through a Handler on the main looper, whatever
 * thread does the reading.
 */
package app.download

import android.os.Handler
import android.os.Looper
import android.os.Message
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

class ProgressResponseBody (private var responseBody:ResponseBody, private var progressListener:DownloadListener):ResponseBody(){
	private var bufferedSource: BufferedSource? = null
    var handler:ProgressHandler

    init {
        // The handler is bound to the main looper, so onProgress runs on the main thread even when
        // the reads happen on io.
        handler = ProgressHandler(progressListener)
    }

	override fun contentLength():Long{
		return responseBody.contentLength()
    }

    override fun contentType():MediaType?{
        return responseBody.contentType()
    }

    override fun source():BufferedSource{
        if (bufferedSource == null) {
            // Caching the wrapped source means repeated source() calls share one byte count.
            bufferedSource = wrapSource(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }
    private fun wrapSource(source:Source):Source{
        return object:ForwardingSource(source) {
            private var bytesRead = 0L

            override fun read(sink:Buffer, byteCount:Long):Long {
                val read = super.read(sink, byteCount)
                // End of stream returns -1, which adds nothing. For example, after 2500 of 10000
                // bytes the percentage posted is 2500*100/10000 = 25.
                bytesRead += if (read== -1L) 0 else read
                // report the percentage of the body read so far, when the body's length is known
                if (contentLength() > 0) handler.sendEmptyMessage((bytesRead * 100 / contentLength()).toInt())
                return read
            }

        };
    }
    // delivers progress values to the listener on the main thread
    class ProgressHandler : Handler {
        private var listener:DownloadListener

        constructor(listener:DownloadListener) : super(Looper.getMainLooper()){
            this.listener = listener
        }
        override fun handleMessage(msg: Message) {
            // The percentage arrives as the message's what.
            listener.onProgress(msg.what)
        }
    }
}
