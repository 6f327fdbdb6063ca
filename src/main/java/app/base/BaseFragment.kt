package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: createView builds the view, and trackPageView runs each time the
 * page shows, on resume while not hidden and when shown again (MainActivity switches its tabs by
 * hide/show).
 */
abstract class BaseFragment<P, V> : Fragment() {

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View

    /** Every fragment gives one empty tag; nothing reads them. */
    abstract val pages: Array<out String?>

    abstract fun trackPageView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            trackPageView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) {
            trackPageView()
        }
    }
}
