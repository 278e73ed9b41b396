package com.zenrorio.contentcard.mapping

interface IError {

    /**
     * Every field is nullable, so consumers must handle a missing code, title or detail.
     */
    val code: Int?
    val title: String?
    val detail: String?

}
