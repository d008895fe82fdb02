/*
 * A stand-in for the app's servers, for running and testing the app on this machine. One HTTP server
 * on 127.0.0.1 (port 8585 from main) does the work of three servers that can't be had here:
 * - the app's web API at /api/<ServiceName> (SurferApi), with uploaded pictures served at /images/<file>;
 * - Google's geocoding JSON at /maps/api/geocode/json, from the places of stubs/server-data.json;
 * - PubNub's REST protocol as com.pubnub:pubnub-gson 4.20.0 speaks it: time, subscribe (long poll),
 *   publish, history, presence heartbeat and leave.
 * Everything lives in memory, seeded from stubs/server-data.json (read relative to the working directory).
 */
package surfer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server: start(port) binds 127.0.0.1:port, stop() ends it.
 */
public final class StubServer {

    public static final int PORT = 8585;
    static final String DATA_FILE = "stubs/server-data.json";
    /** How long a subscribe request waits for a message before it is answered with none. */
    static final long LONG_POLL_MILLIS = 20000;

    private final HttpServer server;
    private final ExecutorService executor;
    private final SurferApi api;
    /** PubNub channel -> its messages, oldest first, each as a subscribe reply carries it. */
    private final Map<String, List<JsonObject>> channels = new HashMap<>();
    private long lastTimetoken;
    private boolean stopped;

    private StubServer(int port) throws IOException {
        api = new SurferApi(Paths.get(DATA_FILE));
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server with a fresh store on 127.0.0.1:port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** Stops the server and answers the subscribe requests still waiting. */
    public void stop() {
        synchronized (this) {
            stopped = true;
            notifyAll();
        }
        server.stop(1);
        executor.shutdownNow();
    }

    /** The push token that SaveRegId last stored for the user, or null; for tests. */
    public String regToken(int userId) {
        return api.regToken(userId);
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/ (Ctrl-C stops it)");
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String[] segments = path.split("/");
            Map<String, String> query = new HashMap<>();
            form(exchange.getRequestURI().getRawQuery(), query);
            if (path.startsWith("/api/")) {
                callApi(exchange, decode(segments[2]), query);
            } else if (path.startsWith("/images/")) {
                SurferApi.Upload image = api.image(decode(segments[2]));
                if (image == null) {
                    send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, image.contentType, image.data);
                }
            } else if (path.equals("/maps/api/geocode/json")) {
                json(exchange, 200, geocode(query));
            } else if (path.equals("/time/0")) {
                JsonArray reply = new JsonArray();
                reply.add(nextTimetoken());
                json(exchange, 200, reply);
            } else if (path.startsWith("/v2/subscribe/") && segments.length == 6) {
                json(exchange, 200, subscribe(decode(segments[4]).split(","), query));
            } else if (path.startsWith("/publish/") && segments.length == 8) {
                // The publish and subscribe keys in the path are never checked, unlike PubNub,
                // which refuses an unknown key.
                json(exchange, 200, publish(decode(segments[5]), new JsonParser().parse(decode(segments[7])), query));
            } else if (path.startsWith("/v2/history/") && segments.length == 7) {
                json(exchange, 200, history(decode(segments[6]), query));
            } else if (path.startsWith("/v2/presence/") && (path.endsWith("/heartbeat") || path.endsWith("/leave"))) {
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 200);
                reply.addProperty("message", "OK");
                reply.addProperty("service", "Presence");
                json(exchange, 200, reply);
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the client has gone, e.g. a long poll that it cancelled
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    private void callApi(HttpExchange exchange, String service, Map<String, String> params) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        SurferApi.Upload file = null;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            file = multipart(body, contentType, params);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        try {
            json(exchange, 200, api.call(service, params, exchange.getRequestHeaders().getFirst("Authorization"),
                    file, exchange.getRequestHeaders().getFirst("Host")));
        } catch (SurferApi.Refused refused) {
            json(exchange, refused.status, SurferApi.envelope(false, refused.getMessage(), null));
        }
    }

