/*
 * Stand-in, not the operator's code: the content server (MDS) that the app's Retrofit interfaces and Phoenix's
 * JSON:API client call under /api/v1, /api/v2, /api/v2.1, /api/v3 and /api: channels, categories and the programme
 * guide, shows, staff and persons, the VOD catalogue (metadata, items, genre groups, collections, feeds, actions,
 * purchases, recommendations), showcase feeds and recommendations, service packages, search, favourites, watching
 * history and watch points, the parental PIN, the client configuration and the stat endpoint. Every answer is a
 * JSON:API document computed from the request (ids, filters, dates, paging, sort, search text) over Data; writes are
 * kept for the run. Purchase state comes from the account in the data file: what it holds no package or purchase
 * for answers "buy".
 */
package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import standins.StandInServers.Reply;
import standins.StandInServers.Request;

import static standins.Data.attrs;
import static standins.Data.related;
import static standins.Data.str;

final class ContentServer implements StandInServers.Service {
    private static final List<String> TOP_LEVEL = List.of("movie", "serial_with_season", "serial_without_season");
    /** Phoenix's hosts: its JSON:API client names the category type "categoriesIdToCategoryMap" (core/mds/models/RestCategory). */
    private static final List<String> PHOENIX_HOSTS = List.of("cs1.ott.example", "mds-api.example");
    private static final List<String> SEARCH_FEEDS = List.of("SEARCH_VOD", "SEARCH_CHANNEL", "SEARCH_EPG", "SEARCH_CATCHUP", "SEARCH_PERSON");

    private final Data data;

    ContentServer(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request r) throws Exception {
        if (r.path().startsWith("/images/")) return image(r.path());
        if (r.path().startsWith("/streams/")) {
            synchronized (data) {
                return stream(r);
            }
        }
        String path = r.path().replaceFirst("^/api/(v1|v2|v2\\.1|v3)/", "/").replaceFirst("^/api/", "/").replaceAll("^/+|/+$", "");
        // The app's reachability check (PingChecker) sends OPTIONS to the API's root.
        if (path.isEmpty() && "OPTIONS".equals(r.method())) return new Reply(204, "text/plain", new byte[0]);
        String[] s = path.split("/");
        synchronized (data) {
            return route(r, s, s.length > 1 ? s[1] : null, r.method());
        }
    }

    private Reply route(Request r, String[] s, String second, String method) throws Exception {
        switch (s[0]) {
            case "channels":
                if ("action".equals(second) && s.length > 2) return one(r, channelActions(s[2], r));
                return second == null ? list(r, data.all("channels")) : one(r, data.get("channels", second));
            case "categories":
                if (!PHOENIX_HOSTS.contains(r.host())) return list(r, data.all("categories"));
                List<JsonObject> categories = new ArrayList<>();
                for (JsonObject category : data.all("categories")) {
                    JsonObject copy = category.deepCopy();
                    copy.addProperty("type", "categoriesIdToCategoryMap");
                    categories.add(copy);
                }
                return list(r, categories);
            case "programs":
                if (second == null) return list(r, programs(r));
                return "current_next".equals(second) ? list(r, currentNext(r.q("filter[channel]"))) : one(r, data.get("programs", second));
            case "shows":
                JsonObject show = second == null ? null : data.get("shows", second);
                if (show == null || s.length == 2) return one(r, show);
                return "staff".equals(s[2]) ? list(r, refs(show, "staff")) : list(r, refs(show, "ratings"));
            case "staff":
            case "persons":
            case "promotions":
                return second == null ? null : one(r, data.get(s[0], second));
            case "feeds":
                return list(r, feeds(r));
            case "recommendations":
                List<JsonObject> recommendations = new ArrayList<>();
                for (String feed : split(r.q("filter[feed]"))) {
                    JsonObject found = data.get("feeds", feed);
                    if (found != null) recommendations.addAll(recommendations(found, r.q("filter[recommendation_types]")));
                }
                return list(r, recommendations);
            case "service-packages":
                if (second != null) return one(r, servicePackage(data.get("service-packages", second)));
                List<JsonObject> packages = new ArrayList<>();
                for (JsonObject sp : data.all("service-packages")) packages.add(servicePackage(sp));
                return list(r, packages);
            case "service-package-feeds":
                return list(r, packageFeeds(r.q("filter[service_package]")));
            case "service-package-feed-items":
                return list(r, packageFeedItems(r.q("filter[service_package_feed]"), r.q("filter[item_type]")));
            case "search":
                return "feeds".equals(second) ? list(r, searchFeeds(r)) : list(r, searchItems(r.q("feed-type"), r.q("title")));
            case "vod":
                return vod(r, s);
            case "client-configuration":
                return configuration(r, second, s.length > 2 ? s[2] : "ANDROID-TV");
            case "parent-pin":
                return parentPin(r, second);
            case "stat":
                StandInServers.log("statistics stat " + r.query());
                return Reply.text(200, "");
            case "favorite-items":
                return cursorPage(r, favoriteItems(), "added-to-favorites-at");
            case "favorites":
                return favorites(r, second);
            case "favorite-channels":
                return favoriteChannels(r, second);
            case "watching-history-items":
                if ("DELETE".equals(method)) {
                    String which = r.q("filter[vod-metadata]");
                    if (which == null || "all".equals(which)) data.watchPoints.clear();
                    else data.watchPoints.keySet().removeAll(split(which));
                    return new Reply(204, "text/plain", new byte[0]);
                }
                return cursorPage(r, history(false), "last-watch-datetime");
            case "continue-watching-items":
                return cursorPage(r, history(true), "last-watch-datetime");
            case "last-watch-points":
                return watchPoints(r, second);
            default:
                return null;
        }
    }

