package app.events

class TabBannerEvent(val type: Int)
