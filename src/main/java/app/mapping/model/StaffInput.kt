package app.mapping.model

/** One staff entry that StaffGroupMapper groups by role: the role's title and the person's name. */
data class StaffInput(
    val role: String?,
    val name: String
)
