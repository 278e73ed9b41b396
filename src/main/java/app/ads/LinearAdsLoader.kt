/*
 * Turns an advertisement list into ad sources, either prerolls or SCTE-35 midrolls. URL items get
 * their vitrine parameter rewritten. SDK items are kept only for Yandex with a client id. Prerolls
 * start with the configured ads URL when a content id exists.
 */
package app.ads

import ads.banner.AdsUrlParams
import ads.banner.AdsUrlRepository
import ads.banner.BannerType
import ads.model.AdSource
import ads.model.AdSource.UrlAdSource.Ads as AdsSource
import ads.model.AdSource.UrlAdSource.Vitrine as VastUrlAdSource
import ads.model.AdSource.AdYandex as YandexAdSource
import ads.model.MidrollsInfo
import app.auth.session.SessionService
import app.config.ClientConfig
import app.config.ClientUrlType
import app.device.vendor.DeviceVendorDetector
import com.zenrorio.channels.model.ads.AdPositionType
import com.zenrorio.channels.model.ads.AdSdkVendor
import com.zenrorio.channels.model.ads.Advertisement
import com.zenrorio.channels.model.ads.LinearAdItem
import com.zenrorio.channels.model.ads.Scte35
import com.zenrorio.settings.model.Vendor
import javax.inject.Inject
import timber.log.Timber

@Suppress("MagicNumber")
internal class LinearAdsLoader @Inject constructor(
    private val adsInteractor: AdsUrlRepository,
    private val drmInteractor: SessionService,
    private val platformVendorProvider: DeviceVendorDetector,
    private val baseUrlProvider: ClientConfig
) : AdScheduler {

    companion object

    /**
     * Returns null for items that cannot be played, so callers can drop them with mapNotNull.
     */
    private suspend fun getLinearAdOrNull(item: LinearAdItem): AdSource? {
        Timber.d("getLinearAdOrNull() called for $item")
        return when (item) {
            is LinearAdItem.AdSdkData -> getAdSdkAd(item.extra)
            is LinearAdItem.AdUrl -> {
                val url = adsInteractor.changeVitrineParam(item.url)
                VastUrlAdSource(url)
            }
        }
    }

    private suspend fun getAdSdkAd(extra: LinearAdItem.AdSdkData.AdSdkDataExtra): AdSource? {
        val adVendorClientId = extra.adVendorClientId
        // An SDK item yields null if its client id is null or empty, or if its vendor is anything
        // other than Yandex.
        if (adVendorClientId.isNullOrEmpty() || extra.adSdkVendor != AdSdkVendor.Yandex) return null
        val adParams = adsInteractor.changeAllParams(extra.adParams)
        return YandexAdSource(adVendorClientId, adParams)
    }

    private suspend fun collectLinearAds(
        advertisementList: List<Advertisement>,
        position: AdPositionType
    ): List<AdSource> {
        // Keeps only advertisements at the given position and flattens their items in order. Items
        // that convert to null are dropped, and an empty list in gives an empty list out.
        return advertisementList.filter { it.adPosition == position }
            .flatMap { it.items }
            .mapNotNull { getLinearAdOrNull(it) }
    }

    override suspend fun insertAds(
        adsPlace: BannerType,
        contentId: String,
        advertisementList: List<Advertisement>
    ): List<AdSource> {
        Timber.d("buildLinearAdsList() called with: adsPlace = $adsPlace, contentId = $contentId, advertisementList = $advertisementList")
        return buildList {
            // The built ads URL goes first, ahead of the preroll items. With no URL, the list
            // holds only the prerolls.
            buildAdUrl(adsPlace, contentId)?.let { add(AdsSource(it)) }
            addAll(collectLinearAds(advertisementList, AdPositionType.Preroll))
        }
    }

    override suspend fun scheduleScte35(
        contentId: String,
        advertisementList: List<Advertisement>,
        scteInfo: Scte35?
    ): MidrollsInfo? {
        Timber.d("buildMidrollsInfo() called with: contentId = $contentId, advertisementList = $advertisementList, scteInfo = $scteInfo")
        // Without SCTE-35 info, null is returned even if midroll items exist.
        return scteInfo?.let {
            collectLinearAds(advertisementList, AdPositionType.Midroll).let { ads ->
                if (scteInfo.isDefaultAction) {
                    MidrollsInfo(ads)
                } else {
                    MidrollsInfo(ads, scteInfo.uniqueProgramIds)
                }
            }.also { Timber.d("buildMidrollsInfo() final: $it") }
        }
    }

    override fun buildAdUrl(adsPlace: BannerType, contentId: String?): String? {
        // A null or empty content id yields no URL, which also leaves this entry out of the
        // preroll list.
        return if (contentId.isNullOrEmpty()) {
            null
        } else {
            // A vendor id is sent only for a detected vendor; Vendor.Default gives null.
            adsInteractor.buildAdsUrl(
                baseUrlProvider.getUrl(ClientUrlType.ADS_URL),
                AdsUrlParams(
                    deviceOsType = "ANDROID-TV",
                    adsPlace = adsPlace,
                    drmHardwareId = drmInteractor.hwId,
                    content = contentId,
                    dreId = drmInteractor.deviceName,
                    vendorId = platformVendorProvider.getVendor().takeIf { it != Vendor.Default }?.vendorId
                )
            )
        }
    }
}
