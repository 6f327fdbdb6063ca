package app.events

class UiActionEvent(val type: Int)
