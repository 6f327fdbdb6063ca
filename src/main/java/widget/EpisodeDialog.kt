/*
 * A ProgressDialog whose dismissLoading is another name for dismiss.
 */
package widget

import android.app.ProgressDialog
import android.content.Context

/**
 * Loading spinner with a message, shown while work runs.
 */
class EpisodeDialog(context: Context) : ProgressDialog(context) {

    fun dismissLoading() = dismiss()
}
