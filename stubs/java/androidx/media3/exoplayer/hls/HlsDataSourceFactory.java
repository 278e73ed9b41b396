/*
 * Stand-in for media3's HLS module (not served): gives an HLS source a DataSource for each kind of
 * data it loads (C.DATA_TYPE_*: manifests, media, keys).
 */
package androidx.media3.exoplayer.hls;

import androidx.media3.datasource.DataSource;

public interface HlsDataSourceFactory {
    DataSource createDataSource(int dataType);
}
