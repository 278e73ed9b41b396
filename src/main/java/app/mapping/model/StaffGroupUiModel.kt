package app.mapping.model

import app.staff.StaffRole

/** The names of one role's staff, as StaffGroupMapper groups them. */
data class StaffGroupUiModel(
    val role: StaffRole,
    val names: List<String>
)
