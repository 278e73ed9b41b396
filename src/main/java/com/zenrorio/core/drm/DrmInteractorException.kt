/*
 * Carries the library reply text together with one of the three error codes below, so callers can
 * branch on the failure kind.
 */
package com.zenrorio.core.drm

class DrmInteractorException(message: String, val errorCode: Int) :
    Exception(message) {
    companion object {
        const val ERR_WRONG_PASSWORD = 1
        const val ANOTHER_ERROR = 2
        const val ERR_MORE_THEN_POSSIBLE_DEVICES = 3
    }
}
