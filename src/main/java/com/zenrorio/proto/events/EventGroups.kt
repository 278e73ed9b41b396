/*
 * Names the groups that event actions fall under, such as home screen, search, VOD, IPTV or
 * purchases. Some action strings repeat across action sets, for example RcuExitBackButtonPressed,
 * so an action string alone doesn't show its group.
 */
package com.zenrorio.proto.events

object EventGroups {
    const val EVENTS_GROUP_HOME_SCREEN = "homeScreen"
    const val EVENTS_GROUP_FILTRATION = "filtration"
    const val EVENT_GROUP_SEARCH = "search"
    const val EVENTS_GROUP_COLLECTIONS = "collections"
    const val EVENTS_GROUP_KID_SCREEN = "kidScreen"
    const val EVENTS_GROUP_ADVERTISEMENT = "advertisement"
    const val EVENTS_GROUP_REGISTRATION = "appregistration"
    /**
     * Same value as OperationStateEventActions.OTT_MONITORING.
     */
    const val EVENTS_GROUP_OTT_MONITORING = "OTTMonitoring"
    const val EVENTS_GROUP_IPTV = "iptv"
    const val EVENTS_GROUP_VOD = "vod"
    const val EVENTS_GROUP_PERSON = "person"
    const val EVENTS_GROUP_PIN = "privateOffice"
    const val EVENT_OPERATION_STATE = "operationState"
    const val EVENTS_GROUP_PURCHASES = "purchases"
}
