package app.di6

import androidx.leanback.widget.K_2
import app.tv.presenters.CardPresenter
import parameters.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The card presenter takes no dependencies and is exposed as K_2.
 */
fun ViewHolderFactoryDefinition.create(scope: Scope, params: ParametersHolder): K_2 = CardPresenter()
