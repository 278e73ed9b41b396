/*
 * Contract for turning a banner row into a PositionRow; ShowCaseItemMapper implements it.
 */
package mapper

import com.zenrorio.showcase.model.PositionRow
import app.rows2.Row
import com.zenrorio.common.Mapper

interface ShowCaseMapper : Mapper<Row.BannerRow, PositionRow>
