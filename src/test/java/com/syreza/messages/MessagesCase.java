package com.syreza.messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.syreza.AppTestCase;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
        String role, id, token, email;
    }

    /** Signs up a new user of the role with a unique e-mail and logs them in through the API. */
    static User newUser(String role, String firstName) {
        User u = new User();
        u.role = role;
        u.email = firstName.toLowerCase() + "." + UUID.randomUUID().toString().substring(0, 8) + "@syreza.test";
        api(null, "signup", "role", role, "email", u.email, "password", PASSWORD, "confirm_password", PASSWORD,
                "first_name", firstName, "last_name", "Tester");
        JSONObject data = api(null, "login", "role", role, "email", u.email, "password", PASSWORD)
                .optJSONObject("data");
        u.token = data.optString("access_token");
        u.id = data.optJSONObject("user").optString("id");
        return u;
    }

    /** Lists a new property for the agent through the API and returns its id. */
    static String newProperty(User agent) {
        String name = "Test flat " + UUID.randomUUID().toString().substring(0, 6);
        api(agent.token, "list-property", "property_name", name, "monthly_rent", "1500", "address1", "1 Test St",
                "lat", "41.9", "long", "-87.65", "property_type", "1");
        JSONArray list = api(agent.token, "my-property").optJSONObject("property").optJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("property_name").equals(name)) {
                return list.optJSONObject(i).optString("id");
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
        JSONArray notices = api(agent.token, "notification-list").optJSONObject("data").optJSONArray("data");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject n = notices.optJSONObject(i);
            JSONObject data = n.optJSONObject("notification_data");
            if (n.optString("type").equals("showing") && data.optString("renter_id").equals(renter.id)) {
                api(agent.token, "notification-accept-reject", "property_id", data.optString("property_id"),
                        "showing_id", data.optString("showing_id"), "renter_id", renter.id, "status", status,
                        "notification_id", n.optString("id"));
                return data.optString("showing_id");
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
        JSONArray notices = api(u.token, "notification-list").optJSONObject("data").optJSONArray("data");
        for (int i = 0; i < notices.length(); i++) {
            types.add(notices.optJSONObject(i).optString("type"));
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
