/*
 * Stand-in for the FollowMe backend: the JSON web service the app calls under /ws/... and /api/...
 * on its many host names, the upload/media host (/public/upload/...) and the YouTube Data API v3
 * search endpoint (www.googleapis.com/youtube/v3/search). Written from the app's callers and
 * parsers (see shared/server-contract.md); it is not the real backend.
 *
 * Run from /work/main:  java stubs/server/BackendServer.java [folder with data.json and server.p12]
 * Serves http on 127.0.0.1:80 and https on 127.0.0.1:443 (keystore server.p12, password
 * "followme"). Routing uses the path only, so every host name the app uses can point here.
 * Seed data comes from data.json and is kept in memory; changes (users, tokens, orders, ratings,
 * comments, uploaded photos) are lost on restart.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class BackendServer {

    /** A 16x16 solid blue-grey PNG served for every /public/upload/ path that was not uploaded. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAA"
            + "FklEQVR42mOwr99PEmIY1TCqYfhqAAANOX0QszVpOgAAAABJRU5ErkJggg==");
    static final String PASSWORD = "followme";
    static final Object LOCK = new Object();
    static final SecureRandom RANDOM = new SecureRandom();

    static Map<String, Object> db;
    static final Map<String, Object> tokens = new HashMap<>();      // token -> user id
    static final Map<String, byte[]> uploads = new HashMap<>();     // request path -> bytes
    static final List<Map<String, Object>> comments = new ArrayList<>();
    static int uploadCounter;

    /** An HTTP error status carried out of a route. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file part of a multipart/form-data body. */
    record Part(String filename, byte[] data) {
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 0 ? args[0]
                : Files.exists(Path.of("stubs/server/data.json")) ? "stubs/server" : ".");
        db = asMap(Json.parse(Files.readString(dir.resolve("data.json"))));

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), new TrustManager[0], null);   // no client certs: skips loading cacerts
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("BackendServer ready on 127.0.0.1:80 (http) and :443 (https), data " + dir);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/public/upload/")) {
                synchronized (LOCK) {
                    out = uploads.get(path);
                }
                type = out == null ? "image/png" : Objects.requireNonNullElse(
                        URLConnection.guessContentTypeFromName(path), "application/octet-stream");
                out = out == null ? PNG : out;
            } else {
                Map<String, Object> query = parseForm(ex.getRequestURI().getRawQuery());
                String ctype = ex.getRequestHeaders().getFirst("Content-Type");
                Map<String, Object> form = ctype != null && ctype.startsWith("multipart/form-data")
                        ? parseMultipart(body, ctype) : parseForm(new String(body, StandardCharsets.UTF_8));
                Object result;
                synchronized (LOCK) {
                    result = route(path.substring(1).split("/"), query, form);
                }
                out = Json.write(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = Json.write(obj("error", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            code = 400;
            out = Json.write(obj("error", "bad request: " + e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = Json.write(obj("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (code == 401)
            ex.getResponseHeaders().set("WWW-Authenticate", "Bearer realm=\"followme\"");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, Object> parseForm(String s) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty())
            return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts become Strings, parts with a filename become Parts. */
    static Map<String, Object> parseMultipart(byte[] body, String ctype) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!b.find())
            throw new IllegalArgumentException("multipart without boundary");
        // ISO-8859-1 maps bytes to chars one to one, so binary parts survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Object> map = new LinkedHashMap<>();
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n"))
                data = data.substring(0, data.length() - 2);
            Matcher name = NAME.matcher(head);
            if (!name.find())
                continue;
            Matcher file = FILENAME.matcher(head);
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            map.put(name.group(1), file.find() ? new Part(file.group(1), bytes)
                    : new String(bytes, StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---------------------------------------------------------------- routes

    static Object route(String[] p, Map<String, Object> q, Map<String, Object> form) {
        String b = seg(p, 2);
        switch (seg(p, 0) + "/" + seg(p, 1)) {
            case "ws/home":
                return obj("categories", where(table("categories"), "type", "places"),
                        "sponsers", pub(where(table("places"), "sponser", "1")));
            case "ws/get_places":
                return obj("places", pub(getPlaces(b)));
            case "ws/advs":
                List<Object> ads = new ArrayList<>();
                for (Object ad : list(db.get("advs")))
                    ads.add(obj("mobilePhoto", ad));
                return obj("advs", ads);
            case "ws/categories": {
                String type = str(q, "type");
                return obj("categories", type.isEmpty() || type.equals("all")
                        ? table("categories") : where(table("categories"), "type", type));
            }
            case "ws/get_subcat": {
                // The app also asks for ".../get_subcat/22type?ecommerce": the id is the leading digits.
                Matcher m = Pattern.compile("^-?\\d+").matcher(b);
                String catId = m.find() ? m.group() : "";
                List<Map<String, Object>> subcats = where(table("subcats"), "cat_id", catId);
                List<Map<String, Object>> places = new ArrayList<>();
                for (Map<String, Object> subcat : subcats)
                    places.addAll(where(table("places"), "subcat_id", subcat.get("id").toString()));
                return obj("subcat", subcats, "places", pub(places));
            }
            case "ws/subcatproduct":
                return obj("products", pub(where(table("products"), "subcat_id", b)));
            case "ws/ecommerceproducts":
                return obj("products", pub(ecommerceProducts(str(q, "type"))));
            case "ws/place": {
                Map<String, Object> place = find("places", b);
                List<Object> packages = new ArrayList<>();
                for (Object pkg : list(place.get("packages")))
                    packages.add(obj("package_id", pkg));
                List<Map<String, Object>> shown = pub(List.of(place));
                shown.get(0).put("gallery", photos(place));
                return obj("place", shown, "packages", packages);
            }
            case "ws/place_branches":
                return obj("branches", where(table("branches"), "store_id", b));
            case "ws/branch_details":
                return obj("branch", where(table("branches"), "id", b));
            case "ws/place_events":
                return obj("events", pub(where(table("events"), "store_id", b)));
            case "ws/event_details": {
                List<Map<String, Object>> events = where(table("events"), "id", b);
                return obj("event", pub(events), "gallery", photos(events.isEmpty() ? null : events.get(0)));
            }
            case "ws/place_gallery":
                return obj("photos ", photos(find("places", b)));
            case "ws/place_blog":
                return obj("blog", where(table("blog"), "store_id", b));
            case "ws/place_portfolio":
                return obj("portfolios", pub(where(table("portfolios"), "store_id", b)));
            case "ws/portfolio_details": {
                Map<String, Object> work = find("portfolios", b);
                return obj("portfolio", pub(List.of(work)), "gallery", photos(work));
            }
            case "ws/place_product":
                return obj("products", pub(where(table("products"), "store_id", b)));
            case "ws/product_details": {
                Map<String, Object> product = find("products", b);
                return obj("product", pub(List.of(product)), "gallery", photos(product));
            }
            case "ws/rate":
                return obj("newrate", rate(b, seg(p, 3), seg(p, 4)));
            case "ws/search":
                return search(b, seg(p, 3));
            case "ws/advancedsearch": {
                List<Map<String, Object>> results = new ArrayList<>();
                for (Map<String, Object> place : table("places")) {
                    if (matches(place, "city_id", str(q, "city_id")) && matches(place, "subcat_id", str(q, "subcat_id"))
                            && contains(place.get("name"), str(q, "name")))
                        results.add(place);
                }
                return obj("results", pub(results));
            }
            case "ws/countries":
                return obj("countries", table("countries"));
            case "ws/states":
                return obj("states", where(table("states"), "country_id", b));
            case "ws/city":
                return obj("city", where(table("cities"), "state_id", b));
            case "ws/orderdetails":
                return obj("order_details", orderDetails(find("orders", b)));
            case "api/auth":
                if (b.equals("login"))
                    return login(str(form, "email"), str(form, "password"));
                if (b.equals("signup"))
                    return signup(form);
                break;
            case "api/profile":
                if (b.isEmpty())
                    return obj("User", pub(List.of(user(q))).get(0));
                if (b.equals("store"))
                    return storeProfile(user(q), form);
                break;
            case "api/order":
                if (b.equals("store"))
                    return storeOrder(user(q), form);
                break;
            case "api/history": {
                Object userId = user(q).get("id");
                List<Object> orders = new ArrayList<>();
                for (Map<String, Object> order : table("orders")) {
                    if (matches(order, "user_id", userId.toString()))
                        orders.add(0, obj("id", order.get("id"), "created_at", order.get("created_at"),
                                "status", order.get("status")));
                }
                return obj("orders", orders);
            }
            case "api/comment":
                if (b.equals("store")) {
                    Map<String, Object> user = user(q);
                    Map<String, Object> comment = obj("id", comments.size() + 1, "blog_id", str(form, "blog_id"),
                            "user_id", user.get("id"), "comment", str(form, "comment"), "created_at", now());
                    comments.add(comment);
                    return obj("comment", comment);
                }
                break;
            case "youtube/v3":
                if (b.equals("search"))
                    return youtubeSearch(str(q, "q"), str(q, "maxResults"));
                break;
            default:
        }
        throw new Fail(404, "no route for /" + String.join("/", p));
    }

    /** A sub-category id gives its places; any other n gives the n best-rated places with a logo (home). */
    static List<Map<String, Object>> getPlaces(String n) {
        if (!n.matches("\\d+"))
            throw new Fail(404, "not a number: " + n);
        if (!where(table("subcats"), "id", n).isEmpty())
            return where(table("places"), "subcat_id", n);
        List<Map<String, Object>> withLogo = new ArrayList<>();
        for (Map<String, Object> place : table("places")) {
            if (!str(place, "logo").isEmpty())
                withLogo.add(place);
        }
        withLogo.sort((x, y) -> Double.compare(dbl(y.get("rating")), dbl(x.get("rating"))));
        return withLogo.subList(0, Math.min(Integer.parseInt(n), withLogo.size()));
    }

    /** discounts: products with a non-zero discount; mostsell: by seeded "sold" plus ordered amounts. */
    static List<Map<String, Object>> ecommerceProducts(String type) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (type.equals("discounts")) {
            for (Map<String, Object> product : table("products")) {
                if (dbl(product.get("discount")) > 0)
                    result.add(product);
            }
        } else if (type.equals("mostsell")) {
            Map<String, Double> sold = new HashMap<>();
            for (Map<String, Object> product : table("products"))
                sold.put(product.get("id").toString(), dbl(product.get("sold")));
            for (Map<String, Object> order : table("orders")) {
                for (Object item : list(order.get("products")))
                    sold.merge(str(asMap(item), "id"), dbl(asMap(item).get("amount")), Double::sum);
            }
            result.addAll(table("products"));
            result.sort((x, y) -> Double.compare(sold.get(y.get("id").toString()), sold.get(x.get("id").toString())));
            result = result.subList(0, Math.min(10, result.size()));
        } else {
            throw new Fail(404, "unknown type " + type);
        }
        return result;
    }

    /**
     * Rating rule: running average. new = (old * ratecounter + rating) / (ratecounter + 1), rounded
     * to two decimals; ratecounter grows by one. Type "place" rates a place ("rating"), any other
     * type a product ("rate"). A rating outside 1..5 (e.g. stars set back to 0) is refused with 400.
     */
    static double rate(String type, String id, String rating) {
        double value = Double.parseDouble(rating);
        if (value < 1 || value > 5)
            throw new Fail(400, "rating must be from 1 to 5");
        Map<String, Object> item = find(type.equals("place") ? "places" : "products", id);
        String key = type.equals("place") ? "rating" : "rate";
        double count = dbl(item.get("ratecounter"));
        double newRate = Math.round((dbl(item.get(key)) * count + value) / (count + 1) * 100) / 100.0;
        item.put(key, newRate);
        item.put("ratecounter", (long) count + 1);
        return newRate;
    }

    /** Case-insensitive substring search in name or text: places for type "places", else products. */
    static Object search(String type, String text) {
        boolean places = type.equals("places");
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> item : table(places ? "places" : "products")) {
            if (contains(item.get("name"), text) || contains(item.get("text"), text))
                results.add(item);
        }
        return places ? obj("results", pub(results)) : obj("result", pub(results));
    }

    static List<Object> orderDetails(Map<String, Object> order) {
        List<Object> details = new ArrayList<>();
        for (Object o : list(order.get("products"))) {
            Map<String, Object> item = asMap(o);
            List<Map<String, Object>> found = where(table("products"), "id", str(item, "id"));
            Map<String, Object> product = found.isEmpty() ? new LinkedHashMap<>() : pub(found).get(0);
            product.put("id", item.get("id"));
            product.putIfAbsent("name", "");
            product.put("amount", item.get("amount"));
            if (!str(item, "price").isEmpty())
                product.put("price", item.get("price"));
            product.put("discount", str(item, "discount"));
            product.put("note", str(item, "note"));
            details.add(product);
        }
        return details;
    }

    static Object login(String email, String password) {
        for (Map<String, Object> user : table("users")) {
            if (str(user, "email").equalsIgnoreCase(email) && str(user, "password").equals(password))
                return obj("token", newToken(user));
        }
        throw new Fail(401, "invalid e-mail or password");
    }

    static Object signup(Map<String, Object> form) {
        String email = str(form, "email");
        if (!where(table("users"), "email", email).isEmpty())
            throw new Fail(422, "e-mail already taken");
        Map<String, Object> user = obj("id", nextId("users"), "name", str(form, "name"), "email", email,
                "password", str(form, "password"), "address", "", "phone", "", "birth_date", null,
                "gender", "", "photo", "", "device_token", str(form, "device_token"));
        table("users").add(user);
        return obj("token", newToken(user));
    }

    static Object storeProfile(Map<String, Object> user, Map<String, Object> form) {
        for (String key : new String[]{"name", "phone", "address", "email", "gender", "birth_date"}) {
            if (form.get(key) instanceof String value)
                user.put(key, value);
        }
        if (form.get("photo") instanceof Part part && part.data().length > 0) {
            String name = part.filename();
            String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String stored = "user" + user.get("id") + "_" + (++uploadCounter) + ext;
            uploads.put("/public/upload/users/" + stored, part.data());
            user.put("photo", stored);
            return obj("photo", stored);
        }
        return obj("photo", "");
    }

    static Object storeOrder(Map<String, Object> user, Map<String, Object> form) {
        List<Object> items = new ArrayList<>();
        for (Object o : list(asMap(Json.parse(str(form, "products"))).get("product"))) {
            Map<String, Object> item = asMap(o);
            items.add(obj("id", str(item, "id"), "amount", str(item, "amount"), "price", str(item, "price"),
                    "discount", str(item, "discount"), "note", str(item, "note")));
        }
        Map<String, Object> order = obj("id", nextId("orders"), "user_id", user.get("id"),
                "store_id", str(form, "store_id"), "note", str(form, "note"), "created_at", now(),
                "status", "0", "products", items);
        table("orders").add(order);
        return obj("status", "ok", "order_id", order.get("id"));
    }

    /** Videos whose title or description holds a word of q come first; all are YouTube search items. */
    static Object youtubeSearch(String q, String maxResults) {
        // Only q and maxResults are read; part, key, pageToken and the other search parameters are
        // ignored, whereas the real YouTube Data API refuses a request without part or without
        // credentials.
        List<Map<String, Object>> videos = new ArrayList<>(table("videos"));
        List<String> words = List.of(q.trim().split("\\s+"));
        // Every stored video is kept and only reordered, with matching videos first, so videos
        // that match no word still fill the page; the real search returns only results it finds
        // for q.
        videos.sort(Comparator.comparing((Map<String, Object> v) -> words.stream().noneMatch(
                w -> !w.isEmpty() && (contains(v.get("title"), w) || contains(v.get("description"), w)))));
        // Any count is taken, while the real API allows maxResults only from 0 to 50; the default
        // of 5 is the same as the real one.
        int max = maxResults.isEmpty() ? 5 : Integer.parseInt(maxResults);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> video : videos.subList(0, Math.min(max, videos.size()))) {
            String vid = str(video, "videoId");
            String thumb = "http://media-host.example/public/upload/videos/" + vid + ".jpg";
            // Each item gets only default and medium thumbnails, while the real API also returns a
            // high one of 480 by 360.
            items.add(obj("kind", "youtube#searchResult", "etag", "etag-" + vid,
                    "id", obj("kind", "youtube#video", "videoId", vid),
                    "snippet", obj("publishedAt", video.get("publishedAt"), "channelId", "channel-followme",
                            "title", video.get("title"), "description", video.get("description"),
                            "thumbnails", obj("default", obj("url", thumb, "width", 120, "height", 90),
                                    "medium", obj("url", thumb, "width", 320, "height", 180)),
                            "channelTitle", "FollowMe Videos", "liveBroadcastContent", "none")));
        }
        // No nextPageToken is ever returned, so a client cannot page past this response; the real
        // API includes one when more results exist.
        return obj("kind", "youtube#searchListResponse", "etag", "etag-search", "regionCode", "EG",
                "pageInfo", obj("totalResults", videos.size(), "resultsPerPage", items.size()), "items", items);
    }

    // ---------------------------------------------------------------- data helpers

    static Map<String, Object> user(Map<String, Object> query) {
        Object userId = tokens.get(str(query, "token"));
        if (userId == null)
            throw new Fail(401, "unknown token");
        return find("users", userId.toString());
    }

    static String newToken(Map<String, Object> user) {
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, user.get("id"));
        return token;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static long nextId(String name) {
        long max = 0;
        for (Map<String, Object> row : table(name))
            max = Math.max(max, (long) dbl(row.get("id")));
        return max + 1;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) db.get(name);
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get(key)).equalsIgnoreCase(value))
                result.add(row);
        }
        return result;
    }

    static Map<String, Object> find(String name, String id) {
        List<Map<String, Object>> rows = where(table(name), "id", id);
        if (rows.isEmpty())
            throw new Fail(404, name + " " + id + " not found");
        return rows.get(0);
    }

    /** Empty filter value matches everything. */
    static boolean matches(Map<String, Object> row, String key, String value) {
        return value.isEmpty() || String.valueOf(row.get(key)).equals(value);
    }

    static boolean contains(Object haystack, String needle) {
        return haystack != null && haystack.toString().toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    /** Copies rows for output without the stored-only keys. */
    static List<Map<String, Object>> pub(List<Map<String, Object>> rows) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> copy = new LinkedHashMap<>(row);
            copy.keySet().removeAll(List.of("packages", "gallery", "password", "sold", "device_token"));
            result.add(copy);
        }
        return result;
    }

    static List<Object> photos(Map<String, Object> owner) {
        List<Object> result = new ArrayList<>();
        if (owner != null) {
            for (Object photo : list(owner.get("gallery")))
                result.add(obj("photo", photo));
        }
        return result;
    }

    static String seg(String[] p, int i) {
        return i < p.length ? p[i] : "";
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    static double dbl(Object value) {
        if (value instanceof Number n)
            return n.doubleValue();
        String s = value == null ? "" : value.toString().trim();
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        if (!(o instanceof Map))
            throw new IllegalArgumentException("JSON object expected");
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    // ---------------------------------------------------------------- JSON

    /** Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, integers -> Long, other numbers -> Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            try {
                Json json = new Json(s);
                Object value = json.value();
                json.skip();
                if (json.i != s.length())
                    throw new IllegalArgumentException("trailing characters at " + json.i);
                return value;
            } catch (IndexOutOfBoundsException e) {
                throw new IllegalArgumentException("unexpected end of JSON");
            }
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i)))
                i++;
        }

        private char next() {
            skip();
            return s.charAt(i++);
        }

        private void expect(char c) {
            if (next() != c)
                throw new IllegalArgumentException("'" + c + "' expected at " + (i - 1));
        }

        private Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                if (next() == '}')
                    return map;
                i--;
                do {
                    expect('"');
                    String key = string();
                    expect(':');
                    map.put(key, value());
                } while (next() == ',');
                i--;
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                if (next() == ']')
                    return list;
                i--;
                do {
                    list.add(value());
                } while (next() == ',');
                i--;
                expect(']');
                return list;
            }
            if (c == '"')
                return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i - 1)) {
                    i += word.length() - 1;
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i - 1;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
                i++;
            String number = s.substring(start, i);
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\' && s.charAt(i) == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 5;
                } else if (c == '\\') {
                    c = s.charAt(i++);
                    int k = "bfnrt".indexOf(c);
                    b.append(k >= 0 ? "\b\f\n\r\t".charAt(k) : c);
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(b, value);
            return b.toString();
        }

        private static void write(StringBuilder b, Object value) {
            if (value instanceof Map<?, ?> map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    b.append(sep);
                    quote(b, e.getKey().toString());
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (value instanceof List<?> list) {
                b.append('[');
                for (int k = 0; k < list.size(); k++) {
                    if (k > 0)
                        b.append(',');
                    write(b, list.get(k));
                }
                b.append(']');
            } else if (value instanceof String text) {
                quote(b, text);
            } else {
                b.append(value);   // Number, Boolean or null
            }
        }

        private static void quote(StringBuilder b, String text) {
            b.append('"');
            for (char c : text.toCharArray()) {
                if (c == '"' || c == '\\')
                    b.append('\\').append(c);
                else if (c < 0x20)
                    b.append(String.format("\\u%04x", (int) c));
                else
                    b.append(c);
            }
            b.append('"');
        }
    }
}
