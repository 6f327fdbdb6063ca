package app.events

class MediaClickEvent(val type: Int)
