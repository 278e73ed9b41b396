/*
 * Fragment base built from a layout resource id that requires subclasses to provide a typed view
 * binding.
 */
package com.zenrorio.ui

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.zenrorio.tools.helpers.AbstractBackPressedFragment

abstract class BaseFragment<Binding : ViewBinding> constructor(
    @LayoutRes layoutId: Int
) : AbstractBackPressedFragment(layoutId) {

    abstract val binding: Binding
}
