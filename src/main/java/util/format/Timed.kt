package util.format

import com.zenrorio.common.model.TimeExpireItem

/** The time a catch-up recording expires: TimeExpireItem under this generation's name. */
typealias Timed = TimeExpireItem
