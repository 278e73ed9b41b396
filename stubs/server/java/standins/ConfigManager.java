/*
 * Stand-in, not the operator's code: the config manager that com/zenrorio/mobilecmlib's CmLib calls (/api/v2/...):
 * the operator's configuration parameters (for the partner codes that the data file's "cm" part lists: the app's
 * brand and CONFIG_MANAGER_PARTNER_CODE), filtered by tags, codes and device type, its numeric and symbolic
 * messages, the operator's info and the list of operators.
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import standins.StandInServers.Reply;
import standins.StandInServers.Request;

import static standins.Data.str;

final class ConfigManager implements StandInServers.Service {
    private final JsonObject cm;

    ConfigManager(Data data) {
        cm = data.file.getAsJsonObject("cm");
    }

    @Override
    public Reply handle(Request r) {
        String partner = r.q("partner_code");
        boolean known = cm.getAsJsonArray("partner_codes").contains(new com.google.gson.JsonPrimitive(String.valueOf(partner)));
        JsonObject reply = new JsonObject();
        switch (r.path().replaceAll("/+$", "")) {
            case "/api/v2/config_params/operators":
                if (!known) return unknown(partner);
                List<String> tags = ContentServer.split(r.q("tags_list"));
                List<String> codes = ContentServer.split(r.q("codes_list"));
                JsonArray params = new JsonArray();
                for (JsonElement element : cm.getAsJsonArray("config_params")) {
                    JsonObject param = element.getAsJsonObject();
                    boolean tagged = tags.isEmpty() || param.getAsJsonArray("param_template_tags").asList().stream().anyMatch(t -> tags.contains(t.getAsString()));
                    boolean device = r.q("device_type") == null || !param.has("device_type") || r.q("device_type").equals(str(param, "device_type"));
                    if (tagged && device && (codes.isEmpty() || codes.contains(str(param, "template_param_code")))) params.add(param);
                }
                reply.add("config_params", params);
                return Reply.json(200, reply);
            case "/api/v2/message/codes":
                return messages(partner, "numeric_messages");
            case "/api/v2/message/texts":
                return messages(partner, "symbolic_messages");
            case "/api/v2/operator":
                return known ? Reply.json(200, info()) : unknown(partner);
            case "/api/v2/operators/list":
                JsonArray operators = new JsonArray();
                if (r.q("partner_filter") == null || str(cm, "operator_code").equals(r.q("partner_filter"))) operators.add(info());
                int offset = r.q("offset", 0);
                int limit = r.q("limit", 20);
                JsonArray page = new JsonArray();
                for (int i = offset; i < Math.min(operators.size(), offset + limit); i++) page.add(operators.get(i));
                JsonObject pagination = new JsonObject();
                pagination.addProperty("offset", offset);
                pagination.addProperty("limit", limit);
                pagination.addProperty("count", operators.size());
                JsonObject meta = new JsonObject();
                meta.add("pagination", pagination);
                reply.add("operators", page);
                reply.add("meta", meta);
                return Reply.json(200, reply);
            default:
                return null;
        }
    }

    private JsonObject info() {
        JsonObject info = new JsonObject();
        for (String name : List.of("operator_code", "status", "configurations", "titles")) info.add(name, cm.get(name));
        return info;
    }

    private Reply messages(String partner, String kind) {
        JsonArray items = new JsonArray();
        if (partner == null || cm.getAsJsonArray("partner_codes").contains(new com.google.gson.JsonPrimitive(partner))) {
            JsonObject item = new JsonObject();
            item.add("operator_code", cm.get("operator_code"));
            item.add("texts", cm.get(kind));
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return Reply.json(200, reply);
    }

    private static Reply unknown(String partner) {
        JsonObject error = new JsonObject();
        error.addProperty("code", 404);
        error.addProperty("title", "Unknown operator " + partner);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return Reply.json(404, reply);
    }
}
