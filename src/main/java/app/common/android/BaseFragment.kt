/*
 * Base fragment that can inflate a layout passed at construction. It also ties an optional
 * back-press callback to the resumed state. The callback is added to the activity's dispatcher in
 * onResume and removed in onPause, so it intercepts back presses only while the fragment is
 * resumed.
 */
package app.common.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.util2.whenOrNull

abstract class BaseFragment : Fragment {
    /**
     * 0 means no layout, and onCreateView then returns null, leaving the view to subclasses.
     */
    private var layoutRes = 0
    /**
     * Subclasses override this to supply the callback, and null means back presses are left alone.
     */
    open val controller: OnBackPressedCallback? = null

    constructor()

    constructor(@LayoutRes layoutRes: Int) : this() {
        this.layoutRes = layoutRes
    }

    open override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = if (layoutRes != 0) inflater.inflate(layoutRes, container, false) else null

    override fun onPause() {
        super.onPause()
        releaseController()
    }

    override fun onResume() {
        super.onResume()
        registerController()
    }

    open fun registerController() {
        controller?.let {
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    open fun releaseController() {
        controller?.let {
            it.remove()
        }
    }
}
