/*
 * Base callback; subclasses override onCompleted to receive a request's final ResultState.
 */
package com.valritix.mediacorelib.base.netreq.callback

open class ResultCallBack<R> {
    /**
     * 获取最终数据 主要分为成功和失败
     * @param state
     */
    open fun onCompleted(state: ResultState) {}
}
