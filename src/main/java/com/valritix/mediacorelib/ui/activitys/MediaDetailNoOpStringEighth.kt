/*
 * Singleton String-to-Unit function whose invoke ignores its argument and does nothing.
 */
package com.valritix.mediacorelib.ui.activitys

internal object MediaDetailNoOpStringEighth : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
