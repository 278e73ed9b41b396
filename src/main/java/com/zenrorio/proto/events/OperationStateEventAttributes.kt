/*
 * Keys for operation-state errors; ERROR_CODE matches the general errorCode key.
 */
package com.zenrorio.proto.events

object OperationStateEventAttributes {
    const val ERROR_DRM_CODE = "errorDrmCode"
    const val ERROR_CODE = "errorCode"
    const val REQUEST_URL = "requestUrl"
}
