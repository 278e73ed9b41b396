package app.actions

import app.time.OfferRequester

interface GetActionsUseCase : OfferRequester {

    /**
     * Two Params that differ only in isChannel or requestTimeout are equal and hash alike, so they
     * collide as map or set keys.
     */
    class Param(
        /** Selected channel/offer id to fetch actions for */
        val id: String,

        /** Domain/tenant code for backend calls */
        val domainCode: String?,

        val isChannel: Boolean = false,

        /** Request timeout for channel actions; a default is used when null */
        val requestTimeout: Long? = null
    ) : OfferRequester.Params {

        // Equality only considers id and domainCode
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
            // Uses only the fields equals checks, so equal Params get equal hashes; a null
            // domainCode adds 0.
            result = 31 * result + (domainCode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Param(id=$id, domainCode=$domainCode, isChannel=$isChannel, requestTimeout=$requestTimeout)"
    }
}
