/*
 * Stand-in, not the operator's code: the data that the stand-ins for the operator's servers serve, read from
 * standins/data.json (stubs/server/resources) and kept, with the run's writes, in memory. The programme guide is
 * computed at start-up from each channel's schedule, around the current time; staff, ratings and the channels of
 * each category are derived from the shows and channels.
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds everything at construction, in a fixed order: it reads data.json, seeds the account
 * state, wraps each entry of "resources" into an id/type/attributes/relationships object, and
 * files each "x" part under "type/id". It then derives staff and ratings, each category's
 * channels, the genre-group links and the guide, adding more resources and relationships.
 * Favourites are stamped one day before start-up, and the n-th watch point n hours before.
 * resetRun restores only the account and the run's writes; resources and the guide keep their
 * start-up values. related returns ids only and drops each reference's type.
 */
final class Data {
    /** Base of the links the content server writes into its answers (genre items, search rows). */
    static final String CONTENT_URL = "https://cs1.ott.operator.example";

    final JsonObject file;
    final JsonObject account;
    /** type -> id -> resource in JSON:API form (id, type, attributes, relationships). */
    final Map<String, Map<String, JsonObject>> resources = new LinkedHashMap<>();
    /** "type/id" -> the server-only part of a resource ("x" in the data file: packages, prices, items...). */
    final Map<String, JsonObject> extra = new LinkedHashMap<>();

    // What the run writes, kept until the stand-ins stop.
    final Map<String, Instant> favorites = new LinkedHashMap<>();
    final Map<String, Instant> favoriteChannels = new LinkedHashMap<>();
    /** vod-metadata id -> last watch point (second, duration-seconds, datetime). */
    final Map<String, JsonObject> watchPoints = new LinkedHashMap<>();
    final List<JsonObject> offerAcceptances = new ArrayList<>();
    String pin;
    boolean pinDontAsk;
    /** Where each channel's schedule starts: midnight UTC three days before the day the guide was computed. */
    Instant guideFrom;

    Data() throws Exception {
        file = read();
        account = file.getAsJsonObject("account");
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        readAccountState(now);

        for (Map.Entry<String, JsonElement> group : file.getAsJsonObject("resources").entrySet()) {
            for (JsonElement element : group.getValue().getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                JsonObject resource = put(group.getKey(), entry.get("id").getAsString(), entry.getAsJsonObject("attributes"));
                if (entry.has("rel")) {
                    for (Map.Entry<String, JsonElement> rel : entry.getAsJsonObject("rel").entrySet()) {
                        relate(resource, rel.getKey(), rel.getValue());
                    }
                }
                if (entry.has("x")) extra.put(group.getKey() + "/" + resource.get("id").getAsString(), entry.getAsJsonObject("x"));
            }
        }
        deriveStaffAndRatings();
        deriveCategories();
        deriveGenreGroupLinks();
        computeGuide(now);
    }

