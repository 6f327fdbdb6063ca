package com.valritix.mediacorelib

import android.app.Application

class MediaCoreApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: MediaCoreApp
            private set
    }
}
