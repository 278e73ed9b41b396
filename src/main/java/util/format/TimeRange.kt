package util.format

import com.zenrorio.common.model.TimeProgressItem

/** The start and end of a programme, and its progress and duration: TimeProgressItem under this generation's name. */
typealias TimeRange = TimeProgressItem
