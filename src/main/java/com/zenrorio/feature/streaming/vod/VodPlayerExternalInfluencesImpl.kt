/*
 * Provides the VOD player's checks against outside conditions. checkPrePlaying checks connectivity
 * first and parental restriction second. networkStatusChange reports connection changes as
 * Booleans that fail on loss. No target action result is ever supplied.
 */
package com.zenrorio.feature.streaming.vod

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.streaming.base.PlayerExternalInfluences
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.vod.actions.mapping.ActionsMapper

import kotlinx.coroutines.flow.Flow

internal class VodPlayerExternalInfluencesImpl(
    private val playerParams: VodPlayerParams,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
) : PlayerExternalInfluences {

    @Throws(AppException.InternetServerException.NoInternetConnectionException::class)
    override fun checkPrePlaying() {
        // Any state other than ONLINE, NO_MDS included, is reported as no internet here, unlike
        // the network flow, which keeps the two apart.
        if (ottSignalStatusHelper.connectionState != MdsConnectionState.ONLINE) {
            throw AppException.InternetServerException.NoInternetConnectionException
        } else if (playerParams.streamData?.let { ParentalControlCheckHelper.isFilmRestrict(it) } == true) {
            throw ParentalControlCheckHelper.ParentalControlRestrictException()
        }
    }

    override fun getTargetActionResult(): ActionsMapper.ActionsResult? {
        return null
    }

    override fun networkStatusChange(): Flow<Boolean> {
        return NetworkStatusChangeFlow(ottSignalStatusHelper.connectionStateFlow)
    }
}
