/*
 * Drives the first step of a guided registration or login. It keeps the login the user typed, lets
 * the formatter decide whether it is a phone or an id, validates it, and on submit runs the
 * registration use case on the IO dispatcher. Results go through checkRalnoRaResult and
 * messageFromErrorResponse, which turn each error code into the next screen, an SMS send or a
 * non-fatal error; the screen observes these through LiveData and single events. inputLogin and
 * currentFormat are shared state, so verifyPhoneDreId must run on each edit before validateInput
 * or sendLogin, and both submit paths are gated by the base class's in-progress flag.
 */
package com.zenrorio.feature.ralnora.pages.start

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.screens.MaskWrapper
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel
import com.zenrorio.feature.ralnora.pages.helpers.NextScreenType
import com.zenrorio.feature.ralnora.pages.helpers.TextFormat
import com.zenrorio.feature.ralnora.pages.helpers.TextViewFormatter
import com.zenrorio.feature.ralnora.pages.helpers.TextViewFormatterImpl
import com.zenrorio.feature.statistic.ralnora.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.validator.DreIdValidator
import com.zenrorio.validator.PhoneValidator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Progress, statistics and error helpers come from RalnoRaBaseViewModel; the logger and statistic
 * sender are only handed on to it.
 */
class GuidedRalnoRaStartViewModel constructor(
    private val regAuthUseCase: RegistrationUseCase,
    private val authorizationInteractor: AuthorizationInteractor,
    private val textViewFormatter: TextViewFormatter,
    private val phoneValidator: PhoneValidator,
    private val dreidValidator: DreIdValidator,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourcesProvider,
    logger: Logger,
    statisticSender: StatisticSender
) : RalnoRaBaseViewModel(statisticSender, resourcesProvider, logger) {

    companion object {
        private const val TAG: String = "GuidedRalnoRaStartViewModel"
    }

    /**
     * Set only by verifyPhoneDreId; every request and every next-screen event carries this value.
     * It starts empty, which is what makes getLastLogin consult settings during init.
     */
    private var inputLogin: String = ""

    /**
     * One-shot navigation event; only posted to here, so a screen is shown once per result even
     * after the observer is re-attached.
     */
    private var _showScreenByType: SingleLiveEvent<NextScreenType> = SingleLiveEvent()
    private val _isActionOkEnabled: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Reset to null on every edit; sendLogin refuses to submit while it holds a message, so a
     * failed validation blocks submit until the text changes.
     */
    private val _errorLoginText: SingleLiveEvent<String> = SingleLiveEvent()
    private val _description: SingleLiveEvent<String> = SingleLiveEvent()
    private val _loginPassPageOpen: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val _cleanLogin: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Read-only views over the private events and over the error and progress streams of the base
     * class.
     */
    val fatalError: LiveData<String> = _fatalError
    val cleanLogin: LiveData<Boolean> = _cleanLogin
    val loginPageOpen: LiveData<Boolean> = _loginPassPageOpen
    val desctiption: LiveData<String> = _description
    var notFatalError: SingleLiveEvent<RalnoRaBaseViewModel.NotFatalError> = _notFatalError
    val errorLoginText: LiveData<String> = _errorLoginText
    val isActionOkEnabled: LiveData<Boolean> = _isActionOkEnabled
    var isprogressBarVisible: LiveData<Boolean> = _isProgressBarVisible
    var showScreenByType: LiveData<NextScreenType> = _showScreenByType
    /**
     * Starts as Empty with the formatter's empty mask and is then fed back into getMaskForString
     * as the previous format on each edit.
     */
    var currentFormat: TextFormat = TextFormat.Empty(TextViewFormatterImpl().emptyMask)

    init {
        // inputLogin is still empty here, so the field is pre-filled from the remembered login
        // when settings allow it, and its format is detected immediately.
        verifyPhoneDreId(getLastLogin())

    }

    /**
     * Проверка результата авторизации/регистрации
     *
     * Если результата нет - показывается системная ошибка
     *
     * @param result результат выполнения регистрации/авторизации на проверку
     */
    private fun checkRalnoRaResult(result: RegistrationResult?) {
        // A null result means nothing came back at all, so the generic system error is shown
        // instead of any screen change.
        if (result != null) {
            if (result is RegistrationResult.Error) {
                messageFromErrorResponse(result)
            } else {
                // A non-error result only ends the progress state; no navigation is posted from
                // here.
                hideProgressBar()
            }
        } else {
            showNoInfoSystemError()
        }
    }


    /**
     * Получение описания происходящего на экране
     */
    private fun getDescription(): String {
        return resourcesProvider.getString(R.string.enter_id)
    }

    private fun messageFromErrorResponse(result: RegistrationResult.Error) {
        logger.d(TAG, "messageFromErrorResponse $result")
        when (result.code) {

            /**
             * Идентификатор или телефон уже зарегистрирован, либо регистрация в процессе - отправляем смс
             * */
            ErrorType.ID_ALREADY_REGED_STB,
            ErrorType.ID_IN_REG_PROCESS,
            ErrorType.PHONE_ALREADY_REGED -> {
                // The progress bar is left up because sendSms shows its own and hides it when the
                // SMS coroutine completes.
                sendSms(currentFormat is TextFormat.Phone)
            }


            /**
             * Получен список устройств - нужно показать пользователю список устройств
             * */
            ErrorType.PHONE_REGED_SEVERAL_IDS -> {
                hideProgressBar()
                val devices = result.devices
                // With no device list only the progress bar is hidden and no screen is posted.
                if (devices != null) {
                    _showScreenByType.postValue(
                        NextScreenType.Devices(
                            login = inputLogin,
                            devices = devices
                        )
                    )
                }
            }

            ErrorType.NEED_MANUAL_DREID_INPUT -> {
                hideProgressBar()

                _showScreenByType.postValue(
                    NextScreenType.MoreThenFourIds(inputLogin)
                )
            }

            /**
             * ID не использовался на устройстве - переходим к регистрации
             * */
            ErrorType.NEED_CONFIRMATION_ID_NOT_USED -> {
                hideProgressBar()
                onNeedConfirmationReceived()
            }

            /**
             * Нужен номер телефона - переходим на регистрацию по телефону
             */
            ErrorType.PHONE_NUMBER_NEEDED -> {
                hideProgressBar()
                _showScreenByType.postValue(NextScreenType.RegistrationByPhone(inputLogin))
            }

            /**
             * Ошибка - очищаем поле логина и показываем сообщение об ошибке
             * */
            ErrorType.UNKNOWN_ERROR,
            ErrorType.ID_CANNOT_BE_REGED_IN_APP,
            ErrorType.BAD_REQUEST_DATA,
            ErrorType.ID_CANNOT_BE_REGED_IN_APP_1,
            ErrorType.ID_REGED_BLOCKED_STOLEN,
            ErrorType.UNKNOWN_DREID,
            ErrorType.REGISTRATION_TIMEOUT_EXCEED,
            ErrorType.SOMETHING_GONE_WRONG -> {
                hideProgressBar()
                // Tells the screen to clear the login field before the server's message is shown
                // as a non-fatal error.
                _cleanLogin.postValue(true)
                showNotFatalError(result.message)
            }

            else -> {
                // Any code not listed above falls back to the generic system error with no
                // details.
                showNoInfoSystemError()
            }
        }
    }


    /**
     * Переход на регистрацию по телефону без ID или по ID, в зависимости от конфигурации
     */
    private fun onNeedConfirmationReceived() {
        // With the flag true the first argument is posted (phone registration without an id),
        // otherwise registration by id.
        _showScreenByType.postValue(
            AppConfig.REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED.then(
                NextScreenType.RegistrationByPhoneNoId(inputLogin),
                NextScreenType.RegistrationById(inputLogin)
            )
        )
    }


    /**
     * Когда телефон не прошел валидацию
     */
    private fun onPhoneValidationFailed(error: PhoneValidator.Error) {
        // Other error values post nothing, so the text cleared in verifyPhoneDreId stays empty.
        when (error) {
            PhoneValidator.Error.MUST_CON ->
                this._errorLoginText.postValue(resourcesProvider.getString(R.string.register_err_phone_invalid_mustcon))
            PhoneValidator.Error.ALL ->
                this._errorLoginText.postValue(resourcesProvider.getString(R.string.register_err_phone_invalid_all))
            PhoneValidator.Error.START_FROM ->
                this._errorLoginText.postValue(resourcesProvider.getString(R.string.register_err_phone_invalid_startfrom))
            else -> {
            }
        }
    }

    /**
     * Когда отправлено смс
     */
    private fun onSmsHaveSend(isPhone: Boolean, smsStatus: DrmResult.SendSms) {

        //Если отправка не удалась - обрабатываем ошибку с возможностью повторить отправку
        if (smsStatus is DrmResult.SendSms.Failed) {
            // The retry re-reads currentFormat at retry time rather than reusing isPhone, so it
            // follows the format the field has by then.
            onAnotherError(smsStatus.appException) {
                sendSms(currentFormat is TextFormat.Phone)
            }
        } else if (smsStatus is DrmResult.SendSms.Success) {
            logger.d(TAG, "send sms success: $smsStatus")
            logger.d(
                TAG,
                "exp time is: ${smsStatus.expTime}, system time is: " + System.currentTimeMillis() + " "
            )
            onSmsSendSuccess(isPhone, smsStatus)
        }

    }

    /**
     * When the server sends no message, the local input_sms string is used; expTime is passed
     * through unchanged for the SMS screen.
     */
    private fun onSmsSendSuccess(isPhone: Boolean, userMessage: DrmResult.SendSms.Success) {
        val message = userMessage.message
            ?: resourcesProvider.getString(R.string.input_sms)

        _showScreenByType.postValue(
            isPhone.then(
                NextScreenType.LoginBySms.Phone(
                    inputLogin,
                    message,
                    userMessage.expTime
                ),
                NextScreenType.LoginBySms.Id(
                    inputLogin,
                    message,
                    userMessage.expTime
                )
            )
        )
    }

    /**
     * Авторизация/регистрация
     *
     * Показывает прогресс, проверяет результат блока и возвращает ошибку, если она возникла.
     * Отмена корутины пробрасывается дальше.
     *
     * @param block блок кода, суть которого вернуть результат авторизации/регистрации
     *
     */
    private inline fun <T : CoroutineScope> T.regAuth(
        block: T.() -> RegistrationResult
    ): CoroutineResult<Unit> {
        // The progress bar goes up before the block runs. checkRalnoRaResult hides it on success
        // and in most error branches; a thrown exception is only wrapped here.
        showProgressBar()
        return try {
            // The block runs inline in the caller's coroutine. A use case failure thrown by
            // getOrThrow ends in the Throwable branch, while an Error result returns normally and
            // is routed by checkRalnoRaResult.
            checkRalnoRaResult(this.block())
            CoroutineResult.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    private fun sendSms(isPhone: Boolean) {
        showProgressBar()
        // invokeOnCompletion runs on normal completion, failure or cancellation, so the progress
        // bar is hidden on every exit of this coroutine.
        viewModelScope.launch(Dispatchers.IO) {
             onSmsHaveSend(isPhone, authorizationInteractor.sendSms(inputLogin))
        }.invokeOnCompletion {
            hideProgressBar()
        }
    }

    /**
     * Авторизация/регистрация по DreId
     */
    internal fun startRegAuthById(dreId: String) {
        // A failure returned by regAuth goes to onAnotherError with a retry that relaunches this
        // same request for the same dreId; Error results were already handled inside regAuth.
        viewModelScope.launch(Dispatchers.IO) {
            regAuth {
                getOrThrow(regAuthUseCase(RegistrationUseCase.Param(dreId)))
            }.exceptionOrNull()?.let { e ->
                onAnotherError(e) {
                    startRegAuthById(dreId)
                }
            }
        }
    }

    /**
     * Авторизация/регистрация по телефону
     */
    internal fun startRegAuthByPhone(phone: String) {
        viewModelScope.launch(Dispatchers.IO) {
            regAuth {
                // The id slot is null and the phone goes in the second position, so the use case
                // registers by phone.
                getOrThrow(regAuthUseCase(RegistrationUseCase.Param(null, phone)))
            }.exceptionOrNull()?.let { e ->
                onAnotherError(e) {
                    startRegAuthByPhone(phone)

                }
            }
        }
    }

    /**
     * Проверка DreID
     */
    private fun validateDreId(loginString: String) {
        // A valid id only records statistics; an invalid one posts the message that keeps
        // sendLogin from submitting.
        if (!dreidValidator.validate(loginString).isValid()) {
            _errorLoginText.postValue(resourcesProvider.getString(R.string.register_err_id_invalid))
        } else {
            sendStatistic(StatisticGroupRegistration.Common.UiTricolorIdEntered)
        }
    }

    /**
     * Проверка телефона
     */
    private fun validatePhone(loginString: String) {
        // The run branch executes only when there is no validation error, so statistics are sent
        // for valid phones alone.
        verifyPhone(loginString)
            .errorOrNull()
            ?.let {
                onPhoneValidationFailed(it)
            }
            ?:run {
                sendStatistic(StatisticGroupRegistration.Common.UiPhoneEntered)
            }
    }

    private fun verifyPhone(loginString: String) =
        phoneValidator.validate(loginString)

    /**
     * Returns inputLogin once the user has typed something; while it is empty, returns the
     * remembered lastLogin if isRememberLogin is set, and otherwise the empty inputLogin.
     */
    fun getLastLogin(): String {
        return (
                if (inputLogin.isEmpty()) {
                    settingsRepository.isRememberLogin.then(settingsRepository.lastLogin)
                } else {
                    null
                }
                ) ?: inputLogin
    }


    fun loadDescription() {
        // Launched on viewModelScope's default dispatcher; postValue makes the update safe from
        // any thread.
        viewModelScope.launch {
            _description.postValue(getDescription())
        }
    }

    fun logBackPressed() {
        sendStatistic(StatisticGroupRegistration.Common.BackButtonPressed)
    }

    fun onLoginPassClicked() {
        logger.d(RalnoRaBaseViewModel.TAG, "runIfNotInProgress: $isSomethingInProgress")
        // A tap while a request is running is ignored.
        if (!isSomethingInProgress) {
            sendStatistic(StatisticGroupRegistration.Common.UiLoginAndPassButtonPressed)
            _loginPassPageOpen.postValue(true)
        }
    }

    fun onResume() {
        sendStatistic(StatisticGroupRegistration.Common.UiRegScreenShown)
    }

    fun sendLogin() {
        logger.d(RalnoRaBaseViewModel.TAG, "runIfNotInProgress: $isSomethingInProgress")
        if (!isSomethingInProgress) {
            // Only Phone and DreId formats submit; any other format, such as DreIdAny or Empty,
            // does nothing.
            if (_errorLoginText.value.isNullOrEmpty()) {
                when (currentFormat) {
                    is TextFormat.Phone -> startRegAuthByPhone(inputLogin)
                    is TextFormat.DreId -> startRegAuthById(inputLogin)
                    else -> {
                    }
                }
            }
        }
    }

    fun validateInput() {
        // Runs the validator for the detected format only; other formats are neither validated nor
        // counted in statistics.
        when (currentFormat) {
            is TextFormat.Phone -> validatePhone(inputLogin)
            is TextFormat.DreId -> validateDreId(inputLogin)
            else -> {
            }
        }
    }

    fun verifyPhoneDreId(loginString: String) {

        inputLogin = loginString
        // Clearing the old error here is what lets sendLogin proceed after the user edits an
        // invalid login; OK is enabled for any non-empty text.
        _errorLoginText.postValue(null)
        _isActionOkEnabled.postValue(loginString.isNotEmpty())


        // The formatter gets both the new text and the previous format, and its result becomes the
        // format that validateInput and sendLogin branch on.
        currentFormat =
            textViewFormatter
                .getMaskForString(
                    loginString,
                    currentFormat
                )
    }

    /** The input field's mask, read as the matching format (same choice as getMaskForString). */
    fun setCurrentFormat(format: MaskWrapper) {
        // Used as an expression with no else, so the mapping must cover every MaskWrapper case and
        // a new case has to be added here.
        currentFormat = when (format) {
            is MaskWrapper.AlternateMaskWrapper -> TextFormat.Phone(format.descriptor)
            is MaskWrapper.PrimaryMaskWrapper -> TextFormat.DreId(format.descriptor)
            is MaskWrapper.WildcardMaskWrapper -> TextFormat.DreIdAny(format.descriptor)
            is MaskWrapper.DefaultMaskWrapper -> TextFormat.Empty(format.descriptor)
        }
    }
}
