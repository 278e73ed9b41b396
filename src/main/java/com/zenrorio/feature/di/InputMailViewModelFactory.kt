/*
 * Builds an InputMailViewModel from a MailValidator, a StatisticSender and a ResourcesProvider.
 * Each is resolved by its explicit class from the Koin scope and passed in the same order it is
 * fetched.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.pages.mail.InputMailViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.validator.MailValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InputMailViewModelFactory : Function2<Scope, ParametersHolder, InputMailViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): InputMailViewModel = InputMailViewModel(
        p1.get(MailValidator::class),
        p1.get(StatisticSender::class),
        p1.get(ResourcesProvider::class)
    )
}
