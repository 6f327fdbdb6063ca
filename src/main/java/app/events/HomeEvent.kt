package app.events

class HomeEvent(val type: Int?)
