/*
 * Contract for the user session, which also acts as a DrmSession: it exposes login and offline
 * state, user, device and profile data, tokens, cookies, settings and chunk decryption, and its
 * Kotlin suspend functions take a Continuation and return Object. The nested LogoutDefaults fills
 * in the default for logout's force flag when a caller leaves it out.
 */
package app.auth.session;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.Flow;

import com.zenrorio.walle.DecChunkOut;
import com.zenrorio.walle.DrmException;
import com.zenrorio.walle.Meta;
import com.zenrorio.walle.PersonalOfficeInfo;
import com.zenrorio.walle.SessionToken;
import com.zenrorio.walle.socket.ShieldNotifications;

import account.delete.DeleteAccountResult;

import java.util.List;
import java.util.Map;

import app.auth.result.AuthOutcome;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import drm.DrmSession;

public interface SessionService extends DrmSession{

    /**
     * Suspend call; its result is delivered through the continuation.
     */
    Object handleShieldNotification(ShieldNotifications shieldNotification, Continuation continuation);

    StateFlow getSettings();

    Map<String, String> getParams();

    boolean isActive();

    List getDevices();

    String getUserId();

    String getDeviceName();

    Flow getCurrentProfile();

    StateFlow getProfile();

    boolean isOffline();

    String getHwId();

    boolean isLoggedIn();

    Object registerDevice(String deviceName, String uuid, Continuation continuation);

    SessionToken getSessionToken() throws DrmException;

    Map<String, String> getCookies();

    /**
     * Decrypts one chunk of a stream with the given IV, reporting failures as DrmException.
     */
    DecChunkOut decryptChunk(String streamId, byte[] encryptedData, byte[] iv) throws DrmException;

    Object syncTime(Continuation<? super String> continuation);

    Object sendHeartbeat(String streamId, Continuation continuation);

    String getAccessToken() throws DrmException;

    void release() throws DrmException;

    Object refreshSession(Continuation<? super Unit> continuation);

    Object fetchEntitlements(String streamId, Continuation continuation);

    Meta fetchMeta(String streamId) throws DrmException;

    Object checkStatus(Continuation<? super PersonalOfficeInfo> continuation);

    Object refreshToken(Continuation<? super DeleteAccountResult> continuation);

    Object loadConfig(Continuation<? super Unit> continuation) throws DrmException;

    void resetState();

    void logout(boolean force, Function1<? super AuthOutcome.LogoutOutcome, Unit> callback);

    /**
     * Holds the default-argument bridge for logout, since Java callers cannot omit parameters.
     */
    public abstract class LogoutDefaults {
        /**
         * Bit 0 of defaultsMask marks force as omitted: with mask 1 a passed true becomes false,
         * and with mask 0 the passed value is kept. Other bits are ignored.
         */
        public static void logoutWithDefaults(SessionService service, boolean force, Function1<? super AuthOutcome.LogoutOutcome, Unit> callback,int defaultsMask,Object marker){
            // A non-null marker is rejected before logout is reached, so the callback is never
            // invoked in that case.
            if(marker != null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logout");
            }else {
                if((defaultsMask & 1) != 0){
                    force = false;
                }
                service.logout(force,callback);
            }
        }
    }

}
