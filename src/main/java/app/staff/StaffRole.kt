/*
 * Maps staff role constants to display titles and resolves a title back to its constant.
 */
package app.staff

enum class StaffRole(
    val title: String
) {
    UNDEFINED(
        ""
    ),
    STAFF_ACTOR(
        "Актер"
    ),
    STAFF_DIRECTOR(
        "Режиссер"
    ),
    STAFF_SCREENWRITER(
        "Сценарист"
    ),
    STAFF_PRODUCER(
        "Продюсер"
    ),
    STAFF_COMPOSER(
        "Композитор"
    ),
    STAFF_EDITOR(
        "Монтажер"
    ),
    STAFF_SHOWMAN(
        "Ведущий"
    ),
    STAFF_COMMENTATOR(
        "Комментатор"
    ),
    STAFF_GUEST(
        "Гость"
    );

    companion object {
        /**
         * Scans every constant and compares titles exactly. An unknown title yields UNDEFINED
         * instead of null.
         */
        fun findByTitle(postName: String): StaffRole {
            return values().find { it.title == postName } ?: UNDEFINED
        }
    }
}
