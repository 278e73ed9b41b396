/*
 * Obtains a SettingsRepository from Koin when invoked, with the qualifier and parameters captured
 * at construction.
 */
package com.zenrorio.feature.player.pages.tv

// Resolves SettingsRepository from the component's own scope or the root scope
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class InjectSettingsRepository(
  private val component: org.koin.core.component.KoinComponent,
  private val qualifier: org.koin.core.qualifier.Qualifier?,
  private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?,
) : kotlin.jvm.functions.Function0<com.zenrorio.settings.SettingsRepository?> {
  /**
   * Checking for KoinScopeComponent first lets scoped components get scope-bound definitions,
   * while others read from the root scope; a null parameters supplier means no injected
   * parameters.
   */
  override fun invoke(): com.zenrorio.settings.SettingsRepository? = (if (component is
          org.koin.core.component.KoinScopeComponent) component.scope else
          component.getKoin().scopeRegistry.rootScope).get<com.zenrorio.settings.SettingsRepository>(qualifier =
      qualifier, parameters = parameters)
}
