/*
 * Wraps one AlertDialog item list built through the Builder; the click callback receives this
 * wrapper so it can call close() itself.
 */
package dialogs

import android.app.AlertDialog
import android.content.Context

/**
 * A list of choices. A tap reports the dialog and the tapped item's index to onItemSelected.
 */
class ChoiceDialog private constructor(context: Context, items: Array<String>, onItemSelected: (ChoiceDialog, Int) -> Unit) {

    private val dialog = AlertDialog.Builder(context)
        .setItems(items) { _, which -> onItemSelected(this, which) }
        .create()

    fun show() = dialog.show()

    fun close() = dialog.dismiss()

    class Builder(private val context: Context) {
        private var items = arrayOf<String>()
        // The default callback does nothing, so taps are ignored unless setOnItemSelected is
        // called before build.
        private var onItemSelected: (ChoiceDialog, Int) -> Unit = { _, _ -> }

        fun setItems(items: Array<String>) = apply { this.items = items }

        fun setOnItemSelected(onItemSelected: (ChoiceDialog, Int) -> Unit) = apply { this.onItemSelected = onItemSelected }

        // Each build makes a new AlertDialog from the items and callback set at that moment;
        // setter calls made afterwards do not reach it.
        fun build() = ChoiceDialog(context, items, onItemSelected)
    }
}
