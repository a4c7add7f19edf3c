// Stand-in for the app's REST backend: property search (map area with filters, address text, address suggestions)
// and each user's favourites and blocks.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stub.backend.StubServer.obj;
import static stub.backend.StubServer.ok;

/**
 * Registers the search, favourite and block routes on a StubServer over its Store. Map search
 * keeps properties whose main version is active, that lie inside the tapped polygon or the visible
 * bounds, that pass filtersMatch and that the caller has not blocked. Each hit is stamped with the
 * number of hits and the number of active properties. Text search keeps active properties whose
 * address fields contain every query word, or that lie within 1 km of lat_long by Properties.km.
 * Favourites and blocks are id sets on the user, and blocking a property also removes it from
 * favourites.
 */
final class Search {

    private Search() {
    }

    static void register(StubServer server) {
        Store st = server.store;
        server.route("property", null, r -> {
            List<JsonObject> found = new ArrayList<>();
            int total = 0;
            for (Store.Property p : st.properties.values()) {
                Store.Version v = st.mainVersion(p);
                if (v.status.equals("active")) {
                    total++;
                    if (inArea(p, r) && filtersMatch(p, r) && (r.user == null || !r.user.blocks.contains(p.id))) {
                        found.add(st.propJson(p, v, r.user, r.base));
                    }
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject item : found) {
                item.addProperty("currentProperty", String.valueOf(found.size()));
                item.addProperty("totalProperty", String.valueOf(total));
                data.add(item);
            }
            return ok("data", data);
        });
        server.route("search-property", null, r -> {
            String[] near = r.s("lat_long").split(",");
            JsonArray data = new JsonArray();
            for (Store.Property p : st.properties.values()) {
                Store.Version v = st.mainVersion(p);
                boolean byText = !r.s("address").isEmpty()
                        && contains(p.address1 + " " + p.city + " " + p.state + " " + p.zip, r.s("address"));
                boolean byPlace = near.length == 2 && Properties.km(p, near[0], near[1]) <= 1;
                if (v.status.equals("active") && (byText || byPlace) && (r.user == null || !r.user.blocks.contains(p.id))) {
                    data.add(st.propJson(p, v, r.user, r.base));
                }
            }
            return ok("data", obj("data", data));
        });
        server.route("get-property-address", null, r -> {
            JsonArray data = new JsonArray();
            for (Store.Property p : st.properties.values()) {
                if (!r.s("address").isEmpty() && st.mainVersion(p).status.equals("active")
                        && contains(p.address1 + " " + p.zip, r.s("address"))) {
                    data.add(obj("address", p.address1, "lat", p.lat, "long", p.lng));
                }
            }
            return ok("data", data);
        });
        server.route("favorite-property", "any", r -> {
            Store.Property p = st.property(r.need("property_id"));
            boolean yes = r.need("favorite").equals("yes");
            if (yes) {
                r.user.favorites.add(p.id);
            } else {
                r.user.favorites.remove(p.id);
            }
            return ok("data", obj("favorite", yes ? "yes" : "no"));
        });
        server.route("block-property", "any", r -> {
            Store.Property p = st.property(r.need("property_id"));
            boolean yes = r.need("block").equals("yes");
            if (yes) {
                r.user.blocks.add(p.id);
                r.user.favorites.remove(p.id);
            } else {
                r.user.blocks.remove(p.id);
            }
            return ok("data", obj("block", yes ? "yes" : "no"));
        });
        server.route("get-favorite-property", "renter", r -> ok("property", listed(st, r, r.user.favorites, false)));
        server.route("get-block-property", "renter", r -> ok("property", listed(st, r, r.user.blocks, true)));
    }

    /** A page of the given property ids (favourites leave out blocked and inactive ones). */
    private static JsonObject listed(Store st, StubServer.Req r, Set<Integer> ids, boolean blocks) {
        List<JsonObject> found = new ArrayList<>();
        for (int id : ids) {
            Store.Property p = st.properties.get(id);
            Store.Version v = p == null ? null : st.mainVersion(p);
            if (v != null && (blocks || v.status.equals("active") && !r.user.blocks.contains(id))) {
                found.add(st.propJson(p, v, r.user, r.base));
            }
        }
        return StubServer.page(found, r.page());
    }

    /** Every word of the query appears in the text (case and commas ignored). */
    static boolean contains(String text, String query) {
        String haystack = text.toLowerCase(Locale.US).replace(",", " ");
        for (String word : query.toLowerCase(Locale.US).replace(",", " ").split("\\s+")) {
            if (!word.isEmpty() && !haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The four tapped corners as a polygon, else the visible bounds; no usable area means everywhere. */
    private static boolean inArea(Store.Property p, StubServer.Req r) {
        try {
            double lat = Double.parseDouble(p.lat);
            double lng = Double.parseDouble(p.lng);
            if (!r.s("coordinates_1").isEmpty()) {
                double[][] corners = new double[4][];
                for (int i = 0; i < 4; i++) {
                    String[] c = r.s("coordinates_" + (i + 1)).split(",");
                    corners[i] = new double[]{Double.parseDouble(c[0]), Double.parseDouble(c[1])};
                }
                boolean inside = false;
                for (int i = 0, j = 3; i < 4; j = i++) {
                    if ((corners[i][0] > lat) != (corners[j][0] > lat) && lng < (corners[j][1] - corners[i][1])
                            * (lat - corners[i][0]) / (corners[j][0] - corners[i][0]) + corners[i][1]) {
                        inside = !inside;
                    }
                }
                return inside;
            }
            double south = Double.parseDouble(r.s("south_west_from_lat"));
            double west = Double.parseDouble(r.s("south_west_from_lng"));
            double north = Double.parseDouble(r.s("north_east_to_lat"));
            double east = Double.parseDouble(r.s("north_east_to_lng"));
            boolean lngIn = west <= east ? lng >= west && lng <= east : lng >= west || lng <= east;
            return lat >= south && lat <= north && lngIn;
        } catch (RuntimeException e) {
            return r.s("coordinates_1").isEmpty();
        }
    }

    private static boolean filtersMatch(Store.Property p, StubServer.Req r) {
        double rent = number(p.rent);
        if (!r.s("min_price").isEmpty() && rent < number(r.s("min_price"))) {
            return false;
        }
        if (!r.s("max_price").isEmpty() && number(r.s("max_price")) < 5000 && rent > number(r.s("max_price"))) {
            return false;
        }
        List<String> bedrooms = Arrays.asList(r.s("bedroom").split(","));
        if (!r.s("bedroom").isEmpty() && !bedrooms.contains("any") && !bedrooms.contains(p.bedroom)) {
            return false;
        }
        String bath = r.s("bathroom");
        if (!bath.isEmpty() && !bath.equals("any") && (bath.endsWith("+") ? number(p.bathroom) < number(bath)
                : number(p.bathroom) != number(bath) || p.bathroom.endsWith("+"))) {
            return false;
        }
        LocalDate by = Store.date(r.s("available_beginning_date"));
        if (by != null && p.available.isAfter(by)) {
            return false;
        }
        if (r.s("exclusivity_agreement").equals("yes") && !p.exclusivity.equals("yes")) {
            return false;
        }
        if (r.s("brokerage_fee").equals("yes") && !p.brokerage.equals("yes") && !p.brokerage.equals("enable")) {
            return false;
        }
        for (String amenity : r.s("property_amenities").split(",")) {
            if (!amenity.trim().isEmpty() && !p.amenityIds.contains(amenity.trim())) {
                return false;
            }
        }
        return r.s("property_type").isEmpty() || Arrays.asList(r.s("property_type").split(",")).contains(p.typeId);
    }

    /** A number from text such as "2500", "1.5" or "2.5+"; 0 when there is none. */
    private static double number(String text) {
        try {
            return Double.parseDouble(text.replace("+", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
