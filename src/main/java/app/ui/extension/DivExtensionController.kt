package app.ui.extension

import Be.d_2
import Me.F1_2
import Pd.j_2
import android.view.View

/**
 * DivExtensionController manages a collection of DivExtensionHandlers and routes lifecycle events
 * to the appropriate handlers based on their ability to handle specific extensions.
 */
open class DivExtensionController(
  private val extensionHandlers: List<DivExtensionHandler>,
) {

  /**
   * Determines if this controller should handle the given div.
   * Returns true if the div has extensions and we have handlers.
   *
   * @param div The div to check
   * @return true if this controller should process the div
   */
  private fun shouldHandle(div: F1_2): Boolean =
    div.j()?.isNotEmpty() == true && extensionHandlers.isNotEmpty()

  /**
   * Called before the view is bound to data.
   * Routes the call to individual handlers that can process the div extensions.
   */
  open fun beforeBindView(divView: j_2, view: View, div: F1_2) {
    if (!shouldHandle(div)) return
    extensionHandlers.forEach { handler ->
      if (handler.matches(div)) {
        handler.beforeBindView(divView, view, div)
      }
    }
  }

  /**
   * Called to bind the view with templates and data.
   * Routes the call to individual handlers that can process the div extensions.
   */
  open fun bindView(divView: j_2, view: View, div: F1_2) {
    if (!shouldHandle(div)) return
    extensionHandlers.forEach { handler ->
      if (handler.matches(div)) {
        handler.bindView(divView, view, div)
      }
    }
  }

  /**
   * Called to pre-process the div binding.
   * Routes the call to individual handlers that can process the div extensions.
   *
   * @param div The div being processed
   * @param resolver Resolver for expressions in the div
   */
  open fun preprocess(div: F1_2, resolver: d_2) {
    if (!shouldHandle(div)) return
    extensionHandlers.forEach { handler ->
      if (handler.matches(div)) {
        handler.preprocess(div, resolver)
      }
    }
  }

  /**
   * Called when the view is unbound and should be cleaned up.
   * Routes the call to individual handlers that can process the div extensions.
   */
  open fun unbindView(divView: j_2, view: View, div: F1_2) {
    if (!shouldHandle(div)) return
    extensionHandlers.forEach { handler ->
      if (handler.matches(div)) {
        handler.unbindView(divView, view, div)
      }
    }
  }
}
