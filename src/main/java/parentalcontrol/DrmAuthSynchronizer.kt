/*
 * Keeps the stored profile's PIN state and the PIN fields in the settings repository in step with
 * the authorization status from the session service. A collector started at construction reacts to
 * each Boolean emission. On true, a coroutine on the IO dispatcher restores the PIN state, then
 * copies the profile into settings. On false, the PIN is cleared from settings. The grant and
 * revoke methods set the PIN state directly: settings change at once, while the database write
 * runs in a launched coroutine and may land later.
 */
package parentalcontrol

import android.util.Log
import app.database.AppDatabase
import com.zenrorio.database.models.EntityProfile as Profile
import app.auth.session.SessionService as DrmInteractor
import app.parentalcontrol2.ParentalControlRepository
import app.result.Result
import app.result.getOrNull
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DrmAuthSynchronizer(
    private val appDatabase: AppDatabase,
    private val settingsRepository: SettingsRepository,
    private val drmInteractor: DrmInteractor,
    private val parentalControlGateway: ParentalControlRepository,
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * The SupervisorJob keeps one failing launched coroutine from cancelling the status collector
     * or the other coroutines in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + defaultDispatcher)

    init {
        scope.launch {
            drmInteractor.getProfile().collect { isAuth ->
                Log.d(TAG, "Collected DRM authorization status change $isAuth")
                // Emissions that are not Booleans are only logged and cause no change.
                if (isAuth is Boolean) {
                    onAuthorizationChanged(isAuth)
                }
            }
        }
    }

    /**
     * Returns without writing when no profile is found or its pinOn is already set. Otherwise a
     * stored profilePin marks the PIN as set, and failing that the gateway's server state decides.
     */
    private suspend fun maybeRestorePinCodeState() {
        val name = drmInteractor.getDeviceName()
        // Cancellation is propagated, any other failure yields no profile
        val profileResult: Result<Profile?> = try {
            Result.Success(appDatabase.getProfile(name))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val cachedProfile = profileResult.getOrNull()
        Log.d(TAG, "maybeRestorePinCodeState() called profile = $cachedProfile")

        if (cachedProfile == null) return
        if (cachedProfile.pinOn != null) return

        if (cachedProfile.profilePin != null) {
            appDatabase.updatePinCode(cachedProfile.profilePin, true)
            return
        }

        when (val parentalControlResult = parentalControlGateway.getParentalControlDetails().getOrNull()) {
            is ParentalControlActionResult.StateResult -> {
                Log.d(
                    TAG,
                    "maybeRestorePinCodeState: Update pin code state for ${settingsRepository.profileId} with value from ProDG = ${parentalControlResult.isSet}"
                )
                appDatabase.updatePinCodeState(isPinCodeSet = parentalControlResult.isSet)
            }
            else -> {
                Log.w(TAG, "maybeRestorePinCodeState: Failed to get server pin code state form ProDG, got [$parentalControlResult]")
                // Any result other than a StateResult, including a failed call, is stored as no
                // PIN set.
                appDatabase.updatePinCodeState(isPinCodeSet = false)
            }
        }
    }

    private fun onAuthorizationChanged(isAuthorized: Boolean) {
        Log.d(TAG, "onAuthorizationChanged() called with: isAuthorized = $isAuthorized")
        if (isAuthorized) {
            scope.launch(ioDispatcher) {
                // The two steps run in order in one coroutine, so restoreAuthData reads the
                // profile after any PIN state update made here.
                maybeRestorePinCodeState()
                restoreAuthData()
            }
            return
        }

        // clean pin code on logout
        settingsRepository.isPinActive = false
        settingsRepository.currentPin = null
    }

    private suspend fun restoreAuthData() {
        val deviceName = drmInteractor.getDeviceName()
        // Cancellation is propagated, any other failure yields no profile
        val profileResult: Result<Profile?> = try {
            Result.Success(appDatabase.getProfile(deviceName))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val profile = profileResult.getOrNull()
        Log.d(TAG, "restoreAuthData() called profile = $profile")

        // With no profile, the authorization update is written and the profile is read again. The
        // method recurses only if that read now finds a row; otherwise settings are left
        // unchanged.
        if (profile == null) {
            appDatabase.updateProfileAuth(deviceName, isAuthorized = false)
            // Retried only when the update has created the profile
            val created: Profile? = try {
                appDatabase.getProfile(deviceName)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
            if (created != null) restoreAuthData()
            return
        }

        settingsRepository.profileId = profile.dreId
        // For example, pinOn null with profilePin "1234" gives true, and pinOn false with an empty
        // profilePin gives false.
        settingsRepository.isPinActive =
            profile.pinOn == true || !profile.profilePin.isNullOrEmpty()
        settingsRepository.currentPin = profile.profilePin
    }

    fun revokeAuthorization() {
        scope.launch(ioDispatcher) {
            appDatabase.updatePinCodeState(isPinCodeSet = false)
        }
        settingsRepository.isPinActive = false
        settingsRepository.currentPin = null
    }

    fun grantAuthorization() {
        scope.launch(ioDispatcher) {
            appDatabase.updatePinCodeState(isPinCodeSet = true)
        }
        settingsRepository.isPinActive = true
        // Granting marks the PIN active but still clears the cached PIN value.
        settingsRepository.currentPin = null
    }

    companion object {
        private val TAG = DrmAuthSynchronizer::class.simpleName
    }
}
