/*
 * Covers the result list opened from the map, the favourite and block buttons in the map panel and
 * in list rows, and the login prompts a guest gets. Row positions are taken from names(), and
 * after each change the tests wait for the results or pins to catch up, then pan slightly to run a
 * new search and check that the server kept the change. Tests that favourite or block use a fresh
 * renter so their changes start from a clean state.
 */
package com.syreza.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.activity.SearchCommonPropertyList;
import com.syreza.common.activity.ViewProfile;
import com.syreza.common.helper.DataHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SRCH-6 to SRCH-8: the result list, favourite and block; the favourite and block state; guests' prompts. */
public class ResultListTest extends SearchCase {

    @Test
    public void resultsAsAList() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        GoogleMap map = map(landing);
        // The area around latitude 0, longitude 10 holds no listings, so both the label and the
        // empty list show their no-result texts.
        pan(landing, map, 0, 10, 14);
        assertEquals("No property found", ((TextView) landing.findViewById(R.id.propertyCount)).getText().toString());
        landing.findViewById(R.id.imageViewList).performClick();
        TextView empty = follow(landing).findViewById(R.id.textViewNoRecordFound);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No property found yet!", empty.getText().toString());
        pan(landing, map, 41.89, -87.63, 14);
        // A pin is selected before opening the list, so the panel is still shown when Show map
        // returns.
        map.clickMarker(pin(map, "Sunny loft"));
        landing.findViewById(R.id.imageViewList).performClick();
        SearchCommonPropertyList list = follow(landing);
        RecyclerView rows = list.findViewById(R.id.recyclerViewCommonList);
        // The list has one row per result held in DataHolder.
        assertEquals(DataHolder.getData().size(), rows.getAdapter().getItemCount());
        // The row index comes from names(), so this relies on the list keeping that order.
        assertTrue(texts(row(rows, names().indexOf("Loop condo"))).contains("Loop condo"));
        list.findViewById(R.id.textViewShowMap).performClick();
        returnResult(landing, list);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.relativeLayoutAddressInfo).getVisibility());
        // After the return the map again has one marker per result.
        waitFor(() -> map.getMarkers().size() == DataHolder.getData().size());
    }

    @Test
    public void favouriteAProperty() {
        LandingScreen landing = openSearch("renter", newAccount("renter", RENTER_PASSWORD), RENTER_PASSWORD);
        GoogleMap map = map(landing);
        pan(landing, map, 41.89, -87.63, 14);
        map.clickMarker(pin(map, "Sunny loft"));
        View heart = landing.findViewById(R.id.imageViewFavUnfav);
        // A fresh renter starts with the unliked heart.
        assertEquals(R.mipmap.unlike_property, icon(heart));
        heart.performClick();
        waitFor(() -> icon(heart) == R.mipmap.like_property);
        // A small pan runs a new search, and its result carries the favourite from the server.
        pan(landing, map, 41.891, -87.63, 14);
        assertEquals("yes", bean("Sunny loft").getFavorite());
    }

    @Test
    public void blockAProperty() {
        LandingScreen landing = openSearch("renter", newAccount("renter", RENTER_PASSWORD), RENTER_PASSWORD);
        GoogleMap map = map(landing);
        pan(landing, map, 41.89, -87.63, 14);
        map.clickMarker(pin(map, "Sunny loft"));
        landing.findViewById(R.id.blockProperty).performClick();
        // Blocking drops the listing from the results and closes the panel; the markers then
        // shrink to match.
        waitFor(() -> !names().contains("Sunny loft"));
        assertEquals(View.GONE, landing.findViewById(R.id.relativeLayoutAddressInfo).getVisibility());
        waitFor(() -> map.getMarkers().size() == DataHolder.getData().size());
        // The fresh search after the pan still leaves out the blocked listing.
        pan(landing, map, 41.891, -87.63, 14);
        assertFalse(names().contains("Sunny loft"));
    }

    /** Each heart tap sends the opposite of the row's state; a block from the list holds for later searches. */
    @Test
    public void favouriteAndBlockStateFollowTheServer() {
        LandingScreen landing = openSearch("renter", newAccount("renter", RENTER_PASSWORD), RENTER_PASSWORD);
        GoogleMap map = map(landing);
        SearchCommonPropertyList list = openList(landing, map);
        RecyclerView rows = list.findViewById(R.id.recyclerViewCommonList);
        // Each tap flips the row's state, and the test waits for each one, so the last state is
        // "yes".
        for (String state : new String[]{"yes", "no", "yes"}) {
            row(rows, names().indexOf("Loop condo")).findViewById(R.id.imageViewFavUnfav).performClick();
            waitFor(() -> bean("Loop condo").getFavorite().equals(state));
        }
        // A block from a list row also removes the listing from the current results.
        row(rows, names().indexOf("Sunny loft")).findViewById(R.id.blockProperty).performClick();
        waitFor(() -> !names().contains("Sunny loft"));
        list.onBackPressed();
        returnResult(landing, list);
        // Back on the map, the markers follow the shortened results.
        waitFor(() -> map.getMarkers().size() == DataHolder.getData().size());
        pan(landing, map, 41.891, -87.63, 14);
        assertFalse(names().contains("Sunny loft"));
        assertEquals("yes", bean("Loop condo").getFavorite());
    }

    /** A row blocked from its detail sends an unblock from the list's block button. */
    @Test
    public void listUnblocksARowBlockedFromItsDetail() {
        LandingScreen landing = openSearch("renter", newAccount("renter", RENTER_PASSWORD), RENTER_PASSWORD);
        GoogleMap map = map(landing);
        SearchCommonPropertyList list = openList(landing, map);
        RecyclerView rows = list.findViewById(R.id.recyclerViewCommonList);
        row(rows, names().indexOf("Loop condo")).findViewById(R.id.viewDetailsOfProperty).performClick();
        PropertyDetailActivity detail = follow(list);
        waitFor(() -> ((TextView) detail.findViewById(R.id.textViewPropertyHeading)).getText().toString().equals("Loop condo"));
        detail.findViewById(R.id.blockButton).performClick();
        // The icon confirms the block from the detail before going back to the list.
        waitFor(() -> icon(detail.findViewById(R.id.blockButton)) == R.mipmap.block_property);
        detail.findViewById(R.id.moveBack).performClick();
        returnResult(list, detail);
        // The tap drops the row from the current results, but what is sent is an unblock, so the
        // fresh search after the pan includes the listing again.
        row(rows, names().indexOf("Loop condo")).findViewById(R.id.blockProperty).performClick();
        waitFor(() -> !names().contains("Loop condo"));
        list.onBackPressed();
        returnResult(landing, list);
        pan(landing, map, 41.891, -87.63, 14);
        assertTrue(names().contains("Loop condo"));
    }

    /** Searches around the Loop and opens the result list. */
    private SearchCommonPropertyList openList(LandingScreen landing, GoogleMap map) {
        pan(landing, map, 41.89, -87.63, 14);
        landing.findViewById(R.id.imageViewList).performClick();
        return follow(landing);
    }

    /** Guests get the login prompt for a result row's Join, favourite, block and a chat with an agent. */
    @Test
    public void guestIsAskedToLogIn() {
        // A guest opens the search with no email or password.
        LandingScreen landing = openSearch("guest", null, null);
        GoogleMap map = map(landing);
        pan(landing, map, 41.89, -87.63, 14);
        String prompt = landing.getString(R.string.dialog_login_required);
        landing.findViewById(R.id.imageViewList).performClick();
        // A guest still sees Join on a result row, but tapping it brings the login prompt.
        View join = row(follow(landing).findViewById(R.id.recyclerViewCommonList), 0).findViewById(R.id.joinShowing);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        assertEquals(prompt, awaitDialog());
        // Each prompt is dismissed before the next button, so every button's own prompt is
        // checked.
        ShadowDialog.getLatestDialog().dismiss();
        map.clickMarker(pin(map, "Sunny loft"));
        // The heart and block buttons of the map panel both lead to the same prompt.
        for (int button : new int[]{R.id.imageViewFavUnfav, R.id.blockProperty}) {
            landing.findViewById(button).performClick();
            assertEquals(prompt, awaitDialog());
            ShadowDialog.getLatestDialog().dismiss();
        }
        landing.findViewById(R.id.viewDetailsOfProperty).performClick();
        PropertyDetailActivity detail = follow(landing);
        row(detail.findViewById(R.id.recyclerViewAgents), 0).findViewById(R.id.imageOfAgent).performClick();
        ViewProfile profile = follow(detail);
        // A guest can open the agent's profile, but its message button asks for a login instead of
        // starting a chat.
        profile.findViewById(R.id.messageButton).performClick();
        assertEquals(prompt, awaitDialog());
    }
}
