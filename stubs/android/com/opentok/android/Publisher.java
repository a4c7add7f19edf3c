// Stand-in for the OpenTok Android SDK's com.opentok.android.Publisher: a camera publisher. There
// is no camera here; the preview state, camera choice and style settings are kept only.
package com.opentok.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Publisher extends PublisherKit {

    private final String name;
    private final Map<String, String> styles = new HashMap<>();
    private boolean previewing;
    private boolean frontCamera = true;

    private Publisher(Context context, String name) {
        super(context);
        this.name = name;
    }

    public static class Builder {
        private final Context context;
        private String name;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name);
        }
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    public void startPreview() {
        previewing = true;
    }

    /**
     * Switches between the front and back camera.
     */
    public void cycleCamera() {
        frontCamera = !frontCamera;
    }

    @Override
    public void destroy() {
        previewing = false;
        super.destroy();
    }
}
