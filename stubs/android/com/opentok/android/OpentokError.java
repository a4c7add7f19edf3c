// Stand-in for the OpenTok Android SDK's com.opentok.android.OpentokError: an error reported to
// session and publisher listeners.
package com.opentok.android;

public class OpentokError {
}
