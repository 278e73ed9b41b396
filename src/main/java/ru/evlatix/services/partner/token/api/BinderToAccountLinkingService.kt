/*
 * Converts a raw IBinder into an IAccountLinkingService through the AIDL stub's asInterface,
 * exposed as a one-argument function object.
 */
package ru.evlatix.services.partner.token.api

import android.os.IBinder

import ru.evlatix.services.auth.aidl.IAccountLinkingService

internal object BinderToAccountLinkingService : Function1<IBinder, IAccountLinkingService> {
    override fun invoke(binder: IBinder): IAccountLinkingService = IAccountLinkingService.Stub.asInterface(binder)
}
