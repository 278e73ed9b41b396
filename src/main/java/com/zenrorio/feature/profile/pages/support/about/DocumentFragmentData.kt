/*
 * Holds a document's title and body text as one immutable value.
 */
package com.zenrorio.feature.profile.pages.support.about

data class DocumentFragmentData(
    val title: String,
    val text: String
)
