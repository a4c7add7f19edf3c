// Stand-in for the OpenTok Android SDK's com.opentok.android.Stream: a published stream, known
// by the connection that publishes it (no media here).
package com.opentok.android;

public class Stream {

    private final Connection connection;
    private final PublisherKit publisher;

    Stream(Connection connection, PublisherKit publisher) {
        this.connection = connection;
        this.publisher = publisher;
    }

    Connection getConnection() {
        return connection;
    }

    PublisherKit getPublisher() {
        return publisher;
    }
}
