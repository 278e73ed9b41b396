package app.mapping.model

/** One staff entry of a content card as StaffMapper reads it: the role's name and the person's. */
data class StaffUiModel(
    val role: String?,
    val name: String?
)