    private static JsonObject read() throws Exception {
        try (Reader reader = new InputStreamReader(Data.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void readAccountState(Instant now) {
        for (JsonElement id : account.getAsJsonArray("favorites")) favorites.put(id.getAsString(), now.minus(1, ChronoUnit.DAYS));
        for (JsonElement id : account.getAsJsonArray("favorite-channels")) favoriteChannels.put(id.getAsString(), now.minus(1, ChronoUnit.DAYS));
        pin = str(account, "pin");
        pinDontAsk = account.get("pin-dont-ask").getAsBoolean();
        for (JsonElement point : account.getAsJsonArray("watch-points")) {
            JsonObject kept = point.getAsJsonObject().deepCopy();
            kept.addProperty("datetime", now.minus(watchPoints.size() + 1, ChronoUnit.HOURS).toString());
            watchPoints.put(str(kept, "vod-metadata"), kept);
        }
    }

    /** Forgets the run's writes: the account (balance, cards, e-mail) as the data file holds it, favourites, watch points, acceptances, PIN. */
    synchronized void resetRun() throws Exception {
        JsonObject fresh = read().getAsJsonObject("account");
        for (String key : new ArrayList<>(account.keySet())) account.remove(key);
        for (Map.Entry<String, JsonElement> entry : fresh.entrySet()) account.add(entry.getKey(), entry.getValue());
        favorites.clear();
        favoriteChannels.clear();
        watchPoints.clear();
        offerAcceptances.clear();
        readAccountState(Instant.now().truncatedTo(ChronoUnit.SECONDS));
    }

    JsonObject put(String type, String id, JsonObject attributes) {
        JsonObject resource = new JsonObject();
        resource.addProperty("id", id);
        resource.addProperty("type", type);
        resource.add("attributes", attributes);
        resource.add("relationships", new JsonObject());
        resources.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(id, resource);
        return resource;
    }

    /** Adds a relationship given as "type:id" or a list of them. */
    static void relate(JsonObject resource, String name, JsonElement refs) {
        JsonObject relation = new JsonObject();
        if (refs.isJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonElement ref : refs.getAsJsonArray()) list.add(ref(ref.getAsString()));
            relation.add("data", list);
        } else {
            relation.add("data", ref(refs.getAsString()));
        }
        resource.getAsJsonObject("relationships").add(name, relation);
    }

    static JsonObject ref(String typeAndId) {
        int colon = typeAndId.indexOf(':');
        JsonObject ref = new JsonObject();
        ref.addProperty("type", typeAndId.substring(0, colon));
        ref.addProperty("id", typeAndId.substring(colon + 1));
        return ref;
    }

    JsonObject get(String type, String id) {
        Map<String, JsonObject> byId = resources.get(type);
        return byId == null ? null : byId.get(id);
    }

    List<JsonObject> all(String type) {
        return new ArrayList<>(resources.getOrDefault(type, Map.of()).values());
    }

    JsonObject extra(JsonObject resource) {
        return extra.getOrDefault(resource.get("type").getAsString() + "/" + resource.get("id").getAsString(), new JsonObject());
    }

    static JsonObject attrs(JsonObject resource) {
        return resource.getAsJsonObject("attributes");
    }

    /** Ids of a relationship ("to-one" gives a list of one). */
    static List<String> related(JsonObject resource, String name) {
        List<String> ids = new ArrayList<>();
        JsonObject relation = resource.getAsJsonObject("relationships").getAsJsonObject(name);
        if (relation == null || relation.get("data").isJsonNull()) return ids;
        JsonElement data = relation.get("data");
        if (data.isJsonArray()) {
            for (JsonElement ref : data.getAsJsonArray()) ids.add(ref.getAsJsonObject().get("id").getAsString());
        } else {
            ids.add(data.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value instanceof JsonNull ? null : value.getAsString();
    }

    /** Staff and ratings of each show become resources of their own, as the shows' staff and ratings endpoints give them. */
    private void deriveStaffAndRatings() {
        Map<String, String> postNames = new LinkedHashMap<>();
        for (JsonElement post : file.getAsJsonObject("settings").getAsJsonArray("staff-posts")) {
            postNames.put(str(post.getAsJsonObject(), "id"), str(post.getAsJsonObject(), "name"));
        }
        for (JsonObject show : all("shows")) {
            String showId = show.get("id").getAsString();
            JsonObject x = extra(show);
            JsonArray staffRefs = new JsonArray();
            int n = 0;
            for (JsonElement member : x.getAsJsonArray("staff")) {
                String personId = member.getAsJsonArray().get(0).getAsString();
                String post = member.getAsJsonArray().get(1).getAsString();
                JsonObject person = attrs(get("persons", personId));
                JsonObject attributes = new JsonObject();
                attributes.add("poster-url", person.get("poster-url"));
                attributes.add("name", person.get("name"));
                attributes.addProperty("post", postNames.getOrDefault(post, post));
                attributes.addProperty("post-id", post);
                JsonObject staff = put("staff", showId + "-" + (++n), attributes);
                relate(staff, "person", new com.google.gson.JsonPrimitive("persons:" + personId));
                staffRefs.add("staff:" + staff.get("id").getAsString());
            }
            relate(show, "staff", staffRefs);
            JsonArray ratingRefs = new JsonArray();
            n = 0;
            for (JsonElement rating : x.getAsJsonArray("ratings")) {
                JsonObject attributes = new JsonObject();
                attributes.add("source", rating.getAsJsonArray().get(0));
                attributes.add("current", rating.getAsJsonArray().get(1));
                attributes.add("votes", rating.getAsJsonArray().get(2));
                ratingRefs.add("ratings:" + put("ratings", showId + "-r" + (++n), attributes).get("id").getAsString());
            }
            relate(show, "ratings", ratingRefs);
        }
        for (JsonObject metadata : all("vod-metadata")) {
            JsonObject show = get("shows", related(metadata, "show").get(0));
            metadata.getAsJsonObject("relationships").add("staff", show.getAsJsonObject("relationships").get("staff"));
        }
    }

    private void deriveCategories() {
        for (JsonObject category : all("categories")) {
            JsonArray channels = new JsonArray();
            for (JsonObject channel : all("channels")) {
                if (related(channel, "categories").contains(category.get("id").getAsString())) channels.add("channels:" + channel.get("id").getAsString());
            }
            relate(category, "channels", channels);
        }
    }

    private void deriveGenreGroupLinks() {
        for (JsonObject group : all("vod-genre-groups")) {
            String items = CONTENT_URL + "/api/v3/vod/items?filter[genre_group]=" + group.get("id").getAsString();
            attrs(group).addProperty("items-url", items);
            attrs(group).addProperty("items-for-main-url", items + "&filter[vod_type]=movie");
            attrs(group).addProperty("items-for-serials-url", items + "&filter[vod_type]=serial_with_season");
        }
    }

    /**
     * Programmes from three days back (the catch-up depth) to two days ahead of today, each channel cycling through
     * its schedule of [show, minutes, optional programme attributes] from midnight UTC.
     */
    private void computeGuide(Instant now) {
        Instant day = now.truncatedTo(ChronoUnit.DAYS);
        Instant from = day.minus(3, ChronoUnit.DAYS);
        guideFrom = from;
        Instant to = day.plus(2, ChronoUnit.DAYS);
        for (JsonObject channel : all("channels")) {
            JsonObject x = extra(channel);
            JsonArray schedule = x.getAsJsonArray("schedule");
            int catchupDays = x.get("catchup-days").getAsInt();
            String channelId = channel.get("id").getAsString();
            Instant start = from;
            for (int i = 0; start.isBefore(to); i++) {
                JsonArray slot = schedule.get(i % schedule.size()).getAsJsonArray();
                JsonObject show = get("shows", slot.get(0).getAsString());
                Instant end = start.plus(slot.get(1).getAsLong(), ChronoUnit.MINUTES);
                JsonObject attributes = new JsonObject();
                attributes.add("name", attrs(show).get("name"));
                attributes.add("description", attrs(show).get("description"));
                attributes.add("text", attrs(show).get("description"));
                attributes.addProperty("start-time", start.toString());
                attributes.addProperty("end-time", end.toString());
                attributes.add("age-rating", attrs(show).get("age-rating"));
                attributes.add("poster-url", attrs(show).get("poster-url"));
                attributes.addProperty("is-blackout-so", false);
                attributes.addProperty("is-blackout-live", false);
                attributes.addProperty("is-blackout-cu", false);
                attributes.addProperty("catchup-expire-time", end.plus(catchupDays, ChronoUnit.DAYS).toString());
                // a slot's own attributes (a blackout) override the show's
                if (slot.size() > 2) slot.get(2).getAsJsonObject().entrySet().forEach(e -> attributes.add(e.getKey(), e.getValue()));
                JsonObject program = put("programs", channelId + "-" + start.getEpochSecond() / 60, attributes);
                relate(program, "channel", new com.google.gson.JsonPrimitive("channels:" + channelId));
                relate(program, "show", new com.google.gson.JsonPrimitive("shows:" + show.get("id").getAsString()));
                program.getAsJsonObject("relationships").add("genres", show.getAsJsonObject("relationships").get("genres"));
                start = end;
            }
        }
    }

    static Instant startOf(JsonObject program) {
        return Instant.parse(str(attrs(program), "start-time"));
    }

    static Instant endOf(JsonObject program) {
        return Instant.parse(str(attrs(program), "end-time"));
    }
}
