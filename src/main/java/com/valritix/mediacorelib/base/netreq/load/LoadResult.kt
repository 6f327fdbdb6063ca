/*
 * Wraps one request's subscription. The ResultObserver subscriber receives the disposables, a
 * callback and showHintToast, and only onNext is overridden here, to split success from failure.
 * failResult serves two paths: the callback's onCompleted and a non-success reply. Its Boolean
 * result only matters on the reply path.
 */
package com.valritix.mediacorelib.base.netreq.load

import android.widget.Toast
import com.valritix.mediacorelib.MediaCoreApp
import com.valritix.mediacorelib.base.netreq.callback.ResultCallBack
import com.valritix.mediacorelib.base.netreq.callback.ResultObserver
import com.valritix.mediacorelib.base.netreq.callback.ResultState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the io scheduler and delivers on the main thread. A reply with code 1 and
 * data goes to success and then toResult; any other reply, or a failed request, goes to
 * failResult. When failResult gives false and showHintToast is set, the server's message is toasted.
 * loading says whether the caller shows AppConfig's loading dialog for the request; the caller
 * dismisses it in its callbacks.
 */
fun <T> loadResult(
    observable: Observable<JsonData<T>>,
    disposables: CompositeDisposable,
    success: (T) -> Unit,
    toResult: (T) -> Unit,
    failResult: (ResultState) -> Boolean,
    loading: Boolean = true,
    showHintToast: Boolean = true
) {
    val callBack = object : ResultCallBack<JsonData<T>>() {
        // Whatever failResult returns is ignored on this path.
        override fun onCompleted(state: ResultState) {
            failResult(state)
        }
    }
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : ResultObserver<JsonData<T>, ResultCallBack<JsonData<T>>>(disposables, callBack, showHintToast) {
            override fun onNext(t: JsonData<T>) {
                val data = t.data
                // code is a nullable Int, so a missing code fails like any other value. Code 1
                // with null data also fails: for example, {code:1, data:null} reaches
                // failResult(STATE_SERVICE_ERROR).
                if (t.code == 1 && data != null) {
                    success(data)
                    toResult(data)
                } else if (!failResult(ResultState.STATE_SERVICE_ERROR) && showHintToast && !t.msg.isNullOrEmpty()) {
                    Toast.makeText(MediaCoreApp.instance, t.msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
}
