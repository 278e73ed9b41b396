/*
 * Builds a StartViewModel for Koin from seven unqualified bindings, including the AppDatabase,
 * SessionService and AuthCommand. invoke forwards to create, which resolves each from the scope in
 * the order the constructor takes them and ignores the parameter holder.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.channels.ChannelsUpdateCoordinator
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.connectivity.StartViewModel
import com.zenrorio.database.AppDatabase
import app.auth.session.SessionService
import auth2.AuthCommand
import configparams.ConfigParamsSource
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder

public class PlayerViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        // Any missing definition among these seven makes Koin throw, leaving the StartViewModel
        // unbuilt.
        val appDatabase = scope.get<AppDatabase>(null,null)
        val sessionService = scope.get<SessionService>(null,null)
        val ottSignalStatusHelper = scope.get<OttSignalStatusHelper>(null,null)
        val authCommand = scope.get<AuthCommand>(null,null)
        val resourceHelper = scope.get<ResourceHelper>(null,null)
        val configParamsSource = scope.get<ConfigParamsSource>(null,null)
        val channelsUpdateCoordinator = scope.get<ChannelsUpdateCoordinator>(null,null)
      // Arguments are positional, so this order must follow the constructor's parameter list.
      return StartViewModel(appDatabase,sessionService,ottSignalStatusHelper,authCommand,resourceHelper,configParamsSource,channelsUpdateCoordinator)
    }
}
