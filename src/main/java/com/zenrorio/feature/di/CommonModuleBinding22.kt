/*
 * Koin factory lambda that ignores its scope and parameters and returns a new
 * VerticalGridViewHolderSelectedListener typed as OnChildViewHolderSelectedListener.
 */
package com.zenrorio.feature.di

import androidx.leanback.widget.OnChildViewHolderSelectedListener
import com.zenrorio.tools.leanback.VerticalGridViewHolderSelectedListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding22 = { scope: Scope, _: ParametersHolder ->
    VerticalGridViewHolderSelectedListener() as OnChildViewHolderSelectedListener
}
