// Stand-in for the app's REST backend: the listing tables and an agent's listings (list, claim, edit, detail with
// view counting, my properties, status changes, extend, delete, similar properties, metrics).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stub.backend.StubServer.obj;
import static stub.backend.StubServer.ok;

/**
 * Registers the listing routes on a StubServer, and all of them work on the Store the server
 * holds. A property keeps one version per agent, keyed by agent id. Claims add a version and
 * delete removes one; once none remain, the property goes too, along with its showings and every
 * user's favourite and block of it. Status changes and extensions go through reactivate, which
 * notifies other agents of the property. Status changes and edits also call tellFans, which
 * notifies users who favourited the property. The detail route adds a view timestamp unless the
 * caller is that version's agent, and metrics counts those timestamps within a window.
 */
final class Properties {

    private Properties() {
    }

    static void register(StubServer server) {
        Store st = server.store;
        server.route("get-property-type", null, r -> {
            JsonArray data = new JsonArray();
            for (JsonElement t : st.types) {
                JsonObject type = t.getAsJsonObject();
                data.add(obj("id", type.get("id").getAsString(), "property_type", type.get("property_type").getAsString(),
                        "imageUrl", Store.url(r.base, type.get("file").getAsString())));
            }
            return ok("data", data);
        });
        server.route("get-amenities", null, r -> ok("data", st.amenities));
        server.route("get-inactive-condition", "agent", r -> ok("data", st.conditions));
        server.route("list-property", "agent", r -> {
            String name = r.need("property_name");
            String rent = r.need("monthly_rent");
            String address = r.need("address1");
            String lat = number(r.need("lat"));
            String lng = number(r.need("long"));
            String typeId = r.s("property_type");
            if (st.typeName(typeId).isEmpty()) {
                throw new StubServer.Fail("The selected property type is invalid.");
            }
            Store.Property p = st.newProperty();
            p.name = name;
            p.typeId = typeId;
            p.rent = rent;
            p.address1 = address;
            p.lat = lat;
            p.lng = lng;
            p.amenityIds = new ArrayList<>(Arrays.asList(r.s("aminities").split(",")));
            p.amenityIds.removeIf(String::isEmpty);
            p.unit = r.s("unit");
            p.bedroom = r.s("no_bedroom");
            p.bathroom = r.s("no_bathroom");
            p.address2 = r.s("address2");
            p.city = r.s("city");
            p.state = r.s("state");
            p.zip = r.s("zip_code");
            p.brokerage = r.s("brokerage_fee").isEmpty() ? "no" : r.s("brokerage_fee");
            p.exclusivity = r.s("exclusivity_agreement").isEmpty() ? "no" : r.s("exclusivity_agreement");
            p.hideAddress = r.s("hide_address").isEmpty() ? "no" : r.s("hide_address");
            LocalDate available = Store.date(r.s("available_beginning_date"));
            p.available = available == null ? Store.today() : available;
            Store.Version v = st.newVersion(p, r.user.id, r.s("description"));
            v.images = images(st, p, r);
            return ok();
        });
        server.route("claim-property", "agent", r -> {
            Store.Property p = st.property(r.need("property_id"));
            if (p.versions.containsKey(r.user.id)) {
                throw new StubServer.Fail("You have already claimed this property.");
            }
            List<Store.Image> images = images(st, p, r);
            st.newVersion(p, r.user.id, r.s("description")).images = images;
            return ok();
        });
        server.route("update-claim-property", "agent", r -> {
            Store.Property p = st.property(r.need("property_id"));
            Store.Version v = st.ownVersion(p, r.user);
            v.images = images(st, p, r);
            v.description = r.s("description");
            tellFans(st, p, r.user, "A property you like has been updated: " + p.name + ".");
            return ok();
        });
        server.route("similar-property", "agent", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (Store.Property p : st.properties.values()) {
                Store.Version v = st.mainVersion(p);
                if (v.status.equals("active") && !p.versions.containsKey(r.user.id)
                        && (r.s("property_type").isEmpty() || r.s("property_type").equals(p.typeId))
                        && same(r.s("no_bedroom"), p.bedroom) && same(r.s("no_bathroom"), p.bathroom)
                        && km(p, r.s("lat"), r.s("long")) <= 2) {
                    found.add(st.propJson(p, v, r.user, r.base));
                }
            }
            JsonObject page = StubServer.page(found, r.page());
            page.remove("last_page");
            return ok("property", page);
        });
        server.route("property/*", null, r -> {
            Store.Property p = st.property(r.pathId);
            Store.Version v = null;
            try {
                v = p.versions.get(Integer.parseInt(r.s("agent_id")));
            } catch (NumberFormatException ignored) {
                // no agent asked for: the main version
            }
            v = v == null ? st.mainVersion(p) : v;
            if (r.user == null || r.user.id != v.agentId) {
                v.views.add(Instant.now());
            }
            JsonArray showings = new JsonArray();
            for (Store.Showing s : st.showings.values()) {
                if (s.propertyId == p.id && s.upcoming()) {
                    String[] at = Store.stamp(s.start).split(" ");
                    showings.add(obj("id", s.id, "property_id", p.id, "agent_id", s.agentId, "date", at[0], "time", at[1],
                            "status", s.status));
                }
            }
            JsonArray amenities = new JsonArray();
            for (JsonElement a : st.amenities) {
                if (p.amenityIds.contains(a.getAsJsonObject().get("id").getAsString())) {
                    amenities.add(a);
                }
            }
            JsonObject data = st.propJson(p, v, r.user, r.base);
            data.addProperty("hasShowings", String.valueOf(st.upcomingShowings(p)));
            data.add("showings", showings);
            data.add("propertyAmenity", amenities);
            return ok("data", data);
        });
        server.route("my-property", "any", r -> {
            int agentId = r.s("agent_id").matches("\\d+") ? Integer.parseInt(r.s("agent_id")) : r.user.id;
            String status = r.s("status").isEmpty() ? "active" : r.s("status");
            List<JsonObject> found = new ArrayList<>();
            for (Store.Property p : st.properties.values()) {
                Store.Version v = p.versions.get(agentId);
                if (v != null && v.status.equals(status)) {
                    found.add(st.propJson(p, v, r.user, r.base));
                }
            }
            Collections.reverse(found);
            return ok("property", StubServer.page(found, r.page()));
        });
        server.route("update-property-status", "agent", r -> {
            Store.Property p = st.property(r.need("property_id"));
            Store.Version v = st.ownVersion(p, r.user);
            if (r.need("status").equals("inactive")) {
                v.status = "inactive";
                v.deactiveStatus = "yes";
                for (Store.Version other : p.versions.values()) {
                    if (other != v && other.status.equals("active")) {
                        st.notify(other.agentId, r.user, "property_deactivate", r.user.name() + " deactivated " + p.name
                                + ". Do you want to deactivate your listing too?", obj("property_id", p.id, "agent_id", r.user.id));
                    }
                }
                tellFans(st, p, r.user, p.name + " is no longer listed by " + r.user.name() + ".");
                return ok();
            }
            LocalDate until = Store.date(r.s("extend_date"));
            if (until == null && v.deactiveStatus.equals("no")) {
                throw new StubServer.Fail("Please select the date the listing stays active until.");
            }
            reactivate(st, p, v, until, r);
            tellFans(st, p, r.user, p.name + " is listed again by " + r.user.name() + ".");
            return ok();
        });
        server.route("extend-property", "agent", r -> {
            Store.Property p = st.property(r.need("property_id"));
            Store.Version v = st.ownVersion(p, r.user);
            LocalDate until = Store.date(r.need("extend_date"));
            if (!v.extendStatus.equals("no")) {
                throw new StubServer.Fail("This listing has already been extended once.");
            }
            if (until == null || until.isBefore(Store.today())) {
                throw new StubServer.Fail("Please select a valid extend date.");
            }
            reactivate(st, p, v, until, r);
            v.extendStatus = "yes";
            return ok();
        });
        server.route("active-expired-property", "agent", r -> {
            Store.Property p = st.property(r.need("property_id"));
            reactivate(st, p, st.ownVersion(p, r.user), null, r);
            Messages.consume(st, r);
            return ok();
        });
        server.route("delete-property", "agent", r -> {
            Store.Property p = st.property(r.need("property_id"));
            p.versions.remove(st.ownVersion(p, r.user).agentId);
            if (p.versions.isEmpty()) {
                st.properties.remove(p.id);
                st.showings.values().removeIf(s -> s.propertyId == p.id);
                for (Store.User u : st.users.values()) {
                    u.favorites.remove(p.id);
                    u.blocks.remove(p.id);
                }
            }
            return ok("data", obj("message", "Property deleted successfully."));
        });
        server.route("metrics", "agent", r -> {
            Instant from = null;
            Instant to = null;
            if (r.s("type").equals("week")) {
                from = Instant.now().minus(7, ChronoUnit.DAYS);
            } else if (r.s("type").equals("date")) {
                LocalDate start = Store.date(r.s("start_date"));
                LocalDate end = Store.date(r.s("end_date"));
                from = start == null ? null : start.atStartOfDay(ZoneOffset.UTC).toInstant();
                to = end == null ? null : end.plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant();
            }
            List<JsonObject> found = new ArrayList<>();
            for (Store.Property p : st.properties.values()) {
                Store.Version v = p.versions.get(r.user.id);
                if (v != null) {
                    long sum = 0;
                    int count = 0;
                    for (Store.Property q : st.properties.values()) {
                        if (q.typeId.equals(p.typeId)) {
                            for (Store.Version w : q.versions.values()) {
                                sum += views(w, from, to);
                            }
                            count++;
                        }
                    }
                    JsonObject item = st.propJson(p, v, r.user, r.base);
                    item.addProperty("totalViews", String.valueOf(views(v, from, to)));
                    item.addProperty("similarProperty", String.valueOf(Math.round((double) sum / count)));
                    found.add(item);
                }
            }
            return ok("property", StubServer.page(found, r.page()));
        });
    }

    /** Back to active: until the given date, or a fresh window when the old one has passed. */
    private static void reactivate(Store st, Store.Property p, Store.Version v, LocalDate until, StubServer.Req r) {
        if (until != null) {
            v.activeUntil = until;
        } else if (v.activeUntil.isBefore(Store.today())) {
            v.activeUntil = Store.today().plusDays(Store.ACTIVE_DAYS);
        }
        LocalDate available = Store.date(r.s("available_beginning_date"));
        if (available != null) {
            p.available = available;
        }
        v.status = "active";
        v.deactiveStatus = "no";
        v.extendStatus = "no";
        for (Store.Version other : p.versions.values()) {
            if (other != v && other.status.equals("inactive") && other.deactiveStatus.equals("no")) {
                st.notify(other.agentId, r.user, "inactive_property_extended", r.user.name() + " extended " + p.name
                        + ". Do you want to activate your expired listing again?", obj("property_id", p.id, "agent_id", r.user.id));
            }
        }
    }

    /** Images of a version from the multipart parts: kept ids (old_images) then uploads (image[]), main by name. */
    private static List<Store.Image> images(Store st, Store.Property p, StubServer.Req r) {
        List<Store.Image> images = new ArrayList<>();
        for (String id : r.s("old_images").split(",")) {
            for (Store.Version v : p.versions.values()) {
                for (Store.Image old : v.images) {
                    if (String.valueOf(old.id).equals(id.trim()) && images.stream().noneMatch(i -> i.file.equals(old.file))) {
                        Store.Image kept = new Store.Image();
                        kept.id = st.nextId();
                        kept.file = old.file;
                        kept.name = old.name;
                        images.add(kept);
                    }
                }
            }
        }
        // Parts arrive in no set order: uploads go by the index in their names (property_image_<i>.jpg).
        List<StubServer.Part> uploads = new ArrayList<>(r.files("image[]"));
        uploads.sort(Comparator.comparingInt((StubServer.Part part) -> Integer.parseInt("0" + part.filename.replaceAll("\\D", ""))));
        for (StubServer.Part part : uploads) {
            Store.Image img = new Store.Image();
            img.id = st.nextId();
            img.name = part.filename;
            img.file = st.save(part.filename, part.bytes);
            images.add(img);
        }
        Store.Image main = images.stream().filter(i -> i.name.equals(r.s("main_image_name"))).findFirst()
                .orElse(images.isEmpty() ? null : images.get(0));
        if (main != null) {
            main.main = true;
        }
        return images;
    }

    private static void tellFans(Store st, Store.Property p, Store.User agent, String message) {
        for (Store.User u : st.users.values()) {
            if (u.favorites.contains(p.id)) {
                st.notify(u.id, agent, "favorite_property", message, obj("property_id", p.id, "agent_id", agent.id));
            }
        }
    }

    private static long views(Store.Version v, Instant from, Instant to) {
        return v.views.stream().filter(t -> (from == null || !t.isBefore(from)) && (to == null || t.isBefore(to))).count();
    }

    private static boolean same(String wanted, String actual) {
        return wanted.isEmpty() || wanted.equalsIgnoreCase("any") || wanted.equalsIgnoreCase(actual);
    }

    private static String number(String text) {
        try {
            Double.parseDouble(text);
            return text;
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("Please select a valid address on the map.");
        }
    }

    /** Distance in km from a property to a point; 0 when the point is not given. */
    static double km(Store.Property p, String lat, String lng) {
        try {
            double dLat = Double.parseDouble(p.lat) - Double.parseDouble(lat);
            double dLng = (Double.parseDouble(p.lng) - Double.parseDouble(lng)) * Math.cos(Math.toRadians(Double.parseDouble(lat)));
            return 111.2 * Math.sqrt(dLat * dLat + dLng * dLng);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
