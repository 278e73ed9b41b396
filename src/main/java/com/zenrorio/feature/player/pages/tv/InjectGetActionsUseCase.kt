/*
 * Fetches a GetActionsUseCase from Koin on every call, passing the same qualifier and parameter
 * supplier each time.
 */
package com.zenrorio.feature.player.pages.tv

// Resolves GetActionsUseCase from the component's own scope or the root scope
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectGetActionsUseCase(
  private val component: org.koin.core.component.KoinComponent,
  private val qualifier: org.koin.core.qualifier.Qualifier?,
  private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : kotlin.jvm.functions.Function0<com.zenrorio.vod.actions.GetActionsUseCase?> {
  /**
   * Lookup uses the component's own scope when it has one, otherwise the root scope; Koin throws
   * if nothing is defined.
   */
  override fun invoke(): com.zenrorio.vod.actions.GetActionsUseCase? =
    (if (component is org.koin.core.component.KoinScopeComponent) component.scope else
        component.getKoin().scopeRegistry.rootScope).get<com.zenrorio.vod.actions.GetActionsUseCase>(
        qualifier = qualifier, parameters = parameters)
}
