/*
 * Attribute keys for ad events; ERROR_CODE and CONTENT_ID equal the same-named keys in
 * EventAttributes, so either constant yields one key.
 */
package com.zenrorio.proto.events

object AdsEventAttributes {
    const val PLACE_NAME = "placeName"
    const val PLACE_TYPE = "placeType"
    const val CAMPAIGN_ID = "campaignId"
    const val BANNER_ID = "bannerId"
    const val SEQUENCE = "sequence"
    const val POSITION = "position"
    const val ERROR_CODE = "errorCode"
    const val CONTENT_ID = "contentId"
}
