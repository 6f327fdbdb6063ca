/*
 * Downloads a URL into the app's external files directory under apk/ and reports each stage to a
 * DownloadListener. download() runs the network read and the file write on the io scheduler and
 * then delivers the result on the main thread. Progress reaches the listener through the
 * interceptor in the lazily built client. The client and the retrofit instance are created on the
 * first download and reused after that.
 */
package app.download

import android.app.Activity
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import java.io.File
import java.util.concurrent.TimeUnit
import storage.StreamSaver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class DownloadManager {
	var listener:DownloadListener

    fun download(activity: Activity,url: String, disposable: CompositeDisposable){
		listener.onStart()
        val fileName = url.substring(url.indexOf("/")+1)
        // The !! throws when getExternalFilesDir returns null.
        val apkDir = activity.getExternalFilesDir("")!!.absolutePath + "/apk/"
        // The millisecond timestamp prefix gives each download its own file name.
        val apkName = System.currentTimeMillis().toString() +"-miniMedia.apk"
        val targetFilePath = apkDir + apkName
        var saveResult = 0

        var file = File(targetFilePath)
        retrofit.create(DownloadService::class.java)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map { result ->  result.byteStream()}
                .doOnNext{ result ->  saveResult = StreamSaver.saveToFile(activity, apkDir, apkName, result)}
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Only a return value of 1 from saveToFile counts as success.
                            if( saveResult == 1) {
                                listener.onSuccess(file.absolutePath)
                            } else {
                                listener.onFailure("could not save $targetFilePath")
                            }
                        },
                        {
                            it.printStackTrace()
                            listener.onFailure(it.message.orEmpty())
                            // An error ends the stream without onComplete, so onFinish is called
                            // here as well and the listener always sees it last.
                            listener.onFinish()
                        },
                        {
                            listener.onFinish()
                        },
                        {
                            // Adding the Disposable lets the caller cancel the download by
                            // clearing the composite.
                            disposable.add(it)
                        }
                )
    }

    private val client:OkHttpClient by lazy {
        OkHttpClient.Builder()
                .addInterceptor(ProgressInterceptor(listener))
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
    }

    private val retrofit:Retrofit by lazy {
        Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .baseUrl(RetrofitManagerUtil.baseUrl)
                .build()
    }

	constructor(listener:DownloadListener){
		this.listener = listener
	}
}
