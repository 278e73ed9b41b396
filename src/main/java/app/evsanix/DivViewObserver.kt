/*
 * Callback pair a DivView notifies when DivData is bound to it or unbound from it.
 */
package app.evsanix

import app.evsanix.model.DivData
import app.evsanix.view.DivView

interface DivViewObserver {

    fun onViewBound(divView: DivView, data: DivData)

    fun onViewUnbound(divView: DivView, data: DivData)

    companion object {
        /**
         * Observer that ignores all events.
         */
        @JvmField
        val NO_OP = object : DivViewObserver {
            override fun onViewBound(divView: DivView, data: DivData) = Unit
            override fun onViewUnbound(divView: DivView, data: DivData) = Unit
        }
    }
}
