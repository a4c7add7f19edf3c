/*
 * Drives the landing screen's toolbar into the address search and the filter screen, then checks
 * what reaches the landing screen once each child screen's result is handed back. Each test opens
 * the search as the shared renter, acts on the child activity and calls returnResult before
 * reading names(), so results are read only after that hand-off. The filter tests also read the
 * saved filter values in SyreZaPreference, which a later opening of the filter screen restores.
 */
package com.syreza.search;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.syreza.R;
import com.syreza.common.activity.FilterActivity;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.SearchByAddress;
import com.syreza.common.helper.DataHolder;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SRCH-4 and SRCH-5: search by address or zip, the filter screen and its saved filter. */
public class AddressAndFilterTest extends SearchCase {

    @Test
    public void searchByAddressOrZip() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        GoogleMap map = map(landing);
        // The toolbar is reached as a static field of LandingScreen, so its menu action is fired
        // directly instead of through a view click.
        LandingScreen.toolBarLandingScreen.getMenu().performIdentifierAction(R.id.searchToolBar, 0);
        SearchByAddress screen = follow(landing);
        screen.findViewById(R.id.searchByText).performClick();
        // An empty field is refused with a dialog instead of a search; the dialog is dismissed
        // before the next attempt.
        assertEquals("Please enter address", awaitDialog());
        ShadowDialog.getLatestDialog().dismiss();
        ((AutoCompleteTextView) screen.findViewById(R.id.editTextKeysToSearch)).setText("Zzyzx Qwerty");
        screen.findViewById(R.id.searchByText).performClick();
        // Text that matches no place gets a different message from the empty case.
        assertEquals("Please enter valid address", awaitDialog());
        ((AutoCompleteTextView) screen.findViewById(R.id.editTextKeysToSearch)).setText("60657");
        // A zip code is accepted: the screen finishes itself, and its result is then passed back
        // to the landing screen by hand.
        screen.findViewById(R.id.searchByText).performClick();
        waitFor(screen::isFinishing);
        returnResult(landing, screen);
        assertEquals(Collections.singletonList("Lakeview studio"), names());
        // Besides the single result, the camera is centred on that first result's position.
        assertEquals(DataHolder.getData().get(0).getPosition(), map.getCameraPosition().target);
    }

    @Test
    public void filterNarrowsTheSearch() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        // A wider area at zoom 11 puts at least four listings in view, so the filter has something
        // to narrow.
        pan(landing, map(landing), 41.91, -87.65, 11);
        assertTrue(names().size() >= 4);
        FilterActivity filter = openFilter(landing);
        filter.findViewById(R.id.checkBoxAgentFeesFilter).performClick();
        ConnectivityManager network = (ConnectivityManager) filter.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline attempt.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        filter.findViewById(R.id.applyFilterButton).performClick();
        assertEquals(filter.getString(R.string.error_no_internet), awaitDialog());
        // The failed apply leaves the filter flag empty, so no filter counts as saved when the
        // request cannot go out.
        assertEquals("", new SyreZaPreference(filter).getValue(PreferenceKeys.IS_FILTER_APPLIED));
        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back, the same checked agent-fees box is applied; the two names are
        // compared as sets because their order is not part of the check.
        filter.findViewById(R.id.applyFilterButton).performClick();
        returnResult(landing, filter);
        awaitResults(landing);
        assertEquals(new HashSet<>(Arrays.asList("Lakeview studio", "Loop condo")), new HashSet<>(names()));
    }

    /** A saved filter is restored on the screen, saved again as it was, and Clear reaches the map. */
    @Test
    public void filterIsRestoredResentAndCleared() {
        LandingScreen landing = openSearch("renter", RENTER, RENTER_PASSWORD);
        pan(landing, map(landing), 41.91, -87.65, 11);
        int all = names().size();
        FilterActivity filter = openFilter(landing);
        // Tapping five, four, then five again ends on the five option, which the saved "2.5+"
        // value confirms, so a later choice replaces an earlier one.
        for (int option : new int[]{R.id.selectedFive, R.id.selectedFour, R.id.selectedFive}) {
            filter.findViewById(R.id.bathRoomsLayout).findViewById(option).performClick();
        }
        filter.findViewById(R.id.bedroomsLayout).findViewById(R.id.selectedSix).performClick();
        filter.findViewById(R.id.applyFilterButton).performClick();
        assertEquals("2.5+", new SyreZaPreference(filter).getValue(PreferenceKeys.FILTER_BATHROOMS));
        returnResult(landing, filter);
        awaitResults(landing);
        assertEquals(Collections.singletonList("Family house"), names());
        filter = openFilter(landing);
        TextView twoAndHalf = filter.findViewById(R.id.bathRoomsLayout).findViewById(R.id.selectedFiveText);
        // On reopening, the saved option's label is drawn white, which is how the restored choice
        // shows.
        assertEquals(Color.WHITE, twoAndHalf.getCurrentTextColor());
        // Applying with no change writes the same bathroom value back and yields the same single
        // result.
        filter.findViewById(R.id.applyFilterButton).performClick();
        assertEquals("2.5+", new SyreZaPreference(filter).getValue(PreferenceKeys.FILTER_BATHROOMS));
        returnResult(landing, filter);
        awaitResults(landing);
        assertEquals(Collections.singletonList("Family house"), names());
        filter = openFilter(landing);
        // Clear followed by back, with no apply, still reaches the landing screen and brings the
        // count back to the unfiltered number.
        filter.findViewById(R.id.relativeToolbarClear).performClick();
        filter.onBackPressed();
        returnResult(landing, filter);
        awaitResults(landing);
        assertEquals(all, names().size());
    }

    private FilterActivity openFilter(LandingScreen landing) {
        LandingScreen.toolBarLandingScreen.getMenu().performIdentifierAction(R.id.filterToolBar, 0);
        FilterActivity filter = follow(landing);
        // Tests act only once the amenities list has items, so the screen's options are in place
        // before any click.
        waitFor(() -> ((android.support.v7.widget.RecyclerView) filter.findViewById(R.id.recyclerViewAmenities))
                .getAdapter().getItemCount() > 0);
        return filter;
    }
}
