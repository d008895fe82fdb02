/*
 * Part of the stand-in for the app's servers (see StubServer), for running and testing the app on
 * this machine: the app's web API, /api/<ServiceName>, over an in-memory store seeded from
 * stubs/server-data.json. Replies use the envelope that WebServiceUtils reads.
 */
package surfer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The app's web API: each call reads exactly the parameters the app sends and answers from the store.
 */
final class SurferApi {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final double SEARCH_RADIUS_KM = 50;
    static final String SESSION_EXPIRED = "Your session has expired. Please log in again.";

    /** A refused call: the message goes into the envelope, sent with this HTTP status. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }

        Refused(String message) {
            this(200, message);
        }
    }

    /** The "file" part of a multipart upload. */
    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A place of the geocoding list. */
    static final class Place {
        String name;
        double lat, lng;
    }

    /** Where a user is now, in CurrentlyInBO's keys. */
    static final class Spot {
        double latitude, longitude;
        String address;
    }

    /** A planned trip; in the seed its dates are given as days from today. */
    static final class Trip {
        double lat, lng;
        String address;
        int inDays, days;
        transient LocalDate start, end;
    }

    static final class User {
        int id;
        String fullName, email, password, profilePictureUrl, nationality, occupation, address;
        String signInType = "1", regToken, facebookId;
        boolean notificationsOn = true;
        Integer age;
        /** The rating set on the user's own profile, until someone rates the user again. */
        Float rating;
        Boolean availableForAdvice;
        Set<Integer> filters = new LinkedHashSet<>();
        Spot currentlyIn;
        List<Trip> trips = new ArrayList<>();
    }

    static final class Conversation {
        int id, userA, userB;
        String chatId;
    }

    /** The shape of stubs/server-data.json. */
    static final class Seed {
        JsonArray filters;
        List<Place> places;
        List<User> users;
        List<int[]> friends, requests, ratings;
    }

    final List<Place> places;
    private final JsonArray catalogue;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Set<String> friends = new LinkedHashSet<>();
    private final List<int[]> requests;
    private final List<int[]> ratings;
    private final List<Conversation> conversations = new ArrayList<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Upload> images = new HashMap<>();
    private int nextUserId;

