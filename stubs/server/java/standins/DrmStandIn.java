/*
 * Stand-in, not the operator's code: the native DRM and middleware library (libdrm_native_lib) behind
 * com.zenrorio.walle.DrmLibWrapper, as a Robolectric shadow of its static natives (robolectric.properties names it and
 * instruments com.zenrorio.walle, so that System.loadLibrary is a no-op there). The session starts; password, SMS
 * code, token, SSO and on-screen code logins succeed for the account of standins/data.json and are refused
 * otherwise with the codes that app/errorcodes/DrmStatus maps; logout; content status per channel and film from
 * the account's packages and purchases (unpaid where it holds none); headers with the DRM token; a licence URL on
 * the DRM stand-in host (which refuses every licence); chunks pass through unchanged (the content stand-in serves
 * clear streams). The wrapper's classes are built by name, so this compiles whether or not they are in the build.
 */
package standins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standins.Data.str;

@Implements(className = "com.zenrorio.walle.DrmLibWrapper", isInAndroidSdk = false)
public class DrmStandIn {
    static final String PACKAGE = "com.zenrorio.walle.";
    /** The DRM host: Shield sign-in and the (refusing) licence server, served by ShieldServer. */
    static final String SERVER = "https://drm.ott.operator.example";
    // Codes of app/errorcodes/DrmStatus and walle's SuccessCodes.
    static final int OK = 13001, NEED_LOGIN = 13002, EMPTY_LOGIN = 13003, LOGIN_OK = 5004, SMS_SENT = 5009,
            WRONG_LOGIN_PASS = 3121, WRONG_LOGIN = 3110, SMS_CODE_WRONG = 3116, INTERNAL = 5005, SSO_TOKEN = 7821;

    private static Data data;
    /** How the session signed in (an AuthMethod name), or null when it is not signed in. */
    private static String signedIn;
    private static boolean smsSent;

    @Resetter
    public static void resetState() {
        signedIn = null;
        smsSent = false;
    }

