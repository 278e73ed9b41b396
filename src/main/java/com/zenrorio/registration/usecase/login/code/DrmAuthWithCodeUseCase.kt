package com.zenrorio.registration.usecase.login.code

import kotlinx.coroutines.flow.Flow

interface DrmAuthWithCodeUseCase {
    /**
     * Sequence of events of the authorization via code.
     *
     * Expected full sequence:
     * 1. [AddDeviceViaCodeEvent.CodeReceived] - code received, drm is waiting for user input;
     * 2.1 [AddDeviceViaCodeEvent.Success] - device registered successfully, work is done;
     * OR
     * 2.2 [AddDeviceViaCodeEvent.Error] - registration failed, work is done.
     */
    operator fun invoke(): Flow<AddDeviceViaCodeEvent>

    /**
     * Sealed, so callers can use an exhaustive when over Success, CodeReceived and Error, and
     * adding an event type makes those whens fail to compile until it is handled. Error.text can
     * be null, so callers need their own fallback message.
     */
    sealed interface AddDeviceViaCodeEvent {
        /**
         * Authorization process is done successfully.
         */
        object Success : AddDeviceViaCodeEvent

        /**
         * Code from drm received, awaiting for user action as result of this code.
         *
         * @param[AddDeviceViaCodeEvent.code] code received from drm.
         */
        @JvmInline
        value class CodeReceived(val code: String) : AddDeviceViaCodeEvent

        /**
         * Authorization process is done with errors.
         *
         * @param[AddDeviceViaCodeEvent.text] error description, may be null.
         */
        @JvmInline
        value class Error(val text: String?) : AddDeviceViaCodeEvent
    }
}
