// Stand-in for the app's REST backend: chat threads between a renter and an agent (session tokens for the OpenTok
// stand-in, messages, inbox, online flag) and notifications (list, agree/disagree on a co-agent's deactivation).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static stub.backend.StubServer.obj;
import static stub.backend.StubServer.ok;

final class Messages {

    private Messages() {
    }

    static void register(StubServer server) {
        Store st = server.store;
        server.route("get-session-token", null, r -> {
            Store.Chat c = chat(st, r.id("renter_id"), r.id("agent_id"));
            return ok("data", obj("session_id", c.id, "token", c.token));
        });
        server.route("send-message", "any", r -> {
            String text = r.need("message");
            int other = r.id("receiver_id");
            Store.Chat c = r.user.role.equals("agent") ? chat(st, other, r.user.id) : chat(st, r.user.id, other);
            Store.Msg m = new Store.Msg();
            m.senderId = r.user.id;
            m.text = text;
            m.at = Instant.now();
            c.messages.add(m);
            c.unread.merge(other, 1, Integer::sum);
            return ok();
        });
        server.route("get-message", "any", r -> {
            Store.Chat c = st.chats.get(r.need("thread_id"));
            if (c == null || c.renterId != r.user.id && c.agentId != r.user.id) {
                throw new StubServer.Fail("Conversation not found.");
            }
            JsonArray data = new JsonArray();
            int end = c.messages.size() - (r.page() - 1) * 20;
            for (int i = end - 1; i >= Math.max(0, end - 20); i--) {
                Store.Msg m = c.messages.get(i);
                data.add(obj("sender_id", m.senderId, "created_at", Store.stamp(m.at), "message", m.text));
            }
            c.unread.remove(r.user.id);
            return ok("data", obj("total", c.messages.size(), "data", data));
        });
        server.route("get-threads", "any", r -> {
            List<Store.Chat> mine = new ArrayList<>();
            for (Store.Chat c : st.chats.values()) {
                if (c.renterId == r.user.id || c.agentId == r.user.id) {
                    mine.add(c);
                }
            }
            mine.sort(Comparator.comparing(Messages::lastTime).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Chat c : mine) {
                Store.User other = st.users.get(c.renterId == r.user.id ? c.agentId : c.renterId);
                String last = c.messages.isEmpty() ? "" : c.messages.get(c.messages.size() - 1).text;
                rows.add(obj("thread_id", c.id, "id", other.id, "agent_name", st.users.get(c.agentId).name(),
                        "renter_name", st.users.get(c.renterId).name(), "profile_image", Store.url(r.base, other.image),
                        "last_message", last, "last_message_time", Store.stamp(lastTime(c)), "token", c.token,
                        "mobile", other.mobile, "email", other.email, "rating", st.rating(other.id), "status", other.online,
                        "unread_message_count", c.unread.getOrDefault(r.user.id, 0)));
            }
            return ok("data", StubServer.page(rows, r.page()));
        });
        server.route("get-online-user-status", "any", r -> {
            r.user.online = r.need("status");
            return ok();
        });
        server.route("notification-list", "any", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (int i = st.notices.size() - 1; i >= 0; i--) {
                Store.Notice n = st.notices.get(i);
                if (n.toId == r.user.id) {
                    Store.User from = st.users.get(n.fromId);
                    found.add(obj("id", n.id, "type", n.type, "form_id", n.fromId == 0 ? "" : n.fromId, "to_id", n.toId,
                            "message", n.message, "read_status", n.read ? "1" : "0", "status", "pending",
                            "user_name", from == null ? "" : from.name(),
                            "profile_image", from == null ? "" : Store.url(r.base, from.image),
                            "created_at", Store.stamp(n.at), "notification_data", n.data));
                    n.read = true;
                }
            }
            return ok("data", StubServer.page(found, r.page()));
        });
        server.route("agree-disagree-property", "agent", r -> {
            Store.Property p = st.property(r.need("property_id"));
            Store.Version v = st.ownVersion(p, r.user);
            boolean agree = r.need("status").equals("agree");
            if (agree) {
                v.status = "inactive";
                v.deactiveStatus = "yes";
            }
            consume(st, r);
            return ok("data", obj("message", agree ? "Your listing has been deactivated." : "Your listing stays active."));
        });
    }

    /** Drops the caller's notification named by notification_id (acting on a notice consumes it). */
    static void consume(Store st, StubServer.Req r) {
        st.notices.removeIf(n -> String.valueOf(n.id).equals(r.s("notification_id")) && n.toId == r.user.id);
    }

    /** The one thread of a renter and an agent, created on first use; its id is the OpenTok session id. */
    private static Store.Chat chat(Store st, int renterId, int agentId) {
        Store.User renter = st.users.get(renterId);
        Store.User agent = st.users.get(agentId);
        if (renter == null || agent == null || !renter.role.equals("renter") || !agent.role.equals("agent")) {
            throw new StubServer.Fail("A conversation needs one renter and one agent.");
        }
        String id = "thr-" + agentId + "-" + renterId;
        Store.Chat c = st.chats.get(id);
        if (c == null) {
            c = new Store.Chat();
            c.id = id;
            c.token = "tok-" + UUID.randomUUID();
            c.renterId = renterId;
            c.agentId = agentId;
            c.created = Instant.now();
            st.chats.put(id, c);
        }
        return c;
    }

    private static Instant lastTime(Store.Chat c) {
        return c.messages.isEmpty() ? c.created : c.messages.get(c.messages.size() - 1).at;
    }
}