    /** The data file, shared with the server stand-ins (the running ones' data, with the run's writes). */
    static synchronized Data data() {
        if (data == null) {
            try {
                data = StandInServers.running != null ? StandInServers.running.data : new Data();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    static JsonObject account() {
        return data().account;
    }

    /** True for the account's ID or phone (with or without a leading 7 or 8, or +), while it is not deleted. */
    static boolean isAccount(String login) {
        String digits = login == null || account().has("deleted") ? "" : login.replaceAll("\\D", "");
        String phone = str(account(), "phone");
        return !digits.isEmpty() && (digits.equals(str(account(), "id")) || digits.equals(phone) || digits.equals("8" + phone.substring(1)) || digits.equals(phone.substring(1)));
    }

    @Implementation
    protected static boolean start(long deviceType, String name) {
        return true;
    }

    @Implementation
    protected static void setDrmConfig(String cmUrl, String partnerCode, long language) {
    }

    @Implementation
    protected static Object createSession(long type, int key, long instance, String appVersion) {
        return signedIn != null ? message(OK, "Connected") : message(NEED_LOGIN, "Sign in");
    }

    @Implementation
    protected static Object loginPass(long instance, String login, String pass) {
        if (login.isEmpty() || pass.isEmpty()) throw refusal(EMPTY_LOGIN, "Enter the login and password");
        if (!isAccount(login) || !pass.equals(str(account(), "password"))) throw refusal(WRONG_LOGIN_PASS, "Wrong login or password");
        return signIn("PASSWORD");
    }

    @Implementation
    protected static Object requestPhoneMask(long instance, String login) {
        if (!isAccount(login)) throw refusal(WRONG_LOGIN, "Unknown login");
        smsSent = true;
        String phone = str(account(), "phone");
        return make("PhoneMask", "+7 *** ***-" + phone.substring(phone.length() - 4, phone.length() - 2) + "-" + phone.substring(phone.length() - 2), 120L, "A code was sent to your phone");
    }

    @Implementation
    protected static Object loginSms(long instance, String login, String sms) {
        if (!isAccount(login)) throw refusal(WRONG_LOGIN, "Unknown login");
        if (!smsSent || !sms.equals(str(account(), "confirm-code"))) throw refusal(SMS_CODE_WRONG, "Wrong code");
        return signIn("SMS");
    }

    @Implementation
    protected static Object loginToken(long instance, String token) {
        if (!token.equals(str(account(), "token"))) throw refusal(WRONG_LOGIN, "Unknown token");
        return signIn("TOKEN");
    }

    @Implementation
    protected static Object loginSso(long instance, String token) {
        if (!token.equals(str(account(), "token"))) throw refusal(SSO_TOKEN, "The token has expired");
        return signIn("SSO");
    }

    /** The on-screen code's sign-in: the token that Shield hands to the app. */
    @Implementation
    protected static Object loginShield(long instance, String authToken) {
        if (!authToken.equals(str(account(), "token"))) throw refusal(WRONG_LOGIN, "Unknown token");
        return signIn("SHIELD");
    }

    @Implementation
    protected static Object addDeviceByShield(long instance, String authCode) {
        if (signedIn == null) throw refusal(NEED_LOGIN, "Sign in");
        if (!authCode.equals(str(account(), "confirm-code"))) throw refusal(SMS_CODE_WRONG, "Wrong code");
        return message(LOGIN_OK, "Device added");
    }

    private static Object signIn(String method) {
        signedIn = method;
        smsSent = false;
        return message(LOGIN_OK, "Signed in");
    }

    @Implementation
    protected static void logout(long instance) {
        signedIn = null;
    }

    @Implementation
    protected static void lockDevice(long instance) {
        signedIn = null;
    }

    @Implementation
    protected static void resetInstance(long instance) {
        signedIn = null;
    }

    @Implementation
    protected static void reset() {
        signedIn = null;
    }

    @Implementation
    protected static void finish() {
    }

    @Implementation
    protected static boolean deinit(long instance) {
        return true;
    }

    @Implementation
    protected static Object getAuthMethod(long instance) {
        return signedIn == null ? null : constant("AuthMethod", signedIn);
    }

    /** DomainType's ordinal: DT_CONST (1) for the account's domain, DT_TEMP (2), the device's own, when signed out. */
    @Implementation
    protected static int getDomainType(long instance) {
        return signedIn == null ? 2 : 1;
    }

    @Implementation
    protected static int getDomainTypeSaved(long type, int key) {
        return getDomainType(0);
    }

    @Implementation
    protected static String getDomainCode(long instance) {
        return signedIn == null ? null : str(account(), "id");
    }

    @Implementation
    protected static String getDomainCodeSaved(long type, int key) {
        return signedIn == null ? "" : str(account(), "id");
    }

    @Implementation
    protected static String getCustomerId(long instance) {
        if (signedIn == null) throw refusal(NEED_LOGIN, "Sign in");
        return str(account(), "id");
    }

    @Implementation
    protected static String getDrmToken(long instance) {
        return signedIn == null ? "" : str(account(), "token");
    }

    @Implementation
    protected static Object getPersonalOfficeToken(long instance) {
        if (signedIn == null) throw refusal(NEED_LOGIN, "Sign in");
        return make("PersonalOfficeInfo", str(account(), "id"), str(account(), "token"), null, null);
    }

    @Implementation
    protected static Object getPersonalOfficeTokenByLogin(long instance, String login, String pass) {
        if (!isAccount(login) || !pass.equals(str(account(), "password"))) throw refusal(WRONG_LOGIN_PASS, "Wrong login or password");
        return make("PersonalOfficeInfo", str(account(), "id"), str(account(), "token"), null, null);
    }

    @Implementation
    protected static Object getSessionToken(long instance) {
        return make("SessionToken", "token", getDrmToken(instance));
    }

    @Implementation
    protected static Map<String, String> getHeaders(long instance) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (signedIn != null) headers.put("X-DRM-Token", str(account(), "token"));
        return headers;
    }

    @Implementation
    protected static Map<String, String> getHeadersAnonymous() {
        return new LinkedHashMap<>();
    }

    @Implementation
    protected static Map<String, String> getMetrics(long instance) {
        return new LinkedHashMap<>();
    }

    @Implementation
    protected static String getHwId() {
        return "stand-in-hw-0001";
    }

    @Implementation
    protected static String getDrmVersion() {
        return "stand-in";
    }

    @Implementation
    protected static String getCommitTag() {
        return "stand-in";
    }

    @Implementation
    protected static Object getDeviceInfo(long instance) {
        return make("DeviceInfo", "Android TV");
    }

    @Implementation
    protected static String getServerAddress(long appType) {
        return SERVER;
    }

    @Implementation
    protected static String getWidevineLicenseUrl() {
        return SERVER + "/widevine/license";
    }

    @Implementation
    protected static Object getError(long instance, int code) {
        return message(code, "Error " + code);
    }

    @Implementation
    protected static Object resetTvSession(long instance, String contentID) {
        return message(OK, "");
    }

    @Implementation
    protected static Object downloadMeta(long instance, String url) {
        return make("Meta", url, message(OK, ""));
    }

    /** Clear content passes through unchanged. */
    @Implementation
    protected static Object decryptChunk(long instance, String meta, byte[] cipherChunk, byte[] iv) {
        return make("DecChunkOut", (Object) cipherChunk);
    }

    @Implementation
    protected static void interruptDecryption(long instance) {
    }

    @Implementation
    protected static List<Object> getDomainDevices(long instance) {
        return new ArrayList<>();
    }

    @Implementation
    protected static void removeDeviceFromDomain(long instance, String hwId) {
    }

    @Implementation
    protected static void deactivateDeviceInDomain(long instance, String hwId) {
    }

    @Implementation
    protected static List<Object> getSubscriptions(long instance) {
        return new ArrayList<>();
    }

    @Implementation
    protected static List<Object> getContentStatus(long instance) {
        return contentStatus(null);
    }

    @Implementation
    protected static List<Object> getContentStatusById(long instance, List<String> contentIds) {
        return contentStatus(contentIds);
    }

    /** Each channel (by its content id) and film: allowed where free, bought or in a held package, else unpaid. */
    private static List<Object> contentStatus(List<String> only) {
        List<Object> statuses = new ArrayList<>();
        for (JsonObject channel : data().all("channels")) {
            String id = str(channel.getAsJsonObject("attributes"), "content-id");
            JsonObject extra = data().extra(channel);
            String status = allowed(str(extra, "package"), null, id);
            int depth = extra.has("catchup-days") ? extra.get("catchup-days").getAsInt() * 86400 : 0;
            if (only == null || only.contains(id)) statuses.add(description(id, status, depth));
        }
        for (JsonObject metadata : data().all("vod-metadata")) {
            String id = metadata.get("id").getAsString();
            JsonObject extra = data().extra(metadata);
            if (only == null || only.contains(id)) statuses.add(description(id, allowed(str(extra, "package"), extra.get("price"), id), 0));
        }
        return statuses;
    }

    private static String allowed(String servicePackage, JsonElement price, String id) {
        if (signedIn == null) return "CS_UNPAID";
        boolean free = servicePackage == null && (price == null || price.isJsonNull());
        boolean held = servicePackage != null && account().getAsJsonArray("packages").toString().contains("\"" + servicePackage + "\"");
        boolean bought = account().getAsJsonArray("purchases").toString().contains("\"" + id + "\"");
        return free || held || bought ? "CS_ALLOWED" : "CS_UNPAID";
    }

    private static Object description(String id, String status, int catchUpDepth) {
        Object value = constant("ContentStatus", status);
        return make("ContentDescription", id, value, value, value, catchUpDepth, 0);
    }

    static Object message(int code, String text) {
        return make("UserMessage", code, text);
    }

    /** Throws the wrapper's (checked) DrmException with this code, as the native library does. */
    static RuntimeException refusal(int code, String text) {
        return DrmStandIn.<RuntimeException>raise((Throwable) make("DrmException", text, code));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException raise(Throwable t) throws T {
        throw (T) t;
    }

    /** A wrapper class (of walle unless the name is qualified) built by name with the constructor that takes these arguments. */
    static Object make(String name, Object... args) {
        try {
            Class<?> type = Class.forName(name.contains(".") ? name : PACKAGE + name, true, DrmStandIn.class.getClassLoader());
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == args.length) return constructor.newInstance(args);
            }
            throw new IllegalStateException("no constructor of " + name + " for " + args.length + " arguments");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object constant(String name, String value) {
        try {
            return Enum.valueOf((Class) Class.forName(PACKAGE + name, true, DrmStandIn.class.getClassLoader()), value);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
