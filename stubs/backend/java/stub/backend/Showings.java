// Stand-in for the app's REST backend: showings (time slots, propose, list and join, accept or reject, upcoming and
// past, begin, end, join live, cancel, rating, report) and the agents of a property.
package stub.backend;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static stub.backend.StubServer.obj;
import static stub.backend.StubServer.ok;

/**
 * Registers the showing routes on a StubServer over its Store. A showing has one agent and one
 * property, plus a map from renter id to join state (notAccepted, joined or cancelled), and its
 * join count and open and upcoming checks come from Store.Showing. Proposing a showing requires an
 * active version and a future slot that agent has not already booked, and an agent may only
 * schedule showings of their own listings. Renter requests and joins notify the agent, while
 * accept, reject and cancel notify the other side. The own and joined helpers limit the routes
 * that use them to the showing's agent or to a renter who has not cancelled.
 */
final class Showings {

    private Showings() {
    }

    static void register(StubServer server) {
        Store st = server.store;
        server.route("get-time-slots", "any", r -> ok("data", st.slots));
        server.route("showing-property", "any", r -> {
            Store.Property p = st.property(r.need("property_id"));
            Store.Version v = p.versions.get(r.id("agent_id"));
            if (v == null || !v.status.equals("active")) {
                throw new StubServer.Fail("This agent does not list this property at the moment.");
            }
            LocalDate date = Store.date(r.need("date"));
            LocalTime time;
            try {
                time = LocalTime.parse(r.need("time"));
            } catch (RuntimeException e) {
                throw new StubServer.Fail("Please select a valid time slot.");
            }
            if (date == null) {
                throw new StubServer.Fail("Please select a valid date.");
            }
            Instant start = date.atTime(time).atZone(Store.zone(r.s("timezone"))).toInstant();
            if (start.isBefore(Instant.now())) {
                throw new StubServer.Fail("This time slot has already passed. Please select another one.");
            }
            for (Store.Showing other : st.showings.values()) {
                if (other.agentId == v.agentId && other.open() && other.start.equals(start)) {
                    throw new StubServer.Fail("This time slot is already booked. Please select another one.");
                }
            }
            if (r.user.role.equals("agent") && r.user.id != v.agentId) {
                throw new StubServer.Fail("You can only schedule showings of your own listings.");
            }
            Store.Showing s = new Store.Showing();
            s.id = st.nextId();
            s.propertyId = p.id;
            s.agentId = v.agentId;
            s.start = start;
            s.session = "sess-" + s.id;
            s.token = "tok-" + UUID.randomUUID();
            s.status = r.user.role.equals("agent") ? "active" : "pending";
            st.showings.put(s.id, s);
            if (r.user.role.equals("renter")) {
                s.renters.put(r.user.id, "notAccepted");
                st.notify(s.agentId, r.user, "showing", r.user.name() + " wants a showing of " + p.name + " on "
                        + r.s("date") + " at " + r.s("time") + ".", Store.noticeData(s, r.user.id));
            }
            return ok();
        });
        server.route("showing-list", "any", r -> {
            Store.Property p = st.property(r.need("property_id"));
            ZoneId zone = Store.zone(r.s("timezone"));
            List<JsonObject> found = new ArrayList<>();
            st.showings.values().stream().filter(s -> s.propertyId == p.id && String.valueOf(s.agentId).equals(r.s("agent_id"))
                    && s.upcoming()).sorted(Comparator.comparing(s -> s.start)).forEach(s -> {
                String joined = s.renters.getOrDefault(r.user.id, "cancelled");
                found.add(obj("id", s.id, "property_id", p.id, "agent_id", s.agentId,
                        "date", DateTimeFormatter.ISO_LOCAL_DATE.format(s.start.atZone(zone)),
                        "time", DateTimeFormatter.ofPattern("HH:mm:ss").format(s.start.atZone(zone)),
                        "joined", joined.equals("cancelled") ? "notJoined" : joined, "join_count", s.joinCount(),
                        "total_showing_count", Store.SHOWING_CAPACITY));
            });
            return ok("data", StubServer.page(found, r.page()));
        });
        server.route("showing-join", "renter", r -> {
            Store.Showing s = st.showing(r.need("showing_id"));
            if (!s.upcoming() || s.status.equals("live")) {
                throw new StubServer.Fail("This showing is no longer open to join.");
            }
            if (!s.renters.getOrDefault(r.user.id, "cancelled").equals("cancelled")) {
                throw new StubServer.Fail("You have already joined this showing.");
            }
            if (s.joinCount() >= Store.SHOWING_CAPACITY) {
                throw new StubServer.Fail("This showing is full.");
            }
            s.renters.put(r.user.id, "notAccepted");
            String name = st.properties.get(s.propertyId).name;
            st.notify(s.agentId, r.user, "showing", r.user.name() + " wants to join your showing of " + name + ".",
                    Store.noticeData(s, r.user.id));
            if (s.joinCount() == Store.SHOWING_CAPACITY) {
                st.notify(s.agentId, r.user, "full_showing", "Your showing of " + name + " is full.", Store.noticeData(s, r.user.id));
            }
            return ok();
        });
        server.route("notification-accept-reject", "agent", r -> {
            Store.Showing s = own(st, r);
            int renterId = r.id("renter_id");
            if (!s.renters.containsKey(renterId)) {
                throw new StubServer.Fail("This renter has not asked for this showing.");
            }
            String name = st.properties.get(s.propertyId).name;
            if (r.need("status").equals("active")) {
                s.renters.put(renterId, "joined");
                s.status = s.status.equals("pending") ? "active" : s.status;
                st.notify(renterId, r.user, "showing_accept", r.user.name() + " accepted your showing of " + name + ".",
                        Store.noticeData(s, renterId));
            } else {
                s.renters.put(renterId, "cancelled");
                s.status = s.status.equals("pending") && s.joinCount() == 0 ? "cancelled" : s.status;
                st.notify(renterId, r.user, "showing_reject", r.user.name() + " declined your showing of " + name + ".",
                        Store.noticeData(s, renterId));
            }
            Messages.consume(st, r);
            return ok();
        });
        server.route("showing-availability", null, r -> {
            List<JsonObject> found = new ArrayList<>();
            if (r.user != null) {
                boolean upcoming = r.s("status").equalsIgnoreCase("upcoming");
                boolean agent = r.user.role.equals("agent");
                st.showings.values().stream()
                        .filter(s -> agent ? s.agentId == r.user.id : s.renters.containsKey(r.user.id))
                        .filter(s -> upcoming == (s.upcoming() && (agent || !s.renters.get(r.user.id).equals("cancelled"))))
                        .sorted(upcoming ? Comparator.comparing(s -> s.start) : Comparator.comparing((Store.Showing s) -> s.start).reversed())
                        .forEach(s -> found.add(showingJson(st, s, r)));
            }
            return ok("showing", StubServer.page(found, r.page()));
        });
        server.route("begin-showing", "agent", r -> {
            Store.Showing s = own(st, r);
            if (!s.open()) {
                throw new StubServer.Fail("This showing can no longer begin.");
            }
            s.status = "live";
            s.began = Instant.now();
            return ok();
        });
        server.route("end-showing", "agent", r -> {
            Store.Showing s = own(st, r);
            if (!s.open()) {
                throw new StubServer.Fail("This showing has already ended.");
            }
            s.status = "completed";
            s.duration = s.began == null ? 0 : Duration.between(s.began, Instant.now()).toMinutes();
            return ok();
        });
        server.route("join-live-showing", "renter", r -> {
            Store.Showing s = joined(st, r);
            if (!s.status.equals("live")) {
                throw new StubServer.Fail("This showing is not live at the moment.");
            }
            s.live.add(r.user.id);
            return ok("ratingStatus", s.ratings.containsKey(r.user.id) ? "yes" : "no");
        });
        server.route("add-rating", "renter", r -> {
            Store.Showing s = joined(st, r);
            float rating;
            try {
                rating = Float.parseFloat(r.need("rating"));
            } catch (NumberFormatException e) {
                rating = -1;
            }
            if (rating < 0 || rating > 5) {
                throw new StubServer.Fail("The rating must be between 0 and 5.");
            }
            s.ratings.put(r.user.id, rating);
            st.notify(s.agentId, r.user, "rating", r.user.name() + " rated your showing of "
                    + st.properties.get(s.propertyId).name + " " + r.s("rating") + ".", Store.noticeData(s, r.user.id));
            return ok();
        });
        server.route("showing-report", "renter", r -> {
            Store.Showing s = joined(st, r);
            r.need("message");
            return ok();
        });
        server.route("showing-cancel", "any", r -> {
            Store.Showing s = st.showing(r.need("showing_id"));
            String name = st.properties.get(s.propertyId).name;
            if (r.user.role.equals("agent")) {
                s = own(st, r);
                s.status = "cancelled";
                for (int renterId : s.renters.keySet()) {
                    if (!s.renters.get(renterId).equals("cancelled")) {
                        st.notify(renterId, r.user, "agent_cancel_showing", r.user.name() + " cancelled the showing of "
                                + name + ".", Store.noticeData(s, renterId));
                    }
                }
                return ok();
            }
            s = joined(st, r);
            s.renters.put(r.user.id, "cancelled");
            s.status = s.status.equals("pending") && s.joinCount() == 0 ? "cancelled" : s.status;
            st.notify(s.agentId, r.user, "renter_cancel_showing", r.user.name() + " cancelled the showing of " + name + ".",
                    Store.noticeData(s, r.user.id));
            return ok();
        });
        server.route("get-property-agents", "any", r -> {
            Store.Property p = st.property(r.need("property_id"));
            List<JsonObject> found = new ArrayList<>();
            for (Store.Version v : p.versions.values()) {
                if (v.status.equals("active")) {
                    JsonObject agent = st.agentJson(st.users.get(v.agentId), r.base);
                    agent.addProperty("hasShowings", String.valueOf(st.showings.values().stream()
                            .filter(s -> s.propertyId == p.id && s.agentId == v.agentId && s.upcoming()).count()));
                    found.add(agent);
                }
            }
            return ok("agents", StubServer.page(found, r.page()));
        });
    }

