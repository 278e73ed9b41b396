/*
 * Contract for turning a section row into a PositionRow; RowModelMapper implements it.
 */
package mapper

import com.zenrorio.showcase.model.PositionRow
import app.rows2.Row
import com.zenrorio.common.Mapper

interface RowTypeMapper : Mapper<Row.SectionRow, PositionRow>