    SurferApi(Path data) throws IOException {
        Seed seed = GSON.fromJson(new String(Files.readAllBytes(data), StandardCharsets.UTF_8), Seed.class);
        catalogue = seed.filters;
        places = seed.places;
        for (User user : seed.users) {
            for (Trip trip : user.trips) {
                trip.start = LocalDate.now().plusDays(trip.inDays);
                trip.end = trip.start.plusDays(trip.days);
            }
            users.put(user.id, user);
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        for (int[] pair : seed.friends) {
            friends.add(pairKey(pair[0], pair[1]));
        }
        requests = new ArrayList<>(seed.requests);
        ratings = new ArrayList<>(seed.ratings);
    }

    synchronized String regToken(int userId) {
        return users.get(userId).regToken;
    }

    synchronized Upload image(String name) {
        return images.get(name);
    }

    /**
     * Runs one call. host is the request's Host header, for the URL of an uploaded picture.
     */
    synchronized JsonObject call(String service, Map<String, String> p, String authorization, Upload file, String host) {
        switch (service) {
            case "Login": {
                User user = byEmail(p.get("Email"));
                if (user == null || user.password == null || !user.password.equals(p.get("Password"))) {
                    throw new Refused("Invalid e-mail or password.");
                }
                return signedIn(user);
            }
            case "SignUp": {
                String name = required(p, "FullName"), email = required(p, "Email"), password = required(p, "Password");
                if (byEmail(email) != null) {
                    throw new Refused("An account with this e-mail already exists.");
                }
                User user = newUser(name.trim(), "1");
                user.email = email.trim();
                user.password = password;
                return signedIn(user);
            }
            case "ForgotPassword": {
                User user = byEmail(p.get("Email"));
                if (user == null) {
                    throw new Refused("No account with this e-mail.");
                }
                return ok("A link to reset your password has been sent to " + user.email + ".", null);
            }
            case "FacebookLogin": {
                // Facebook hands out a new token at each sign-in; its user id names the account.
                required(p, "FacebookToken");
                String facebookId = required(p, "FacebookId");
                for (User user : users.values()) {
                    if (facebookId.equals(user.facebookId)) {
                        return signedIn(user);
                    }
                }
                User user = newUser("Facebook user " + nextUserId, "2");
                user.facebookId = facebookId;
                return signedIn(user);
            }
            default:
                break;
        }

        String[] auth = authorization == null ? new String[0] : authorization.trim().split("\\s+");
        if (auth.length != 2 || !auth[0].equalsIgnoreCase("bearer") || !sessions.containsKey(auth[1])) {
            throw new Refused(401, SESSION_EXPIRED);
        }

        switch (service) {
            case "SaveRegId": {
                user(p, "UserId").regToken = required(p, "RegToken");
                return ok("Device registered.", null);
            }
            case "GetFriends": {
                User me = user(p, "userId");
                JsonArray list = new JsonArray();
                for (User other : users.values()) {
                    if (friends.contains(pairKey(me.id, other.id))) {
                        list.add(userJson(other, me.id));
                    }
                }
                return ok("", keyed("Users", list));
            }
            case "GetFilters":
                return ok("", keyed("ParentFilters", filters(null)));
            case "UpdateUserProfile":
            case "UpdateUserProfileWithImage": {
                User user = user(p, "UserId");
                user.fullName = required(p, "FullName").trim();
                user.nationality = p.getOrDefault("Nationality", user.nationality);
                user.occupation = p.getOrDefault("Occupation", user.occupation);
                user.address = p.getOrDefault("Address", user.address);
                user.age = p.containsKey("Age") ? number(p, "Age") : user.age;
                if (p.containsKey("Rating")) {
                    user.rating = (float) decimal(p, "Rating");
                }
                if (p.containsKey("AvailableForAdvice")) {
                    user.availableForAdvice = Boolean.valueOf(p.get("AvailableForAdvice"));
                }
                if (p.containsKey("StrCategories")) {
                    user.filters = ids(p.get("StrCategories"));
                }
                if (file != null) {
                    String name = "user" + user.id + "-" + (images.size() + 1) + ".jpg";
                    images.put(name, file);
                    user.profilePictureUrl = "http://" + host + "/images/" + name;
                }
                return ok("Your profile has been updated.", userJson(user, user.id));
            }
            case "GetUserProfile": {
                User user = user(p, "userId");
                return ok("", userJson(user, p.containsKey("SelfId") ? user(p, "SelfId").id : user.id));
            }
            case "SearchUsers":
                return searchUsers(p);
            case "SendFriendRequest": {
                User me = user(p, "userId"), other = user(p, "FriendId");
                int status = status(me.id, other);
                if (status != 0) {
                    throw new Refused(status == 1 ? "You are already friends."
                            : status == 2 ? "A friend request is already pending." : "You can't add yourself.");
                }
                requests.add(new int[]{me.id, other.id});
                return ok("Friend request sent to " + other.fullName + ".", null);
            }
            case "UnfriendUser": {
                User me = user(p, "userId"), other = user(p, "FriendId");
                if (!friends.remove(pairKey(me.id, other.id))) {
                    throw new Refused("You are not friends with " + other.fullName + ".");
                }
                return ok("You are no longer friends with " + other.fullName + ".", null);
            }
            case "FriendRequestStatusUpdate": {
                User me = user(p, "UserId"), other = user(p, "FriendId");
                int type = number(p, "Type");
                int[] request = request(other.id, me.id);
                if (request == null) {
                    throw new Refused("This friend request no longer exists.");
                }
                if (type != 1 && type != 2) {
                    throw new Refused("Type must be 1 (accept) or 2 (reject).");
                }
                requests.remove(request);
                if (type == 2) {
                    return ok("Friend request rejected.", null);
                }
                friends.add(pairKey(me.id, other.id));
                return ok("You are now friends with " + other.fullName + ".", null);
            }
            case "GetFriendRequest": {
                User me = user(p, "userId");
                JsonArray list = new JsonArray();
                for (int i = requests.size() - 1; i >= 0; i--) {
                    if (requests.get(i)[1] == me.id) {
                        JsonObject item = new JsonObject();
                        item.addProperty("userId", requests.get(i)[0]);
                        item.add("user", userJson(users.get(requests.get(i)[0]), me.id));
                        list.add(item);
                    }
                }
                return ok("", keyed("FriendRequests", page(list, p)));
            }
            case "RateUser": {
                User rated = user(p, "User_Id"), rater = user(p, "Other_User_Id");
                int stars = number(p, "Rating");
                if (ratingBy(rater.id, rated.id) != null) {
                    throw new Refused("You have already rated " + rated.fullName + ".");
                }
                ratings.add(new int[]{rater.id, rated.id, stars});
                rated.rating = null;
                return ok("Thank you for rating " + rated.fullName + ".", keyed("User", userJson(rated, rater.id)));
            }
            case "UpdateNotification": {
                User user = byEmail(p.get("Email"));
                if (user == null) {
                    throw new Refused("No account with this e-mail.");
                }
                user.notificationsOn = Boolean.parseBoolean(p.get("IsNotificationsOn"));
                return ok(user.notificationsOn ? "Notifications are on." : "Notifications are off.", null);
            }
            case "ChangePassword": {
                User user = byEmail(p.get("Email"));
                String newPassword = required(p, "NewPassword");
                if (user == null || user.password == null || !user.password.equals(p.get("OldPassword"))) {
                    throw new Refused("Your current password is wrong.");
                }
                user.password = newPassword;
                return ok("Your password has been changed.", null);
            }
            case "UnsetUserDevice": {
                user(p, "UserId").regToken = null;
                return ok("You have been logged out.", null);
            }
            case "UpdateUserCurrentLocation": {
                User user = user(p, "User_Id");
                Spot spot = new Spot();
                spot.latitude = decimal(p, "Latitude");
                spot.longitude = decimal(p, "Longitude");
                spot.address = p.get("Address");
                user.currentlyIn = spot;
                return ok("Location updated.", null);
            }
            case "GetUserTourPlan":
                return ok("", keyed("UserLocation", tripsJson(user(p, "UserId"))));
            case "AddNewLocation": {
                User user = user(p, "UserId");
                Trip trip = new Trip();
                trip.lat = decimal(p, "lat");
                trip.lng = decimal(p, "lng");
                trip.address = p.get("Address");
                trip.start = date(required(p, "StartDate"));
                trip.end = date(required(p, "EndDate"));
                if (trip.end.isBefore(trip.start)) {
                    throw new Refused("The trip ends before it starts.");
                }
                for (Trip other : user.trips) {
                    if (!other.start.isAfter(trip.end) && !other.end.isBefore(trip.start)) {
                        throw new Refused("You already planned a trip on these dates.");
                    }
                }
                user.trips.add(0, trip);
                return ok("Trip added.", userJson(user, user.id));
            }
            case "GetConversations":
            case "SearchConversation": {
                User me = user(p, "userId");
                String name = service.equals("SearchConversation") ? required(p, "Name").toLowerCase() : "";
                JsonArray list = new JsonArray();
                for (int i = conversations.size() - 1; i >= 0; i--) {
                    Conversation conversation = conversations.get(i);
                    if (conversation.userA == me.id || conversation.userB == me.id) {
                        User other = users.get(conversation.userA == me.id ? conversation.userB : conversation.userA);
                        if (other.fullName.toLowerCase().contains(name)) {
                            JsonObject item = new JsonObject();
                            item.addProperty("id", conversation.id);
                            item.addProperty("chatId", conversation.chatId);
                            item.add("user", userJson(other, me.id));
                            list.add(item);
                        }
                    }
                }
                JsonObject payload = keyed("Conversations", name.isEmpty() ? page(list, p) : list);
                payload.addProperty("TotalConversations", list.size());
                return ok("", payload);
            }
            case "CreateConversation": {
                User me = user(p, "userId"), other = user(p, "FriendId");
                String chatId = required(p, "ChatId");
                for (Conversation conversation : conversations) {
                    if (conversation.chatId.equals(chatId)) {
                        return ok("The conversation already exists.", null);
                    }
                }
                Conversation conversation = new Conversation();
                conversation.id = conversations.size() + 1;
                conversation.userA = me.id;
                conversation.userB = other.id;
                conversation.chatId = chatId;
                conversations.add(conversation);
                return ok("Conversation created.", null);
            }
            default:
                throw new Refused(404, "Unknown service " + service + ".");
        }
    }

    /**
     * Other users near lat/lng (when given) on a trip overlapping StartDate..EndDate (when given),
     * holding one of the chosen values of each filter category asked for, rated at least Rating.
     */
    private JsonObject searchUsers(Map<String, String> p) {
        User me = user(p, "UserId");
        int minRating = p.containsKey("Rating") ? number(p, "Rating") : 0;
        Double lat = p.containsKey("lat") ? decimal(p, "lat") : null;
        Double lng = p.containsKey("lng") ? decimal(p, "lng") : null;
        String startText = p.getOrDefault("StartDate", ""), endText = p.getOrDefault("EndDate", "");
        LocalDate start = startText.isEmpty() ? null : date(startText);
        LocalDate end = endText.isEmpty() ? start : date(endText);
        start = start == null ? end : start;
        Set<Integer> chosen = ids(p.get("StrFilters"));
        JsonArray list = new JsonArray();
        for (User user : users.values()) {
            Float rating = rating(user.id);
            if (user.id == me.id || (minRating > 0 && (rating == null || rating < minRating))
                    || !hasChosenFilters(user, chosen) || !isThere(user, lat, lng, start, end)) {
                continue;
            }
            list.add(userJson(user, me.id));
        }
        return ok("", keyed("Users", list));
    }

    private boolean hasChosenFilters(User user, Set<Integer> chosen) {
        for (JsonElement parent : catalogue) {
            boolean asked = false, has = false;
            for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("childFilter")) {
                int id = child.getAsJsonObject().get("id").getAsInt();
                asked |= chosen.contains(id);
                has |= chosen.contains(id) && user.filters.contains(id);
            }
            if (asked && !has) {
                return false;
            }
        }
        return true;
    }

