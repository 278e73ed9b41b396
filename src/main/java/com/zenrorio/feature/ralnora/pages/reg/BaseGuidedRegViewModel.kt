/*
 * Keeps the shared state of the guided registration pages: phone, code and login input, the OK
 * button state, and single-shot events that pages observe through read-only LiveData. Subclasses
 * supply performOkAction and validateLogin. Typing a login clears the error and enables OK, and a
 * click passes the login to performOkAction only when no progress is running. The phone code
 * request goes through sendCode, which by default calls performOkAction too. SmsPayload and
 * Payload are Parcelable carriers that write their fields in a fixed order.
 */
package com.zenrorio.feature.ralnora.pages.reg

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel
import com.zenrorio.util.Logger

abstract class BaseGuidedRegViewModel(
    val authUseCase: RegistrationUseCase,
    statisticSender: StatisticSender,
    resourcesProvider: ResourcesProvider,
    logger: Logger
) : RalnoRaBaseViewModel(statisticSender, resourcesProvider, logger) {


    /**
     * Written by subclasses; page observers read it as phoneText.
     */
    protected val phoneInput: SingleLiveEvent<String?> =
        SingleLiveEvent()
    /**
     * Holds true only when setPhone gets a non-empty phone.
     */
    private val phoneValidInput: SingleLiveEvent<Boolean> =
        SingleLiveEvent()
    protected val codeInput: SingleLiveEvent<String?> = SingleLiveEvent()

    val codeText: LiveData<String?> = codeInput
    val phoneValid: LiveData<Boolean> = phoneValidInput
    val phoneText: LiveData<String?> = phoneInput
    var payload: Payload? = null
    var phone: String? = null
        private set

    /** The login typed on the page; performOkAction sends it. */
    var login: String? = null
    /**
     * postValue delivers on the main thread later, so it can be called from any thread.
     */
    protected val _loginErrorText = SingleLiveEvent<String?>()
    val loginErrorText: LiveData<String?> = _loginErrorText
    protected val _smsPagePayload = SingleLiveEvent<SmsPayload>()
    val smsPagePayload: LiveData<SmsPayload> = _smsPagePayload
    private val _isActionOkActive = SingleLiveEvent<Boolean>()
    val isActionOkActive: LiveData<Boolean> = _isActionOkActive

    /**
     * By default the phone number is passed to performOkAction as the login; subclasses may
     * override it.
     */
    open fun sendCode(phone: String?) = performOkAction(phone)
    abstract fun performOkAction(login: String?)
    abstract fun validateLogin()

    fun onLoginChanged(login: String) {
        this.login = login
        _loginErrorText.postValue(null)
        // An empty login disables OK: "" posts false and "a" posts true.
        _isActionOkActive.postValue(login.isNotEmpty())
    }

    fun onActionOkClicked() {
        // The block runs only while runIfNotInProgress finds nothing in progress.
        runIfNotInProgress {
            // As on the start page, a login is sent only while no validation error is stored.
            if (_loginErrorText.value.isNullOrEmpty()) performOkAction(login)
        }
    }

    /**
     * progress exposes the fatal-error event, error the progress-bar flag, and events the
     * non-fatal error event; each is the same object as the matching typed getter below.
     */
    val progress = _fatalError
    val error = _isProgressBarVisible
    val events = _notFatalError
    val isProgressBarVisible: LiveData<Boolean> = _isProgressBarVisible
    val notFatalError: LiveData<NotFatalError> = _notFatalError
    val fatalError: LiveData<String> = _fatalError

    // Requests a code only while no request is running and the input is still empty.
    fun requestCodeIfIdle() {
        // A failing check sends nothing, and no retry is scheduled.
        if (!isSomethingInProgress && phoneInput.value.isNullOrEmpty()) sendCode(phone)
    }

    fun setPhone(phoneStr: String?) {
        phone = phoneStr
        // Any shown phone text is cleared. setValue must be called on the main thread.
        phoneInput.value = null
        // For example, null or "" gives false and "123" gives true.
        phoneValidInput.value = !phone.isNullOrEmpty()
    }

    companion object {
        private val TAG = BaseGuidedRegViewModel::class.java.simpleName
    }

    class SmsPayload(val phone: String, val dreId: String?, val smsMessage: String, val expTime: Long?): Parcelable {
        /**
         * Reads phone, dreId and smsMessage in the order writeToParcel wrote them, then a presence
         * flag: 0 gives a null expTime and skips the long. A null phone or smsMessage throws on
         * the !! checks.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong()}) {

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(phone)
            parcel.writeString(dreId)
            parcel.writeString(smsMessage)
            expTime.also {
                // The flag is written before the value; a null expTime writes only 0, so nothing
                // is read back for it.
                parcel.writeInt(it?.let { 1 } ?: 0)
                if (it!= null) parcel.writeLong(it)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SmsPayload) return false

            if (phone != other.phone) return false
            if (dreId != other.dreId) return false
            if (smsMessage != other.smsMessage) return false
            if (expTime != other.expTime) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields add 0, matching equals, which treats two nulls as equal.
            var result = phone.hashCode()
            result = 31 * result + (dreId?.hashCode() ?: 0)
            result = 31 * result + smsMessage.hashCode()
            result = 31 * result + (expTime?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SmsPayload(phone=$phone, dreId=$dreId, smsMessage=$smsMessage, expTime=$expTime)"
        }

        companion object CREATOR : Parcelable.Creator<SmsPayload> {
            override fun createFromParcel(parcel: Parcel): SmsPayload {
                return SmsPayload(parcel)
            }

            override fun newArray(size: Int): Array<SmsPayload?> {
                return arrayOfNulls(size)
            }
        }
    }
    class Payload(val login: String): Parcelable {
        /**
         * Reads back the single string that writeToParcel wrote; a null login throws on the !!
         * check.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!) {

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(login)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Payload) return false

            if (login != other.login) return false

            return true
        }

        override fun hashCode(): Int {
            return login.hashCode()
        }

        override fun toString(): String {
            return "Payload(login=$login)"
        }

        companion object CREATOR : Parcelable.Creator<Payload> {
            override fun createFromParcel(parcel: Parcel): Payload {
                return Payload(parcel)
            }

            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }
        }
    }

}
