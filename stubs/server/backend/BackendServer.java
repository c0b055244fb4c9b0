/*
 * Stand-in for the app's backend (https://utils.backend.example/api/... and /connect.php, called through
 * app/network/UtilsApi.kt), which can't be had here. A plain JDK HTTP server on 127.0.0.1 that answers every call
 * UtilsApi makes with the JSON shapes the app's models read. It keeps what it is sent (credentials, orders and their
 * settings, pause state, offer replies, push tokens, log entries, centre dates, paid flags, feedback) in memory, and
 * reads the booking side (test centres, each licence's current booking, inbox messages, offers) from a data file
 * (stubs/server/backend-data.json by default). Start: see the README, "Backend replacement (stubs/server)".
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class BackendServer {

    private static final ObjectMapper M = new ObjectMapper();

    /** A reply other than 200, with its message. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final JsonNode data;
    private final Map<String, String> references = new LinkedHashMap<>();
    private final Map<String, ObjectNode> orders = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final List<Map<String, String>> paidCalls = new ArrayList<>();
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    private final Map<String, List<String>> logs = new LinkedHashMap<>();
    private final Map<String, List<JsonNode>> events = new LinkedHashMap<>();
    private final Map<String, Map<String, List<String>>> centreDates = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> replies = new LinkedHashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextOrderId = 1000;

    private BackendServer(int port, Path dataFile) throws IOException {
        data = M.readTree(dataFile.toFile());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the booking side read from dataFile. */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        return new BackendServer(port, dataFile);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/server/backend-data.json");
        BackendServer server = start(port, dataFile);
        System.out.println("Backend replacement on http://127.0.0.1:" + server.port() + "/ (data " + dataFile + ")");
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // Recorded state, keyed by the licence in upper case.

    /** The licence's order as order/orders answers it, or null. */
    public synchronized JsonNode order(String licence) {
        String lic = licence.toUpperCase();
        return orders.containsKey(lic) ? render(lic) : null;
    }

    public synchronized boolean isPaid(String licence) {
        return paid.contains(licence.toUpperCase());
    }

    public synchronized List<Map<String, String>> paidCalls() {
        return new ArrayList<>(paidCalls);
    }

    public synchronized String pushToken(String licence) {
        return pushTokens.get(licence.toUpperCase());
    }

    public synchronized List<String> logEntries(String licence) {
        return new ArrayList<>(logs.getOrDefault(licence.toUpperCase(), List.of()));
    }

    public synchronized List<JsonNode> events(String licence) {
        return events.getOrDefault(licence.toUpperCase(), List.of());
    }

    public synchronized Map<String, List<String>> centreDates(String licence) {
        return new LinkedHashMap<>(centreDates.getOrDefault(licence.toUpperCase(), Map.of()));
    }

    /** Offer id to reply ("1" accepted, "0" declined). */
    public synchronized Map<String, String> offerReplies(String licence) {
        return new LinkedHashMap<>(replies.getOrDefault(licence.toUpperCase(), Map.of()));
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            synchronized (this) {
                body = route(ex);
            }
        } catch (Fail f) {
            code = f.code;
            body = status(false, f.getMessage());
        } catch (Exception e) {
            code = 500;
            body = status(false, String.valueOf(e));
        }
        byte[] bytes = M.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange ex) throws IOException {
        String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = first(parse(ex.getRequestURI().getRawQuery()));
        List<String[]> form = key.endsWith("set_centre_dates") || key.endsWith("log_event") ? List.of() : parse(raw);
        Map<String, String> f = first(form);
        switch (key) {
            case "GET /api/user/test_centres":
                return data.path("test_centres");
            case "POST /api/user/verification_status":
                return verification(need(f, "license").toUpperCase(), need(f, "reference"));
            case "POST /api/user/save_credentials": {
                String lic = need(f, "license").toUpperCase();
                references.put(lic, need(f, "reference"));
                return M.createObjectNode().put("license_hash", hash(lic));
            }
            case "POST /api/user/set_paid": {
                String lic = checked(need(f, "license"), need(f, "reference"));
                need(f, "purchase_token");
                need(f, "android_subscription_id");
                paid.add(lic);
                paidCalls.add(f);
                return status(true, "success");
            }
            case "POST /api/user/set_push_token":
                pushTokens.put(auth(ex), need(f, "udid"));
                return status(true, "success");
            case "POST /api/user/add_log_entry":
                logs.computeIfAbsent(auth(ex), k -> new ArrayList<>()).add(need(f, "data"));
                return status(true, "success");
            case "POST /api/user/log_event": {
                JsonNode event = M.readTree(raw.isEmpty() ? "{}" : raw);
                if (!event.hasNonNull("name")) throw new Fail(400, "name is required");
                events.computeIfAbsent(auth(ex), k -> new ArrayList<>()).add(event);
                return status(true, "success");
            }
            case "GET /api/order/inbox":
                return inbox(auth(ex));
            case "GET /api/order/orders": {
                String lic = auth(ex);
                ArrayNode list = M.createArrayNode();
                if (orders.containsKey(lic)) list.add(render(lic));
                return list;
            }
            case "POST /api/order/mobile_create":
            case "POST /api/order/update_order":
                return upsert(auth(ex), form, key.endsWith("mobile_create"));
            case "GET /api/order/toggle_pause": {
                ObjectNode order = orders.get(orderOf(auth(ex), need(query, "order_id")));
                String paused = "1".equals(order.path("is_paused").asText()) ? "0" : "1";
                order.put("is_paused", paused);
                return status(true, "success").put("is_paused", paused);
            }
            case "GET /api/order/notifications_v2":
                return offers(orderOf(auth(ex), need(query, "order_id")));
            case "POST /api/order/update_notification": {
                String lic = orderOf(auth(ex), need(f, "order_id")), id = need(f, "id"), reply = need(f, "reply");
                if (!reply.equals("1") && !reply.equals("0")) throw new Fail(400, "reply must be 1 or 0");
                if (offer(lic, id) == null) throw new Fail(404, "no offer " + id);
                replies.computeIfAbsent(lic, k -> new LinkedHashMap<>()).put(id, reply);
                return status(true, "success");
            }
            case "POST /api/order/set_centre_dates": {
                String lic = need(query, "license").toUpperCase();
                JsonNode body = M.readTree(raw.isEmpty() ? "{}" : raw);
                String centre = body.path("tc_name").asText(null);
                if (centre == null || !body.path("dates").isArray()) throw new Fail(400, "tc_name and dates are required");
                List<String> dates = new ArrayList<>();
                body.get("dates").forEach(d -> dates.add(d.asText()));
                centreDates.computeIfAbsent(lic, k -> new LinkedHashMap<>()).put(centre, dates);
                return status(true, "success");
            }
            case "POST /connect.php":
                need(f, "email");
                need(f, "bodyText");
                feedback.add(f);
                return status(true, "success");
            default:
                throw new Fail(404, "no endpoint " + key);
        }
    }

    /**
     * A licence in the data file's bookings with its reference is "cloud-completed" with the booked centre, date and
     * the dates known at that centre (the file's and those the app sent through set_centre_dates); with another
     * reference it is "error". A licence the booking side does not hold yet stays "pending".
     */
    private ObjectNode verification(String lic, String reference) {
        JsonNode booking = data.path("bookings").path(lic);
        if (booking.isMissingNode()) return M.createObjectNode().put("status", "pending");
        if (!booking.path("reference").asText().equals(reference)) {
            return M.createObjectNode().put("status", "error").put("error", "Licence number and reference do not match");
        }
        String centre = booking.path("centre").asText();
        TreeSet<String> dates = new TreeSet<>();
        booking.path("dates").forEach(d -> dates.add(d.asText()));
        dates.addAll(centreDates.getOrDefault(lic, Map.of()).getOrDefault(centre, List.of()));
        ObjectNode out = M.createObjectNode().put("status", "cloud-completed").put("tc_name", centre)
                .put("date_booked", booking.path("date").asText());
        dates.forEach(out.putArray("dates")::add);
        return out;
    }

    /** Messages for everyone (no "licence") and for this licence, newest first. */
    private ArrayNode inbox(String lic) {
        List<JsonNode> messages = new ArrayList<>();
        for (JsonNode m : data.path("inbox")) {
            String to = m.path("licence").asText("");
            if (to.isEmpty() || to.equalsIgnoreCase(lic)) messages.add(m);
        }
        messages.sort((a, b) -> b.path("date_created").asText().compareTo(a.path("date_created").asText()));
        ArrayNode out = M.createArrayNode();
        for (JsonNode m : messages) {
            out.addObject().put("date_created", m.path("date_created").asText()).put("title", m.path("title").asText())
                    .put("text", m.path("text").asText());
        }
        return out;
    }

    /**
     * The licence's offers from the data file, with the reply the app sent (null before any) and without_hold from
     * the offer or else from the order's setting.
     */
    private ArrayNode offers(String lic) {
        ArrayNode out = M.createArrayNode();
        Map<String, String> given = replies.getOrDefault(lic, Map.of());
        for (JsonNode o : data.path("offers").path(lic)) {
            String id = o.path("id").asText();
            ObjectNode n = out.addObject().put("id", id).put("reply", given.get(id))
                    .put("date_created", o.path("date_created").asText()).put("test_date", o.path("test_date").asText())
                    .put("centre", o.path("centre").asText());
            n.put("without_hold", o.path("without_hold").asText(orders.get(lic).path("without_hold").asText("0")));
        }
        return out;
    }

    private JsonNode offer(String lic, String id) {
        for (JsonNode o : data.path("offers").path(lic)) if (o.path("id").asText().equals(id)) return o;
        return null;
    }

    /**
     * mobile_create makes the licence's order (one per licence) or, when it has one, updates it; update_order needs
     * the order's id. The form (flags "1"/"0", key[] lists, key[][field] lists of objects) replaces the settings.
     */
    private ObjectNode upsert(String lic, List<String[]> form, boolean create) {
        String id = first(form).getOrDefault("order_id", "");
        ObjectNode old = orders.get(lic);
        if (!create) orderOf(lic, id);
        ObjectNode order = M.createObjectNode();
        order.putArray("test_centers_mob");
        order.putArray("dates");
        for (String[] kv : form) {
            int b = kv[0].indexOf("[]");
            if (b < 0) {
                order.put(kv[0], kv[1]);
                continue;
            }
            String name = kv[0].substring(0, b);
            ArrayNode list = order.has(name) ? (ArrayNode) order.get(name) : order.putArray(name);
            if (kv[0].length() == b + 2) {
                list.add(kv[1]);
            } else {
                String field = kv[0].substring(b + 3, kv[0].length() - 1);
                JsonNode last = list.size() > 0 ? list.get(list.size() - 1) : null;
                ObjectNode item = last instanceof ObjectNode && !last.has(field) ? (ObjectNode) last : list.addObject();
                item.put(field, kv[1]);
            }
        }
        order.put("order_id", old != null ? old.path("order_id").asText() : String.valueOf(nextOrderId++));
        orders.put(lic, order);
        return status(true, "success").put("order_id", order.path("order_id").asText());
    }

    /** The stored order with what the server decides: is_paid from set_paid, user_id from save_credentials. */
    private ObjectNode render(String lic) {
        ObjectNode out = orders.get(lic).deepCopy();
        out.put("is_paid", paid.contains(lic) ? "1" : "0");
        out.put("user_id", references.containsKey(lic) ? hash(lic) : null);
        return out;
    }

    /** The licence whose order has this id, or 404. */
    private String orderOf(String lic, String orderId) {
        ObjectNode order = orders.get(lic);
        if (order == null || !order.path("order_id").asText().equals(orderId)) throw new Fail(404, "order " + orderId + " not found");
        return lic;
    }

    /** Licence of the header "Basic " + url-safe Base64 of "LICENCE_UPPER:reference", else 401. */
    private String auth(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) throw new Fail(401, "missing Basic authorization");
        String pair;
        try {
            pair = new String(Base64.getUrlDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail(401, "bad Basic authorization");
        }
        int colon = pair.indexOf(':');
        if (colon <= 0 || !pair.substring(0, colon).equals(pair.substring(0, colon).toUpperCase())) {
            throw new Fail(401, "bad Basic authorization");
        }
        return checked(pair.substring(0, colon), pair.substring(colon + 1));
    }

    /** The licence, when the reference is the one saved for it (or booked in the data file), else 401. */
    private String checked(String licence, String reference) {
        String lic = licence.toUpperCase();
        String known = references.getOrDefault(lic, data.path("bookings").path(lic).path("reference").asText(null));
        if (reference.isEmpty() || (known != null && !known.equals(reference))) throw new Fail(401, "wrong credentials");
        return lic;
    }

    private static ObjectNode status(boolean ok, String message) {
        return M.createObjectNode().put("status", ok).put("message", message);
    }

    private static String need(Map<String, String> fields, String name) {
        String value = fields.get(name);
        if (value == null) throw new Fail(400, name + " is required");
        return value;
    }

    private static List<String[]> parse(String encoded) {
        List<String[]> out = new ArrayList<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String part : encoded.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            out.add(new String[] {URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)});
        }
        return out;
    }

    private static Map<String, String> first(List<String[]> fields) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String[] kv : fields) out.putIfAbsent(kv[0], kv[1]);
        return out;
    }

    private static String hash(String lic) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(lic.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
