package app.download

import android.app.Activity
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import java.io.File
import java.util.concurrent.TimeUnit
import storage.StreamSaver
import n5.z_2
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class DownloadManager {
	var listener:DownloadListener

    fun download(activity: Activity,url: String, disposable: b4.a_2){
		listener.onStart()
        val fileName = url.substring(url.indexOf("/")+1)
        val filePath = activity.getExternalFilesDir("")!!.absolutePath + "/apk/"
        val tempPath = System.currentTimeMillis().toString() +"-miniMedia.apk"
        val targetFilePath = filePath + tempPath
        var tag = 0

        var file = File(targetFilePath)
        retrofit.create(DownloadService::class.java)
                .downloadFile(url)
                .subscribeOn(v4.a_2.b())
                .map { result ->  result.byteStream()}
                .doOnNext{ result ->  tag = StreamSaver.saveToFile(activity, filePath, tempPath, result)}
                .observeOn(a4.a_2.a())
                .subscribe(
                        {
                            if( tag == 1) {
                                listener.onSuccess(file.absolutePath)
                            }
                        },
                        {
                            it.printStackTrace()
                            listener.onFailure(it.message.orEmpty())
                        },
                        {
                            listener.onFinish()
                        },
                        {
                            disposable.a(it)
                        }
                )
    }

    private val client:z_2 by lazy {
        z_2.a_2()
                .a(ProgressInterceptor(listener))
                .N(true)
                .e(10, TimeUnit.SECONDS)
                .M(10, TimeUnit.SECONDS)
                .c()
    }

    private val retrofit:Retrofit by lazy {
        Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .baseUrl(RetrofitManagerUtil.INSTANCE.baseUrl)
                .build()
    }

	constructor(listener:DownloadListener){
		this.listener = listener
	}
}