    private Reply vod(Request r, String[] s) {
        String what = s.length > 1 ? s[1] : "";
        String id = s.length > 2 ? s[2] : null;
        switch (what) {
            case "genre-groups":
                List<String> types = split(r.q("filter[vod_type]"));
                List<JsonObject> groups = new ArrayList<>();
                for (JsonObject group : data.all("vod-genre-groups")) {
                    String genre = data.extra(group).get("genre").getAsString();
                    if (topLevel().stream().anyMatch(m -> genresOf(m).contains(genre) && (types.isEmpty() || types.contains(str(attrs(m), "vod-type"))))) groups.add(group);
                }
                return list(r, groups);
            case "items":
                return list(r, vodItems(sorted(r, filtered(r, itemsSource(r)))));
            case "metadata":
                JsonObject metadata = id == null ? null : data.get("vod-metadata", id);
                if (metadata == null || s.length == 3) return one(r, metadata);
                if ("seasons".equals(s[3])) return list(r, refs(metadata, "seasons"));
                if ("next-episode".equals(s[3])) {
                    List<JsonObject> episodes = episodesOf(root(metadata));
                    int at = episodes.indexOf(metadata);
                    return at < 0 || at + 1 >= episodes.size() ? Reply.error(404, "Not found", "no next episode") : one(r, episodes.get(at + 1));
                }
                List<String> genres = genresOf(metadata);
                return list(r, vodItems(filtered(r, topLevel().stream().filter(m -> m != metadata && genresOf(m).stream().anyMatch(genres::contains)).toList())));
            case "collections":
                return one(r, id == null ? null : data.get("vod-collections", id));
            case "collection-content-items":
                JsonObject collection = data.get("vod-collections", String.valueOf(r.q("filter[vod_collection]")));
                if (collection == null) return list(r, List.of());
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject m : sorted(r, filtered(r, metadataOf(data.extra(collection).getAsJsonArray("items"))))) {
                    JsonObject item = vodSummary("vod-collection-content-items", collection.get("id").getAsString() + "-" + m.get("id").getAsString(), m, items.size() + 1);
                    attrs(item).add("metadataId", m.get("id"));
                    Data.relate(item, "vod-collection", new JsonPrimitive("vod-collections:" + collection.get("id").getAsString()));
                    items.add(item);
                }
                return list(r, items);
            case "feeds":
                List<JsonObject> feeds = new ArrayList<>();
                for (JsonObject feed : data.all("vod-feeds")) {
                    JsonObject x = data.extra(feed);
                    if (r.q("filter[section]") != null && !r.q("filter[section]").equals(str(x, "section"))) continue;
                    JsonObject copy = feed.deepCopy();
                    JsonArray refs = new JsonArray();
                    for (JsonElement item : x.getAsJsonArray("items")) refs.add("vod-items:vi-" + item.getAsString());
                    Data.relate(copy, "vod-items", refs);
                    attrs(copy).addProperty("vod-items-count", refs.size());
                    feeds.add(copy);
                }
                return list(r, feeds);
            case "action":
                return one(r, id == null ? null : vodActions(id, r));
            case "catchup-items":
                Instant now = Instant.now();
                List<JsonObject> catchup = new ArrayList<>(data.all("programs").stream().filter(p -> !Data.endOf(p).isAfter(now)
                        && Instant.parse(str(attrs(p), "catchup-expire-time")).isAfter(now)).toList());
                catchup.sort(Comparator.comparing(Data::startOf).reversed());
                return list(r, catchup);
            case "user-recommendations":
                List<JsonObject> personal = new ArrayList<>();
                Set<String> liked = new LinkedHashSet<>();
                for (String seen : union(data.favorites.keySet(), data.watchPoints.keySet())) {
                    JsonObject m = data.get("vod-metadata", seen);
                    if (m != null) liked.addAll(genresOf(root(m)));
                }
                List<JsonObject> candidates = new ArrayList<>(topLevel().stream().filter(m -> !data.favorites.containsKey(m.get("id").getAsString())).toList());
                candidates.sort(Comparator.comparing(m -> -genresOf(m).stream().filter(liked::contains).count()));
                for (JsonObject m : candidates) {
                    JsonObject recommendation = vodSummary("user-recommendations", "ur-" + m.get("id").getAsString(), m, personal.size() + 1);
                    attrs(recommendation).addProperty("item-type", "metadata");
                    personal.add(recommendation);
                }
                return list(r, personal);
            case "purchases":
                List<JsonObject> purchases = new ArrayList<>();
                for (JsonObject m : metadataOf(data.account.getAsJsonArray("purchases"))) {
                    JsonObject purchase = vodSummary("vod-purchases", m.get("id").getAsString(), m, purchases.size() + 1);
                    attrs(purchase).add("expire-message", JsonNull.INSTANCE);
                    purchases.add(purchase);
                }
                return list(r, purchases);
            default:
                return null;
        }
    }

    // --- JSON:API documents ---

    private Reply one(Request r, JsonObject resource) {
        if (resource == null) return Reply.error(404, "Not found", r.path());
        JsonObject document = new JsonObject();
        document.add("data", resource);
        addIncluded(document, List.of(resource), r.q("include"));
        return Reply.ok(document);
    }

    /** An offset page (page[offset], page[limit] or filter[limit]; "all", none or a limit of 0 gives everything: the personal recommendations send filter[limit]=0) with its includes. */
    private Reply list(Request r, List<JsonObject> all) {
        int offset = Math.min(r.q("page[offset]", 0), all.size());
        int limit = r.q("page[limit]", 0) > 0 ? r.q("page[limit]", 0) : r.q("filter[limit]", 0) > 0 ? r.q("filter[limit]", 0) : r.q("page[size]", all.size());
        List<JsonObject> page = all.subList(offset, Math.min(all.size(), offset + limit));
        JsonObject document = new JsonObject();
        JsonArray array = new JsonArray();
        page.forEach(array::add);
        document.add("data", array);
        addIncluded(document, page, r.q("include"));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("count", all.size());
        pagination.addProperty("limit", limit);
        pagination.addProperty("offset", offset);
        JsonObject meta = new JsonObject();
        meta.add("pagination", pagination);
        document.add("meta", meta);
        if (offset + limit < all.size()) {
            Map<String, String> next = new LinkedHashMap<>(r.query());
            next.put("page[offset]", String.valueOf(offset + limit));
            JsonObject links = new JsonObject();
            links.addProperty("next", url(r.host(), r.path(), next));
            document.add("links", links);
        }
        return Reply.ok(document);
    }

    /** A page after a time cursor (page[after], page[size]): items older than the cursor, newest first. */
    private Reply cursorPage(Request r, List<JsonObject> all, String timeAttribute) {
        all.sort(Comparator.comparing((JsonObject item) -> str(attrs(item), timeAttribute)).reversed());
        String after = r.q("page[after]");
        List<JsonObject> older = all.stream().filter(item -> after == null || str(attrs(item), timeAttribute).compareTo(after) < 0).toList();
        int size = r.q("page[size]", 20);
        List<JsonObject> page = older.subList(0, Math.min(size, older.size()));
        JsonObject document = new JsonObject();
        JsonArray array = new JsonArray();
        page.forEach(array::add);
        document.add("data", array);
        addIncluded(document, page, r.q("include"));
        JsonObject cursor = new JsonObject();
        cursor.addProperty("after", older.size() > size ? str(attrs(page.get(size - 1)), timeAttribute) : null);
        JsonObject meta = new JsonObject();
        meta.add("page", cursor);
        document.add("meta", meta);
        return Reply.ok(document);
    }

    private void addIncluded(JsonObject document, List<JsonObject> primary, String include) {
        if (include == null || include.isBlank()) return;
        Map<String, JsonObject> included = new LinkedHashMap<>();
        for (String name : include.split(",")) {
            String relation = name.trim().replace('_', '-');
            for (JsonObject resource : primary) {
                JsonObject rel = resource.getAsJsonObject("relationships").getAsJsonObject(relation);
                // An include name that no resource in the page is related by is passed over, and
                // the answer still has status 200 with whatever could be resolved; JSON:API has a
                // server answer 400 Bad Request for an include path it can't identify or doesn't
                // support.
                if (rel == null || rel.get("data").isJsonNull()) continue;
                JsonElement refs = rel.get("data");
                for (JsonElement ref : refs.isJsonArray() ? refs.getAsJsonArray() : List.of(refs)) {
                    String type = ref.getAsJsonObject().get("type").getAsString();
                    String id = ref.getAsJsonObject().get("id").getAsString();
                    JsonObject found = resolve(type, id);
                    if (found != null) included.put(type + "/" + id, found);
                }
            }
        }
        JsonArray array = new JsonArray();
        included.values().forEach(array::add);
        document.add("included", array);
    }

    private JsonObject resolve(String type, String id) {
        switch (type) {
            case "vod-items":
                JsonObject m = data.get("vod-metadata", id.substring(3));
                return m == null ? null : vodItems(List.of(m)).get(0);
            case "recommendations":
                JsonObject feed = data.get("feeds", id.substring(0, id.indexOf('~')));
                return feed == null ? null : recommendations(feed, null).stream().filter(rec -> rec.get("id").getAsString().equals(id)).findFirst().orElse(null);
            case "service-package-feed-items":
                String feedId = id.substring(0, id.indexOf('~'));
                return packageFeedItems(feedId, null).stream().filter(item -> item.get("id").getAsString().equals(id)).findFirst().orElse(null);
            case "service-packages":
                return servicePackage(data.get(type, id));
            default:
                return data.get(type, id);
        }
    }

    private List<JsonObject> refs(JsonObject resource, String relation) {
        List<JsonObject> found = new ArrayList<>();
        JsonElement refs = resource.getAsJsonObject("relationships").getAsJsonObject(relation).get("data");
        for (JsonElement ref : refs.getAsJsonArray()) found.add(resolve(ref.getAsJsonObject().get("type").getAsString(), ref.getAsJsonObject().get("id").getAsString()));
        return found;
    }

    // --- channels and the guide ---

    private List<JsonObject> programs(Request r) {
        List<String> channels = split(r.q("filter[channel]"));
        Instant from = r.q("filter[from]") == null ? Instant.MIN : time(r.q("filter[from]"));
        Instant to = r.q("filter[to]") != null ? time(r.q("filter[to]"))
                : r.q("filter[days]") != null && from != Instant.MIN ? from.plus(Long.parseLong(r.q("filter[days]")), ChronoUnit.DAYS) : Instant.MAX;
        return data.all("programs").stream().filter(p -> (channels.isEmpty() || channels.contains(related(p, "channel").get(0)))
                && Data.endOf(p).isAfter(from) && Data.startOf(p).isBefore(to)).toList();
    }

    private List<JsonObject> currentNext(String channelFilter) {
        List<String> channels = split(channelFilter);
        Instant now = Instant.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject channel : data.all("channels")) {
            String id = channel.get("id").getAsString();
            if (!channels.isEmpty() && !channels.contains(id)) continue;
            List<JsonObject> upcoming = data.all("programs").stream().filter(p -> related(p, "channel").get(0).equals(id) && Data.endOf(p).isAfter(now)).toList();
            found.addAll(upcoming.subList(0, Math.min(2, upcoming.size())));
        }
        return found;
    }

    private JsonObject channelActions(String channelId, Request r) {
        JsonObject channel = data.get("channels", channelId);
        if (channel == null) return null;
        String pkg = str(data.extra(channel), "package");
        boolean open = holds(pkg);
        JsonObject attributes = new JsonObject();
        boolean withAds = data.extra(channel).has("avod") && data.extra(channel).get("avod").getAsBoolean();
        attributes.add("actions", actions(r, !open ? "buy" : withAds ? "avod" : "watch"));
        attributes.addProperty("is-favorite", data.favoriteChannels.containsKey(channelId));
        attributes.add("balance", data.account.get("balance"));
        // no text: the app reads a text as a message in place of the actions (ActionsMapperImpl), not as the buy offer
        if (!open) attributes.add("min-price", attrs(data.get("service-packages", pkg)).get("service-min-price"));
        return resource("channel-actions", channelId, attributes);
    }

    // --- the VOD catalogue ---

    private List<JsonObject> topLevel() {
        return data.all("vod-metadata").stream().filter(m -> TOP_LEVEL.contains(str(attrs(m), "vod-type"))).toList();
    }

    private List<JsonObject> metadataOf(JsonArray ids) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : ids) found.add(data.get("vod-metadata", id.getAsString()));
        return found;
    }

    private List<JsonObject> itemsSource(Request r) {
        if (r.q("filter[vod_feed]") != null) {
            JsonObject feed = data.get("vod-feeds", r.q("filter[vod_feed]"));
            return feed == null ? List.of() : metadataOf(data.extra(feed).getAsJsonArray("items"));
        }
        if (r.q("filter[genre_group]") != null) {
            JsonObject group = data.get("vod-genre-groups", r.q("filter[genre_group]"));
            String genre = group == null ? "" : data.extra(group).get("genre").getAsString();
            return topLevel().stream().filter(m -> genresOf(m).contains(genre)).toList();
        }
        if (r.q("filter[person]") != null) {
            String post = r.q("filter[person_post]");
            return topLevel().stream().filter(m -> refs(m, "staff").stream().anyMatch(st -> related(st, "person").contains(r.q("filter[person]"))
                    && (post == null || post.equals(str(attrs(st), "post-id"))))).toList();
        }
        return topLevel();
    }

    /** vod_type, serials included or not, and the filters of the client configuration: genre, country, year. */
    private List<JsonObject> filtered(Request r, List<JsonObject> metadata) {
        List<String> types = split(r.q("filter[vod_type]"));
        boolean serials = !"false".equals(r.q("is_serials_included")) && !"false".equals(r.q("filter[is_serials_included]"));
        List<String> genres = split(r.q("filter[genre]"));
        List<String> countries = split(r.q("filter[country]"));
        String years = r.q("filter[year]");
        Predicate<JsonObject> keep = m -> {
            String type = str(attrs(m), "vod-type");
            JsonObject show = data.get("shows", related(m, "show").get(0));
            int year = attrs(m).get("year").getAsInt();
            return (types.isEmpty() || types.contains(type)) && (serials || "movie".equals(type))
                    && (genres.isEmpty() || genresOf(m).stream().anyMatch(g -> genres.contains(g.substring(2)) || genres.contains(str(attrs(data.get("genres", g)), "name").toLowerCase(Locale.ROOT))))
                    && (countries.isEmpty() || related(show, "countries").stream().anyMatch(c -> countries.contains(c) || countries.contains(str(attrs(data.get("countries", c)), "name").toLowerCase(Locale.ROOT))))
                    && (years == null || years.isBlank() || inYears(year, years));
        };
        return metadata.stream().filter(keep).toList();
    }

    private static boolean inYears(int year, String years) {
        String[] range = years.split("[-:]");
        if (range.length == 2) return year >= Integer.parseInt(range[0].trim()) && year <= Integer.parseInt(range[1].trim());
        return split(years).contains(String.valueOf(year));
    }

    /** ordering: "default" (the catalogue's position) or an attribute such as year or name, "-" first for descending. */
    private List<JsonObject> sorted(Request r, List<JsonObject> metadata) {
        String ordering = r.q("ordering");
        String field = ordering == null || ordering.equals("default") ? "position" : ordering.replaceFirst("^-", "");
        Comparator<JsonObject> order = Comparator.comparing(m -> {
            JsonElement value = attrs(m).get(field);
            return value == null || value.isJsonNull() ? "" : value.getAsJsonPrimitive().isNumber() ? String.format("%012.2f", value.getAsDouble()) : value.getAsString().toLowerCase(Locale.ROOT);
        });
        List<JsonObject> result = new ArrayList<>(metadata);
        result.sort(ordering != null && ordering.startsWith("-") ? order.reversed() : order);
        return result;
    }

    private List<String> genresOf(JsonObject metadata) {
        return related(data.get("shows", related(metadata, "show").get(0)), "genres");
    }

    private JsonObject root(JsonObject metadata) {
        List<String> parent = related(metadata, "parent-metadata");
        return parent.isEmpty() ? metadata : root(data.get("vod-metadata", parent.get(0)));
    }

    private List<JsonObject> episodesOf(JsonObject serial) {
        List<JsonObject> episodes = new ArrayList<>();
        for (String season : related(serial, "seasons")) {
            for (String episode : related(data.get("vod-metadata", season), "episodes")) episodes.add(data.get("vod-metadata", episode));
        }
        return episodes;
    }

    private List<JsonObject> vodItems(List<JsonObject> metadata) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : metadata) {
            JsonObject item = vodSummary("vod-items", "vi-" + m.get("id").getAsString(), m, items.size() + 1);
            attrs(item).addProperty("item-type", "metadata");
            items.add(item);
        }
        return items;
    }

    /** The list form of a metadata item that favourites, purchases, collections and recommendations share. */
    private JsonObject vodSummary(String type, String id, JsonObject m, int position) {
        JsonObject a = attrs(m);
        JsonObject attributes = new JsonObject();
        for (String name : List.of("name", "vod-type", "poster-url", "vertical-poster-url", "monetization-label", "year", "duration", "season-number", "episode-number", "episode-sub-name")) {
            if (a.has(name)) attributes.add(name, a.get(name));
        }
        attributes.addProperty("position", position);
        JsonObject item = resource(type, id, attributes);
        Data.relate(item, "vod-metadata", new JsonPrimitive("vod-metadata:" + m.get("id").getAsString()));
        Data.relate(item, "show", new JsonPrimitive("shows:" + related(m, "show").get(0)));
        return item;
    }

    /** Open when free, bought (itself or its serial) or in a package that the account holds; else to buy. A free film marked "avod" plays with ads. */
    private boolean open(JsonObject m) {
        if ("free".equals(str(attrs(m), "monetization-label"))) return true;
        for (JsonObject at = m; ; at = data.get("vod-metadata", related(at, "parent-metadata").get(0))) {
            if (data.account.getAsJsonArray("purchases").contains(at.get("id")) || holds(str(data.extra(at), "package"))) return true;
            if (related(at, "parent-metadata").isEmpty()) return false;
        }
    }

    private boolean holds(String servicePackage) {
        return servicePackage != null && data.account.getAsJsonArray("packages").contains(new JsonPrimitive(servicePackage));
    }

    private JsonObject vodActions(String id, Request r) {
        JsonObject m = data.get("vod-metadata", id);
        if (m == null) return null;
        boolean open = open(m);
        JsonObject a = attrs(m);
        JsonObject attributes = new JsonObject();
        JsonObject marked = holder(m, "avod");
        boolean withAds = marked != null && data.extra(marked).get("avod").getAsBoolean();
        // the actions that the app's TvodAction knows (buy, avod, watch); a trailer plays from the metadata's trailer-url
        attributes.add("actions", vodActions(r, kinds(open, withAds)));
        // a serial's seasons, each with its own actions, which the card hands on to the season's episodes
        if ("serial_with_season".equals(str(attrs(m), "vod-type"))) {
            JsonArray seasons = new JsonArray();
            for (JsonObject season : refs(m, "seasons")) {
                JsonObject action = new JsonObject();
                action.add("id", season.get("id"));
                action.add("actions", vodActions(r, kinds(open(season), withAds)));
                // an unbought season carries its offers, as its own actions give them (a season priced on its own)
                JsonElement offers = open(season) ? null : attrs(vodActions(season.get("id").getAsString(), r)).get("offer-groups");
                if (offers != null) action.add("offer-groups", offers);
                seasons.add(action);
            }
            attributes.add("seasons", seasons);
        }
        attributes.add("balance", data.account.get("balance"));
        attributes.addProperty("is-favorite", data.favorites.containsKey(id));
        attributes.add("age-rating", a.get("age-rating"));
        attributes.addProperty("is-smoking", a.has("is-smoking") && a.get("is-smoking").getAsBoolean());
        JsonObject playback = m;
        if (!episodesOf(root(m)).isEmpty() && !"episode".equals(str(a, "vod-type"))) {
            List<JsonObject> episodes = "season".equals(str(a, "vod-type")) ? refs(m, "episodes") : episodesOf(m);
            playback = episodes.stream().filter(e -> !"FINISHED".equals(watchStatus(e))).findFirst().orElse(episodes.get(0));
            attributes.add("playback-episode-id", playback.get("id"));
            attributes.addProperty("playback-season-id", related(playback, "parent-metadata").get(0));
            attributes.add("continue-season-number", attrs(playback).get("season-number"));
            attributes.add("continue-episode-number", attrs(playback).get("episode-number"));
        }
        JsonObject point = data.watchPoints.get(playback.get("id").getAsString());
        attributes.addProperty("start-watch-second", point == null ? 0 : point.get("second").getAsInt());
        attributes.addProperty("is-viewing-started", point != null);
        // an unbought item with ads plays with them too
        if (open || withAds) {
            String content = playback.get("id").getAsString();
            attributes.addProperty("stream-url", Data.CONTENT_URL + "/streams/" + content + "/index.m3u8");
            attributes.addProperty("content-id", content);
            attributes.addProperty("resource-id", content);
            // an episode's marked parts in seconds, as the player reads them (skip intro, next episode at the credits)
            String duration = str(attrs(playback), "duration");
            if (duration != null && "episode".equals(str(attrs(playback), "vod-type"))) {
                long end = java.time.Duration.parse(duration).getSeconds();
                JsonArray marks = new JsonArray();
                marks.add(timestamp("intro", 60, 150));
                marks.add(timestamp("credits", end - 120, end));
                attributes.add("stream-timestamps", marks);
            }
        }
        if (!open) {
            String pkg = str(data.extra(root(m)), "package");
            JsonObject priced = holder(m, "price");
            JsonElement price = priced == null ? null : data.extra(priced).get("price");
            JsonObject group = new JsonObject();
            JsonObject offer = new JsonObject();
            if (price != null && !price.isJsonNull()) {
                attributes.add("min-price", price);
                attributes.addProperty("text", "Buy for " + price.getAsDouble() + " " + str(data.file.getAsJsonObject("settings"), "currency-symbol"));
                // one offer: the film (or the season) bought for good (EST) at its price
                String rootId = priced.get("id").getAsString();
                group.addProperty("monetization-model", "est");
                group.addProperty("offer-group-name", "Buy");
                group.add("offer-group-min-price", price);
                offer.addProperty("offer-id", "offer-" + rootId);
                offer.addProperty("offer-description", "Buy for good");
                offer.addProperty("content-code", rootId);
                offer.addProperty("content-id", rootId);
                offer.add("content-name", attrs(priced).get("name"));
                offer.addProperty("purchase-type", "est");
                offer.add("price", price);
                offer.add("total-price", price);
                offer.addProperty("monetization-model-description", "Purchase");
                offer.addProperty("quality", "HD");
                group.add("offer-items", array(offer));
            } else if (pkg != null) {
                JsonObject sp = attrs(data.get("service-packages", pkg));
                attributes.add("min-price", sp.get("service-min-price"));
                attributes.addProperty("text", "Available in the package " + str(sp, "service-name"));
                // one offer: the package's monthly subscription (SVOD)
                group.addProperty("monetization-model", "svod");
                group.add("offer-group-name", sp.get("service-name"));
                group.add("offer-group-min-price", sp.get("service-min-price"));
                JsonObject subscription = new JsonObject();
                subscription.addProperty("service-id", pkg);
                for (String key : List.of("service-name", "logo-url", "service-short-description", "service-full-description", "vertical-poster-url", "horizontal-poster-url")) {
                    if (sp.has(key)) subscription.add(key, sp.get(key));
                }
                subscription.add("offer-items", array(monthlyOffer(pkg, sp)));
                group.add("subscriptions", array(subscription));
            }
            if (group.size() > 0) attributes.add("offer-groups", array(group));
        }
        return resource("vod-actions", id, attributes);
    }

    /** Bought or free: watch, or avod with ads; else buy, with avod beside it where ads let it play unbought. */
    private static String[] kinds(boolean open, boolean withAds) {
        if (open) return new String[] {withAds ? "avod" : "watch"};
        return withAds ? new String[] {"buy", "avod"} : new String[] {"buy"};
    }

    /** The item or its season or serial, the first whose extra data gives the key (a season priced on its own). */
    private JsonObject holder(JsonObject m, String key) {
        for (JsonObject at = m; ; at = data.get("vod-metadata", related(at, "parent-metadata").get(0))) {
            if (data.extra(at).has(key) && !data.extra(at).get(key).isJsonNull()) return at;
            if (related(at, "parent-metadata").isEmpty()) return null;
        }
    }

    /** A package's monthly subscription offer at its minimum price. */
    private static JsonObject monthlyOffer(String pkg, JsonObject sp) {
        JsonObject offer = new JsonObject();
        offer.addProperty("offer-id", "offer-" + pkg);
        offer.addProperty("offer-description", "Monthly subscription");
        offer.addProperty("content-code", pkg);
        offer.add("content-name", sp.get("service-name"));
        offer.addProperty("duration", "1 month");
        offer.add("price", sp.get("service-min-price"));
        offer.add("total-price", sp.get("service-min-price"));
        return offer;
    }

    private static JsonArray array(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static JsonObject timestamp(String type, long start, long end) {
        JsonObject mark = new JsonObject();
        mark.addProperty("type", type);
        mark.addProperty("start-time", start);
        mark.addProperty("end-time", end);
        return mark;
    }

    /** A VOD item's actions: acceptable-actions names the paid kinds that the app takes (avod, buy); watch is always answered. */
    private static JsonArray vodActions(Request r, String... kinds) {
        if (!"watch".equals(kinds[0])) return actions(r, kinds);
        JsonArray array = new JsonArray();
        array.add(kinds[0]);
        return array;
    }

    /** The actions, less those that acceptable-actions leaves out. */
    private static JsonArray actions(Request r, String... actions) {
        List<String> acceptable = split(r.q("acceptable-actions"));
        JsonArray array = new JsonArray();
        for (String action : actions) if (acceptable.isEmpty() || acceptable.contains(action)) array.add(action);
        return array;
    }

    // --- showcase feeds, recommendations, service packages ---

    private List<JsonObject> feeds(Request r) {
        String group = r.q("filter[feed_group]") == null ? "HomePageFeed" : r.q("filter[feed_group]");
        String types = r.q("filter[recommendation_types]");
        List<JsonObject> feeds = new ArrayList<>();
        for (JsonObject feed : data.all("feeds")) {
            if (!split(str(data.extra(feed), "group")).contains(group)) continue;
            List<JsonObject> recommendations = recommendations(feed, types);
            // a feed that the data file leaves empty is filled by the app from elsewhere (continue watching)
            JsonElement items = data.extra(feed).get("items");
            boolean own = !items.isJsonArray() || !items.getAsJsonArray().isEmpty();
            if (types != null && own && recommendations.isEmpty()) continue;
            JsonObject copy = feed.deepCopy();
            JsonArray refs = new JsonArray();
            for (JsonObject rec : recommendations) refs.add("recommendations:" + rec.get("id").getAsString());
            Data.relate(copy, "recommendations", refs);
            feeds.add(copy);
        }
        return feeds;
    }

    /** A feed's recommendations: its list from the data file, or the programmes on air now ("on-air"). */
    private List<JsonObject> recommendations(JsonObject feed, String types) {
        String feedId = feed.get("id").getAsString();
        List<String[]> targets = new ArrayList<>();
        JsonElement items = data.extra(feed).get("items");
        if (items.isJsonPrimitive()) {
            for (JsonObject program : currentNext(null)) {
                if (!Data.startOf(program).isAfter(Instant.now())) targets.add(new String[] {"BROADCASTPROGRAM", "programs:" + program.get("id").getAsString()});
            }
        } else {
            for (JsonElement item : items.getAsJsonArray()) targets.add(new String[] {item.getAsJsonArray().get(0).getAsString(), item.getAsJsonArray().get(1).getAsString()});
        }
        List<String> wanted = split(types);
        List<JsonObject> recommendations = new ArrayList<>();
        for (String[] target : targets) {
            if (!wanted.isEmpty() && !wanted.contains(target[0])) continue;
            JsonObject ref = Data.ref(target[1]);
            JsonObject to = resolve(ref.get("type").getAsString(), ref.get("id").getAsString());
            JsonObject toAttributes = attrs(to);
            JsonObject attributes = new JsonObject();
            attributes.addProperty("type", target[0]);
            attributes.addProperty("position", recommendations.size() + 1);
            String name = str(toAttributes, toAttributes.has("name") ? "name" : toAttributes.has("caption") ? "caption" : "service-name");
            attributes.addProperty("show-name", name);
            attributes.addProperty("caption", name);
            attributes.add("description", toAttributes.has("description") ? toAttributes.get("description") : toAttributes.get("service-short-description"));
            JsonElement poster = toAttributes.has("poster-url") ? toAttributes.get("poster-url") : toAttributes.has("image-url") ? toAttributes.get("image-url") : toAttributes.get("horizontal-poster-url");
            attributes.add("poster-url", poster == null ? new JsonPrimitive(Data.CONTENT_URL + "/images/" + ref.get("id").getAsString() + "-poster.png") : poster);
            JsonObject rec = resource("recommendations", feedId + "~" + recommendations.size(), attributes);
            Data.relate(rec, "feed", new JsonPrimitive("feeds:" + feedId));
            switch (target[0]) {
                case "BROADCASTPROGRAM":
                    attributes.add("expire-date", toAttributes.get("end-time"));
                    Data.relate(rec, "program", new JsonPrimitive(target[1]));
                    Data.relate(rec, "channel", new JsonPrimitive("channels:" + related(to, "channel").get(0)));
                    break;
                case "IP_VOD":
                    attributes.add("monetization-label", toAttributes.get("monetization-label"));
                    attributes.add("vod-type", toAttributes.get("vod-type"));
                    Data.relate(rec, "vod-metadata", new JsonPrimitive(target[1]));
                    Data.relate(rec, "show", new JsonPrimitive("shows:" + related(to, "show").get(0)));
                    break;
                case "COLLECTION":
                    attributes.addProperty("collection-name", name);
                    Data.relate(rec, "collection", new JsonPrimitive(target[1]));
                    break;
                case "SERVICE_PACKAGE":
                    attributes.addProperty("service-package-name", name);
                    attributes.addProperty("service-package-code", ref.get("id").getAsString());
                    Data.relate(rec, "service-package", new JsonPrimitive(target[1]));
                    break;
                default:
                    Data.relate(rec, target[0].toLowerCase(Locale.ROOT), new JsonPrimitive(target[1]));
            }
            recommendations.add(rec);
        }
        return recommendations;
    }

    /** A package with its status for the account: active with the days left when held, else inactive. */
    private JsonObject servicePackage(JsonObject sp) {
        if (sp == null) return null;
        JsonObject copy = sp.deepCopy();
        boolean held = holds(sp.get("id").getAsString());
        attrs(copy).addProperty("status-code", held ? "active" : "inactive");
        if (!held) attrs(copy).add("offer-items", array(monthlyOffer(sp.get("id").getAsString(), attrs(sp))));
        String end = str(attrs(copy), "end-date");
        if (held && end != null) attrs(copy).addProperty("rest-days", Math.max(0, Duration.between(Instant.now(), OffsetDateTime.parse(end, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")).toInstant()).toDays()));
        JsonObject renewals = data.account.getAsJsonObject("prolong-offers");
        if (held && renewals != null && renewals.has(str(attrs(copy), "allowance-id"))) prolongOn(attrs(copy), str(renewals, str(attrs(copy), "allowance-id")));
        return copy;
    }

    /** The renewal offer that the billing switched to for the run (none: auto-renewal off); the former one becomes allowed. */
    private static void prolongOn(JsonObject attributes, String offerId) {
        JsonArray allowed = attributes.getAsJsonArray("allowed-prolong-offers");
        JsonElement current = attributes.remove("current-prolong-offer");
        for (JsonElement offer : allowed.deepCopy()) if (str(offer.getAsJsonObject(), "offer-id").equals(offerId)) {
            allowed.remove(offer);
            attributes.add("current-prolong-offer", offer);
        }
        if (current != null) allowed.add(current);
    }

    private List<JsonObject> packageFeeds(String packageId) {
        List<JsonObject> feeds = new ArrayList<>();
        JsonObject sp = packageId == null ? null : data.get("service-packages", packageId);
        if (sp == null) return feeds;
        for (String kind : List.of("channels", "metadata")) {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("name", kind.equals("channels") ? "Channels" : "Films and serials");
            attributes.addProperty("position", feeds.size() + 1);
            JsonObject feed = resource("service-package-feeds", packageId + "-" + kind, attributes);
            Data.relate(feed, "service-package", new JsonPrimitive("service-packages:" + packageId));
            List<JsonObject> items = packageFeedItems(feed.get("id").getAsString(), null);
            attributes.addProperty("items-count", items.size());
            JsonArray refs = new JsonArray();
            for (JsonObject item : items) refs.add("service-package-feed-items:" + item.get("id").getAsString());
            Data.relate(feed, "items", refs);
            feeds.add(feed);
        }
        return feeds;
    }

    private List<JsonObject> packageFeedItems(String feedId, String itemType) {
        List<JsonObject> items = new ArrayList<>();
        if (feedId == null || !feedId.contains("-")) return items;
        String kind = feedId.substring(feedId.lastIndexOf('-') + 1);
        JsonObject sp = data.get("service-packages", feedId.substring(0, feedId.lastIndexOf('-')));
        if (sp == null || !data.extra(sp).has(kind) || (itemType != null && !itemType.equalsIgnoreCase(kind.equals("channels") ? "channel" : "metadata"))) return items;
        for (JsonElement id : data.extra(sp).getAsJsonArray(kind)) {
            String type = kind.equals("channels") ? "channels" : "vod-metadata";
            JsonObject target = data.get(type, id.getAsString());
            JsonObject attributes = new JsonObject();
            attributes.add("name", attrs(target).get("name"));
            attributes.add("poster-url", attrs(target).has("poster-url") ? attrs(target).get("poster-url") : attrs(target).get("thumbnail-url"));
            attributes.addProperty("item-type", kind.equals("channels") ? "channel" : "metadata");
            if (!kind.equals("channels")) attributes.add("vod-type", attrs(target).get("vod-type"));
            attributes.addProperty("position", items.size() + 1);
            JsonObject item = resource("service-package-feed-items", feedId + "~" + id.getAsString(), attributes);
            Data.relate(item, kind.equals("channels") ? "channel" : "vod-metadata", new JsonPrimitive(type + ":" + id.getAsString()));
            Data.relate(item, "service-package-feed", new JsonPrimitive("service-package-feeds:" + feedId));
            items.add(item);
        }
        return items;
    }

    // --- search ---

    private List<JsonObject> searchFeeds(Request r) {
        List<JsonObject> feeds = new ArrayList<>();
        for (String kind : SEARCH_FEEDS) {
            if (searchItems(kind, r.q("title")).isEmpty()) continue;
            JsonObject attributes = new JsonObject();
            attributes.addProperty("feed-type", kind);
            attributes.addProperty("name", Map.of("SEARCH_VOD", "Films and serials", "SEARCH_CHANNEL", "Channels", "SEARCH_EPG", "TV programmes",
                    "SEARCH_CATCHUP", "Catch-up", "SEARCH_PERSON", "Persons").get(kind));
            attributes.addProperty("search-url", url(r.host(), "/api/v2.1/search/items/", Map.of("feed-type", kind, "title", String.valueOf(r.q("title")))));
            attributes.addProperty("position", feeds.size() + 1);
            feeds.add(resource("search-feeds", kind.toLowerCase(Locale.ROOT), attributes));
        }
        return feeds;
    }

    /** What a search row holds: names that contain the text, case aside. */
    private List<JsonObject> searchItems(String kind, String title) {
        String text = title == null ? "" : title.toLowerCase(Locale.ROOT);
        Predicate<JsonObject> matches = resource -> String.valueOf(str(attrs(resource), "name")).toLowerCase(Locale.ROOT).contains(text);
        Instant now = Instant.now();
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> targets = switch (String.valueOf(kind)) {
            case "SEARCH_VOD" -> topLevel();
            case "SEARCH_CHANNEL" -> data.all("channels");
            case "SEARCH_PERSON" -> data.all("persons");
            case "SEARCH_EPG" -> data.all("programs").stream().filter(p -> Data.endOf(p).isAfter(now)).toList();
            case "SEARCH_CATCHUP" -> data.all("programs").stream().filter(p -> !Data.endOf(p).isAfter(now) && Instant.parse(str(attrs(p), "catchup-expire-time")).isAfter(now)).toList();
            default -> List.of();
        };
        for (JsonObject target : targets) {
            if (text.isEmpty() || !matches.test(target)) continue;
            JsonObject a = attrs(target);
            JsonObject attributes = new JsonObject();
            attributes.add("name", a.get("name"));
            attributes.addProperty("feed-type", kind);
            String itemType = Map.of("SEARCH_VOD", "metadata", "SEARCH_EPG", "programs", "SEARCH_CATCHUP", "catchup").get(kind);
            if (itemType != null) attributes.addProperty("item-type", itemType);
            attributes.addProperty("position", found.size() + 1);
            attributes.add("poster-url", a.has("poster-url") ? a.get("poster-url") : a.get("thumbnail-url"));
            for (String name : List.of("vertical-poster-url", "vod-type", "monetization-label")) if (a.has(name)) attributes.add(name, a.get(name));
            JsonObject item = resource("search-items", kind.toLowerCase(Locale.ROOT) + "-" + target.get("id").getAsString(), attributes);
            String type = target.get("type").getAsString();
            if (type.equals("programs")) {
                attributes.add("start-time", a.get("start-time"));
                attributes.add("end-time", a.get("end-time"));
                attributes.add("expire-time", a.get("catchup-expire-time"));
                attributes.addProperty("is-cu-only", kind.equals("SEARCH_CATCHUP"));
                Data.relate(item, "program", new JsonPrimitive("programs:" + target.get("id").getAsString()));
                JsonObject links = new JsonObject();
                links.addProperty("related", Data.CONTENT_URL + "/api/v1/programs/" + target.get("id").getAsString() + "/");
                item.getAsJsonObject("relationships").getAsJsonObject("program").add("links", links);
                Data.relate(item, "channel", new JsonPrimitive("channels:" + related(target, "channel").get(0)));
                Data.relate(item, "show", new JsonPrimitive("shows:" + related(target, "show").get(0)));
            } else {
                Data.relate(item, type.equals("vod-metadata") ? "vod-metadata" : type.equals("channels") ? "channel" : "person", new JsonPrimitive(type + ":" + target.get("id").getAsString()));
            }
            found.add(item);
        }
        return found;
    }

    // --- the account's writes: favourites, history, watch points, PIN ---

    private List<JsonObject> favoriteItems() {
        List<JsonObject> items = new ArrayList<>();
        data.favorites.forEach((id, added) -> {
            JsonObject m = data.get("vod-metadata", id);
            if (m == null) return;
            JsonObject item = vodSummary("favorite-items", id, m, items.size() + 1);
            attrs(item).addProperty("added-to-favorites-at", added.toString());
            items.add(item);
        });
        return items;
    }

    private Reply favorites(Request r, String action) {
        JsonObject body = r.json();
        List<String> ids = new ArrayList<>();
        for (String key : List.of("metadataId", "metadata-id", "metadata_id")) if (body.has(key)) ids.add(body.get(key).getAsString());
        for (String key : List.of("metadataIds", "metadata-ids", "metadata_ids")) if (body.has(key)) body.getAsJsonArray(key).forEach(id -> ids.add(id.getAsString()));
        if (ids.isEmpty() || ids.stream().anyMatch(id -> data.get("vod-metadata", id) == null)) return Reply.error(400, "Bad request", "unknown metadata " + ids);
        if ("delete".equals(action)) ids.forEach(data.favorites::remove);
        else ids.forEach(id -> data.favorites.put(id, Instant.now().truncatedTo(ChronoUnit.SECONDS)));
        return Reply.ok(new JsonObject());
    }

    private Reply favoriteChannels(Request r, String action) {
        if (action == null) {
            List<JsonObject> channels = new ArrayList<>();
            data.favoriteChannels.forEach((id, added) -> {
                JsonObject channel = data.get("channels", id).deepCopy();
                attrs(channel).addProperty("added-to-favorites-at", added.toString());
                channels.add(channel);
            });
            return cursorPage(r, channels, "added-to-favorites-at");
        }
        JsonElement id = r.json().get("channelId") != null ? r.json().get("channelId") : r.json().get("channel-id");
        if (id == null || data.get("channels", id.getAsString()) == null) return Reply.error(400, "Bad request", "unknown channel");
        if ("delete".equals(action)) {
            data.favoriteChannels.remove(id.getAsString());
            return Reply.ok(new JsonObject());
        }
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        data.favoriteChannels.put(id.getAsString(), now);
        JsonObject added = new JsonObject();
        added.addProperty("id", data.favoriteChannels.size());
        added.add("dreId", data.account.get("id"));
        added.addProperty("channelId", Integer.parseInt(id.getAsString()));
        added.addProperty("addedAt", now.toString());
        return Reply.ok(added);
    }

    private String watchStatus(JsonObject metadata) {
        JsonObject point = data.watchPoints.get(metadata.get("id").getAsString());
        return point == null ? "NONE" : str(point, "watch-status");
    }

    private List<JsonObject> history(boolean unfinishedOnly) {
        List<JsonObject> items = new ArrayList<>();
        data.watchPoints.forEach((id, point) -> {
            JsonObject m = data.get("vod-metadata", id);
            if (m == null || (unfinishedOnly && !"STARTED".equals(str(point, "watch-status")))) return;
            JsonObject item = vodSummary("watching-history-items", id, m, items.size() + 1);
            JsonObject serial = root(m);
            if (serial != m) {
                attrs(item).add("serial-poster-url", attrs(serial).get("poster-url"));
                attrs(item).add("serial-vertical-poster-url", attrs(serial).get("vertical-poster-url"));
                Data.relate(item, "serial", new JsonPrimitive("vod-metadata:" + serial.get("id").getAsString()));
                Data.relate(item, "season", new JsonPrimitive("vod-metadata:" + related(m, "parent-metadata").get(0)));
            }
            attrs(item).add("start-watch-second", point.get("second"));
            attrs(item).add("last-watch-datetime", point.get("datetime"));
            attrs(item).add("watch-status", point.get("watch-status"));
            items.add(item);
        });
        return items;
    }

    private Reply watchPoints(Request r, String batch) {
        if ("POST".equals(r.method())) {
            JsonElement sent = r.json().get("data");
            List<JsonObject> stored = new ArrayList<>();
            for (JsonElement point : sent == null ? List.<JsonElement>of() : sent.isJsonArray() ? sent.getAsJsonArray() : List.of(sent)) {
                JsonObject p = point.getAsJsonObject();
                String id = related(p, "vod-metadata").get(0);
                if (data.get("vod-metadata", id) == null) return Reply.error(400, "Bad request", "unknown metadata " + id);
                JsonObject a = p.getAsJsonObject("attributes");
                JsonObject kept = new JsonObject();
                int second = a.get("second").getAsInt();
                kept.addProperty("second", second);
                JsonElement duration = a.get("duration-seconds");
                kept.add("duration-seconds", duration);
                kept.addProperty("datetime", a.has("datetime") && !a.get("datetime").isJsonNull() ? a.get("datetime").getAsString() : Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
                kept.addProperty("watch-status", duration != null && !duration.isJsonNull() && second >= duration.getAsInt() * 95 / 100 ? "FINISHED" : "STARTED");
                data.watchPoints.put(id, kept);
                stored.add(watchPoint(id));
            }
            if (batch != null) return list(r, stored);
            return stored.isEmpty() ? Reply.error(400, "Bad request", "no point") : one(r, stored.get(0));
        }
        List<String> ids = new ArrayList<>(split(r.q("filter[vod-metadata]")));
        if (r.q("filter[serial]") != null) {
            JsonObject serial = data.get("vod-metadata", r.q("filter[serial]"));
            if (serial != null) episodesOf(serial).forEach(e -> ids.add(e.get("id").getAsString()));
        }
        List<JsonObject> points = new ArrayList<>();
        for (String id : ids.isEmpty() ? data.watchPoints.keySet() : ids) if (data.watchPoints.containsKey(id)) points.add(watchPoint(id));
        return list(r, points);
    }

    private JsonObject watchPoint(String id) {
        JsonObject point = resource("last-watch-points", id, data.watchPoints.get(id).deepCopy());
        Data.relate(point, "vod-metadata", new JsonPrimitive("vod-metadata:" + id));
        return point;
    }

    private Reply parentPin(Request r, String action) {
        JsonObject body = r.json();
        if (action == null) {
            JsonObject state = new JsonObject();
            state.addProperty("is_dont_ask", data.pinDontAsk);
            state.addProperty("is_set", data.pin != null);
            return Reply.ok(state);
        }
        switch (action) {
            case "toggle-ask":
                data.pinDontAsk = body.get("state").getAsBoolean();
                break;
            case "check":
                if (data.pin == null || !data.pin.equals(str(body, "pin"))) return pinError("1101", "The PIN does not match");
                break;
            case "reset":
                data.pin = null;
                break;
            case "set":
                if (data.pin != null && !data.pin.equals(str(body, "previous_pin"))) return pinError("1101", "The previous PIN does not match");
                if (str(body, "new_pin") == null || !str(body, "new_pin").matches("\\d{4}")) return pinError("1102", "A PIN has four digits");
                data.pin = str(body, "new_pin");
                break;
            default:
                return null;
        }
        return new Reply(204, "text/plain", new byte[0]);
    }

    /** The parental control's error: flat (status, code, detail), as its mapper reads it, and as a JSON:API errors list. */
    private static Reply pinError(String code, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("status", "403");
        error.addProperty("code", code);
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error.deepCopy());
        error.add("errors", errors);
        return Reply.json(403, error);
    }

    // --- client configuration ---

    private Reply configuration(Request r, String what, String platform) {
        JsonObject attributes = switch (String.valueOf(what)) {
            case "settings" -> data.file.getAsJsonObject("settings");
            case "filters" -> data.file.getAsJsonObject("filters");
            case "smoking" -> data.file.getAsJsonObject("smoking");
            case "tns" -> data.file.getAsJsonObject("tns");
            default -> null;
        };
        if (attributes == null) return null;
        JsonObject resource = resource("client-configuration-" + what, what.equals("filters") ? platform : String.valueOf(r.q("platform") != null ? r.q("platform") : r.q("platform-id")), attributes);
        return what.equals("tns") ? list(r, tns(resource)) : one(r, resource);
    }

    /** The audience counter's settings: one a channel, the data file's values with the channel's MDS id as its relationship. */
    private List<JsonObject> tns(JsonObject settings) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject channel : data.all("channels")) {
            JsonObject row = resource("client-configuration-tns", "tns-" + channel.get("id").getAsString(), settings.getAsJsonObject("attributes"));
            JsonObject ref = new JsonObject();
            ref.addProperty("id", channel.get("id").getAsString());
            ref.addProperty("type", "channels");
            JsonObject related = new JsonObject();
            related.add("data", ref);
            row.getAsJsonObject("relationships").add("channel", related);
            rows.add(row);
        }
        return rows;
    }

    // --- helpers ---

    private static JsonObject resource(String type, String id, JsonObject attributes) {
        JsonObject resource = new JsonObject();
        resource.addProperty("id", id);
        resource.addProperty("type", type);
        resource.add("attributes", attributes);
        resource.add("relationships", new JsonObject());
        return resource;
    }

    static List<String> split(String list) {
        if (list == null || list.isBlank()) return List.of();
        return Arrays.stream(list.split(",")).map(String::trim).filter(v -> !v.isEmpty()).toList();
    }

    private static Set<String> union(Set<String> a, Set<String> b) {
        Set<String> union = new LinkedHashSet<>(a);
        union.addAll(b);
        return union;
    }

    /** A time as the app sends it: epoch seconds or milliseconds, an ISO instant or offset time, a local time or date (UTC). */
    static Instant time(String value) {
        if (value.matches("\\d+")) return value.length() > 11 ? Instant.ofEpochMilli(Long.parseLong(value)) : Instant.ofEpochSecond(Long.parseLong(value));
        if (!value.contains("T")) return LocalDate.parse(value.substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant();
        String text = value.replace(' ', '+');
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (java.time.format.DateTimeParseException notIso) {
            return text.matches(".*[+-]\\d{4}$") ? OffsetDateTime.parse(text, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX")).toInstant()
                    : LocalDateTime.parse(text).toInstant(ZoneOffset.UTC);
        }
    }

    private static String url(String host, String path, Map<String, String> query) {
        StringBuilder url = new StringBuilder("https://").append(host).append(path);
        char separator = '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.append(separator).append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            separator = '&';
        }
        return url.toString();
    }

    /**
     * A stream that the data names (/streams/{channel or metadata id}/index.m3u8, catchup.m3u8..., trailer.m3u8): a
     * multivariant playlist of two qualities (720p, 1080p) over one media playlist of six-second segments, each a tiny
     * MPEG-TS with an H.264 stream that holds only its parameter sets and an ID3 stream (no picture or sound: a
     * player plays it on its clock). A channel's live stream is a sliding window on the clock; catch-up, films,
     * episodes and trailers are whole (a film or episode over its duration, a catch-up from its start to its end time, a trailer one minute).
     */
    private Reply stream(Request r) {
        String[] s = r.path().split("/", 4);
        if (s.length != 4) return null;
        boolean channel = false;
        for (JsonObject c : data.all("channels")) channel |= String.valueOf(str(attrs(c), "stream-url")).contains("/streams/" + s[2] + "/");
        JsonObject m = channel ? null : data.get("vod-metadata", s[2]);
        if (!channel && m == null) return null;
        if (s[3].matches("seg-\\d+\\.ts")) return new Reply(200, "video/mp2t", transportStream(Long.parseLong(s[3].replaceAll("\\D", ""))));
        if (!s[3].contains(".m3u8")) return null;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n");
        if (r.q("quality") == null) {
            // The quality query only selects the media playlist, and the segment URLs it lists
            // carry no quality, so both variants fetch the same segments from transportStream. In
            // HLS, each variant stream is a different version of the same content.
            for (String quality : List.of("720", "1080")) {
                playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(Integer.parseInt(quality) * 2000).append(",RESOLUTION=")
                        .append("720".equals(quality) ? "1280x720" : "1920x1080").append(",CODECS=\"avc1.42c01f\"\n")
                        .append("/streams/").append(s[2]).append('/').append(s[3]).append("?quality=").append(quality).append('\n');
            }
            return new Reply(200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
        }
        boolean live = channel && s[3].startsWith("index");
        String duration = m == null || s[3].startsWith("trailer") ? null : str(attrs(m), "duration");
        java.util.regex.Matcher times = java.util.regex.Pattern.compile("startTime=([^&]+)&endTime=([^&]+)").matcher(s[3]);
        if (times.find()) {
            java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy'T'HH:mm:ss");
            duration = String.valueOf(Duration.between(LocalDateTime.parse(times.group(1), format), LocalDateTime.parse(times.group(2), format)).getSeconds());
        }
        long first = live ? Instant.now().getEpochSecond() / 6 - 3 : 0, count = live ? 3 : duration == null ? 10 : (duration.startsWith("P") ? Duration.parse(duration).getSeconds() : Long.parseLong(duration)) / 6;
        playlist.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        if (!live) playlist.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long n = first; n < first + count; n++) playlist.append("#EXTINF:6.0,\n/streams/").append(s[2]).append("/seg-").append(n).append(".ts\n");
        if (!live) playlist.append("#EXT-X-ENDLIST\n");
        return new Reply(200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Segment n: three transport stream packets: the program table, the program's map (ID3 on PID 0x100, H.264 on
     * 0x101) and the H.264 stream's PES at the segment's time, which holds its sequence parameters (1280x720, baseline)
     * and picture parameters between access unit delimiters.
     */
    private static byte[] transportStream(long n) {
        byte[] ts = new byte[3 * 188];
        Arrays.fill(ts, (byte) 0xff);
        int[][] sections = {
                {0x00, 0xb0, 0x0d, 0x00, 0x01, 0xc1, 0x00, 0x00, 0x00, 0x01, 0xf0, 0x00},
                {0x02, 0xb0, 0x17, 0x00, 0x01, 0xc1, 0x00, 0x00, 0xe1, 0x00, 0xf0, 0x00, 0x15, 0xe1, 0x00, 0xf0, 0x00, 0x1b, 0xe1, 0x01, 0xf0, 0x00}};
        for (int p = 0; p < 2; p++) {
            int at = p * 188, pid = p == 0 ? 0 : 0x1000;
            ts[at] = 0x47;
            ts[at + 1] = (byte) (0x40 | pid >> 8);
            ts[at + 2] = (byte) pid;
            ts[at + 3] = 0x10;
            ts[at + 4] = 0; // pointer field
            int crc = 0xffffffff;
            for (int i = 0; i < sections[p].length; i++) {
                ts[at + 5 + i] = (byte) sections[p][i];
                crc ^= sections[p][i] << 24;
                for (int bit = 0; bit < 8; bit++) crc = crc < 0 ? crc << 1 ^ 0x04c11db7 : crc << 1;
            }
            java.nio.ByteBuffer.wrap(ts, at + 5 + sections[p].length, 4).putInt(crc);
        }
        long pts = n * 6 * 90_000 & 0x1_ffff_ffffL;
        int[] pes = {0, 0, 1, 0xe0, 0, 0, 0x80, 0x80, 5, (int) (0x21 | pts >> 29 & 0x0e), (int) (pts >> 22 & 0xff), (int) (pts >> 14 & 0xfe | 1),
                (int) (pts >> 7 & 0xff), (int) (pts << 1 & 0xfe | 1), 0, 0, 0, 1, 0x09, 0xf0, 0, 0, 0, 1, 0x67, 0x42, 0xc0, 0x1f, 0xda, 0x01, 0x40,
                0x16, 0xe4, 0, 0, 0, 1, 0x68, 0xce, 0x3c, 0x80, 0, 0, 0, 1, 0x09, 0xf0};
        int at = 2 * 188, stuffing = 184 - pes.length;
        ts[at] = 0x47;
        ts[at + 1] = 0x41; // payload start, PID 0x101
        ts[at + 2] = 0x01;
        ts[at + 3] = 0x30; // adaptation field (stuffing) and payload
        ts[at + 4] = (byte) (stuffing - 1);
        ts[at + 5] = 0;
        for (int i = 0; i < pes.length; i++) ts[at + 4 + stuffing + i] = (byte) pes[i];
        return ts;
    }

    /** Posters, logos and banners: a plain image in one colour for each name. */
    private static Reply image(String path) throws java.io.IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.55f, 0.7f));
        graphics.fillRect(0, 0, 160, 90);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }
}
