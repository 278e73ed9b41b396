/*
 * Pairs each staff role with its Russian display label and looks a label back up to its role.
 */
package com.zenrorio.contentcard

enum class StaffPost(var postName: String) {
    UNDEFINED(""),
    STAFF_ACTOR("Актер"),
    STAFF_DIRECTOR("Режиссер"),
    STAFF_SCREENWRITER("Сценарист"),
    STAFF_PRODUCER("Продюсер"),
    STAFF_COMPOSER("Композитор"),
    STAFF_EDITOR("Монтажер"),
    STAFF_SHOWMAN("Ведущий"),
    STAFF_COMMENTATOR("Комментатор"),
    STAFF_GUEST("Гость");

    companion object {
        /**
         * Scans every value for an exact, case-sensitive label match. Any unknown label, including
         * an empty one, yields UNDEFINED.
         */
        fun valueOfPostName(postName: String): StaffPost {
            StaffPost.values().forEach {
                if (it.postName == postName) {
                    return it
                }
            }

            return UNDEFINED
        }
    }
}
