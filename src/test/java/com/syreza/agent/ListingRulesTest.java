/*
 * Checks rules the listing flow rests on. The first test walks the address steps in order: Done
 * with no address, and Done after a picked suggestion was cleared and replaced by typed text, each
 * give the lat/long prompt. The rooms step then needs bedrooms before anything else, and it
 * refuses a four-digit zip. The second test lists eleven flats and cancels the deactivate dialog
 * on the active list. It then checks that the list still loads its next page.
 */
package com.syreza.agent;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.agent.adapter.PlacesAutoCompleteAdapter;
import com.syreza.common.activity.LandingScreen;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules the listing jobs rest on: the address steps' checks (a cleared pick is not sent), and active-list paging after a dialog. */
public class ListingRulesTest extends AgentTestCase {

    @Test
    public void addressStepsCheckInOrder() {
        LandingScreen home = logIn("agent", AGENT, AGENT_PASSWORD);
        home.findViewById(R.id.listAProperty).performClick();
        Activity types = follow(home);
        RecyclerView grid = types.findViewById(R.id.recyclerViewAddProperty);
        waitFor(() -> grid.getChildCount() > 0);
        // Any type cell works here, since only the address and rooms checks are tested.
        grid.getChildAt(0).performClick();
        Activity search = follow(types);
        // The box is still empty, so there are no coordinates and Done must give the lat/long
        // prompt.
        search.findViewById(R.id.doneButton).performClick();
        assertEquals(search.getString(R.string.val_for_address_lat_long), awaitDialog());
        ok();
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
        box.setText("12 Main St");
        PlacesAutoCompleteAdapter places = (PlacesAutoCompleteAdapter) box.getAdapter();
        waitFor(() -> places.getListOfAddress() != null && places.getListOfAddress().size() > 0);
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> ((TextView) search.findViewById(R.id.six)).getText().length() > 7);
        // Clearing drops the resolved pick; text typed afterwards has no coordinates, so Done must
        // give the same prompt again.
        search.findViewById(R.id.clearAutoComplete).performClick();
        box.setText("Somewhere else");
        search.findViewById(R.id.doneButton).performClick();
        assertEquals(search.getString(R.string.val_for_address_lat_long), awaitDialog());
        ok();
        // Continuing from the types screen opens the rooms step without an address pick.
        types.findViewById(R.id.continueButton).performClick();
        Activity rooms = follow(types);
        // Nothing is selected yet, and the bedroom check must come first.
        rooms.findViewById(R.id.continueButtonAddress).performClick();
        assertEquals(rooms.getString(R.string.val_list_a_property_bedrooms), awaitDialog());
        ok();
        rooms.findViewById(R.id.bedroomsLayout).findViewById(R.id.selectedOne).performClick();
        rooms.findViewById(R.id.bathRoomsLayout).findViewById(R.id.selectedOne).performClick();
        ((EditText) rooms.findViewById(R.id.addressOfProperty)).setText("5 Test St");
        ((EditText) rooms.findViewById(R.id.cityOfProperty)).setText("Chicago");
        ((EditText) rooms.findViewById(R.id.stateOfProperty)).setText("Illinois");
        ((EditText) rooms.findViewById(R.id.unitOfProperty)).setText("2B");
        ((EditText) rooms.findViewById(R.id.zipOfProperty)).setText("6061");
        rooms.findViewById(R.id.continueButtonAddress).performClick();
        assertEquals(rooms.getString(R.string.val_list_a_property_zipcode_length), awaitDialog());
    }

    @Test
    public void activeListPagesOnAfterDeactivateDialog() throws Exception {
        LandingScreen landing = logIn("agent", AGENT, AGENT_PASSWORD);
        // Eleven flats exceed one page of ten, so "Paging Flat 0" can only be reached after
        // another page loads.
        for (int i = 0; i < 11; i++) {
            listAtBackend("Paging Flat " + i, LocalDate.now().toString());
        }
        openMyProperties(landing, 1);
        waitFor(() -> landing.findViewById(R.id.agentActiveListing) != null);
        RecyclerView list = landing.findViewById(R.id.agentActiveListing);
        row(list, "Paging Flat 10").findViewById(R.id.deactivateProperty).performClick();
        // The dialog is opened and then cancelled; the rest of the test checks that this does not
        // stop the list from paging on.
        dialog(R.id.recycleCondition).findViewById(R.id.button_cancel).performClick();
        list.scrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A 10-pixel scroll and half a second of idling must not load more, so the adapter still
        // holds the first page of ten.
        assertEquals(10, list.getAdapter().getItemCount());
        // Twelve 400-pixel scrolls reach the end of the first page and trigger the next load,
        // after which row can find the oldest flat.
        for (int i = 0; i < 12; i++) {
            list.scrollBy(0, 400);
        }
        assertNotNull(row(list, "Paging Flat 0"));
    }
}
