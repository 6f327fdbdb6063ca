/*
 * Passes the received string, or null, unchanged to the wrapped callback, and both branches send
 * the same value.
 */
package app.media.parse

internal class NullableStringHandler(
    private val callback: (String?) -> Unit
) : (String?) -> Unit {
    fun accept(value: String?) {
        if (value == null) {
            this.callback(null)
        } else {
            this.callback(value)
        }
    }

    override fun invoke(value: String?) {
        accept(value)
    }
}
