/*
 * Defines suspendable interactor contracts under a sealed root; each returns a CoroutineResult,
 * and paginated ones take optional typed params.
 */
package com.zenrorio.common

import com.zenrorio.kotlinutil.CoroutineResult

sealed interface Interactor {

    fun interface Interactor_2<T: Any> : Interactor {

        suspend operator fun invoke() : CoroutineResult<T>

    }

    interface PaginationInteractor<P: Interactor.PaginationInteractor.Params, T: Any> : Interactor {

        interface Params

        interface FilterParams : Params {

            val filters: Map<String, List<String>>?

            val ordering: String?

        }

        /**
         * Params default to null, so implementations must handle parameterless calls.
         */
        suspend operator fun invoke(params: P? = null) : CoroutineResult<T>

    }

}
