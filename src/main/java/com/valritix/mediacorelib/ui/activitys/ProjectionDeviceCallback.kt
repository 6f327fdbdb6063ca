/*
 * Reacts to choices made in the projection device dialog on MediaDetailActivity, and shares state
 * with that activity through projectionDevice, suppressResume, castStartTime and its binding.
 * Picking a device stores it and attaches PiP through PlayerHolder. It also shows the pip layout
 * with the device's name, wires the stop button and sends the activity's playUrl to the device at
 * the chosen index. The stop button undoes those steps. onRestart clears the dialog and starts a
 * fresh device search.
 */
package com.valritix.mediacorelib.ui.activitys

import android.view.View
import app.dialogs.ProjectionDeviceDialog
import app.media.parse.PlayerHolder
import app.media.parse.ProjectionManager
import com.valritix.mediacorelib.bean.ProjectionScreenDeviceBean

class ProjectionDeviceCallback internal constructor(private val activity: MediaDetailActivity) :
        ProjectionDeviceDialog.DeviceSelectListener {
        override fun onDeviceSelected(bean: ProjectionScreenDeviceBean?, index: Int) {
            // A null selection only removes the pending device search and leaves playback state
            // untouched.
            if (bean == null) {
                activity.removeMessage(MediaDetailActivity.MSG_REPEAT);
                return
            }
            // Stored on the activity so other code there can reach the chosen device.
            activity.projectionDevice = bean
            PlayerHolder.attachPip()
            activity.binding.pipLayout.visibility = View.VISIBLE
            activity.binding.deviceNameText.text = bean.friendlyName
            activity.binding.stopButton.setOnClickListener {
                hidePipPrompt(activity,it);
            }
            // The index is the dialog's list position, passed on as given.
            ProjectionManager.playOnDevice(activity.playUrl,index);
            // Stays true until the stop button runs hidePipPrompt, which resets it to false.
            activity.suppressResume = true;
        }

        override fun onRestart() {
            // Stamped just before the new search starts.
            activity.castStartTime = System.currentTimeMillis()
            // Clears the dialog's old device list before the manager is restarted and searched
            // again.
            activity.deviceDialog.setScreenDevices(null)
            ProjectionManager.start(activity)
            activity.searchProjectionDevices()
        }

        /**
         * Reverses onDeviceSelected: it stops projection, clears suppressResume, hides the pip
         * layout and detaches PiP.
         */
        private fun hidePipPrompt(activity: MediaDetailActivity, view: View) {
            ProjectionManager.stop()
            activity.suppressResume = false
            activity.binding.pipLayout.visibility = View.GONE
            PlayerHolder.detachPip()
        }

    }
