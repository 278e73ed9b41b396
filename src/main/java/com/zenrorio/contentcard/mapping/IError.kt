package com.zenrorio.contentcard.mapping

import app.error.ErrorInfo

interface IError : ErrorInfo {

    /**
     * Every field is nullable, so consumers must handle a missing code, title (ErrorInfo's) or
     * detail.
     */
    val detail: String?

}
