/*
 * Stand-in, not the operator's code: the payment and billing services (the mobile-api host's mobile-api-web, and
 * the ESB's cinema-api bindings and pay messages). Billing is not rebuilt and answers unpaid: balance and tariffs
 * are read from standins/data.json; a payment or card-binding request gets an order id and a payment page that
 * charges nothing, and the order is never paid; paying from the balance is refused; a held package's renewal offer
 * (set-zentanix, unset-zentanix: no charge) is switched for the run; a scratch
 * card is activated only when the data file holds its code as not yet activated; the account's bound cards are the
 * data file's, and unbinding or switching auto-payment changes them for the run.
 * Only a test's own call (markPaid) sets an order of the ESB websocket (PaymentSocket) as paid.
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standins.StandInServers.Reply;
import standins.StandInServers.Request;

import static standins.Data.attrs;
import static standins.Data.str;

final class PaymentServer implements StandInServers.Service {
    static final String MOBILE_API = "https://mobile-api.ott.operator.example";

    private final Data data;

    PaymentServer(Data data) {
        this.data = data;
    }

    /** For tests only: sets an order made over the ESB websocket as paid, which sends its confirmation; false for an unknown or closed order. */
    public static boolean markPaid(String orderId) {
        return PaymentSocket.confirm(orderId);
    }

    @Override
    public Reply handle(Request r) {
        String path = r.path().replaceAll("^/+|/+$", "");
        String id = str(data.account, "id");
        if (path.startsWith("pay/")) {
            String page = "<html><body><h1>Payment stand-in</h1><p>Order " + path.substring(4) + ": nothing is charged here.</p></body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        // the cinema API's texts are the same for everyone (the card page asks for them with the account's ID)
        if (!path.equals("cinema-api/tricolor/get-config") && !str(data.account, "token").equals(r.headers().get("token"))) return refuse(401, "Unknown token");
        if (path.matches("mobile-api-web/tricolor/billing/abonent/\\d+/.*") && !path.startsWith("mobile-api-web/tricolor/billing/abonent/" + id + "/"))
            return refuse(404, "Unknown subscriber");
        if (path.matches("mobile-api-web/tricolor/billing/abonent/\\d+/balances")) {
            JsonObject balance = new JsonObject();
            balance.addProperty("BalanceId", "cash-" + id);
            balance.addProperty("BalanceTypeId", str(data.account, "balance-type"));
            balance.addProperty("BalanceName", str(data.account, "balance-name"));
            balance.add("Balance", data.account.get("balance"));
            balance.addProperty("CurrencyId", str(data.file.getAsJsonObject("settings"), "currency-code"));
            balance.addProperty("CurrencyName", str(data.file.getAsJsonObject("settings"), "currency-symbol"));
            balance.addProperty("ServiceId", str(data.account, "service-id"));
            balance.addProperty("ServiceName", str(data.account, "service-name"));
            JsonArray balances = new JsonArray();
            balances.add(balance);
            return Reply.ok(balances);
        }
        if (path.matches("mobile-api-web/tricolor/billing/abonent/\\d+/services/basket")) {
            JsonArray tariffs = new JsonArray();
            for (JsonObject sp : data.all("service-packages")) {
                JsonObject a = attrs(sp);
                JsonObject tariff = new JsonObject();
                tariff.addProperty("TariffId", sp.get("id").getAsString());
                tariff.addProperty("TariffName", str(a, "name"));
                tariff.addProperty("TariffDescription", String.valueOf(str(a, "description")));
                if (a.has("price")) tariff.add("TariffPrice", a.get("price"));
                tariff.addProperty("TariffPeriod", "month");
                tariff.addProperty("ServiceId", sp.get("id").getAsString());
                tariff.addProperty("ServiceName", str(a, "name"));
                tariff.addProperty("AvailableForPayment", !data.account.getAsJsonArray("packages").toString().contains("\"" + sp.get("id").getAsString() + "\""));
                tariffs.add(tariff);
            }
            return Reply.ok(tariffs);
        }
        if (path.matches("mobile-api-web/tricolor/billing/abonent/\\d+/tariff")) return refuse(402, "Payment declined: the billing is a stand-in");
        switch (path) {
            case "mobile-api-web/tricolor/abonent/payment/SystemList":
                JsonObject card = new JsonObject();
                card.addProperty("PaySystemCode", "card");
                card.addProperty("Description", "Bank card");
                card.addProperty("OpenInNewWindow", false);
                JsonArray systems = new JsonArray();
                systems.add(card);
                JsonObject list = new JsonObject();
                list.add("PaymentSystemItem", systems);
                return Reply.ok(list);
            case "mobile-api-web/tricolor/abonent/payment":
            case "mobile-api-web/tricolor/abonent/create-binding":
                return order();
            case "mobile-api-web/tricolor/abonent/deactivate-binding":
            case "mobile-api-web/tricolor/abonent/set-autopayment-binding":
                JsonObject binding = binding(str(r.json(), "binding_id"));
                if (binding == null) return refuse(404, "No such card");
                if (path.endsWith("deactivate-binding")) data.account.getAsJsonArray("bindings").remove(binding);
                else data.account.getAsJsonArray("bindings").forEach(b -> b.getAsJsonObject().addProperty("autoPayment", b == binding));
                return new Reply(200, "application/json", new byte[0]);
            case "mobile-api-web/tricolor/abonent/off-autopayment-binding":
                data.account.getAsJsonArray("bindings").forEach(b -> b.getAsJsonObject().addProperty("autoPayment", false));
                return new Reply(200, "application/json", new byte[0]);
            case "mobile-api-web/tricolor/abonent/activation/ScratchCard":
                return activate(str(r.json(), "CardValue"));
            case "mobile-api-web/tricolor/abonent/activation/info":
                JsonObject used = card(str(r.json(), "CardValue"));
                if (used == null || !"ACTIVATED".equals(str(used, "state"))) return unknownCard();
                JsonObject info = new JsonObject();
                info.add("VoucherTypeId", used.get("type"));
                info.addProperty("VoucherProfileId", str(used, "secret-code"));
                info.add("VoucherProfileName", used.get("name"));
                info.add("VoucherCost", used.get("cost"));
                info.add("VoucherState", used.get("state"));
                info.addProperty("ExpirationDate", 0);
                info.add("ActivatetionDate", used.get("activated"));
                info.addProperty("SmartCardId", id);
                info.add("PublicSecretCode", used.get("secret-code"));
                return Reply.ok(info);
            case "cinema-api/tricolor/get-bindings":
                JsonObject bindings = new JsonObject();
                bindings.add("bindings", data.account.getAsJsonArray("bindings"));
                return Reply.ok(bindings);
            case "cinema-api/tricolor/get-config":
            case "tricolor-online/get-message":
                JsonArray messages = new JsonArray();
                for (var entry : data.file.getAsJsonObject("lk").getAsJsonObject("messages").entrySet()) {
                    String key = str(r.json(), "key");
                    if (key != null && !key.isEmpty() && !key.equals(entry.getKey())) continue;
                    JsonObject message = new JsonObject();
                    message.addProperty("key", entry.getKey());
                    message.add("message", entry.getValue());
                    messages.add(message);
                }
                JsonObject reply = new JsonObject();
                reply.add("messages", messages);
                return Reply.ok(reply);
            case "cinema-api/tricolor/set-zentanix":
            case "cinema-api/tricolor/unset-zentanix":
                return prolong(str(r.json(), "intProductId"), str(r.json(), "prolongOfferId"));
            default:
                if (path.startsWith("mobile-api-web/tricolor/billing/payment/available/")) {
                    JsonObject availability = new JsonObject();
                    // the account, by its ID or by the DRM token that the account page sends as its device's id
                    boolean account = path.endsWith("/" + id) || path.endsWith("/" + str(data.account, "token"));
                    availability.addProperty("Code", account ? 0 : 1);
                    return Reply.ok(availability);
                }
                return null;
        }
    }

    /**
     * Switches the held product's renewal to one of its allowed prolong offers, or off (no offer), for the run: no charge,
     * the package keeps its period. The content stand-in shows the package with the account's choice.
     */
    private Reply prolong(String allowanceId, String offerId) {
        for (JsonObject sp : data.all("service-packages")) {
            JsonObject a = attrs(sp);
            if (allowanceId == null || !allowanceId.equals(str(a, "allowance-id")) || !data.account.getAsJsonArray("packages").contains(sp.get("id"))) continue;
            if (offerId != null && !a.getAsJsonArray("allowed-prolong-offers").toString().contains("\"offer-id\":\"" + offerId + "\"")) break;
            if (!data.account.has("prolong-offers")) data.account.add("prolong-offers", new JsonObject());
            data.account.getAsJsonObject("prolong-offers").addProperty(allowanceId, offerId);
            JsonObject result = new JsonObject();
            result.addProperty("message", offerId == null ? str(a, "service-name") + ": auto-renewal is off" : str(a, "service-name") + " renews on the chosen offer from " + str(a, "end-date"));
            return Reply.ok(result);
        }
        return refuse(400, "No such product or offer: " + allowanceId + ", " + offerId);
    }

    /** The account's bound card with this binding id, or null. */
    private JsonObject binding(String bindingId) {
        for (var binding : data.account.getAsJsonArray("bindings")) {
            if (binding.getAsJsonObject().get("bindingId").getAsString().equals(bindingId)) return binding.getAsJsonObject();
        }
        return null;
    }

    /** The data file's card with this secret code, or null. */
    private JsonObject card(String code) {
        for (var card : data.account.getAsJsonArray("scratch-cards")) {
            if (card.getAsJsonObject().get("secret-code").getAsString().equals(code)) return card.getAsJsonObject();
        }
        return null;
    }

    /** Activates a card that the data file holds as not yet activated (for the run), crediting its cost to the balance. */
    private Reply activate(String code) {
        JsonObject card = card(code);
        if (card == null || !"NOT_ACTIVATED".equals(str(card, "state"))) return unknownCard();
        long now = System.currentTimeMillis();
        card.addProperty("state", "ACTIVATED");
        card.addProperty("activated", now);
        data.account.addProperty("balance", data.account.get("balance").getAsDouble() + card.get("cost").getAsDouble());
        JsonObject result = new JsonObject();
        result.addProperty("SmartCardId", code);
        result.addProperty("AgreementNumber", str(data.account, "id"));
        result.addProperty("ServiceId", str(data.account, "service-id"));
        result.addProperty("ServiceName", str(data.account, "service-name"));
        result.addProperty("ActivationDate", now);
        return Reply.ok(result);
    }

    /** A new order with a payment page that charges nothing; it stays unpaid. */
    private static Reply order() {
        String order = UUID.randomUUID().toString();
        JsonObject reply = new JsonObject();
        reply.addProperty("Results", MOBILE_API + "/pay/" + order);
        JsonArray ids = new JsonArray();
        ids.add(order);
        reply.add("PaymentId", ids);
        StandInServers.log("payment order " + order + " (unpaid)");
        return Reply.ok(reply);
    }

    /** The billing's refusal of a card code it doesn't hold as activatable (voucher not found, 51004). */
    private static Reply unknownCard() {
        JsonObject error = new JsonObject();
        error.addProperty("Code", 51004);
        error.addProperty("Message", "Unknown card");
        return Reply.json(404, error);
    }

    private static Reply refuse(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", status);
        error.addProperty("Message", message);
        error.addProperty("message", message);
        return Reply.json(status, error);
    }
}