    private static boolean isThere(User user, Double lat, Double lng, LocalDate start, LocalDate end) {
        if ((lat == null || lng == null) && start == null) {
            return true;
        }
        for (Trip trip : user.trips) {
            if (isNear(lat, lng, trip.lat, trip.lng)
                    && (start == null || (!trip.start.isAfter(end) && !trip.end.isBefore(start)))) {
                return true;
            }
        }
        return start == null && user.currentlyIn != null
                && isNear(lat, lng, user.currentlyIn.latitude, user.currentlyIn.longitude);
    }

    private static boolean isNear(Double lat, Double lng, double lat2, double lng2) {
        return lat == null || lng == null || distanceKm(lat, lng, lat2, lng2) <= SEARCH_RADIUS_KM;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A user as the user viewerId sees it, in UserBO's keys. */
    private JsonObject userJson(User user, int viewerId) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("fullName", user.fullName);
        json.addProperty("email", user.email);
        json.addProperty("profilePictureUrl", user.profilePictureUrl);
        json.addProperty("nationality", user.nationality);
        json.addProperty("occupation", user.occupation);
        json.addProperty("address", user.address);
        json.addProperty("signInType", user.signInType);
        json.addProperty("notificationsOn", user.notificationsOn);
        json.addProperty("age", user.age);
        json.add("parentFilters", filters(user.filters));
        json.addProperty("availableForAdvice", user.availableForAdvice);
        json.addProperty("rating", rating(user.id));
        json.addProperty("rated", ratingBy(viewerId, user.id) != null);
        List<String> goingTo = new ArrayList<>();
        for (Trip trip : user.trips) {
            goingTo.add(trip.address);
        }
        json.addProperty("gointTo", String.join("|", goingTo));
        json.add("currentlyIn", user.currentlyIn == null ? JsonNull.INSTANCE : GSON.toJsonTree(user.currentlyIn));
        json.addProperty("isFriend", status(viewerId, user));
        json.add("userLocation", tripsJson(user));
        return json;
    }

