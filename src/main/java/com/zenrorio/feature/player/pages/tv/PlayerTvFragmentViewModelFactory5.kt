package com.zenrorio.feature.player.pages.tv

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.zenrorio.android.telvebex.TelveBexViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The factory is built on each call, reading the owner and the fragment's Koin scope then; the
 * ViewModel class is always TelveBexViewModel.
 */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
fun Fragment.PlayerTvFragmentViewModelFactory5(
    owner: () -> ViewModelStoreOwner,
    qualifier: Qualifier?, parameters: (() -> ParametersHolder)?
): () -> ViewModelProvider.Factory = {
    owner()
    KoinViewModelFactory(TelveBexViewModel::class, getKoinScope(), qualifier, parameters)
}
