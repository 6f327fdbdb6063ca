package app.events

class TabSwitchEvent(val type: Int)
