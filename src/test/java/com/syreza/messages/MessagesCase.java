package com.syreza.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syreza.AppTestCase;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.webservice.ApiFactory;

import org.junit.Before;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shared steps of the message and notice tests: other users act through the backend's HTTP API (as their own
 * devices would), the tested user goes through the app's screens.
 */
abstract class MessagesCase extends AppTestCase {

    static final String PASSWORD = "Secret@123";
    private static final java.util.concurrent.atomic.AtomicInteger SLOTS = new java.util.concurrent.atomic.AtomicInteger();

    /** A user made through the API: id, token and sign-in details. */
    static final class User {
        String role, id, token, email, name;
    }

    /**
     * ApiFactory keeps its first Retrofit, whose header reads the token through the first test's Context, and the
     * sandbox keeps statics from test to test: each test starts without it.
     */
    @Before
    public void forgetCachedClient() throws Exception {
        java.lang.reflect.Field cached = ApiFactory.class.getDeclaredField("retrofitWithHeader");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** Calls a backend endpoint as the token's user (null: a guest) and returns the JSON answer. */
    static JsonObject api(String token, String endpoint, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8").replace("+", "%20"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("syreza.server") + "api/" + endpoint)
                    .openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("access-token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs up a new user of the role with a unique e-mail and logs them in through the API. */
    static User newUser(String role, String firstName) {
        User u = new User();
        u.role = role;
        u.email = firstName.toLowerCase() + "." + UUID.randomUUID().toString().substring(0, 8) + "@syreza.test";
        u.name = firstName + " Tester";
        api(null, "signup", "role", role, "email", u.email, "password", PASSWORD, "confirm_password", PASSWORD,
                "first_name", firstName, "last_name", "Tester");
        JsonObject data = api(null, "login", "role", role, "email", u.email, "password", PASSWORD)
                .getAsJsonObject("data");
        u.token = data.get("access_token").getAsString();
        u.id = data.getAsJsonObject("user").get("id").getAsString();
        return u;
    }

    /** Lists a new property for the agent through the API and returns its id. */
    static String newProperty(User agent) {
        String name = "Test flat " + UUID.randomUUID().toString().substring(0, 6);
        api(agent.token, "list-property", "property_name", name, "monthly_rent", "1500", "address1", "1 Test St",
                "lat", "41.9", "long", "-87.65", "property_type", "1");
        for (com.google.gson.JsonElement p : api(agent.token, "my-property").getAsJsonObject("property")
                .getAsJsonArray("data")) {
            if (p.getAsJsonObject().get("property_name").getAsString().equals(name)) {
                return p.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("property not listed");
    }

    /** The renter asks the agent for a showing of the property tomorrow (a "showing" notice to the agent). */
    static void proposeShowing(User renter, User agent, String propertyId) {
        api(renter.token, "showing-property", "property_id", propertyId, "agent_id", agent.id,
                "date", java.time.LocalDate.now().plusDays(1).toString(), "time", (10 + SLOTS.incrementAndGet() % 12) + ":00:00",
                "timezone", "UTC");
    }

    /** The agent answers the renter's showing request ("active" or "cancelled") through the API; returns the showing id. */
    static String answerShowing(User agent, User renter, String status) {
        for (com.google.gson.JsonElement e : api(agent.token, "notification-list").getAsJsonObject("data").getAsJsonArray("data")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject data = n.getAsJsonObject("notification_data");
            if (n.get("type").getAsString().equals("showing") && data.get("renter_id").getAsString().equals(renter.id)) {
                api(agent.token, "notification-accept-reject", "property_id", data.get("property_id").getAsString(),
                        "showing_id", data.get("showing_id").getAsString(), "renter_id", renter.id, "status", status,
                        "notification_id", n.get("id").getAsString());
                return data.get("showing_id").getAsString();
            }
        }
        throw new AssertionError("no showing request");
    }

    /** Logs the user in through the app's screens. */
    LandingScreen logInAs(User u) {
        return logIn(u.role, u.email, PASSWORD);
    }

    /** Taps the bell of the current tab's toolbar and returns the Notifications screen it opens. */
    Activity openNotifications(LandingScreen landing) {
        LandingScreen.toolBarLandingScreen.getMenu().performIdentifierAction(R.id.menuNotification, 0);
        return follow(landing);
    }

    /** Opens the user's notices from the bell and waits for the given number of rows. */
    RecyclerView notices(User u, int rows) {
        Activity notifications = openNotifications(logInAs(u));
        RecyclerView list = notifications.findViewById(R.id.commonNotifications);
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /** Presses the positive button of the showing confirmation dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The notice types the user has on the backend, newest first. */
    static List<String> noticeTypes(User u) {
        List<String> types = new ArrayList<>();
        for (com.google.gson.JsonElement n : api(u.token, "notification-list").getAsJsonObject("data").getAsJsonArray("data")) {
            types.add(n.getAsJsonObject().get("type").getAsString());
        }
        return types;
    }

    /** Taps a notice row's options and returns the titles the popup menu shows. */
    List<String> options(View row) {
        row.findViewById(R.id.textViewOptions).performClick();
        ListView list = popupList();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return titles;
    }

    /** Picks the shown popup menu's item of that title. */
    void choose(String title) {
        ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView popupList() {
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        ListView list = find(views.get(views.size() - 1));
        if (list == null) {
            throw new AssertionError("no popup shown");
        }
        return list;
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
