/*
 * Picks a data source for each HLS data type. One type gets a GsDrmKeySource built around the
 * shared decryptor, and every other type goes to a DefaultHlsDataSourceFactory that wraps the
 * supplied upstream factory.
 */
package com.zenrorio.exovideoplayer.components.hls

import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor

class GsHlsDataSourceFactory(
    dataSourceFactory: DataSource.Factory,
    private val decryptor: GsDrmDecryptor
) : HlsDataSourceFactory {

    private val defaultHlsDataSourceFactory = DefaultHlsDataSourceFactory(dataSourceFactory)

    override fun createDataSource(dataType: Int): DataSource {
        // DRM key requests are served by the custom key source
        return if (dataType == 3) {
            // A new key source is created on each call, and all of them share one decryptor.
            GsDrmKeySource(decryptor)
        } else {
            defaultHlsDataSourceFactory.createDataSource(dataType)
        }
    }
}
