/*
 * Every field starts null. loadResult reads only code, msg and data, never url.
 */
package com.valritix.mediacorelib.base.netreq.load

/**
 * The backend's reply envelope: code 1 is success, data the payload.
 */
class JsonData<T> {
    var code: Int? = null
    var msg: String? = null
    var data: T? = null
    var url: String? = null
}
