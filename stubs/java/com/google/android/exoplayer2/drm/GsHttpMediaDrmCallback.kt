// Stand-in for the Widevine licence callback of the player's fork of ExoPlayer 2 (not served). It hands on to
// the served HttpMediaDrmCallback, which posts the key request to the licence URL that the decryptor gives,
// with the decryptor's HTTP headers.
package com.google.android.exoplayer2.drm

import com.google.android.exoplayer2.upstream.HttpDataSource
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor

class GsHttpMediaDrmCallback private constructor(private val callback: HttpMediaDrmCallback) :
    MediaDrmCallback by callback {

    constructor(licenseUrl: String, dataSourceFactory: HttpDataSource.Factory, decryptor: GsDrmDecryptor) :
        this(HttpMediaDrmCallback(licenseUrl, dataSourceFactory)) {
        decryptor.httpDataSourceHeaders.forEach { (name, value) -> callback.setKeyRequestProperty(name, value) }
    }
}
