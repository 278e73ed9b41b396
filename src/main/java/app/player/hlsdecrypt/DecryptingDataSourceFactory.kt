/*
 * Supplies HLS data sources: key requests (C.DATA_TYPE_DRM) get a KeyDataSource backed by the
 * KeySource, and every other data type goes to a DefaultHlsDataSourceFactory wrapping the given
 * factory.
 */
package app.player.hlsdecrypt

import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import app.drm.keys.KeySource

internal class DecryptingDataSourceFactory(
    dataSourceFactory: DataSource.Factory,
    private val decryptor: KeySource,
) : HlsDataSourceFactory {
    private val defaultFactory = DefaultHlsDataSourceFactory(dataSourceFactory)

    override fun createDataSource(dataType: Int) =
        if (dataType == C.DATA_TYPE_DRM) KeyDataSource(decryptor)
        else defaultFactory.createDataSource(dataType)!!
}
