/*
 * loadResult passes STATE_SERVICE_ERROR for any reply that is not a success.
 */
package com.valritix.mediacorelib.base.netreq.callback

enum class ResultState {
    STATE_SERVICE_ERROR,
    STATE_NO_NET
}
