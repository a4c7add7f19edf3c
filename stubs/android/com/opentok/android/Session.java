// Stand-in for the OpenTok Android SDK's com.opentok.android.Session (the video service's native
// part is not served here). Sessions of the same session id inside this process form one room:
// connect, signals and published streams reach every connected Session of that id, as the
// service does. No media flows.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {

    private static final String TAG = "OpenTokStandIn";

    /**
     * Connected sessions and published streams, by session id, of the running application. A
     * process has one; a new one (as in a fresh test) starts without rooms.
     */
    private static final Map<String, List<Session>> CONNECTED = new HashMap<>();
    private static final Map<String, List<Stream>> STREAMS = new HashMap<>();
    private static Context application;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String sessionId;
    private SessionListener sessionListener;
    private SignalListener signalListener;
    private Connection connection;

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError opentokError);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    /**
     * Rendering options; without media, views are plain Views whatever this answers.
     */
    public static class SessionOptions {
        public boolean useTextureViews() {
            return false;
        }
    }

    public static class Builder {
        private final Context context;
        private final String sessionId;

        /**
         * The API key is accepted as given (the stand-in has no accounts).
         */
        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.sessionId = sessionId;
        }

        public Builder sessionOptions(SessionOptions options) {
            return this;
        }

        public Session build() {
            Context app = context.getApplicationContext();
            if (application != app) {
                application = app;
                CONNECTED.clear();
                STREAMS.clear();
            }
            return new Session(sessionId);
        }
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Joins the room of this session id. onConnected follows on the main looper, then
     * onStreamReceived for each stream other connections already publish. An empty session id or
     * token is reported through onError instead.
     */
    public void connect(String token) {
        if (connection != null) {
            return;
        }
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(token)) {
            final OpentokError error = new OpentokError();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sessionListener != null) {
                        sessionListener.onError(Session.this, error);
                    }
                }
            });
            return;
        }
        connection = new Connection(UUID.randomUUID().toString());
        listOf(CONNECTED, sessionId).add(this);
        final Connection joined = connection;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connection != joined || sessionListener == null) {
                    return;
                }
                sessionListener.onConnected(Session.this);
                for (Stream stream : new ArrayList<>(listOf(STREAMS, sessionId))) {
                    if (!stream.getConnection().equals(joined)) {
                        sessionListener.onStreamReceived(Session.this, stream);
                    }
                }
            }
        });
    }

    /**
     * Leaves the room: own streams are dropped for the others, then onDisconnected follows.
     */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        for (Stream stream : new ArrayList<>(listOf(STREAMS, sessionId))) {
            if (stream.getConnection().equals(connection)) {
                unpublish(stream.getPublisher());
            }
        }
        listOf(CONNECTED, sessionId).remove(this);
        connection = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    /**
     * Activity pause: there is no media to pause, the connection stays.
     */
    public void onPause() {
    }

    /**
     * Activity resume: there is no media to resume.
     */
    public void onResume() {
    }

    /**
     * Starts a stream for the publisher; the other connections of the room receive it.
     */
    public void publish(final PublisherKit publisher) {
        if (connection == null) {
            Log.w(TAG, "publish on a session that is not connected");
            publisher.postError(mainHandler, new OpentokError());
            return;
        }
        if (publisher.getStream() != null) {
            return;
        }
        final Stream stream = new Stream(connection, publisher);
        publisher.setStream(this, stream);
        listOf(STREAMS, sessionId).add(stream);
        publisher.postStreamCreated(mainHandler, stream);
        forOthers(new Delivery() {
            @Override
            public void deliver(Session other) {
                if (other.sessionListener != null) {
                    other.sessionListener.onStreamReceived(other, stream);
                }
            }
        });
    }

    /**
     * Ends the publisher's stream; the other connections of the room see it dropped.
     */
    public void unpublish(PublisherKit publisher) {
        final Stream stream = publisher.getStream();
        if (stream == null || !listOf(STREAMS, sessionId).remove(stream)) {
            return;
        }
        publisher.setStream(null, null);
        publisher.postStreamDestroyed(mainHandler, stream);
        forOthers(new Delivery() {
            @Override
            public void deliver(Session other) {
                if (other.sessionListener != null) {
                    other.sessionListener.onStreamDropped(other, stream);
                }
            }
        });
    }

    public void subscribe(Subscriber subscriber) {
        subscriber.setSession(this);
    }

    public void unsubscribe(Subscriber subscriber) {
        subscriber.setSession(null);
    }

    /**
     * Sends a signal to every connected session of this id, this one included, each receiving it
     * on the main looper with the sender's connection. Nothing is sent while not connected.
     */
    public void sendSignal(final String type, final String data, boolean retryAfterReconnect) {
        if (connection == null) {
            Log.w(TAG, "signal " + type + " not sent: session is not connected");
            return;
        }
        final Connection from = connection;
        for (final Session target : new ArrayList<>(listOf(CONNECTED, sessionId))) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (target.connection != null && target.signalListener != null) {
                        target.signalListener.onSignalReceived(target, type, data, from);
                    }
                }
            });
        }
    }

    private interface Delivery {
        void deliver(Session other);
    }

    /**
     * Posts a delivery to each other session connected to this id, skipping any that has left
     * by the time it runs.
     */
    private void forOthers(final Delivery delivery) {
        for (final Session other : new ArrayList<>(listOf(CONNECTED, sessionId))) {
            if (other == this) {
                continue;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (other.connection != null) {
                        delivery.deliver(other);
                    }
                }
            });
        }
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String id) {
        List<T> list = map.get(id);
        if (list == null) {
            list = new ArrayList<>();
            map.put(id, list);
        }
        return list;
    }
}
