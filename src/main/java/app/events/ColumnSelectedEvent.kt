package app.events

import com.valritix.mediacorelib.bean.ColumnBean

class ColumnSelectedEvent(val columnBean: ColumnBean?, val type: Int)
