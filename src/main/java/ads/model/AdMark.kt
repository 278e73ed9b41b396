/*
 * Carries the advertiser and description attached to an Ad through its optional mark field.
 */
package ads.model

data class AdMark(val advertiser: String, val description: String)