    private static JsonArray tripsJson(User user) {
        JsonArray list = new JsonArray();
        for (Trip trip : user.trips) {
            JsonObject json = new JsonObject();
            json.addProperty("lat", trip.lat);
            json.addProperty("lng", trip.lng);
            json.addProperty("address", trip.address);
            json.addProperty("startDate", trip.start + "T00:00:00");
            json.addProperty("endDate", trip.end + "T00:00:00");
            list.add(json);
        }
        return list;
    }

    /**
     * The filter catalogue: whole and unchecked when chosen is null, else only the chosen children,
     * checked, under their parents.
     */
    private JsonArray filters(Set<Integer> chosen) {
        JsonArray parents = new JsonArray();
        for (JsonElement element : catalogue) {
            JsonObject parent = element.getAsJsonObject().deepCopy();
            JsonArray children = new JsonArray();
            for (JsonElement child : parent.getAsJsonArray("childFilter")) {
                if (chosen == null || chosen.contains(child.getAsJsonObject().get("id").getAsInt())) {
                    child.getAsJsonObject().addProperty("checked", chosen != null);
                    children.add(child);
                }
            }
            parent.add("childFilter", children);
            if (children.size() > 0) {
                parents.add(parent);
            }
        }
        return parents;
    }

    /** FriendStatus as viewerId sees user: 3 self, 1 friends, 2 a request pending either way, else 0. */
    private int status(int viewerId, User user) {
        if (viewerId == user.id) {
            return 3;
        }
        if (friends.contains(pairKey(viewerId, user.id))) {
            return 1;
        }
        return request(viewerId, user.id) != null || request(user.id, viewerId) != null ? 2 : 0;
    }

