/*
 * Shared base for FragmentActivity screens that are built from a layout resource id and expose a
 * typed view binding. On creation it logs the platform vendor from an injected provider and
 * applies the immersive flag to the decor view only for the Sber vendor. Starting and destroying
 * are logged under the ScreenManagement tag.
 */
package com.zenrorio.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.settings.model.Vendor
import com.zenrorio.tools.extensions.addImmerviveFlagForDecorView
import com.zenrorio.util.Logger
import org.koin.android.ext.android.inject

abstract class BaseActivity<Binding : ViewBinding> constructor(@LayoutRes layoutId: Int) :
    FragmentActivity(layoutId) {

    /**
     * Subclasses supply the binding, and this base never reads it itself.
     */
    abstract val binding: Binding

    private val acitvityLogger: Logger by inject()
    private val platformVendorProvider: PlatformVendorProvider by inject()
    private val logger: Logger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.d(TAG, "platform vendor is: ${platformVendorProvider.vendor.javaClass.simpleName}")
        // super.onCreate runs first and sets the constructor's layout as the content view, so the
        // decor view is in place before the flag is added.
        if (platformVendorProvider.vendor is Vendor.Sber) {
            addImmerviveFlagForDecorView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        acitvityLogger.d("ScreenManagement", "activity ${this.javaClass.simpleName} destroyed")
    }

    override fun onStart() {
        super.onStart()
        acitvityLogger.d("ScreenManagement", "activity ${this.javaClass.simpleName} started")
    }

    companion object {
        const val TAG = "BaseActivity"
    }
}
