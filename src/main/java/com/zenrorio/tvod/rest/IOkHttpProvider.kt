/*
 * Gives callers one shared OkHttpClient without fixing how it is built.
 */
package com.zenrorio.tvod.rest

import okhttp3.OkHttpClient

interface IOkHttpProvider {

    val client: OkHttpClient
}
