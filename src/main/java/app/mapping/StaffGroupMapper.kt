/*
 * Groups staff names by role.
 */
package app.mapping

import app.mapping.model.StaffGroupUiModel
import app.staff.StaffRole

class StaffGroupMapper : StaffFilterMapper {
    /**
     * When isVodFilm is set, only actor and director groups are kept. Otherwise every role found
     * is kept.
     */
    private fun filterStaffByRole(map: Map<StaffRole, List<String>>, isVodFilm: Boolean): Map<StaffRole, List<String>> {
        return if (isVodFilm) {
            map.filterKeys { staffRole -> staffRole == StaffRole.STAFF_ACTOR || staffRole == StaffRole.STAFF_DIRECTOR }
        } else {
            map
        }
    }

    fun groupStaff(value: StaffFilterMapper.Param): List<StaffGroupUiModel> {
        val map = value.staffs.let {
            val map = mutableMapOf<StaffRole, MutableList<String>>()
            for (staff in it) {
                // A missing role is looked up as an empty title. Entries with the same role share
                // one list in input order, and groups keep first-seen role order.
                val role = StaffRole.findByTitle(staff.role ?: "")
                map.getOrPut(role) { mutableListOf() }.add(staff.name)
            }
            map
        }

        // Null names are dropped inside each group.
        return filterStaffByRole(map, value.isVodFilm).map { StaffGroupUiModel(role = it.key, names = it.value.filterNotNull()) }
    }

    override fun map(input: Any) = groupStaff(input as StaffFilterMapper.Param)
}
