/*
 * Produces a Koin-backed ViewModelProvider.Factory for PlayerTvViewModel, drawing dependencies
 * from the fragment's Koin scope with the stored qualifier and parameters.
 */
package com.zenrorio.feature.player.pages.tv

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory

// Builds the Koin factory for PlayerTvViewModel using the fragment's Koin scope
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class ViewModelFactoryProvider(
  private val owner: () -> androidx.lifecycle.ViewModelStoreOwner,
  private val qualifier: org.koin.core.qualifier.Qualifier?,
  private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
  private val fragment: androidx.fragment.app.Fragment,
) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {
  /**
   * Each invoke builds a new KoinViewModelFactory; parameters, if supplied, are passed to the view
   * model definition when Koin creates it.
   */
  override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory =
    owner().let { KoinViewModelFactory(PlayerTvViewModel::class, fragment.getKoinScope(), qualifier, parameters) }
}
