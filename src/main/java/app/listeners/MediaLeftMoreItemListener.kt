package app.listeners

import android.app.Activity
import app.home.sections.MediaStyleLeftAdapter

/**
 * Item listener of the "more" list (MediaLeftMoreActivity); the adapter's listener interface has
 * no callbacks.
 */
class MediaLeftMoreItemListener(activity: Activity) : MediaStyleLeftAdapter.OnLeftStyleItemListener
