/*
 * Builds a new DetailsViewModel for Koin on each call from five dependencies resolved from the
 * scope, each by type with no qualifier; the parameters holder is ignored.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.categories.ChannelsProvider
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.moreinfo2.DetailsViewModel
import data.storage.Storage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.StatisticSender

class ContractViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val storage = scope.get<Storage>(Storage::class, null, null)
        val channels = scope.get<ChannelsProvider>(ChannelsProvider::class, null, null)
        val resources = scope.get<ResourceHelper>(ResourceHelper::class, null, null)
        val statisticSender = scope.get<StatisticSender>(StatisticSender::class, null, null)
        val ottSignalStatus = scope.get<OttSignalStatusHelper>(OttSignalStatusHelper::class, null, null)
        // Storage is handed in as the shows use case; the arguments are named, so reordering them
        // here changes nothing.
        return DetailsViewModel(
            showsUseCase = storage,
            channelsProvider = channels,
            resourcesProvider = resources,
            statisticSender = statisticSender,
            ottSignalStatusHelper = ottSignalStatus
        )
    }

}
