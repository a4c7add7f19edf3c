// Stand-in for the app's REST backend: its in-memory state (users and tokens, properties with one version per agent,
// showings, chat threads, notifications, uploads), the seed loaded at start and the JSON shapes shared by endpoints.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

import static stub.backend.StubServer.obj;

final class Store {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter LOOSE_DATE = DateTimeFormatter.ofPattern("y-M-d");
    /** Days a listing stays active after it is listed, claimed or reactivated without a date. */
    static final int ACTIVE_DAYS = 21;
    /** Renters one showing takes. */
    static final int SHOWING_CAPACITY = 10;

    static final class User {
        int id;
        String role, type = "normal", sourceId = "", firstName = "", lastName = "", email = "", password = "";
        String mobile = "", telephone = "", agency = "", licence = "", dob = "", address = "", state = "", city = "";
        String zip = "", image = "", online = "offline";
        String notificationSetting = "on", emailSetting = "on";
        final Set<Integer> favorites = new LinkedHashSet<>();
        final Set<Integer> blocks = new LinkedHashSet<>();

        String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final class Image {
        int id;
        String file, name;
        boolean main;
    }

    /** One agent's version of a property. */
    static final class Version {
        int agentId;
        String description = "", status = "active", extendStatus = "no", deactiveStatus = "no";
        LocalDate activeUntil;
        List<Image> images = new ArrayList<>();
        final List<Instant> views = new ArrayList<>();
    }

    static final class Property {
        int id;
        String name = "", unit = "", rent = "0", address1 = "", address2 = "", city = "", state = "", country = "United States";
        String zip = "", bedroom = "", bathroom = "", brokerage = "no", exclusivity = "no", hideAddress = "no";
        String lat = "0", lng = "0", typeId = "";
        List<String> amenityIds = new ArrayList<>();
        LocalDate available;
        final Map<Integer, Version> versions = new LinkedHashMap<>();
    }

    static final class Showing {
        int id, propertyId, agentId;
        Instant start, began;
        String status, session, token;
        long duration;
        boolean reminded;
        /** renter id → notAccepted | joined | cancelled */
        final Map<Integer, String> renters = new LinkedHashMap<>();
        final Set<Integer> live = new LinkedHashSet<>();
        final Map<Integer, Float> ratings = new HashMap<>();

        boolean open() {
            return status.equals("pending") || status.equals("active") || status.equals("live");
        }

        /** Upcoming until an hour past its start, or until it ends once live. */
        boolean upcoming() {
            return status.equals("live") || open() && start.plus(60, ChronoUnit.MINUTES).isAfter(Instant.now());
        }

        int joinCount() {
            return (int) renters.values().stream().filter(s -> !s.equals("cancelled")).count();
        }
    }

    static final class Msg {
        int senderId;
        String text;
        Instant at;
    }

    static final class Chat {
        String id, token;
        int renterId, agentId;
        Instant created;
        final List<Msg> messages = new ArrayList<>();
        final Map<Integer, Integer> unread = new HashMap<>();
    }

    static final class Notice {
        int id, toId, fromId;
        String type, message;
        boolean read;
        Instant at;
        JsonObject data;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> resetCodes = new HashMap<>();
    final Map<Integer, Property> properties = new LinkedHashMap<>();
    final Map<Integer, Showing> showings = new LinkedHashMap<>();
    final Map<String, Chat> chats = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    JsonArray states, amenities, types, conditions, places;
    JsonObject slots;
    private int nextId = 1;

    Store() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(data("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        places = new JsonParser().parse(new InputStreamReader(data("places.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        states = seed.getAsJsonArray("states");
        amenities = seed.getAsJsonArray("amenities");
        conditions = seed.getAsJsonArray("conditions");
        slots = seed.getAsJsonObject("slots");
        types = seed.getAsJsonArray("types");
        for (JsonElement t : types) {
            JsonObject type = t.getAsJsonObject();
            type.addProperty("file", save("type-" + type.get("id").getAsString() + ".png", picture(type.get("property_type").getAsString(), "png")));
        }
        Map<String, User> byEmail = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "role"));
            u.firstName = str(o, "first_name");
            u.lastName = str(o, "last_name");
            u.email = str(o, "email");
            u.password = str(o, "password");
            u.mobile = str(o, "mobile");
            u.agency = str(o, "agency");
            u.licence = str(o, "licence_id");
            u.city = str(o, "city");
            u.state = str(o, "state");
            u.zip = str(o, "zip_code");
            u.address = str(o, "address");
            u.image = save("user-" + u.id + ".jpg", picture(u.email, "jpg"));
            byEmail.put(u.email, u);
        }
        for (JsonElement e : seed.getAsJsonArray("properties")) {
            JsonObject o = e.getAsJsonObject();
            Property p = newProperty();
            p.name = str(o, "property_name");
            p.typeId = str(o, "property_type");
            p.amenityIds = new ArrayList<>(Arrays.asList(str(o, "amenities").split(",")));
            p.rent = str(o, "monthly_rent");
            p.bedroom = str(o, "no_bedroom");
            p.bathroom = str(o, "no_bathroom");
            p.unit = str(o, "unit");
            p.address1 = str(o, "address1");
            p.city = str(o, "city");
            p.state = str(o, "state");
            p.zip = str(o, "zip_code");
            p.lat = str(o, "lat");
            p.lng = str(o, "long");
            p.brokerage = str(o, "brokerage_fee");
            p.exclusivity = str(o, "exclusivity_agreement");
            p.hideAddress = str(o, "hide_address");
            p.available = today().plusDays(o.get("available_in_days").getAsInt());
            for (JsonElement a : o.getAsJsonArray("agents")) {
                Version v = newVersion(p, byEmail.get(a.getAsString()).id, str(o, "description"));
                for (int i = 0; i < o.get("images").getAsInt(); i++) {
                    addImage(v, "property_image_" + i + ".jpg", picture(p.name + i + v.agentId, "jpg"));
                }
                v.images.get(0).main = true;
            }
        }
    }

