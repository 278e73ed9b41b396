/*
 * Gives the URL of the first Ads-type source in a list, or null.
 */
package ads

import ads.model.AdSource

fun List<AdSource>.firstStringAd(): String? =
    firstNotNullOfOrNull { it as? AdSource.UrlAdSource.Ads }?.url
