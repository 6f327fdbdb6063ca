/*
 * Connects RxJava requests to a ResultCallBack. Each subscription is added to the caller's
 * CompositeDisposable, so clearing that container cancels it. Errors are sorted into a
 * ResultState, broadcast as NetStatusEvent codes over EventBus, and then passed to the callback.
 * Subclasses handle each successful value in onNext.
 */
package com.valritix.mediacorelib.base.netreq.callback

import android.accounts.NetworkErrorException
import com.google.gson.JsonSyntaxException
import app.events.NetStatusEvent
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException

abstract class ResultObserver<R, C : ResultCallBack<in R>>(
    var disposables: CompositeDisposable,
    var callBack: C?,
    var showHintToast: Boolean = true
) : Observer<R> {

    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    /**
     * 网络问题 可对应具体的异常进行自定义的数据转换
     */
    override fun onError(e: Throwable) {
        // This default covers everything not matched as a lost connection, including HTTP, JSON
        // and socket-timeout errors.
        var state =
            ResultState.STATE_SERVICE_ERROR
        //网络错误，可根据错误具体分析  ，如没网、链接超时...
        if (e is TimeoutException || e is ConnectException ||
            e is NetworkErrorException ||
            e is SocketException ||
            e is UnknownHostException){
            EventBus.getDefault().post(
                NetStatusEvent(-1)
            )
            state =
                ResultState.STATE_NO_NET
        }else if (e is SocketTimeoutException){
            EventBus.getDefault().post(
                NetStatusEvent(-1)
            )
        }else if (e is HttpException){
            // An HTTP 429 posts -3 only when showHintToast is true; otherwise it falls back to the
            // -2 that other HTTP errors post.
            if (showHintToast && e.code() == 429) {
                EventBus.getDefault().post(
                    NetStatusEvent(-3)
                )
            }else{
                EventBus.getDefault().post(
                    NetStatusEvent(-2)
                )
            }
        }else if (e is JsonSyntaxException){
            EventBus.getDefault().post(
                NetStatusEvent(-2)
            )
        }
        // The callback runs on every error after the event is posted; onComplete does nothing, so
        // success must be reported from onNext.
        callBack?.onCompleted(
            state
        )
    }


    override fun onComplete() {}

    /**
     * R & Any makes t non-null, so implementations need no null check.
     */
    override abstract fun onNext(t: R & Any)

}
