package com.zenrorio.feature.deeplink

import android.os.Bundle

/**
 * Описание целевого экрана для диплинк-навигации
 */
data class DeepLinkNavigation(
    val activityClass: Class<*>,
    val extraBundle: Bundle? = null
)
