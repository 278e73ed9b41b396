/*
 * Declares the mapper input: staff entries plus a film flag.
 */
package app.mapping

import app.mapping.model.StaffInput
import com.zenrorio.common.Mapper

interface StaffFilterMapper : Mapper<Any, Any?> {

    data class Param(
        val staffs: List<StaffInput>,
        val isVodFilm: Boolean
    )
}
