package com.syreza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.fcm.MyAndroidFireBaseMsgService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.backend.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs from its launcher intent under Robolectric against the stand-in backend,
 * which starts once per JVM on 127.0.0.1 and is handed to the app through the "syreza.server" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server;

    /** Seeded accounts of the stand-in backend (stubs/backend/data/seed.json). */
    protected static final String AGENT = "ann.agent@syreza.test", AGENT_2 = "omar.agent@syreza.test",
            AGENT_PASSWORD = "Agent@123", RENTER = "bob.renter@syreza.test", RENTER_2 = "cara.renter@syreza.test",
            RENTER_PASSWORD = "Renter@123";

    @BeforeClass
    public static void startBackend() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("syreza.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /**
     * ApiFactory keeps its first Retrofit, whose header reads the token through the Context it was made with. A
     * device runs one Application per process; Robolectric makes one per test in the same class loader, so each
     * test starts without that client.
     */
    @Before
    public void forgetCachedClient() throws Exception {
        Field cached = ApiFactory.class.getDeclaredField("retrofitWithHeader");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /**
     * Sends one call to the stand-in backend as the token's user (null: a guest), the key/value pairs as a JSON body,
     * for another user's steps and for reading a job's result; returns the answer, which must report success.
     */
    protected static JSONObject api(String token, String endpoint, String... keyValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.put(keyValues[i], keyValues[i + 1]);
            }
            Request.Builder request = new Request.Builder().url(System.getProperty("syreza.server") + "api/" + endpoint)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
            if (token != null) {
                request.header("access-token", token);
            }
            try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
                JSONObject answer = new JSONObject(response.body().string());
                if (!answer.getString("success").equals("true")) {
                    throw new AssertionError(endpoint + ": " + answer);
                }
                return answer;
            }
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers a push (its custom_data, and its tray text or null) to the app's service on a worker thread, as the system does. */
    protected static void deliverPush(String customData, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("custom_data", customData);
        if (message != null) {
            data.put("message", message);
        }
        MyAndroidFireBaseMsgService service = Robolectric.setupService(MyAndroidFireBaseMsgService.class);
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage("syreza", data)));
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs up an account of the role at the backend (as the sign-up screen would) and returns its unique e-mail. */
    protected static String newAccount(String role, String password) {
        String email = role + System.nanoTime() + "@syreza.test";
        api(null, "signup", "role", role, "email", email, "first_name", "Nina", "last_name", "New",
                "password", password, "confirm_password", password, "agency", "Loop Homes", "licence_id", "L-1");
        return email;
    }

    /** Starts the launcher activity from the manifest's launcher intent. */
    protected Activity launch() {
        // A device's package is always signed; Robolectric's has no signature until given one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("00")};
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /**
     * Runs the launcher path of a signed-out user up to the Welcome screen (Splash, then the slides' skip button).
     */
    protected Activity openWelcome() {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity getStarted = follow(splash);
        getStarted.findViewById(R.id.getStartedRelativeLayout).performClick();
        return follow(getStarted);
    }

    /** Logs in from the launcher through Welcome and Login with an e-mail account; role is "agent" or "renter". */
    protected LandingScreen logIn(String role, String email, String password) {
        Activity welcome = openWelcome();
        welcome.findViewById(role.equals("agent") ? R.id.rl_login_agent : R.id.rl_login_user).performClick();
        Activity login = follow(welcome);
        ((EditText) login.findViewById(R.id.editText_login_id)).setText(email);
        ((EditText) login.findViewById(R.id.editText_login_password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return follow(login);
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the next activity that {@code from} started, waiting for it up to ten seconds. */
    protected <T extends Activity> T follow(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** Runs the main looper (and so network callbacks) until the condition holds, ten seconds at most. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Turns the screen while its request is on its way (the activity is made anew), then lets the reply in. */
    protected void turnBeforeTheReply(Activity activity) {
        Dialog loader = ShadowDialog.getLatestDialog();
        activity.recreate();
        waitFor(() -> !loader.isShowing());
    }

    /** The text of the latest dialog's message, or null when none is showing. */
    protected String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for a dialog and returns its message. */
    protected String awaitDialog() {
        waitFor(() -> dialogMessage() != null);
        return dialogMessage();
    }

    /** The visible texts of a view tree, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
