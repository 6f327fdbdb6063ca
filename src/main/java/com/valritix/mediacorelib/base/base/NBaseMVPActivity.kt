/*
 * Leaves initView empty for subclasses and keeps the presenter given to setPresenter in a private
 * field.
 */
package com.valritix.mediacorelib.base.base

import android.os.Bundle

/**
 * A screen with a presenter of type P for a view of type V.
 */
abstract class NBaseMVPActivity<P, V> : YXBaseActivity() {

    private var presenter: P? = null

    override fun initView(savedInstanceState: Bundle?) {
    }

    fun setPresenter(p: P) {
        presenter = p
    }
}
