/*
 * Declares the DRM operations the app uses. Auth state, library data and status streams are
 * exposed read-only, as Observables, while DrmInteractor backs them with BehaviorSubjects that
 * replay the latest value.
 */
package com.zenrorio.core.drm

import com.zenrorio.drminteractorlib.ContentDesc

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface IDrmInteractor {
    val isAuthorized: Boolean

    /**
     * Unlike isAuthorized, this can be written through the interface.
     */
    var isDrmLoaded: Boolean

    val contentStatuses: Array<ContentDesc>

    val getId: String?

    val headers: Map<String, String>

    val getHwId: String

    val contentStatusesChangedBehaviorSubject: Observable<Array<ContentDesc>>

    val authStatusChangedBehaviorSubject: Observable<Boolean>

    fun initDrmLib(): Single<DrmInteractor.InitDrmResult>

    fun authWithLoginPass(login: String, password: String): Single<String>

    fun authWithLoginSms(login: String, smsPass: String): Single<String>

    fun sendPassBySMS(login: String): Single<SendPassBySmsReq>

    fun deInit()

    fun logout(): Completable

    /**
     * expTime is an absolute time in epoch milliseconds, as DrmInteractor computes it from the
     * current time.
     */
    class SendPassBySmsReq(var message: String, var phoneMask: String, var expTime: Long)

}
