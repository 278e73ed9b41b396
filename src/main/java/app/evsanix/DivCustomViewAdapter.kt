/*
 * Sets the contract for rendering custom-typed Div elements inside a DivView. Callers check the
 * type, create, bind and release the view, and can optionally preload it.
 */
package app.evsanix

import android.view.View
import app.evsanix.model.Div
import app.evsanix.view.DivView

interface DivCustomViewAdapter {

    fun createView(div: Div, divView: DivView): View

    fun bindView(view: View, div: Div, divView: DivView)

    fun isCustomTypeSupported(customType: String): Boolean

    fun release(view: View, div: Div)

    /**
     * Nothing is preloaded by default.
     */
    fun preload(div: Div, callBack: Preloader.PreloadCallback): Preloader.PreloadResult {
        return Preloader.PreloadResult.none()
    }

    /**
     * The empty companion gives callers a target for extension members on the interface name.
     */
    companion object
}
