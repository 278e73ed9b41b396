/*
 * Segment outcome codes 0 to 3, sent through toSegmentGrpcEnum.
 */
package com.zenrorio.proto

enum class SegmentState(val code: Int) {
    SEGMENT_OK(0),
    SEGMENT_NOT_DECRYPTED(1),
    SEGMENT_NOT_DOWNLOADED(2),
    SEGMENT_NO_CEK_KEY(3)
}
