/*
 * Builds a ProgramDetailsViewModel for Koin on each call from eight dependencies taken from the
 * given scope, each by type with no qualifier, and ignores the parameters holder. Compared with
 * DetailsViewModel, it also gets settings, the buttons and blackout validators and an EPG source.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.categories.ChannelsProvider
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.epg.CurrentFollowingSource
import app.moreinfo2.ProgramDetailsViewModel
import data.storage.Storage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.zenrorio.settings.SettingsRepository
import blackout.validator.BlackoutStateValidator
import blackout.validator.ButtonsStateValidator

class PurchaseViewModelFactory :
    Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val settings = scope.get<SettingsRepository>(SettingsRepository::class, null, null)
        val storage = scope.get<Storage>(Storage::class, null, null)
        val channels = scope.get<ChannelsProvider>(ChannelsProvider::class, null, null)
        // The buttons validator and the blackout validator are separate bindings; neither is
        // named, so each resolves to its own type's default definition.
        val buttonsState = scope.get<ButtonsStateValidator>(ButtonsStateValidator::class, null, null)
        val ottSignalStatus = scope.get<OttSignalStatusHelper>(OttSignalStatusHelper::class, null, null)
        val blackoutStateValidator = scope.get<BlackoutStateValidator>(BlackoutStateValidator::class, null, null)
        val currentFollowingSource = scope.get<CurrentFollowingSource>(CurrentFollowingSource::class, null, null)
        val resources = scope.get<ResourceHelper>(ResourceHelper::class, null, null)
        // Storage fills the shows use case and CurrentFollowingSource fills the EPG provider; all
        // arguments are named, so reordering them here changes nothing.
        return ProgramDetailsViewModel(
            settingsRepository = settings,
            showsUseCase = storage,
            channelsProvider = channels,
            buttonsStateValidator = buttonsState,
            ottSignalStatusHelper = ottSignalStatus,
            blackoutStateValidator = blackoutStateValidator,
            epgProvider = currentFollowingSource,
            resourcesProvider = resources
        )
    }

}
