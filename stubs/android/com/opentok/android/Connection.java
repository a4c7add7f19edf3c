// Stand-in for the OpenTok Android SDK's com.opentok.android.Connection: one participant's link
// to a session, equal by its connection id.
package com.opentok.android;

public class Connection {

    private final String connectionId;

    Connection(String connectionId) {
        this.connectionId = connectionId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Connection && connectionId.equals(((Connection) other).connectionId);
    }

    @Override
    public int hashCode() {
        return connectionId.hashCode();
    }
}
