/*
 * Provides a Fragment base that inflates an optional layout, logs each lifecycle step under one
 * tag, and manages a back-press callback. The callback is added to the activity dispatcher in
 * onResume and removed in onPause, so it acts only while the fragment is resumed. Subclasses
 * supply the callback by overriding callBack; the default null makes attach and detach do nothing.
 * The logger comes from Koin injection and is also open to subclasses.
 */
package com.zenrorio.tools.helpers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.zenrorio.util.Logger
import org.koin.android.ext.android.inject

private const val ScreenManagement = "ScreenManagement"

/**
 * Implements basic behaviour of [BackPressedFragment]
 * Logs lifecycle calls
 *
 * [fragmentLogger] use in derived classes for logging
 *
 * [className] provide class name and fragment id
 */
abstract class AbstractBackPressedFragment() : Fragment(), BackPressedFragment {

    /**
     * Zero means no layout was given, and onCreateView then returns null so that subclasses must
     * build their own view.
     */
    @LayoutRes
    private var layoutId: Int = 0

    constructor(@LayoutRes layoutRes: Int) : this() {
        layoutId = layoutRes
    }

    /**
     * Resolved lazily on first use, which is the onCreate log call.
     */
    protected val fragmentLogger: Logger by inject()

    /**
     * get class name for logging with fragment id
     */
    private val className
        get() = "${this::class.java.simpleName} ${id}"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentLogger.d(ScreenManagement, "fragment $className onCreate, has savedState: ${savedInstanceState != null}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentLogger.d(ScreenManagement, "fragment $className onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return if (layoutId != 0) inflater.inflate(layoutId, container, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentLogger.d(ScreenManagement, "fragment $className onViewCreated")
    }

    override fun onStart() {
        super.onStart()
        fragmentLogger.d(ScreenManagement, "fragment $className started")
    }

    override fun onStop() {
        super.onStop()
        fragmentLogger.d(ScreenManagement, "fragment $className onStop")
    }

    override fun onResume() {
        super.onResume()
        attachOnBackPressedListener()
    }

    override fun onPause() {
        super.onPause()
        detachOnBackPressedListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentLogger.d(ScreenManagement, "fragment $className onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentLogger.d(ScreenManagement, "fragment $className onDestroyView")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragmentLogger.d(ScreenManagement, "fragment $className onSaveInstanceState")
    }

    override fun attachOnBackPressedListener() {
        // The callback is added without a lifecycle owner, so it stays registered until remove is
        // called in onPause; requireActivity is valid here since the fragment is resumed.
        callBack?.let { requireActivity().onBackPressedDispatcher.addCallback(it) }
    }

    override fun detachOnBackPressedListener() {
        callBack?.remove()
    }

    /**
     * Null by default, so the base class registers nothing until a subclass overrides it.
     */
    override val callBack: OnBackPressedCallback? = null
}
