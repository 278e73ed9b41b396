package app.ui.extension

import Be.d_2
import Me.F1_2
import Pd.j_2
import android.view.View

/**
 * Interface defining the contract for handling Div extensions within the Div lifecycle.
 * Implementations of this interface should handle specific extension types and their
 * interactions with the Div framework.
 */
interface DivExtensionHandler {

  /**
   * Determines whether this handler is capable of processing the given extension.
   *
   * @param div The Div to check
   * @return true if this handler can process the given extension, false otherwise
   */
  fun matches(div: F1_2): Boolean

  fun beforeBindView(divView: j_2, view: View, div: F1_2) {
    // Optional implementation by default
  }

  /**
   * Binds the view with any necessary data or templates.
   * This is called to actually bind the Div extension information to the view.
   *
   * @param divView The parent DivView
   * @param view The view being bound
   * @param div The Div containing the extension to be processed
   */
  fun bindView(divView: j_2, view: View, div: F1_2)

  /**
   * Preprocesses the Div's binding before the view is bound.
   *
   * @param div The Div being processed
   * @param expressionResolver Resolver for expressions in the Div
   */
  fun preprocess(div: F1_2, expressionResolver: d_2) {
    // Optional implementation by default
  }

  /**
   * Perform any cleanup necessary for the view.
   *
   * @param divView The parent DivView
   * @param view The view being unbound
   * @param div The Div containing the extension to be processed
   */
  fun unbindView(divView: j_2, view: View, div: F1_2)
}
