package app.di6

import androidx.leanback.widget.OnChildViewHolderSelectedListener
import com.zenrorio.tools.leanback.VerticalGridViewHolderSelectedListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The card presenter takes no dependencies and is exposed as OnChildViewHolderSelectedListener.
 */
fun ViewHolderFactoryDefinition.create(scope: Scope, params: ParametersHolder): OnChildViewHolderSelectedListener = VerticalGridViewHolderSelectedListener()

/** The body of the Koin definition, as a definition function. */
object ViewHolderFactoryDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
