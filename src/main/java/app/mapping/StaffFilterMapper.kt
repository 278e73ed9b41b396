package app.mapping

import app.mapping.model.StaffInput
import app.time.Mapper

interface StaffFilterMapper : Mapper {

    /**
     * Bundles the staff list with isVodFilm so that both fit map's single input.
     */
    data class Param(
        val staffs: List<StaffInput>,
        val isVodFilm: Boolean
    )
}
