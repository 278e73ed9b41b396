package app.statistics

import app.tv.types.PlaylistStatus
import app.tv.types.SegmentStatus
import app.tv.types.StreamType

/** The constant that carries this stored code, or null when none does (-1 stands for no value). */
fun playlistStatusOf(code: Int): PlaylistStatus? = PlaylistStatus.values().find { it.code == code }

fun segmentStatusOf(code: Int): SegmentStatus? = SegmentStatus.values().find { it.code == code }

fun streamTypeOf(code: Int): StreamType? = StreamType.values().find { it.code == code }
