/*
 * Makes a child attach-state listener for one VerticalGridView, which the caller passes in when
 * resolving it.
 */
package app.di6

import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.tools.leanback.VerticalGridViewOnChildAttachStateChangeListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun GridViewHolderDefinition.create(scope: Scope, params: ParametersHolder): RecyclerView.OnChildAttachStateChangeListener {
    // The grid must be the first injection parameter, and a missing or differently typed first
    // parameter makes elementAt fail.
    return VerticalGridViewOnChildAttachStateChangeListener(verticalGridView = params.elementAt(0, VerticalGridView::class))
}

/** The body of the Koin definition, as a definition function. */
object GridViewHolderDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
