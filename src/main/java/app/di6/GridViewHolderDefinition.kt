package app.di6

import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import app.tv.presenters.GridViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The caller must pass the VerticalGridView as the first parameter when resolving this.
 */
fun GridViewHolderDefinition.create(scope: Scope, params: ParametersHolder): RecyclerView.r_2 {
    return GridViewHolder(gridView = params.elementAt(0, VerticalGridView::class))
}

/** The body of the Koin definition, as a definition function. */
object GridViewHolderDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
