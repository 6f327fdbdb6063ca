/*
 * A started service that cannot be bound: each start request queues message 2 on a handler created
 * in onCreate, and destroying the service drops every pending message.
 */
package com.valritix.mediacorelib.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import java.lang.ref.WeakReference

class TeenagerModelTimeService : Service() {
    private lateinit var handler: TimeHandler

    /**
     * Holds the service only through a weak reference.
     */
    private class TimeHandler(service: TeenagerModelTimeService) : Handler() {
        private val serviceRef: WeakReference<TeenagerModelTimeService> = WeakReference(service)
        private var service: TeenagerModelTimeService? = serviceRef.get()

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2 -> {

                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        handler = TimeHandler(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(2)
        // A null token removes all pending callbacks and messages, not only message 2.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Even with zero delay the message goes through the queue, so it is handled after this
        // method returns, on the looper the handler picked up in onCreate.
        handler.sendEmptyMessageDelayed(2, 0)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
