/*
 * Parameter types for a use case, one per showcase section; each variant carries an optional
 * pagination that defaults to null.
 */
package com.zenrorio.showcase.serials

import com.zenrorio.common.UseCase
import com.zenrorio.vod.model.Pagination

abstract class Param : UseCase.Param {

    abstract val pagination: Pagination?

    data class Serial(
        override val pagination: Pagination? = null
    ) : Param()

    data class Vod(
        override val pagination: Pagination? = null
    ) : Param()

    /**
     * Home and Kids, unlike the others, must be told whether the user is authorized.
     */
    data class Home(
        override val pagination: Pagination? = null,
        val isAuthorized: Boolean
    ) : Param()

    data class Collections(
        override val pagination: Pagination? = null
    ) : Param()

    data class Kids(
        override val pagination: Pagination? = null,
        val isAuthorized: Boolean
    ) : Param()
}
