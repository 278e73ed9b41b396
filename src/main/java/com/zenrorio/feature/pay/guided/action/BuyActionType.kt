/*
 * Pairs each buy action kind with a fixed numeric id, which the guided action builders use as the
 * action id; valueOf maps an id back to its kind.
 */
package com.zenrorio.feature.pay.guided.action

enum class BuyActionType(val id: Long) {
    ACTION_OFFER_BUY(0),
    ACTION_OFFER_RENT(1),
    ACTION_SUBSCRIPTION(2),
    ACTION_TITLE(4),
    ACTION_BALLANCE(5);

    companion object {
        /**
         * Scans the entries in declaration order and returns the first with a matching id; no
         * entry has id 3, so valueOf(3) returns null.
         */
        fun valueOf(id: Long): BuyActionType? {
            values().forEach {
                if (it.id == id) return it
            }
            return null
        }
    }


}
