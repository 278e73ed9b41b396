package com.zenrorio.di

/** Koin qualifier names of the MDS base URL and the platform id (mdsModule). */
const val MDS_URL_BASE = "CONFIGURATION_SETTINGS_BASE_URL"
const val PLATFORM_ID_KEY = "platform-id"
