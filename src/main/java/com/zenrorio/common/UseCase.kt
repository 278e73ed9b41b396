package com.zenrorio.common

import com.zenrorio.kotlinutil.CoroutineResult

/**
 * Simple use case interface for multi-usage operations.
 * Use it for operations that cannot be categorized to existing interactor interfaces.
 */
fun interface UseCase<T: UseCase.Param, R> {

   /**
    * Marker type that every parameter object passed to invoke must implement.
    */
   interface Param

   suspend operator fun invoke(param: T): CoroutineResult<R>

}
