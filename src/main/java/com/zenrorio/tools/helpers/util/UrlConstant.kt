/*
 * Holds the base addresses for API requests, built from AppConfig values once, when the object is
 * first accessed.
 */
package com.zenrorio.tools.helpers.util

import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.util.AppConfig

/**
 * UrlConstant -- Contains urls for api requests
 */

object UrlConstant {
    val MDS_URL_BASE = AppConfig.MDS_URL
    val MDS_URL_V1 = AppConfig.MDS_URL + "/api/v1/"
    val MDS_URL_V2 = AppConfig.MDS_URL + "/api/v2/"
    val MDS_URL_V2_1 = AppConfig.MDS_URL + "/api/v2.1/"
    val MDS_URL_V3 = AppConfig.MDS_URL + "/api/v3/"

    /**
     * The condition is the constant false, so each of these takes the non-debug address from
     * AppConfig.
     */
    val LK_URL = false.then(AppConfig.REGISTRATION_URL_DEBUG, AppConfig.REGISTRATION_URL)
    val PROVIDENCE_URL = false.then(
        AppConfig.PROVIDENCE_DEBUG_SERVER_ADDRESS,
        AppConfig.PROVIDENCE_SERVER_ADDRESS
    )
}
