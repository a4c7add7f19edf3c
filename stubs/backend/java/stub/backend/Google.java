// Stand-in for Google's Maps web API (place/autocomplete/json, place/details/json, geocode/json) over the addresses
// the stand-in knows: its properties' addresses and the places of data/places.json.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.StubServer.obj;

final class Google {

    private Google() {
    }

    /** Answers one Maps web call (the path after /maps/api/); null for an unknown path. */
    static JsonElement answer(Store st, String path, StubServer.Req r) {
        // Only the store's addresses are found, where the real service covers any address; the key
        // parameter is never read, though the real API requires it.
        List<JsonObject> places = places(st);
        if (path.equals("place/autocomplete/json")) {
            JsonArray predictions = new JsonArray();
            for (JsonObject place : places) {
                if (!text(r, "input").isEmpty() && predictions.size() < 5
                        && Search.contains(place.get("address").getAsString(), text(r, "input"))) {
                    // Predictions carry only description and place_id, fewer fields than Google
                    // returns.
                    predictions.add(obj("description", place.get("address").getAsString(),
                            "place_id", place.get("place_id").getAsString()));
                }
            }
            return obj("predictions", predictions, "status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        }
        if (path.equals("place/details/json")) {
            for (JsonObject place : places) {
                if (place.get("place_id").getAsString().equals(r.s("placeid"))) {
                    return obj("result", result(place), "status", "OK");
                }
            }
            return obj("status", "INVALID_REQUEST");
        }
        if (path.equals("geocode/json")) {
            JsonArray results = new JsonArray();
            for (JsonObject place : places) {
                if (!text(r, "address").isEmpty() && Search.contains(place.get("address").getAsString(), text(r, "address"))) {
                    results.add(result(place));
                }
            }
            return obj("results", results, "status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        }
        return null;
    }

    /** The app encodes the text twice, so after the query's own decoding "+" still stands for a space. */
    private static String text(StubServer.Req r, String key) {
        try {
            return URLDecoder.decode(r.s(key), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return r.s(key).replace('+', ' ').trim();
        }
    }

    private static List<JsonObject> places(Store st) {
        List<JsonObject> all = new ArrayList<>();
        for (Store.Property p : st.properties.values()) {
            all.add(obj("place_id", "property-" + p.id, "address", p.address1, "city", p.city, "state", p.state,
                    "zip", p.zip, "country", p.country, "lat", Double.parseDouble(p.lat), "lng", Double.parseDouble(p.lng)));
        }
        for (JsonElement e : st.places) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    private static JsonObject result(JsonObject place) {
        JsonArray components = new JsonArray();
        String[][] kinds = {{"city", "locality"}, {"state", "administrative_area_level_1"}, {"zip", "postal_code"},
                {"country", "country"}};
        for (String[] kind : kinds) {
            String value = place.get(kind[0]).getAsString();
            if (!value.isEmpty()) {
                JsonArray types = new JsonArray();
                types.add(kind[1]);
                // short_name repeats long_name here, where Google often gives an abbreviation,
                // such as a state's postal code.
                components.add(obj("long_name", value, "short_name", value, "types", types));
            }
        }
        return obj("formatted_address", place.get("address").getAsString(), "address_components", components,
                "geometry", obj("location", obj("lat", place.get("lat").getAsDouble(), "lng", place.get("lng").getAsDouble())),
                "place_id", place.get("place_id").getAsString());
    }
}
