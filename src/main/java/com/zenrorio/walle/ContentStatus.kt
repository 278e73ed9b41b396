package com.zenrorio.walle

/** What the conditional access allows for a content item. */
enum class ContentStatus {
    CS_UNKNOWN,
    CS_ALLOWED,
    CS_FORBIDDEN,
    CS_UNPAID,
}
