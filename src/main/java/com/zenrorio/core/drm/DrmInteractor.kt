/*
 * Wraps the DRM interactor library in a lazily created singleton that reports initialization,
 * login and logout results as RxJava streams. The constructor builds the library with a TV or
 * mobile device type and the key manager's server certificate. It forwards every content status
 * change into both the shared ChangeContentSubjects subject and this instance's own subject.
 * initDrmLib sets isDrmLoaded, which getId depends on, and the login methods map library reply
 * codes onto results or DrmInteractorException. A successful login or a logout updates
 * isAuthorized and emits it on both auth subjects.
 */
package com.zenrorio.core.drm

import android.annotation.SuppressLint
import android.os.Handler

import com.zenrorio.drminteractorlib.ContentDesc
import com.zenrorio.drminteractorlib.DrmInteractorLibrary
import com.zenrorio.drminteractorlib.UserMessage
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.keymanager.KeyManager
import com.zenrorio.phoenix.providers.channel.ChangeContentSubjects

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

class DrmInteractor private constructor() : IDrmInteractor {

    companion object {
        private val TAG = DrmInteractor::class.java.simpleName

        /**
         * The first read builds InstanceHolder and runs the constructor, which reads App.instance
         * and App.context, so App must already be set up by then.
         */
        val instance: IDrmInteractor by lazy { InstanceHolder.instance }
    }

    override var isAuthorized: Boolean = false

    override var isDrmLoaded: Boolean = false

    override val contentStatuses: Array<ContentDesc>
        get() = drmInteractorLibrary.contentStatuses

    /**
     * Stays null until initDrmLib has returned from the library's init call, because that is where
     * isDrmLoaded becomes true.
     */
    override val getId: String?
        get() = if (isDrmLoaded) drmInteractorLibrary.id else null

    override val headers: Map<String, String>
        get() = drmInteractorLibrary.headers

    override val getHwId: String
        get() = drmInteractorLibrary.hwId

    private val drmInteractorLibrary: DrmInteractorLibrary

    /**
     * In milliseconds: 10000 raises the timeout flag 10 seconds after initDrmLib begins the
     * library init.
     */
    private val drmInitDelay: Int = 10000 //10 sec

    private val drmLibraryHandler = DRMHandler()

    override val contentStatusesChangedBehaviorSubject: BehaviorSubject<Array<ContentDesc>> = BehaviorSubject.create()
    override val authStatusChangedBehaviorSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()


    private object InstanceHolder {
        val instance = DrmInteractor()
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the constructing thread, so the
     * singleton must first be accessed on a thread that has one.
     */
    private class DRMHandler : Handler() {
    }

    init {
        //Initialize DRMInteractorLibrary lib
        App.logger.d(TAG, "Current type is " + if (App.instance.modeTv) "DEVICE_TYPE_TV" else "DEVICE_TYPE_MOBILE")
        drmInteractorLibrary = DrmInteractorLibrary.Builder(App.context,
            if (App.instance.modeTv) "DEVICE_TYPE_TV" else "DEVICE_TYPE_MOBILE")
            .setHandler(drmLibraryHandler)
            .setServerCertPath(KeyManager.getInstance().serverCertPemPath)
            .setOnContentStatusesChangedListener { contentStatuses ->
                ChangeContentSubjects.contentStatusesChangedBehaviorSubject.onNext(contentStatuses)
                contentStatusesChangedBehaviorSubject.onNext(contentStatuses)
            }
            .build()
    }

