package app.events

class NetStatusEvent(status: Int)
