/*
 * Creates a FragmentRouterImpl for a FragmentManager and Context that the caller supplies at
 * resolution time, not the scope.
 */
package app.di6

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.zenrorio.feature.router.FeatureRouter
import com.zenrorio.feature.router.FragmentRouterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun RouterFactoryDefinition.create(scope: Scope, params: ParametersHolder): FeatureRouter {
    // Order matters: the FragmentManager must be parameter 0 and the Context parameter 1, and
    // swapped or missing values make the lookup fail.
    val fragmentManager: FragmentManager = params.elementAt(0, FragmentManager::class)
    val context: Context = params.elementAt(1, Context::class)
    return FragmentRouterImpl(
        fragmentManager = fragmentManager,
        context = context
    )
}

/** The body of the Koin definition, as a definition function. */
object RouterFactoryDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) = create(scope, params)
}