    /** ?address=text: the places whose name holds the text; ?latlng=lat,lng: the nearest place. */
    private JsonObject geocode(Map<String, String> query) {
        List<SurferApi.Place> found = new ArrayList<>();
        // No key parameter is read, unlike Google's geocoding service, which answers
        // REQUEST_DENIED without a valid key.
        String address = query.get("address"), latLng = query.get("latlng");
        if (address != null && !address.trim().isEmpty()) {
            for (SurferApi.Place place : api.places) {
                if (place.name.toLowerCase().contains(address.trim().toLowerCase())) {
                    found.add(place);
                }
            }
        } else if (latLng != null && latLng.matches("\\s*-?[\\d.]+\\s*,\\s*-?[\\d.]+\\s*")) {
            String[] parts = latLng.split(",");
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            SurferApi.Place nearest = null;
            for (SurferApi.Place place : api.places) {
                if (nearest == null || SurferApi.distanceKm(lat, lng, place.lat, place.lng)
                        < SurferApi.distanceKm(lat, lng, nearest.lat, nearest.lng)) {
                    nearest = place;
                }
            }
            // Only the single nearest place is returned, whereas Google's reverse geocoding can
            // return several results for one point.
            found.add(nearest);
        }
        JsonArray results = new JsonArray();
        for (SurferApi.Place place : found) {
            JsonObject location = new JsonObject();
            location.addProperty("lat", place.lat);
            location.addProperty("lng", place.lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            // Each result carries only formatted_address and geometry.location, while Google's
            // results also carry address_components, place_id and types.
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", place.name);
            result.add("geometry", geometry);
            results.add(result);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", results.size() > 0 ? "OK" : address == null && latLng == null ? "INVALID_REQUEST" : "ZERO_RESULTS");
        reply.add("results", results);
        return reply;
    }

    /**
     * tt=0 is the handshake: no messages, the current timetoken. Otherwise the messages of the
     * channels published after tt, waiting up to LONG_POLL_MILLIS for one.
     */
    private synchronized JsonObject subscribe(String[] names, Map<String, String> query) throws InterruptedException {
        long since = Long.parseLong(query.getOrDefault("tt", "0"));
        List<JsonObject> found = new ArrayList<>();
        long timetoken = since;
        if (since == 0) {
            timetoken = nextTimetoken();
        } else {
            // This wait is far shorter than the minutes PubNub holds an idle subscribe open before
            // answering with no messages.
            long deadline = System.currentTimeMillis() + LONG_POLL_MILLIS;
            while (found.isEmpty() && !stopped && System.currentTimeMillis() < deadline) {
                for (String name : names) {
                    for (JsonObject message : channels.getOrDefault(name, Collections.emptyList())) {
                        if (timetoken(message) > since) {
                            found.add(message);
                        }
                    }
                }
                if (found.isEmpty()) {
                    wait(Math.max(1, deadline - System.currentTimeMillis()));
                }
            }
            found.sort((a, b) -> Long.compare(timetoken(a), timetoken(b)));
            timetoken = Math.max(since, lastTimetoken);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("t", String.valueOf(timetoken));
        metadata.addProperty("r", Integer.parseInt(query.getOrDefault("tr", "1")));
        JsonObject reply = new JsonObject();
        reply.add("t", metadata);
        JsonArray messages = new JsonArray();
        found.forEach(messages::add);
        reply.add("m", messages);
        return reply;
    }

    /** Stores the message and wakes the subscribers; replies [1, "Sent", timetoken]. */
    private synchronized JsonArray publish(String channel, JsonElement payload, Map<String, String> query) {
        long timetoken = nextTimetoken();
        JsonObject publishMetadata = new JsonObject();
        publishMetadata.addProperty("t", String.valueOf(timetoken));
        publishMetadata.addProperty("r", 1);
        JsonObject message = new JsonObject();
        message.addProperty("c", channel);
        message.add("d", payload);
        message.add("p", publishMetadata);
        message.addProperty("i", query.get("uuid"));
        // Every message is kept for history, unlike PubNub, which keeps none published with
        // store=0 or without Storage enabled.
        channels.computeIfAbsent(channel, name -> new ArrayList<>()).add(message);
        notifyAll();
        JsonArray reply = new JsonArray();
        reply.add(1);
        reply.add("Sent");
        reply.add(String.valueOf(timetoken));
        return reply;
    }

    /** The last count messages (100 at most), oldest first: [[messages], first timetoken, last timetoken]. */
    private synchronized JsonArray history(String channel, Map<String, String> query) {
        List<JsonObject> stored = channels.getOrDefault(channel, Collections.emptyList());
        int count = Math.min(100, Integer.parseInt(query.getOrDefault("count", "100")));
        List<JsonObject> last = stored.subList(Math.max(0, stored.size() - count), stored.size());
        boolean withTimetokens = Boolean.parseBoolean(query.get("include_token"));
        JsonArray messages = new JsonArray();
        for (JsonObject message : last) {
            if (withTimetokens) {
                JsonObject entry = new JsonObject();
                entry.add("message", message.get("d"));
                entry.addProperty("timetoken", timetoken(message));
                messages.add(entry);
            } else {
                messages.add(message.get("d"));
            }
        }
        JsonArray reply = new JsonArray();
        reply.add(messages);
        reply.add(last.isEmpty() ? 0 : timetoken(last.get(0)));
        reply.add(last.isEmpty() ? 0 : timetoken(last.get(last.size() - 1)));
        return reply;
    }

    /** PubNub's timetoken: tenths of microseconds since 1970, rising with each call. */
    private synchronized long nextTimetoken() {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        return lastTimetoken;
    }

    private static long timetoken(JsonObject message) {
        return message.getAsJsonObject("p").get("t").getAsLong();
    }

    /**
     * Puts the text parts of a multipart/form-data body into params and returns its "file" part.
     */
    private static SurferApi.Upload multipart(byte[] body, String contentType, Map<String, String> params) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            return null;
        }
        SurferApi.Upload file = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*;\\s*name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name.group(1).equals("file")) {
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(part.substring(0, headerEnd));
                file = new SurferApi.Upload(type.find() ? type.group(1).trim() : "image/jpeg", bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /** Adds the pairs of an application/x-www-form-urlencoded text (or a query string) to params. */
    private static void form(String text, Map<String, String> params) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Decodes the %XX escapes of one path segment (a '+' stays a '+'). */
    private static String decode(String segment) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < segment.length(); i++) {
            char c = segment.charAt(i);
            if (c == '%' && i + 2 < segment.length()) {
                bytes.write(Integer.parseInt(segment.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] encoded = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(encoded, 0, encoded.length);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, int status, JsonElement reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
                SurferApi.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
