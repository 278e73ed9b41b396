/*
 * Delegates ad URL building to AdsUrlBuilder and macro resolution, for one URL or a map of URLs,
 * to MacroUrlBuilder.
 */
package ads.banner

import vitrine.player.MacroUrlBuilder

internal class AdsUrlRepository(private val adsUrlBuilder: AdsUrlBuilder, private val vitrineParamsChanger: MacroUrlBuilder) {
  fun buildAdsUrl(url: String?, params: AdsUrlParams): String? {
    return adsUrlBuilder.buildUrl(url, params)
  }

  /**
   * A null URL is resolved as an empty string.
   */
  suspend fun changeVitrineParam(urlWithVitrineParam: String?): String {
    return vitrineParamsChanger.resolveUrl(urlWithVitrineParam.orEmpty())
  }

  suspend fun changeAllParams(namesValuesMap: Map<String, String>): Map<String, String> {
    // LinkedHashMap keeps the input key order, and values are resolved one suspending call after
    // another.
    val resolvedUrlsMap: LinkedHashMap<String, String> = LinkedHashMap(namesValuesMap.size)
    namesValuesMap.forEach { (key, value) ->
      val newValue: String = vitrineParamsChanger.resolveUrl(value)
      resolvedUrlsMap.put(key, newValue)
    }

    return resolvedUrlsMap
  }
}
