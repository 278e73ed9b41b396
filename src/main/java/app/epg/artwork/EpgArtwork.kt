package app.epg.artwork

import com.zenrorio.blackout.tv.constant.ProgramTimeType

/** Where a programme stands against now (past, current, future, none): ProgramTimeType under this generation's name. */
typealias EpgArtwork = ProgramTimeType