    private static InputStream data(String file) {
        InputStream in = Store.class.getResourceAsStream("/stub/backend/" + file);
        try {
            return in != null ? in : new FileInputStream("stubs/backend/data/" + file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** A small generated picture (a colour field with a band), standing in for seeded photos and icons. */
    private static byte[] picture(String seed, String format) {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(seed.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 96, 64);
        g.setColor(Color.WHITE);
        g.fillRect(0, 40, 96, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    int nextId() {
        return nextId++;
    }

    /** Keeps an uploaded file under a unique name served at /uploads/&lt;name&gt;. */
    String save(String filename, byte[] bytes) {
        String name = nextId() + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, bytes);
        return name;
    }

    static String url(String base, String file) {
        return file.isEmpty() || file.startsWith("http") ? file : base + "/uploads/" + file;
    }

    static String stamp(Instant at) {
        return STAMP.format(at);
    }

    /** Reads a client date (y-M-d, padded or not); null when it does not parse. */
    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), LOOSE_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    static ZoneId zone(String id) {
        try {
            return ZoneId.of(id);
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    // ---- users ----

    User newUser(String role) {
        User u = new User();
        u.id = nextId();
        u.role = role;
        users.put(u.id, u);
        return u;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User findUser(String email, String role) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email) && u.role.equals(role)) {
                return u;
            }
        }
        return null;
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    String rating(int agentId) {
        double sum = 0;
        int n = 0;
        for (Showing s : showings.values()) {
            if (s.agentId == agentId) {
                for (float f : s.ratings.values()) {
                    sum += f;
                    n++;
                }
            }
        }
        return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
    }

    int unreadNotices(User u) {
        return (int) notices.stream().filter(n -> n.toId == u.id && !n.read).count();
    }

    int unreadMessages(User u) {
        return chats.values().stream().mapToInt(c -> c.unread.getOrDefault(u.id, 0)).sum();
    }

    /** Every profile key any screen reads (login, social completion, profile). */
    JsonObject userJson(User u, String base) {
        return obj("id", u.id, "role", u.role, "type", u.type, "first_name", u.firstName, "last_name", u.lastName,
                "email", u.email, "dob", u.dob, "profile_image", url(base, u.image), "profileImageUrl", url(base, u.image),
                "rating", rating(u.id), "mobile", u.mobile, "telephone", u.telephone, "agency", u.agency,
                "licence_id", u.licence, "address", u.address, "state", u.state, "StateName", u.state, "zip_code", u.zip,
                "city", u.city);
    }

    /** login/social-login/renter-signup data, with a fresh token. */
    JsonObject session(User u, String base) {
        return obj("access_token", issueToken(u), "unread_badge_count", unreadNotices(u),
                "unread_message_count", unreadMessages(u), "user", userJson(u, base));
    }

    JsonObject agentJson(User u, String base) {
        return obj("id", u.id, "role", u.role, "first_name", u.firstName, "last_name", u.lastName,
                "profile_image", url(base, u.image), "profileImageUrl", url(base, u.image), "rating", rating(u.id),
                "email", u.email, "mobile", u.mobile);
    }

    // ---- properties ----

    Property newProperty() {
        Property p = new Property();
        p.id = nextId();
        properties.put(p.id, p);
        return p;
    }

    Version newVersion(Property p, int agentId, String description) {
        Version v = new Version();
        v.agentId = agentId;
        v.description = description;
        v.activeUntil = today().plusDays(ACTIVE_DAYS);
        p.versions.put(agentId, v);
        return v;
    }

    void addImage(Version v, String name, byte[] bytes) {
        Image img = new Image();
        img.id = nextId();
        img.name = name;
        img.file = save(name, bytes);
        v.images.add(img);
    }

    /** The first active version (the one search shows), else the first one. */
    Version mainVersion(Property p) {
        return p.versions.values().stream().filter(v -> v.status.equals("active")).findFirst()
                .orElse(p.versions.values().stream().findFirst().orElse(null));
    }

    String typeName(String typeId) {
        for (JsonElement t : types) {
            if (t.getAsJsonObject().get("id").getAsString().equals(typeId)) {
                return t.getAsJsonObject().get("property_type").getAsString();
            }
        }
        return "";
    }

    int upcomingShowings(Property p) {
        return (int) showings.values().stream().filter(s -> s.propertyId == p.id && s.upcoming()).count();
    }

    /** PROP with every key any list reads, for the given version as seen by viewer (null for a guest). */
    JsonObject propJson(Property p, Version v, User viewer, String base) {
        JsonArray images = new JsonArray();
        List<Image> ordered = new ArrayList<>(v.images);
        ordered.sort((a, b) -> Boolean.compare(b.main, a.main));
        for (Image img : ordered) {
            images.add(obj("id", img.id, "imageUrl", url(base, img.file), "name", img.name, "image_flag", img.main ? 1 : 0));
        }
        JsonArray allAgent = new JsonArray();
        for (int agentId : p.versions.keySet()) {
            allAgent.add(agentJson(users.get(agentId), base));
        }
        User agent = users.get(v.agentId);
        boolean blocked = viewer != null && viewer.blocks.contains(p.id);
        boolean liked = viewer != null && viewer.favorites.contains(p.id);
        return obj("id", p.id, "block", blocked ? "yes" : "no", "favorite", liked ? "yes" : "no", "agent_id", v.agentId,
                "property_name", p.name, "unit", p.unit, "monthly_rent", p.rent, "address1", p.address1,
                "address2", p.address2, "city", p.city, "state", p.state, "country", p.country, "zip_code", p.zip,
                "no_bedroom", p.bedroom, "no_bathroom", p.bathroom, "available_beginning_date", String.valueOf(p.available),
                "brokerage_fee", p.brokerage, "lat", p.lat, "long", p.lng, "status", v.status,
                "exclusivity_agreement", p.exclusivity, "property_type", p.typeId, "propertyTypeName", typeName(p.typeId),
                "propertyDescription", v.description, "hide_address", p.hideAddress, "propertyImages", images,
                "active_until", String.valueOf(v.activeUntil), "extend_status", v.extendStatus,
                "deactive_status", v.deactiveStatus, "hasShowings", upcomingShowings(p), "allAgent", allAgent,
                "mainAgentName", obj("id", agent.id, "first_name", agent.firstName, "last_name", agent.lastName,
                        "rating", rating(agent.id), "image", url(base, agent.image)));
    }

    Property property(String id) {
        try {
            Property p = properties.get(Integer.parseInt(id.trim()));
            if (p != null) {
                return p;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the refusal
        }
        throw new StubServer.Fail("Property not found.");
    }

    /** The caller's own version of a property, refused when they have none. */
    Version ownVersion(Property p, User agent) {
        Version v = p.versions.get(agent.id);
        if (v == null) {
            throw new StubServer.Fail("You are not an agent of this property.");
        }
        return v;
    }

    Showing showing(String id) {
        try {
            Showing s = showings.get(Integer.parseInt(id.trim()));
            if (s != null) {
                return s;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the refusal
        }
        throw new StubServer.Fail("Showing not found.");
    }

    // ---- notifications ----

    Notice notify(int toId, User from, String type, String message, JsonObject data) {
        Notice n = new Notice();
        n.id = nextId();
        n.toId = toId;
        n.fromId = from == null ? 0 : from.id;
        n.type = type;
        n.message = message;
        n.at = Instant.now();
        n.data = data;
        notices.add(n);
        return n;
    }

    static JsonObject noticeData(Showing s, int renterId) {
        return obj("renter_id", renterId, "agent_id", s.agentId, "showing_id", s.id, "property_id", s.propertyId);
    }

    /**
     * Time-driven rules, run before each request: expired versions turn inactive with a property_expiration notice,
     * and showings starting within five minutes send the reminders.
     */
    void sweep() {
        for (Property p : properties.values()) {
            for (Version v : p.versions.values()) {
                if (v.status.equals("active") && v.activeUntil.isBefore(today())) {
                    v.status = "inactive";
                    v.deactiveStatus = "no";
                    notify(v.agentId, null, "property_expiration", "Your listing " + p.name + " has expired.",
                            obj("property_id", p.id, "agent_id", v.agentId));
                }
            }
        }
        Instant soon = Instant.now().plus(5, ChronoUnit.MINUTES);
        for (Showing s : showings.values()) {
            if (!s.reminded && s.status.equals("active") && !s.start.isAfter(soon) && s.start.isAfter(Instant.now())) {
                s.reminded = true;
                String name = properties.get(s.propertyId).name;
                notify(s.agentId, null, "upcomming_showing_5mint_agent", "Your showing of " + name + " starts in 5 minutes.",
                        noticeData(s, 0));
                for (Map.Entry<Integer, String> r : s.renters.entrySet()) {
                    if (r.getValue().equals("joined")) {
                        notify(r.getKey(), null, "upcomming_showing_5mint_renter",
                                "The showing of " + name + " starts in 5 minutes.", noticeData(s, r.getKey()));
                    }
                }
            }
        }
    }
}
