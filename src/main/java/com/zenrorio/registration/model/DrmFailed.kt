/*
 * Failed DRM outcome carrying an AppException, the mapped DRMCode and the server's original
 * message, possibly null.
 */
package com.zenrorio.registration.model

import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.constant.DRMCode

interface DrmFailed {
    val appException: AppException
    val code: DRMCode
    val originalErrorMessage: String?
}
