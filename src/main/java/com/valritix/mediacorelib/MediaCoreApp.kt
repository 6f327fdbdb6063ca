/*
 * Stores the running Application in instance as soon as onCreate starts, so code such as the toast
 * in loadResult can reach a Context without being handed one. Reading instance before onCreate
 * throws, because it is lateinit.
 */
package com.valritix.mediacorelib

import android.app.Application
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MediaCoreApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // the lists' load-more (search results, the home waterfall) pulls up this footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }

    companion object {
        lateinit var instance: MediaCoreApp
            private set
    }
}
