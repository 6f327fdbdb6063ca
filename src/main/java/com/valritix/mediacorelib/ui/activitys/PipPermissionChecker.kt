/*
 * Decides whether MediaDetailActivity can enter picture-in-picture. Calling invoke, for example
 * when the class is passed as a plain function, runs checkPipPermission. That method asks
 * AppOpsManager for the picture-in-picture op mode of this app's uid and package. If the mode is
 * MODE_ALLOWED, the activity enters PiP mode. Otherwise it fills the activity's shared
 * confirmDialog with a PipSettingsCallback and shows it.
 */
package com.valritix.mediacorelib.ui.activitys

import android.app.AppOpsManager
import android.content.Context

internal class PipPermissionChecker(private val activity: MediaDetailActivity) : Function0<Unit> {
        override fun invoke() {
            this.checkPipPermission()
        }

        // Enters picture-in-picture when allowed, otherwise asks the user to enable it
        fun checkPipPermission() {
            val appOps =activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager;
            // checkOpNoThrow returns a mode instead of throwing, and any mode other than
            // MODE_ALLOWED, including ignored, errored or default, takes the dialog branch.
            val allow=
                appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    activity.getApplicationInfo().uid,
                    activity.getPackageName()
                ) == AppOpsManager.MODE_ALLOWED;
                if (allow) {
                   activity. enterPipMode()
                } else {
                    // Arguments are title, message, confirm label and cancel label, in that order;
                    // the dialog must be set up before show.
                    activity.confirmDialog.setupContent(
                        activity,
                        "权限提示",
                        "该功能需要开启画中画模式",
                        "确认",
                        "取消",
                        PipSettingsCallback(activity)
                    );
                    activity.confirmDialog.show();
                }
        }
    }
