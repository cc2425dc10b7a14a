/*
 * Stand-in for the app's web API, whose real PHP server can't be had here. A plain-JDK HTTP
 * server on 127.0.0.1:80 that answers each script the app calls by its file name, whatever the
 * host and folder. It keeps users, offers, requests and favourites in memory and computes every
 * answer from them; only the drop-down lists are seed data, each led by the prompt that the app's
 * checks compare with. The app's host names reach it through the hosts file stubs/hosts
 * (java -Djdk.net.hosts.file=stubs/hosts). Run it alone from the project's root, as root for
 * port 80: java stubs/webapi/WebApiStub.java
 */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class WebApiStub {

    static final List<String> TITLES = Arrays.asList("Mr", "Ms", "Mrs");
    static final List<String> RANKS = Arrays.asList("Select Rank", "Lieutenant", "Captain", "Major", "Colonel");
    static final List<String> PROFESSIONS = Arrays.asList("Select Profession", "Engineer", "Doctor", "Teacher", "Business");
    static final List<String> COUNTRIES = Arrays.asList("select country", "India");
    static final List<String> STATES = Arrays.asList("select state", "Maharashtra", "Goa");
    static final List<String> CITIES = Arrays.asList("select city", "Navi Mumbai", "Mumbai", "Pune");
    static final List<String> DISTRICTS = Arrays.asList("select district", "Thane", "Raigad", "Mumbai Suburban");
    static final List<String> MAKES = Arrays.asList("Select Option", "Maruti", "Hyundai", "Honda", "Tata");
    static final List<String> COLOURS = Arrays.asList("Select Option", "White", "Silver", "Red", "Black");
    static final List<String> AREAS = Arrays.asList("Select option", "Vashi", "Nerul", "Belapur", "Panvel", "Dadar");
    static final List<String> VIA_AREAS = Arrays.asList("Select option", "Sion", "Chembur", "Sanpada", "Juinagar");

    private static HttpServer server;
    private static final SecureRandom random = new SecureRandom();
    /** Users by id; each holds every field it was registered or upgraded with. */
    private static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** Offers by id; "recipients" holds the ids it was sent to: every other user then, or the favourites named. */
    private static final Map<String, Map<String, String>> offers = new LinkedHashMap<>();
    /** Per offer, each requester's state: "user" once the requester accepted, "accepted" once the owner did too. */
    private static final Map<String, Map<String, String>> requests = new HashMap<>();
    private static final Map<String, Set<String>> favourites = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("web API stand-in listening on 127.0.0.1:80");
    }

    /** Starts the server; where port 80 is taken already (by an earlier start) the running one serves. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", WebApiStub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Stops the server, so that the app's requests fail as they do without a network. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String script = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = null;
        String type = "application/json";
        synchronized (WebApiStub.class) {
            if (path.contains("/uploadedimages/")) {
                for (Map<String, String> user : users.values()) {
                    if (user.get("image").equals(script)) {
                        body = Files.readAllBytes(Paths.get("stubs", "placeholder.png"));
                        type = "image/png";
                    }
                }
            } else {
                Object answer = answer(script, query(exchange.getRequestURI().getRawQuery()));
                body = answer == null ? null : json(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    static Object answer(String script, Map<String, String> q) {
        String userId = q.getOrDefault("user_id", "");
        Map<String, String> offer = offers.get(q.getOrDefault("offer_id", ""));
        switch (script) {
            case "login.php":
                for (Map<String, String> user : users.values()) {
                    if ((user.get("userid").equals(q.get("name")) || user.get("email").equals(q.get("name")))
                            && user.get("password").equals(q.get("password"))) {
                        return List.of(object("success", "1", "user_id", user.get("id"),
                                "carStatus", user.get("carStatus"), "image", user.get("image")));
                    }
                }
                return List.of(object("success", "0"));
            case "mr_ms.php":
                return object("toResult", TITLES, "rank", RANKS, "professions", PROFESSIONS);
            case "country.php":
                return object("countryresult", COUNTRIES, "countryId", ids(COUNTRIES), "stateresult", STATES,
                        "stateId", ids(STATES), "cityresult", CITIES, "cityId", ids(CITIES),
                        "districtresult", DISTRICTS, "districtId", ids(DISTRICTS));
            case "getCar_Color_dropdown.php":
                return object("toResult", MAKES, "viaResult", COLOURS);
            case "fetch_area.php":
                return object("toResult", AREAS, "viaResult", VIA_AREAS);
            case "guest_login.php":
                return signUp(q);
            case "upgradeCarstatus.php":
                Map<String, String> owner = users.get(userId);
                if (owner == null) {
                    return object("status", "0");
                }
                owner.put("drivingLience", q.getOrDefault("DrivingLience", ""));
                owner.put("adharCard", q.getOrDefault("AdharCard", ""));
                for (String car : new String[] { "InsurancePolicy", "registrationNo", "makecar", "carColor" }) {
                    owner.put(car, q.getOrDefault(car, ""));
                }
                owner.put("carStatus", "Y");
                return object("status", "1");
            case "offer.php":
            case "send_request_to_all_fav.php":
                if (!users.containsKey(userId)) {
                    return object("success", "0");
                }
                Map<String, String> published = new HashMap<>(q);
                published.put("id", String.valueOf(offers.size() + 1));
                published.remove("fav_id");
                published.put("recipients", "," + (script.equals("offer.php") ? String.join(",", users.keySet())
                        : q.getOrDefault("fav_id", "").replace(" ", "")) + ",");
                offers.put(published.get("id"), published);
                return object("success", "1");
            case "favourite_list_send_view.php":
                List<Object> names = new ArrayList<>();
                for (String id : favouritesOf(userId)) {
                    names.add(object("id", id, "name", users.get(id).get("name")));
                }
                return names;
            case "notification.php":
                return offerRows(userId, false);
            case "all_favourites_list.php":
                return offerRows(userId, true);
            case "in_prograse_notification.php":
                return inProgressRows(userId);
            case "all_publish.php":
                return List.of(object("all_publish", count(offerRows(userId, false)),
                        "result_fav", count(offerRows(userId, true)),
                        "all_publish_in_prograsse", count(inProgressRows(userId))));
            case "get_favourite.php":
                List<Object> rows = new ArrayList<>();
                for (String id : favouritesOf(userId)) {
                    Map<String, String> latest = null;
                    for (Map<String, String> candidate : offers.values()) {
                        latest = candidate.get("user_id").equals(id) ? candidate : latest;
                    }
                    rows.add(row(latest == null ? new HashMap<>() : latest, id));
                }
                return rows;
            case "user_profile.php":
                return profile(users.get(userId), offer);
            case "view_request_profile.php":
                return profile(users.get(userId), null);
            case "send_request.php":
                return List.of(sendRequest(userId, q.get("request_id"), offer, q.get("submit")));
            case "user_request_accept.php":
                Map<String, String> states = offer == null ? null : requests.get(offer.get("id"));
                if (states == null || !offer.get("user_id").equals(q.get("request_id"))
                        || !"user".equals(states.get(userId))) {
                    return object("success", "0");
                }
                states.put(userId, "accepted");
                return object("success", "1");
            case "show_pending_user_request.php":
                return requesterRows(userId, null, "user");
            case "show_accepted_user_request.php":
                return requesterRows(userId, offer, "accepted");
            case "favourite.php":
                String me = q.getOrDefault("request_id", "");
                if (!users.containsKey(userId) || !users.containsKey(me) || userId.equals(me)) {
                    return object("success", "0");
                }
                return object("success", favourites.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(userId) ? "1" : "0");
            default:
                return null;
        }
    }

    private static Object signUp(Map<String, String> q) {
        String userid = q.getOrDefault("userid", "");
        for (Map<String, String> user : users.values()) {
            if (user.get("userid").equals(userid)) {
                return object("success", "0");
            }
        }
        if (userid.isEmpty()) {
            return object("success", "0");
        }
        Map<String, String> user = new HashMap<>(q);
        user.put("id", String.valueOf(users.size() + 1));
        user.put("image", "user" + user.get("id") + ".png");
        user.put("status", "active");
        if (user.getOrDefault("adharCard", "").isEmpty()) {
            user.put("adharCard", q.getOrDefault("adhar_card_noValue_no", ""));
        }
        user.putIfAbsent("email", "");
        user.putIfAbsent("password", "");
        user.putIfAbsent("carStatus", "N");
        users.put(user.get("id"), user);
        return object("success", "1", "otp", String.valueOf(1000 + random.nextInt(9000)), "last_id", user.get("id"));
    }

    private static Map<String, Object> sendRequest(String me, String ownerId, Map<String, String> offer, String submit) {
        boolean visible = offer != null && offer.get("user_id").equals(ownerId) && sentTo(offer, me);
        Map<String, String> states = offer == null ? new HashMap<>()
                : requests.computeIfAbsent(offer.get("id"), k -> new HashMap<>());
        if ("submit_from_login_user".equals(submit)) {
            if (!visible || states.containsKey(me)) {
                return object("success", "0");
            }
            states.put(me, "user");
            return object("success", "1");
        }
        String state = states.get(me);
        boolean mine = offer != null && offer.get("user_id").equals(me);
        return object("request_pending", String.valueOf(states.values().stream().filter("user"::equals).count()),
                "request_accepted", String.valueOf(states.values().stream().filter("accepted"::equals).count()),
                "all_ready_friend", favouritesOf(me).contains(ownerId) ? "Y" : "N",
                "success", mine ? "my offer" : visible ? "1" : "0",
                "pending", mine || !visible ? "" : "accepted".equals(state) ? "Accepted" : "Pending",
                "status", mine || !visible ? "" : state == null ? "Request Pending from you"
                        : state.equals("user") ? "Request Pending from offer" : "Accepted");
    }

    private static boolean sentTo(Map<String, String> offer, String userId) {
        return !offer.get("user_id").equals(userId) && offer.get("recipients").contains("," + userId + ",");
    }

    private static List<Object> offerRows(String userId, boolean favouritesOnly) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> offer : offers.values()) {
            if (sentTo(offer, userId) && (!favouritesOnly || favouritesOf(userId).contains(offer.get("user_id")))) {
                rows.add(row(offer, offer.get("user_id")));
            }
        }
        return rows;
    }

    private static List<Object> inProgressRows(String userId) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> offer : offers.values()) {
            Map<String, String> states = requests.getOrDefault(offer.get("id"), new HashMap<>());
            if (states.containsKey(userId) || (offer.get("user_id").equals(userId) && !states.isEmpty())) {
                rows.add(row(offer, offer.get("user_id")));
            }
        }
        return rows;
    }

    private static List<Object> requesterRows(String ownerId, Map<String, String> onlyOffer, String state) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> offer : offers.values()) {
            if (offer.get("user_id").equals(ownerId) && (onlyOffer == null || onlyOffer == offer)) {
                requests.getOrDefault(offer.get("id"), new HashMap<>()).forEach((id, s) -> {
                    if (s.equals(state)) {
                        Map<String, String> user = users.get(id);
                        rows.add(object("id", id, "name", user.get("name"), "image", user.get("image"),
                                "date", offer.get("dateCurrent"), "type", offer.get("offer_type"), "from_area", offer.get("from")));
                    }
                });
            }
        }
        return rows;
    }

    /** One list row: an offer (empty where the user has none) and the user it is shown for. */
    private static Map<String, Object> row(Map<String, String> offer, String userId) {
        long offerCount = offers.values().stream().filter(o -> o.get("user_id").equals(userId)).count();
        return object("id", userId, "offer_count", String.valueOf(offerCount), "offer_id", offer.getOrDefault("id", ""),
                "toArea", offer.getOrDefault("toArea", ""), "name", users.get(userId).get("name"),
                "date", offer.getOrDefault("dateCurrent", ""), "type", offer.getOrDefault("offer_type", ""),
                "from_area", offer.getOrDefault("from", ""));
    }

    /** A user's stored fields under the names both profile screens read, with the offer's where one is given. */
    private static List<Object> profile(Map<String, String> user, Map<String, String> offer) {
        if (user == null) {
            return List.of();
        }
        Map<String, String> o = offer == null ? new HashMap<>() : offer;
        Map<String, Object> answer = object("id", user.get("id"), "lastname", user.get("lastname"),
                "right_title", user.get("title"), "right_rank", user.get("Rank"), "right_profession", user.get("profesion_Title"),
                "right_country_id", user.get("country_id"), "right_state_id", user.get("state_id"),
                "right_city_id", user.get("city_id"), "right_district_id", user.get("district_id"),
                "from", o.get("from"), "to", o.get("toArea"), "via", o.get("fromViaArea"),
                "Date", o.get("dateCurrent"), "Time", o.get("timeCurrent"),
                "Age", user.get("age"), "Sex", user.get("sex"), "Mother_tongue", user.get("mother_tounge"),
                "Language_spoken", user.get("language"), "addresOne", user.get("AddresOne"), "addressTwo", user.get("AddressTwo"),
                "address", String.join(", ", user.getOrDefault("city_id", ""), user.getOrDefault("district_id", ""),
                        user.getOrDefault("state_id", ""), user.getOrDefault("country_id", "")));
        for (String field : new String[] { "image", "name", "mobile", "status", "sex", "age", "language", "mother_tounge",
                "email", "qualification", "drivingLience", "adharCard", "InsurancePolicy", "pincode", "carStatus" }) {
            answer.put(field, user.get(field));
        }
        answer.replaceAll((key, value) -> value == null ? "" : value);
        return List.of(answer);
    }

    private static Set<String> favouritesOf(String userId) {
        return favourites.getOrDefault(userId, new LinkedHashSet<>());
    }

    private static String count(List<Object> rows) {
        return String.valueOf(rows.size());
    }

    private static List<String> ids(List<String> names) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            ids.add(String.valueOf(i));
        }
        return ids;
    }

    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        out.append('"');
        for (char c : String.valueOf(value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
