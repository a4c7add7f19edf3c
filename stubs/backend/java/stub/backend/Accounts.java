// Stand-in for the app's REST backend: accounts (signup, login, social login, password reset and change, logout),
// profiles, settings, the state table and contact-us.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.util.Random;

import static stub.backend.StubServer.obj;
import static stub.backend.StubServer.ok;

final class Accounts {

    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void register(StubServer server) {
        Store st = server.store;
        server.route("signup", null, r -> {
            String role = role(r.need("role"));
            String email = r.need("email");
            if (st.findUser(email, role) != null) {
                throw new StubServer.Fail("The email has already been taken.");
            }
            String password = r.need("password");
            if (!password.equals(r.s("confirm_password"))) {
                throw new StubServer.Fail("The password confirmation does not match.");
            }
            Store.User u = st.newUser(role);
            u.email = email;
            u.password = password;
            u.firstName = r.s("first_name");
            u.lastName = r.s("last_name");
            u.mobile = r.s("mobile");
            u.agency = r.s("agency");
            u.licence = r.s("licence_id");
            for (StubServer.Part photo : r.files("profile_image")) {
                u.image = st.save(photo.filename, photo.bytes);
            }
            if (role.equals("agent")) {
                return ok("data", obj("message", "Thanks for signing up. Check your mail to verify your account."));
            }
            return ok("data", st.session(u, r.base));
        });
        StubServer.Handler login = r -> {
            String role = role(r.need("role"));
            Store.User u = st.findUser(r.need("email"), role);
            if (u == null || !u.password.equals(r.s("password")) || u.password.isEmpty()) {
                String other = role.equals("agent") ? "renter" : "agent";
                Store.User elsewhere = st.findUser(r.s("email"), other);
                if (u == null && elsewhere != null && elsewhere.password.equals(r.s("password"))) {
                    throw new StubServer.Fail("This account is registered as " + other + ".");
                }
                throw new StubServer.Fail("These credentials do not match our records.");
            }
            return ok("data", st.session(u, r.base));
        };
        server.route("login", null, login);
        server.route("social-login", null, r -> {
            String role = role(r.need("role"));
            String type = r.need("type");
            String sourceId = r.need("source_id");
            Store.User u = null;
            for (Store.User each : st.users.values()) {
                if (each.role.equals(role) && (each.type.equals(type) && each.sourceId.equals(sourceId)
                        || !r.s("email").isEmpty() && each.email.equalsIgnoreCase(r.s("email")))) {
                    u = each;
                }
            }
            if (u == null) {
                u = st.newUser(role);
                u.email = r.s("email");
                u.firstName = r.s("first_name");
                u.lastName = r.s("last_name");
                u.image = r.s("profile_image").startsWith("http") ? r.s("profile_image") : "";
            }
            u.type = type;
            u.sourceId = sourceId;
            return ok("data", st.session(u, r.base));
        });
        server.route("forgot-password", null, r -> {
            Store.User u = st.findUser(r.need("email"), role(r.need("role")));
            if (u == null) {
                throw new StubServer.Fail("We can't find a user with that e-mail address.");
            }
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            st.resetCodes.put(code, u.id);
            return ok("verification_code", code);
        });
        server.route("reset-password", null, r -> {
            Integer id = st.resetCodes.remove(r.need("verification_code"));
            if (id == null) {
                throw new StubServer.Fail("The verification code is invalid.");
            }
            st.users.get(id).password = r.need("password");
            return ok("message", "Your password has been reset.");
        });
        server.route("change-password", "any", r -> {
            if (!r.user.password.equals(r.s("current_password"))) {
                throw new StubServer.Fail("The current password is incorrect.");
            }
            if (!r.need("new_password").equals(r.s("confirm_password"))) {
                throw new StubServer.Fail("The password confirmation does not match.");
            }
            r.user.password = r.s("new_password");
            return ok("message", "Your password has been changed.");
        });
        server.route("logout", "any", r -> {
            st.tokens.remove(r.token);
            return ok();
        });
        server.route("contact-us", null, r -> {
            r.need("name");
            r.need("email");
            r.need("message");
            return ok("data", "Thanks for contacting us, we will reply soon.");
        });
        StubServer.Handler profile = r -> ok("data", obj("unread_badge_count", st.unreadNotices(r.user),
                "unread_message_count", st.unreadMessages(r.user), "user", st.userJson(r.user, r.base)));
        server.route("agent-profile", "agent", profile);
        server.route("renter-profile", "renter", profile);
        StubServer.Handler update = r -> {
            Store.User u = r.user;
            u.firstName = r.s("first_name");
            u.lastName = r.s("last_name");
            u.mobile = r.s("mobile");
            u.telephone = r.s("telephone");
            u.city = r.s("city");
            u.zip = r.s("zip_code");
            u.address = r.s("address1");
            LocalDate dob = Store.date(r.s("dob"));
            if (dob != null || r.s("dob").isEmpty()) {
                u.dob = dob == null ? "" : dob.toString();
            }
            for (JsonElement s : st.states) {
                if (s.getAsJsonObject().get("state_id").getAsString().equals(r.s("state"))) {
                    u.state = s.getAsJsonObject().get("state_name").getAsString();
                }
            }
            if (u.role.equals("agent")) {
                u.licence = r.s("licence_id");
                u.agency = r.s("agency");
            }
            for (StubServer.Part photo : r.files("profile_image")) {
                u.image = st.save(photo.filename, photo.bytes);
            }
            return ok();
        };
        server.route("update-agent-profile", "agent", update);
        server.route("update-renter-profile", "renter", update);
        server.route("users-settings", "any", r -> {
            r.user.emailSetting = r.need("email_setting");
            r.user.notificationSetting = r.need("notification_setting");
            return settings(r.user);
        });
        server.route("get-user-settings", "any", r -> settings(r.user));
        server.route("get-state/*", null, r -> {
            JsonArray data = new JsonArray();
            for (JsonElement s : st.states) {
                if (s.getAsJsonObject().get("country_id").getAsString().equals(r.pathId)) {
                    data.add(s);
                }
            }
            return ok("data", data);
        });
    }

    private static String role(String role) {
        if (!role.equals("agent") && !role.equals("renter")) {
            throw new StubServer.Fail("The selected role is invalid.");
        }
        return role;
    }

    private static JsonElement settings(Store.User u) {
        return ok("data", obj("notification_setting", u.notificationSetting, "email_setting", u.emailSetting));
    }
}
