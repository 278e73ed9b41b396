/*
 * MVP view contract with two callbacks: a signal-status update and a return to the initial
 * position.
 */
package com.zenrorio.phoenix.tv.view

import com.arellomobile.mvp.MvpView

interface FragmentView: MvpView {
    fun updateSignalsStatus(isMdsOnline: Boolean)
    fun moveToInitialPosition()

}
