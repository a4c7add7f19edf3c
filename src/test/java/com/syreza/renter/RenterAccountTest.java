/*
 * Walks the renter's account tab, tab index 4: row 0 opens the user profile and the toolbar bell
 * starts Notifications for a result. A push carrying an unread count is delivered while
 * Notifications is open, and after its OK result the badge on row 1 must show that count. Row 7
 * asks before logging out, and declining must keep the stored app token.
 */
package com.syreza.renter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.Notifications;
import com.syreza.common.activity.user.UserProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** RNT-11: the renter's account menu and bell. */
public class RenterAccountTest extends RenterTestCase {

    @Test
    public void accountRowsOpenTheirScreensAndLogoutAsksFirst() {
        LandingScreen landing = logInNewRenter();
        openTab(landing, 4);
        row(landing, R.id.renterMyAccountItemsList, 0).performClick();
        assertEquals(UserProfileActivity.class.getName(), started(landing).getComponent().getClassName());
        LandingScreen.toolBarLandingScreen.getMenu().performIdentifierAction(R.id.menuNotification, 0);
        ShadowActivity.IntentForResult bell = startedForResult(landing, Notifications.class);
        deliverPush("{\"type\":\"showing_reject\",\"unread_badge_count\":\"3\"}", "Your showing was declined");
        // The push with unread_badge_count "3" is delivered before the OK result is returned, and
        // the badge is then expected to show exactly "3".
        shadowOf(landing).receiveResult(bell.intent, Activity.RESULT_OK, new Intent());
        TextView badge = row(landing, R.id.renterMyAccountItemsList, 1).findViewById(R.id.notificationCount);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        row(landing, R.id.renterMyAccountItemsList, 7).performClick();
        assertEquals(landing.getString(R.string.dialog_ask_for_logout), awaitDialog());
        // The negative button declines the logout, so the app token checked next must still be
        // non-empty.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(false, appToken(landing).isEmpty());
    }
}
