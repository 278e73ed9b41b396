/*
 * Action names for operation-state errors; OTT_MONITORING equals the EventGroups OTT monitoring
 * group name.
 */
package com.zenrorio.proto.events

object OperationStateEventActions {
    const val DRM_ERROR = "DrmError"
    const val OTT_MONITORING = "OTTMonitoring"
    const val REQUEST_ERROR = "RequestError"
}
