/*
 * Builds a SettingsViewModel for Koin: invoke forwards to create, which resolves four default
 * bindings from the scope, in the order the constructor takes them, and ignores the parameter
 * holder.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.auth.session.SessionService
import com.zenrorio.settings.SettingsRepository
import app.settings3.SettingsCardItemFactory
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import app.settings3.SettingsViewModel
import statistics.StatisticSender

public class DeviceListViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        // Every lookup here uses no qualifier, so each resolves the unnamed definition of its
        // type; a missing one makes Koin throw before the ViewModel exists.
        val settingsCardItemFactory = scope.get<SettingsCardItemFactory>(null,null)
        val settingsRepository = scope.get<SettingsRepository>(null,null)
        val sessionService = scope.get<SessionService>(null,null)
        val statisticSender = scope.get<StatisticSender>(null,null)
      return SettingsViewModel(settingsCardItemFactory,settingsRepository,sessionService,statisticSender)
    }
}
