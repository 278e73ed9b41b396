/*
 * Playlist outcome codes 0 to 3, sent through toPlaylistGrpcEnum.
 */
package com.zenrorio.proto

enum class PlaylistState(val code: Int) {
    PLAYLIST_OK(0),
    PLAYLIST_NOT_PARSED(1),
    PLAYLIST_NOT_DOWNLOADED_MEDIA(2),
    PLAYLIST_NOT_DOWNLOADED_MASTER(3)
}
