/*
 * Koin definition that creates a PinDialogImpl with no dependencies and returns it as PinDialog.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.dialog.PinDialogImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PinDialogDefinition : Function2<Scope, ParametersHolder, PinDialog> {
    /**
     * Neither the scope nor the parameters are read, and each call constructs a new dialog object.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PinDialog = PinDialogImpl()
}
