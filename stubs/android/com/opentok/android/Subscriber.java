// Stand-in for the OpenTok Android SDK's com.opentok.android.Subscriber: plays another
// participant's stream. Without media its view is a plain View.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Subscriber {

    private final Stream stream;
    private final View view;
    private Session session;

    private Subscriber(Context context, Stream stream) {
        this.stream = stream;
        this.view = new View(context);
    }

    public static class Builder {
        private final Context context;
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(context, stream);
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Stops playing: the subscriber leaves its session.
     */
    public void destroy() {
        session = null;
    }

    void setSession(Session session) {
        this.session = session;
    }
}