    /** The showing of showing_id, refused unless the caller is its agent. */
    private static Store.Showing own(Store st, StubServer.Req r) {
        Store.Showing s = st.showing(r.need("showing_id"));
        if (s.agentId != r.user.id) {
            throw new StubServer.Fail("This is not your showing.");
        }
        return s;
    }

    /** The showing of showing_id, refused unless the caller is one of its renters. */
    private static Store.Showing joined(Store st, StubServer.Req r) {
        Store.Showing s = st.showing(r.need("showing_id"));
        if (s.renters.getOrDefault(r.user.id, "cancelled").equals("cancelled")) {
            throw new StubServer.Fail("You have not joined this showing.");
        }
        return s;
    }

    private static JsonObject showingJson(Store st, Store.Showing s, StubServer.Req r) {
        String[] at = Store.stamp(s.start).split(" ");
        Store.User agent = st.users.get(s.agentId);
        Store.Property p = st.properties.get(s.propertyId);
        Store.Version v = p.versions.getOrDefault(s.agentId, st.mainVersion(p));
        boolean dropped = s.renters.getOrDefault(r.user.id, "").equals("cancelled");
        return obj("id", s.id, "agent_id", s.agentId, "date", at[0], "time", at[1], "session_id", s.session,
                "token", s.token, "joinCount", s.joinCount(), "status", dropped ? "cancelled" : s.status,
                // Begin opens 5 minutes before the start and stays open until the showing ends.
                "showing_status", "" + (s.open() && !s.start.minus(Duration.ofMinutes(5)).isAfter(Instant.now())), "ShowingTotalJoinCount", s.joinCount(), "ShowingLiveJoinCount", s.live.size(),
                "showingDuration", s.duration, "total_showing_count", Store.SHOWING_CAPACITY,
                "showingAgentName", agent.name(), "showingAgentProfileImage", Store.url(r.base, agent.image),
                "property", st.propJson(p, v, r.user, r.base));
    }
}
