/*
 * Builds a PaymentStatisticTracker for Koin around the default StatisticSender; being an object,
 * one instance of this lambda serves every definition that refers to it, and invoke only forwards
 * to create.
 */
package app.di6

import org.koin.core.scope.Scope
import app.payment2.PaymentStatisticTracker
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import statistics.StatisticSender

internal object GridRepositoryFactory : Lambda<PaymentStatisticTracker>(2), Function2<Scope, ParametersHolder, PaymentStatisticTracker> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PaymentStatisticTracker {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): PaymentStatisticTracker {
      return PaymentStatisticTracker(scope.get<StatisticSender>(null,null))
    }
}
