/*
 * Looks up a DrmInteractor in Koin each time it is invoked, using the stored qualifier and
 * parameter supplier for every lookup.
 */
package com.zenrorio.feature.player.pages.tv

// Resolves DrmInteractor from the component's own scope or the root scope
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectDrmInteractor(
  private val component: org.koin.core.component.KoinComponent,
  private val qualifier: org.koin.core.qualifier.Qualifier?,
  private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : kotlin.jvm.functions.Function0<com.zenrorio.feature.drm.DrmInteractor?> {
  /**
   * A KoinScopeComponent searches its own scope, any other component the root scope; Koin throws
   * if no definition matches.
   */
  override fun invoke(): com.zenrorio.feature.drm.DrmInteractor? =
    (if (component is org.koin.core.component.KoinScopeComponent) component.scope else
        component.getKoin().scopeRegistry.rootScope).get<com.zenrorio.feature.drm.DrmInteractor>(
        qualifier = qualifier, parameters = parameters)
}
