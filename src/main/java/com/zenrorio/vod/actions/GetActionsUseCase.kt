/*
 * Defines the use case that turns a Param into an ActionsMapper.ActionsResult. Param names the
 * target by id and domainCode, flags whether it is a channel, and may carry a request timeout.
 */
package com.zenrorio.vod.actions

import com.zenrorio.common.UseCase
import com.zenrorio.vod.actions.mapping.ActionsMapper

interface GetActionsUseCase: UseCase<GetActionsUseCase.Param, ActionsMapper.ActionsResult> {

    data class Param(
        val id: String,
        val domainCode: String?,
        val isChannel: Boolean = false,
        val requestTimeout: Long? = null
    ): UseCase.Param {

        // Equality only takes id and domainCode into account.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Param

            if (id != other.id) return false
            if (domainCode != other.domainCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            // A null domainCode hashes as 0, so an id hash of 7 gives 217; skipping isChannel and
            // requestTimeout keeps hashing consistent with equals.
            result = 31 * result + (domainCode?.hashCode() ?: 0)
            return result
        }
    }
}
