/*
 * Builds ads URLs by passing placement, device type, DRM hardware id, domain code, content id and
 * vendor id to AdsInteractorTv, along with the ads URL from in-app settings. A null or empty
 * content id returns null before any other dependency is queried.
 */
package com.zenrorio.feature.player.ads

import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.android.ads.AdsInteractorTv
import com.zenrorio.android.ads.AdsPlace
import com.zenrorio.android.ads.AdsUrlParams
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Vendor

class AdsInteractorWrapperImpl(
    private val adsInteractor: AdsInteractorTv,
    private val drmInteractor: DrmInteractor,
    private val platformVendorProvider: PlatformVendorProvider,
    private val settingsRepository: SettingsRepository,
) : AdsInteractorWrapper {
    override fun buildAdsUrl(adsPlace: AdsPlace, contentId: String?): String? {
        return if (contentId.isNullOrEmpty()) null else {
            val vendor = platformVendorProvider.vendor
            // The default vendor sends no vendor id; any other vendor sends its own.
            val vendorId = if (vendor == Vendor.Default) {
                null
            } else {
                vendor.vendorId
            }
            adsInteractor.buildAdsUrl(
                adsUrl = settingsRepository.inAppConfiguration?.getAdsUrl(),
                params = AdsUrlParams(
                    adsPlace = adsPlace,
                    deviceOsType = AdsInteractorWrapper.deviceType,
                    drmHardwareId = drmInteractor.getHwId(),
                    content = contentId,
                    dreId = drmInteractor.getDomainCode(),
                    vendorId = vendorId,
                )
            )
        }
    }
}
