/*
 * ConfirmDialog callback for the PiP prompt. Confirming opens the system picture-in-picture
 * settings screen, scoped to this app through a "package:" URI. Cancelling does nothing.
 */
package com.valritix.mediacorelib.ui.activitys

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialogs.ConfirmDialog

class PipSettingsCallback internal constructor(private val activity: MediaDetailActivity) : ConfirmDialog.ConfirmCallback {
        override fun onConfirm() {
            activity.startActivity(
                Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,  Uri.parse("package:"+activity.getPackageName()))
            );
        }
        override fun onCancel() {
        }
    }