    private int[] request(int from, int to) {
        for (int[] request : requests) {
            if (request[0] == from && request[1] == to) {
                return request;
            }
        }
        return null;
    }

    private Integer ratingBy(int rater, int rated) {
        for (int[] rating : ratings) {
            if (rating[0] == rater && rating[1] == rated) {
                return rating[2];
            }
        }
        return null;
    }

    /**
     * The rating the user set, else the average of the user's ratings, or null when nobody rated
     * the user.
     */
    private Float rating(int userId) {
        if (users.get(userId).rating != null) {
            return users.get(userId).rating;
        }
        int count = 0, sum = 0;
        for (int[] rating : ratings) {
            if (rating[1] == userId) {
                count++;
                sum += rating[2];
            }
        }
        return count == 0 ? null : (float) sum / count;
    }

    private User newUser(String fullName, String signInType) {
        User user = new User();
        user.id = nextUserId++;
        user.fullName = fullName;
        user.signInType = signInType;
        users.put(user.id, user);
        return user;
    }

    private JsonObject signedIn(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.id);
        JsonObject payload = new JsonObject();
        payload.addProperty("Token", token);
        payload.add("User", userJson(user, user.id));
        return ok("Welcome, " + user.fullName + ".", payload);
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    private User user(Map<String, String> p, String key) {
        User user = users.get(number(p, key));
        if (user == null) {
            throw new Refused("No user with " + key + " " + p.get(key) + ".");
        }
        return user;
    }

    private static String pairKey(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static JsonArray page(JsonArray list, Map<String, String> p) {
        int items = number(p, "Items"), from = number(p, "Page") * items;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + items, list.size()); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** "3, 7" -> {3, 7}; anything that is no number is left out. */
    private static Set<Integer> ids(String text) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : (text == null ? "" : text).split("\\s*,\\s*")) {
            if (id.trim().matches("\\d+")) {
                ids.add(Integer.valueOf(id.trim()));
            }
        }
        return ids;
    }

    private static String required(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(key + " is required.");
        }
        return value;
    }

    private static int number(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(required(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Refused(key + " must be a whole number.");
        }
    }

    private static double decimal(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(required(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Refused(key + " must be a number.");
        }
    }

    /** "yyyy-MM-dd", with or without a time after it. */
    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new Refused("Dates must be written yyyy-MM-dd.");
        }
    }

    private static JsonObject keyed(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    // a call that answers no data still answers an (empty) Response: the app takes that as success
    private static JsonObject ok(String message, JsonElement response) {
        return envelope(true, message, response == null ? new JsonObject() : response);
    }

    static JsonObject envelope(boolean status, String message, JsonElement response) {
        JsonObject json = new JsonObject();
        json.addProperty("Status", status);
        json.addProperty("Message", message);
        json.add("Response", response == null ? JsonNull.INSTANCE : response);
        return json;
    }
}
