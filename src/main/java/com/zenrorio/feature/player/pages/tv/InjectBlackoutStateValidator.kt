/*
 * Resolves a BlackoutStateValidator from Koin on every invoke, reusing the qualifier and
 * parameters given at construction for each lookup.
 */
package com.zenrorio.feature.player.pages.tv

// Resolves BlackoutStateValidator from the component's own scope or the root scope
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectBlackoutStateValidator(
  private val component: org.koin.core.component.KoinComponent,
  private val qualifier: org.koin.core.qualifier.Qualifier?,
  private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : kotlin.jvm.functions.Function0<com.zenrorio.blackout.tv.BlackoutStateValidator?> {
  /**
   * Scope-aware components look up in their own scope, others in the global root scope; Koin
   * throws when no matching definition exists.
   */
  override fun invoke(): com.zenrorio.blackout.tv.BlackoutStateValidator? =
    (if (component is org.koin.core.component.KoinScopeComponent) component.scope else
        component.getKoin().scopeRegistry.rootScope).get<com.zenrorio.blackout.tv.BlackoutStateValidator>(
        qualifier = qualifier, parameters = parameters)
}
