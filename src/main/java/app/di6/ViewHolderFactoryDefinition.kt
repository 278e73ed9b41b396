package app.di6

import androidx.leanback.widget.OnChildViewHolderSelectedListener
import app.tv.presenters.CardPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The card presenter takes no dependencies and is exposed as OnChildViewHolderSelectedListener.
 */
fun ViewHolderFactoryDefinition.create(scope: Scope, params: ParametersHolder): OnChildViewHolderSelectedListener = CardPresenter()
