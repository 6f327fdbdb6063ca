package app.events

class MediaInfoDataEvent(val json: String, val type: Int)
