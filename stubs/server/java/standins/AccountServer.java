/*
 * Stand-in, not the operator's code: the registration and personal-account server (LK, /tricolor-online/...) and the
 * account data of the ESB's cinema-api (registration data, e-mail). Registration by phone or ID answers from the
 * account in the data file: a first call sends a code, the data file's code gives the account's token, a wrong
 * code, an unknown ID or a phone without an ID is refused (HTTP 500, as the app reads it) with the codes the app
 * maps (app/errorcodes). Offers (204 for a key with none, or a login that has accepted), messages and images come from the data file; offer
 * acceptances are kept for the run. account/delete, with the account's DRM token, deletes the account for the run.
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;

import standins.StandInServers.Reply;
import standins.StandInServers.Request;

import static standins.Data.str;

final class AccountServer implements StandInServers.Service {
    private final Data data;

    AccountServer(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request r) {
        String path = r.path().replaceAll("^/+|/+$", "");
        JsonObject body = r.json();
        JsonObject lk = data.file.getAsJsonObject("lk");
        synchronized (data) {
            switch (path.replaceFirst("^tricolor-online/get-offer/.*", "tricolor-online/get-offer")) {
                case "tricolor-online/register-nonstb-abonent":
                case "tricolor-online/register-nonstb-abonent-v2":
                    return register(body);
                case "tricolor-online/get-message":
                    // the message of the given key, or all messages for an empty key
                    String key = String.valueOf(str(body, "key"));
                    JsonArray messages = new JsonArray();
                    for (var entry : lk.getAsJsonObject("messages").entrySet()) {
                        if (!key.isEmpty() && !key.equals(entry.getKey())) continue;
                        JsonObject message = new JsonObject();
                        message.addProperty("key", entry.getKey());
                        message.add("message", entry.getValue());
                        messages.add(message);
                    }
                    if (messages.isEmpty()) return Reply.error(404, "Not found", "no message " + key);
                    JsonObject reply = new JsonObject();
                    reply.add("messages", messages);
                    return Reply.ok(reply);
                case "tricolor-online/get-image":
                    String image = str(lk.getAsJsonObject("images"), String.valueOf(str(body, "key")));
                    if (image == null) return Reply.error(404, "Not found", "no image " + str(body, "key"));
                    JsonObject found = new JsonObject();
                    found.addProperty("image", image);
                    return Reply.ok(found);
                case "tricolor-online/get-offer":
                    String offer = str(lk.getAsJsonObject("offers"), path.substring(path.lastIndexOf('/') + 1));
                    // a login that has accepted (as its login or guid) has no offer left to accept
                    String login = str(body, "login");
                    boolean accepted = data.offerAcceptances.stream().anyMatch(a -> login != null && !login.isEmpty()
                            && (login.equals(str(a, "login")) || login.equals(str(a, "guid"))));
                    if (offer == null || accepted) return new Reply(204, "text/plain", new byte[0]);
                    JsonObject document = new JsonObject();
                    document.addProperty("message", offer);
                    return Reply.ok(document);
                case "tricolor-online/set-offer-accept-date":
                    if (!body.has("login") && !body.has("guid")) return Reply.error(400, "Bad request", "login or guid needed");
                    body.addProperty("received", Instant.now().toString());
                    data.offerAcceptances.add(body);
                    StandInServers.log("offer accepted: " + body);
                    return Reply.ok(new JsonObject());
                case "cinema-api/tricolor/get-reg-data":
                    if (!signedIn(r)) return Reply.error(401, "Unauthorized", "unknown token");
                    JsonObject registration = new JsonObject();
                    registration.addProperty("MobilePhone", str(data.account, "phone"));
                    registration.addProperty("MobilePhoneFormated", "+" + str(data.account, "phone"));
                    registration.addProperty("FirstName", str(data.account, "name"));
                    registration.addProperty("Email", str(data.account, "email"));
                    JsonObject item = new JsonObject();
                    item.addProperty("AgreementNumber", str(data.account, "id"));
                    item.addProperty("AgreementState", 1);
                    item.add("Data", registration);
                    return Reply.ok(item);
                case "cinema-api/tricolor/update-abonent-info":
                    if (!signedIn(r)) return Reply.error(401, "Unauthorized", "unknown token");
                    String email = r.q("email");
                    JsonObject result = new JsonObject();
                    boolean valid = email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
                    if (valid) data.account.addProperty("email", email);
                    if (!valid) result.addProperty("code", 1); // the app takes any code as a refusal
                    result.addProperty("message", valid ? "E-mail saved" : "Invalid e-mail");
                    return Reply.json(valid ? 200 : 400, result);
                case "account/delete":
                    // the account's DRM token deletes it for the run (resetRun brings it back): 204, else a DrmResponse.Error
                    if (!str(data.account, "token").equals(r.headers().get("authorization"))) {
                        JsonObject refused = new JsonObject();
                        refused.addProperty("code", DrmStandIn.NEED_LOGIN);
                        refused.addProperty("title", "Unauthorized");
                        refused.addProperty("detail", "Sign in to delete the account");
                        return Reply.json(401, refused);
                    }
                    data.account.addProperty("deleted", true);
                    StandInServers.log("account deleted for the run: " + str(data.account, "id"));
                    return new Reply(204, "text/plain", new byte[0]);
                default:
                    return null;
            }
        }
    }

    private boolean signedIn(Request r) {
        return str(data.account, "token").equals(r.headers().get("token"));
    }

    /** Registration or sign-in by phone (and ID): a code first, then the token for the right code. */
    private Reply register(JsonObject body) {
        String phone = digits(str(body, "phone"));
        String id = digits(str(body, "id"));
        String code = str(body, "confirmCode") != null ? str(body, "confirmCode") : str(body, "confirm_code");
        if (phone.isEmpty()) return refuse(1024, "Enter your phone number");
        boolean knownPhone = phone.endsWith(digits(str(data.account, "phone")).substring(1));
        if (!id.isEmpty() && !id.equals(str(data.account, "id"))) return refuse(1015, "Unknown ID");
        if (!knownPhone && id.isEmpty()) return refuse(1026, "Enter the ID of your account");
        // the account's phone alone is already registered: the app signs it in with an SMS code through the DRM
        if (id.isEmpty()) return refuse(1016, "This phone is already registered");
        if (!knownPhone) return refuse(1016, "This ID is registered to another phone");
        JsonObject reply = new JsonObject();
        if (code == null || code.isEmpty()) {
            reply.addProperty("message", str(data.file.getAsJsonObject("lk").getAsJsonObject("messages"), "registration.smsSent"));
            reply.addProperty("expiry_time", 120_000L);
            return Reply.ok(reply);
        }
        if (!code.equals(str(data.account, "confirm-code"))) return refuse(1020, "Wrong code");
        reply.addProperty("message", str(data.file.getAsJsonObject("lk").getAsJsonObject("messages"), "registration.success"));
        reply.addProperty("token", str(data.account, "token"));
        return Reply.ok(reply);
    }

    private static Reply refuse(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("devices", new JsonArray());
        return Reply.json(500, error);
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }
}
