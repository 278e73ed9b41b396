/*
 * Base DivScope item keyed by a div id. The secondary constructor takes that id from a DivView's
 * logId.
 */
package app.evsanix

import app.evsanix.base.DivScope
import app.evsanix.view.DivView

abstract class DivScopedItem(private val divId: String) : DivScope() {

    constructor(divView: DivView) : this(divView.logId)
}
