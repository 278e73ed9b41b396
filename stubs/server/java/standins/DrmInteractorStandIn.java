/*
 * Stand-in, not the operator's code: the native library (libnative-lib) behind the Phoenix generation's
 * com.zenrorio.drminteractorlib.DrmInteractorLibrary, as a Robolectric shadow of its native methods
 * (robolectric.properties names it and instruments the package). Same account and rules as DrmStandIn: init
 * answers OK (13001) for a signed-in session and NEED_LOGIN (13002) otherwise; password, SMS and PIN logins
 * answer LOGIN (5004) for the account of standins/data.json and INVALID_PIN (5001) otherwise; the SMS request
 * answers SMS_SENT (5009); the content statuses (from the account's packages and purchases) are handed to
 * setContentStatusFromNative after init and login. Classes are built by name, as in DrmStandIn.
 */
package standins;

import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Array;
import java.util.HashMap;

import static standins.Data.str;

/**
 * Every answer hangs on one static signedIn flag, shared by all instances and cleared by the
 * Resetter. The password and SMS logins check the login and then a secret from
 * DrmStandIn.account(); the PIN login checks only the code. An accepted login, a logout, init
 * while signed in and getContentStatusFromNative each rebuild a ContentDesc per channel by
 * reflection and pass the array to the real object's setContentStatusFromNative. A channel is
 * ALLOWED when the account's serialised packages contain its quoted package name. Its catch-up
 * depth is given in seconds. A reflection failure is rethrown as IllegalStateException.
 */
@Implements(className = "com.zenrorio.drminteractorlib.DrmInteractorLibrary", isInAndroidSdk = false)
public class DrmInteractorStandIn {
    static final String PACKAGE = "com.zenrorio.drminteractorlib.";
    static final int OK = 13001, NEED_LOGIN = 13002, LOGIN = 5004, SMS_SENT = 5009, INVALID_PIN = 5001, WRONG_DATA = 13003;
    // ContentDesc.ContentStatus ordinals
    static final int ALLOWED = 1, UNPAID = 3;

    private static boolean signedIn;

    @RealObject
    private Object library;

    @Resetter
    public static void resetState() {
        signedIn = false;
    }

    @Implementation
    protected boolean setServerAddress(String externalHost, boolean reset) {
        return true;
    }

    @Implementation
    protected Object init(String certData, boolean forceReInit) {
        if (signedIn) publishContentStatus();
        return signedIn ? message(OK, "Connected") : message(NEED_LOGIN, "Sign in");
    }

    @Implementation
    protected boolean isInitialized() {
        return true;
    }

    @Implementation
    protected String getDeviceName() {
        return "Android TV";
    }

    @Implementation
    protected long getPointer() {
        return 1L;
    }

    @Implementation
    protected void destroy() {
    }

    @Implementation
    protected Object authorizeLoginNative(String login, String pass) {
        return login(DrmStandIn.isAccount(login) && pass.equals(str(DrmStandIn.account(), "password")));
    }

    @Implementation
    protected Object authorizeSms(String login, String code) {
        return login(DrmStandIn.isAccount(login) && code.equals(str(DrmStandIn.account(), "confirm-code")));
    }

    @Implementation
    protected Object authorizePin(String pin) {
        return login(pin.equals(str(DrmStandIn.account(), "confirm-code")));
    }

    @Implementation
    protected void showPin(int ms, String pin) {
    }

    @Implementation
    protected Object requestPhoneMask(String login, String sessionId) {
        if (!DrmStandIn.isAccount(login)) return make("UserMessageIntReturn", message(WRONG_DATA, "Unknown login"), 0);
        return make("UserMessageIntReturn", message(SMS_SENT, "A code was sent to your phone"), 120);
    }

    private Object login(boolean accepted) {
        if (!accepted) return message(INVALID_PIN, "Wrong login, password or code");
        signedIn = true;
        publishContentStatus();
        return message(LOGIN, "Signed in");
    }

    @Implementation
    protected Object logoutNative() {
        signedIn = false;
        publishContentStatus();
        return message(NEED_LOGIN, "Signed out");
    }

    @Implementation
    protected boolean deinitNative() {
        return true;
    }

    @Implementation
    protected Object getContentStatusFromNative() {
        publishContentStatus();
        return message(OK, "");
    }

    @Implementation
    protected String getTokenNative() {
        return signedIn ? str(DrmStandIn.account(), "token") : "";
    }

    @Implementation
    protected String getHwIdNative() {
        return "stand-in-hw-0001";
    }

    @Implementation
    protected String getIdNative() {
        return signedIn ? str(DrmStandIn.account(), "id") : "";
    }

    @Implementation
    protected HashMap<String, String> getHeadersNative() {
        HashMap<String, String> headers = new HashMap<>();
        if (signedIn) headers.put("X-DRM-Token", str(DrmStandIn.account(), "token"));
        return headers;
    }

    @Implementation
    protected HashMap<String, String> getMetricsNative() {
        return new HashMap<>();
    }

    @Implementation
    protected void nativeTest() {
    }

    /** Hands the channels' statuses (by content id) to the library, as the native side does. */
    private void publishContentStatus() {
        Data data = DrmStandIn.data();
        try {
            Class<?> type = Class.forName(PACKAGE + "ContentDesc", true, DrmInteractorStandIn.class.getClassLoader());
            Object descs = Array.newInstance(type, data.all("channels").size());
            int i = 0;
            for (JsonObject channel : data.all("channels")) {
                JsonObject extra = data.extra(channel);
                boolean held = signedIn && DrmStandIn.account().getAsJsonArray("packages").toString().contains("\"" + str(extra, "package") + "\"");
                int status = held ? ALLOWED : UNPAID;
                int depth = extra.has("catchup-days") ? extra.get("catchup-days").getAsInt() * 86400 : 0;
                Array.set(descs, i++, make("ContentDesc", status, status, depth, 0, status, str(Data.attrs(channel), "content-id")));
            }
            library.getClass().getMethod("setContentStatusFromNative", descs.getClass()).invoke(library, descs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object message(int code, String text) {
        return make("UserMessage", code, text);
    }

    static Object make(String name, Object... args) {
        return DrmStandIn.make(PACKAGE + name, args);
    }
}
