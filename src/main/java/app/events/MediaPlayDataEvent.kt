package app.events

import com.valritix.mediacorelib.bean.MediaInfoBean

class MediaPlayDataEvent(val type: Int, val url: String, val status: String, val code: Int, val info: MediaInfoBean)
