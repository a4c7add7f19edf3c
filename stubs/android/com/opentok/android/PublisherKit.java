// Stand-in for the OpenTok Android SDK's com.opentok.android.PublisherKit: a publisher's link to a
// session (its stream and listener) and its view. No camera or microphone is used.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisherKit, Stream stream);

        void onStreamDestroyed(PublisherKit publisherKit, Stream stream);

        void onError(PublisherKit publisherKit, OpentokError opentokError);
    }

    private final View view;
    private PublisherListener publisherListener;
    private Session session;
    private Stream stream;

    PublisherKit(Context context) {
        view = new View(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    /**
     * The view is a blank plain View, whereas the OpenTok SDK's publisher view renders the camera
     * capture.
     */
    public View getView() {
        return view;
    }

    /**
     * Ends a stream still published and releases the publisher.
     */
    public void destroy() {
        if (session != null) {
            session.unpublish(this);
        }
    }

    Stream getStream() {
        return stream;
    }

    void setStream(Session session, Stream stream) {
        this.session = session;
        this.stream = stream;
    }

    void postStreamCreated(Handler handler, final Stream created) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (publisherListener != null) {
                    publisherListener.onStreamCreated(PublisherKit.this, created);
                }
            }
        });
    }

    void postStreamDestroyed(Handler handler, final Stream destroyed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (publisherListener != null) {
                    publisherListener.onStreamDestroyed(PublisherKit.this, destroyed);
                }
            }
        });
    }

    void postError(Handler handler, final OpentokError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (publisherListener != null) {
                    publisherListener.onError(PublisherKit.this, error);
                }
            }
        });
    }
}
