/*
 * Opens the property detail from the search, either through openDetail or through a pin and the
 * panel's details button, and checks its texts, the block button, the offline case, switching to
 * another agent's version, the full-screen photo and starting a chat from an agent's profile.
 * Tests that block use a fresh renter, since the backend keeps that state for the whole JVM.
 */
package com.syreza.search;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.syreza.R;
import com.syreza.common.activity.ChatActivity;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.activity.ViewProfile;
import com.syreza.common.activity.ViewPropertyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SRCH-9 to SRCH-12: property detail (also offline), another agent's version, a photo full screen, an agent's profile and chat. */
public class PropertyDetailTest extends SearchCase {

    @Test
    public void propertyDetail() {
        LandingScreen landing = openSearch("renter", newAccount("renter", RENTER_PASSWORD), RENTER_PASSWORD);
        PropertyDetailActivity detail = openDetail(landing, 41.9130, -87.6730, "Family house");
        // The address line shows only the city for this listing.
        assertEquals("Chicago", text(detail, R.id.textViewPropertyAddress));
        assertEquals("$ 5200", text(detail, R.id.textViewRate));
        detail.findViewById(R.id.blockButton).performClick();
        // The icon changes only after the block call completes, so the test waits for it instead
        // of asserting at once.
        waitFor(() -> icon(detail.findViewById(R.id.blockButton)) == R.mipmap.block_property);
        // While the property is blocked, joining a live showing is refused with a dialog.
        detail.findViewById(R.id.joinLiveShowing).performClick();
        assertEquals("Unblock property first to join a live showing.", awaitDialog());
        detail.findViewById(R.id.moveBack).performClick();
        returnResult(landing, detail);
        // Going back hands the block to the landing screen, whose panel shows the same blocked
        // icon.
        assertEquals(R.mipmap.block_property, icon(landing.findViewById(R.id.blockProperty)));
    }

    /** Opened offline, the detail says so instead of loading. */
    @Test
    public void detailOpenedOffline() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        GoogleMap map = map(landing);
        // Panning just north of the loft keeps its pin in view; the network is removed after the
        // pin tap, so the detail screen itself starts offline.
        pan(landing, map, LOFT.latitude + 0.001, LOFT.longitude, 14);
        map.clickMarker(pin(map, "Sunny loft"));
        shadowOf((ConnectivityManager) landing.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        landing.findViewById(R.id.viewDetailsOfProperty).performClick();
        PropertyDetailActivity detail = follow(landing);
        assertEquals(detail.getString(R.string.error_no_internet), awaitDialog());
    }

    @Test
    public void anotherAgentsVersion() {
        LandingScreen landing = openSearch("agent", AGENT, AGENT_PASSWORD);
        PropertyDetailActivity detail = openDetail(landing, 41.9130, -87.6730, "Family house");
        RecyclerView agents = detail.findViewById(R.id.recyclerViewAgents);
        assertEquals("Ann lee", text(detail, R.id.textViewMainAgentName));
        // As the listing's main agent, the logged-in agent sees the edit button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageView_edit).getVisibility());
        // Choosing the second agent's version swaps the main agent name and hides edit, while the
        // agent list still has both rows.
        row(agents, 1).findViewById(R.id.viewPropertyVersionOfAgent).performClick();
        waitFor(() -> text(detail, R.id.textViewMainAgentName).equals("Omar diaz"));
        assertEquals(2, agents.getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.imageView_edit).getVisibility());
    }

    @Test
    public void photoFullScreen() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        PropertyDetailActivity detail = openDetail(landing, LOFT.latitude, LOFT.longitude, "Sunny loft");
        ViewPager pager = detail.findViewById(R.id.viewPagerProperty);
        // The pager builds its pages later, so the test waits for a first page before tapping its
        // image.
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.imageView).performClick();
        ViewPropertyActivity photo = follow(detail);
        // The full-screen screen gets the first image URL in the "property_image" extra.
        assertEquals(bean("Sunny loft").getPropertyImages().get(0).getImageUrl(), photo.getIntent().getStringExtra("property_image"));
        assertNotNull(photo.findViewById(R.id.iv_package).getTag());
        // The cross button finishes the full-screen screen.
        photo.findViewById(R.id.iv_menu_cross_btn).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void agentProfileAndChat() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        PropertyDetailActivity detail = openDetail(landing, LOFT.latitude, LOFT.longitude, "Sunny loft");
        // The picture in the first agent row opens that agent's profile.
        row(detail.findViewById(R.id.recyclerViewAgents), 0).findViewById(R.id.imageOfAgent).performClick();
        ViewProfile profile = follow(detail);
        assertEquals("Ann Lee", text(profile, R.id.nameOfUserProfile));
        profile.findViewById(R.id.messageButton).performClick();
        Intent[] chat = new Intent[1];
        // The chat is not started at once, so the test polls for the next started activity; its
        // intent carries the agent id as receiver_id, the name and a non-empty session_id.
        waitFor(() -> (chat[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(profile.getIntent().getStringExtra("agent_id"), chat[0].getStringExtra("receiver_id"));
        assertEquals("Ann Lee", chat[0].getStringExtra("name"));
        assertFalse(chat[0].getStringExtra("session_id").isEmpty());
    }

    /**
     * The view is cast without a check, so the id must name a TextView on that screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
