/*
 * Keeps two progress indicators, a centre one and a toggle one, inflated together from one layout;
 * each show and hide pair drives one of them with setExist and does nothing until
 * initProgressBarManager has run.
 */
package com.zenrorio.ui.managers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrorio.R
import com.zenrorio.tools.utils.setExist

class MultipleProgressBarManager {
    private var progressBar: View? = null
    private var toggleProgressBar: View? = null

    fun initProgressBarManager(parent: ViewGroup?) {
        // With a non-null parent and attach set to true, inflate returns the parent itself, so
        // both lookups below search the whole parent.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.multiple_progress_bar, parent, true)
        progressBar = view.findViewById(R.id.center_progress_bar)
        toggleProgressBar = view.findViewById(R.id.toggle_progress_bar)
    }

    fun showProgressBar() {
        progressBar?.setExist(true)
    }

    fun hideProgressBar() {
        progressBar?.setExist(false)
    }

    fun showToggleProgressBar() {
        toggleProgressBar?.setExist(true)
    }

    fun hideToggleProgressbar() {
        toggleProgressBar?.setExist(false)
    }
}
