package mapper

import app.rows2.PositionRow
import app.rows2.Row
import com.zenrorio.common.Mapper

/**
 * Turns a banner row into a positioned banner row.
 */
interface ShowCaseMapper : Mapper<Row.BannerRow, PositionRow>