    override fun initDrmLib(): Single<InitDrmResult> {
        return Single.create<InitDrmResult> { singleEmitter ->
            val timer = Timer()
            val isInitDrmTimeoutReached = AtomicBoolean(false)

            timer.schedule(object : TimerTask() {
                override fun run() {
                    isInitDrmTimeoutReached.set(true)
                }
            }, drmInitDelay.toLong())

            // Blocks the subscribing thread until the library returns. The timer cannot interrupt
            // this call; it only raises the flag, so the timeout is judged after the call returns.
            val message = drmInteractorLibrary.initDrmInteractor()
            timer.cancel()
            isDrmLoaded = true

            // If init took longer than drmInitDelay, the reply code is ignored and needLogin is
            // false. For example, a 12 s init lands here whatever the code.
            if (isInitDrmTimeoutReached.get()) {
                singleEmitter.onSuccess(InitDrmResult(false, ""))
            } else {
                // 13001 is the only code that sets isAuthorized and yields needLogin false; any
                // other code asks for login.
                if (message.code() != 13001) {
                    singleEmitter.onSuccess(InitDrmResult(true, message.text()))
                } else {
                    isAuthorized = true
                    singleEmitter.onSuccess(InitDrmResult(false, message.text()))
                }
            }

        }
    }

    override fun authWithLoginPass(login: String, password: String): Single<String> {
        return Single.fromCallable { drmInteractorLibrary.loginWithLoginPass(login, password) }
            .flatMap { userMessage -> obtainAuthResponse(userMessage) }
    }

    private fun obtainAuthResponse(userMessage: UserMessage): Single<String> {
        // 5004 is the only success code: it sets isAuthorized and pushes true to both auth
        // subjects before emitting the library text. 5001 and 3102 map to their specific error
        // codes, and every other code maps to ANOTHER_ERROR.
        return when (userMessage.code()) {
            5001 -> Single.error(DrmInteractorException(
                userMessage.text(), DrmInteractorException.ERR_WRONG_PASSWORD))
            3102 -> Single.error(DrmInteractorException(
                userMessage.text(), DrmInteractorException.ERR_MORE_THEN_POSSIBLE_DEVICES))
            5004 -> {
                isAuthorized = true
                ChangeContentSubjects.authStatusChangedBehaviorSubject.onNext(isAuthorized)
                authStatusChangedBehaviorSubject.onNext(isAuthorized)
                Single.just(userMessage.text())
            }
            else -> {
                Single.error(DrmInteractorException(
                    userMessage.text(), DrmInteractorException.ANOTHER_ERROR))
            }
        }
    }

    override fun authWithLoginSms(login: String, smsPass: String): Single<String> {
        // Unlike authWithLoginPass, which defers through fromCallable, this library call runs at
        // once on the caller's thread; only the mapping of the reply is left to the returned
        // Single.
        val message = drmInteractorLibrary.loginWithLoginSms(login, smsPass)
        return obtainAuthResponse(message)

    }


    override fun sendPassBySMS(login: String): Single<IDrmInteractor.SendPassBySmsReq> {
        val umir = drmInteractorLibrary.requestPhoneMask(login, "")
        val userMessage = umir.userMessage

        if (userMessage.code() == 5009) {
            // umir.value is taken as seconds, so a value of 60 gives an expiry 60000 ms after now.
            val expTime: Long = System.currentTimeMillis() + umir.value * 1000L
            return Single.just(IDrmInteractor.SendPassBySmsReq(umir.userMessage.text(), "", expTime))
        } else {
            // Any code other than 5009 becomes a plain Throwable carrying the library text, not a
            // DrmInteractorException.
            return Single.error(Throwable(userMessage.text()))
        }

    }

    override fun deInit() {

        drmInteractorLibrary.deinit()
    }

    @SuppressLint("CheckResult")
    override fun logout(): Completable {
        App.logger.d(TAG, "logout: ")
        return Completable
            .fromAction {
                // isAuthorized is cleared before the library logout runs, but false is emitted
                // only if the action completes without error.
                isAuthorized = false
                drmInteractorLibrary.logout()
            }
            .subscribeOn(Schedulers.newThread())
            .doOnComplete {
                ChangeContentSubjects.authStatusChangedBehaviorSubject.onNext(isAuthorized)
                authStatusChangedBehaviorSubject.onNext(isAuthorized)
            }
    }

    class InitDrmResult(var needLogin: Boolean, message: String)

}
