/*
 * Stand-in, not the operator's code: the DRM host (DrmStandIn's server address): Shield sign-in and SSO
 * (com/zenrorio/shieldauthlib's AuthPath and SsoPath) for the account of standins/data.json, with the rules of
 * DrmStandIn: its ID or phone with its password, or with its code after a verification request, gets its token;
 * anything else is refused with a DrmErrorList (codes of app/errorcodes/DrmStatus). The SSO token endpoint hands
 * out the account's token for its refresh token; check and user info answer for that token. The on-screen code:
 * its socket (/api/v1/ws/connect, through the DRM host's SocketHost) hands out a code and a link to the activation
 * page, where the account's login and password confirm it and the socket then sends the account's token. The
 * Widevine licence server is not rebuilt: every licence request is refused.
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standins.StandInServers.Reply;
import standins.StandInServers.Request;

import static standins.Data.str;

final class ShieldServer implements StandInServers.Service {
    /** On-screen codes handed out and not yet confirmed -> their socket. */
    private static final Map<String, SocketHost.WebSocket> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private final Data data;

    ShieldServer(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request r) {
        JsonObject body = r.json();
        String token = str(data.account, "token");
        String login = str(body, "login");
        switch (r.path().replaceAll("^/+|/+$", "")) {
            case "api/v1/auth/sign-in/password":
                if (!DrmStandIn.isAccount(login) || !str(data.account, "password").equals(str(body, "password")))
                    return refuse(400, DrmStandIn.WRONG_LOGIN_PASS, "Wrong login or password");
                return auth(token);
            case "api/v1/auth/verification":
            case "api/v1/auth/sign-up":
                String subscriber = login != null ? login : str(body, "phone") != null ? str(body, "phone") : str(body, "id");
                if (!DrmStandIn.isAccount(subscriber)) return refuse(400, DrmStandIn.WRONG_LOGIN, "Unknown login");
                JsonObject verification = new JsonObject();
                verification.addProperty("expiredTime", 120);
                verification.addProperty("message", "A code was sent to your phone");
                return Reply.ok(verification);
            case "api/v1/auth/sign-in/code":
            case "api/v1/auth/sign-up/confirm":
                if (!DrmStandIn.isAccount(login)) return refuse(400, DrmStandIn.WRONG_LOGIN, "Unknown login");
                String code = str(body, "confirmCode") != null ? str(body, "confirmCode") : str(body, "code");
                if (!str(data.account, "confirm-code").equals(code)) return refuse(400, DrmStandIn.SMS_CODE_WRONG, "Wrong code");
                return auth(token);
            case "api/v1/auth/subscriber":
                JsonObject result = new JsonObject();
                boolean known = DrmStandIn.isAccount(login);
                result.addProperty("status", known ? "AUTH_AVAILABLE" : "REG_AVAILABLE_ID_REQUIRED");
                JsonArray ids = new JsonArray();
                if (known) {
                    JsonObject id = new JsonObject();
                    id.addProperty("guid", str(data.account, "id"));
                    id.addProperty("id", str(data.account, "id"));
                    ids.add(id);
                }
                result.add("ids", ids);
                return Reply.ok(result);
            case "api/v1/auth/offer":
                String offer = str(data.file.getAsJsonObject("lk").getAsJsonObject("offers"), "licenceOtt");
                if (offer == null) return new Reply(204, "text/plain", new byte[0]);
                JsonObject document = new JsonObject();
                document.addProperty("message", offer);
                return Reply.ok(document);
            case "api/v1/auth/personal-office-token":
                if (!token.equals(r.q("token"))) return refuse(401, DrmStandIn.NEED_LOGIN, "Unknown token");
                JsonObject office = new JsonObject();
                office.addProperty("personal_office_token", token);
                return Reply.ok(office);
            case "oauth2/token":
                String refresh = r.q("refresh_token") != null ? r.q("refresh_token") : formField(r.body(), "refresh_token");
                if (!token.equals(refresh)) return refuse(400, DrmStandIn.SSO_TOKEN, "The token has expired");
                JsonObject tokens = new JsonObject();
                tokens.addProperty("access_token", token);
                tokens.addProperty("refresh_token", token);
                tokens.addProperty("token_type", "Bearer");
                tokens.addProperty("expires_in", 3600);
                return Reply.ok(tokens);
            case "oauth2/check":
                if (!("Bearer " + token).equals(r.headers().get("authorization"))) return refuse(401, 7823, "The token has expired");
                JsonObject check = new JsonObject();
                check.addProperty("customerId", str(data.account, "id"));
                check.addProperty("issuedDate", "2026-01-01T00:00:00Z");
                check.addProperty("expireDate", "2036-01-01T00:00:00Z");
                return Reply.ok(check);
            case "oauth2/userinfo":
                if (!token.equals(r.q("access_token"))) return refuse(401, 3831, "The token has expired");
                JsonObject abonent = new JsonObject();
                abonent.addProperty("smartCardId", str(data.account, "id"));
                abonent.addProperty("abonentId", str(data.account, "id"));
                JsonArray abonents = new JsonArray();
                abonents.add(abonent);
                JsonObject details = new JsonObject();
                details.add("abonents", abonents);
                JsonObject info = new JsonObject();
                info.add("joinedAbonentsDetails", details);
                return Reply.ok(info);
            case "oauth2/logout":
                return new Reply(204, "text/plain", new byte[0]);
            case "activate":
                SocketHost.WebSocket socket = codes.get(String.valueOf(r.q("code")));
                if (socket == null) return page(404, "Unknown or expired code");
                if (!DrmStandIn.isAccount(r.q("login")) || !str(data.account, "password").equals(r.q("password"))) return page(403, "Wrong login or password");
                codes.remove(r.q("code"));
                JsonObject tokenInfo = new JsonObject();
                tokenInfo.addProperty("message_type", "token_info");
                tokenInfo.addProperty("token", token);
                try {
                    socket.send(tokenInfo.toString());
                } catch (IOException closed) {
                    return page(410, "The TV has closed the sign-in");
                }
                return page(200, "Confirmed: the TV signs in");
            case "widevine/license":
                return refuse(403, 5005, "No licence: the licence server is a stand-in");
            default:
                return null;
        }
    }

    private static Reply page(int status, String text) {
        return new Reply(status, "text/html; charset=utf-8", ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The on-screen code's socket: a code and the activation page's link for each get_qr_code. */
    static final class CodeSocket implements SocketHost.Handler {
        @Override
        public void run(SocketHost.WebSocket socket) throws IOException {
            for (String text = socket.read(); text != null; text = socket.read()) {
                String type = str(com.google.gson.JsonParser.parseString(text).getAsJsonObject(), "message_type");
                StandInServers.log("on-screen code socket: " + text);
                if (!"get_qr_code".equals(type)) continue;
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(code, socket);
                JsonObject info = new JsonObject();
                info.addProperty("message_type", "qr_code_info");
                info.addProperty("qr_code_link", DrmStandIn.SERVER + "/activate?code=" + code);
                info.addProperty("auth_code", code);
                info.addProperty("expire_time", 300);
                socket.send(info.toString());
            }
            codes.values().removeIf(socket::equals);
        }
    }

    private static Reply auth(String token) {
        JsonObject auth = new JsonObject();
        auth.addProperty("token", token);
        auth.addProperty("message", "Signed in");
        return Reply.ok(auth);
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) return java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
        }
        return null;
    }

    /** A DrmErrorList document, as RequestHandler decodes any answer other than 200 and 204. */
    private static Reply refuse(int status, int code, String title) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("title", title);
        error.addProperty("detail", title);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject document = new JsonObject();
        document.add("errors", errors);
        return Reply.json(status, document);
    }
}
