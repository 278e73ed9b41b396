/*
 * Enum with a single constant, usable as a typed marker value.
 */
package com.zenrorio.tools.helpers.constant

enum class SubjectValues {
    EMPTY_SUBJECT
}
