/*
 * Tests the agent's own listings under My Properties. card() logs in, lists a flat at the backend
 * available in 60 days, and can switch it to inactive through the status endpoint. It then returns
 * the flat's row on the Active (1) or Inactive (2) sub-tab. The tests tap that row's edit, extend,
 * deactivate, reactivate or delete button and confirm the effect through mine(). One test repeats
 * reactivate, extend and deactivate with the screen turned before each reply. It must then fetch
 * the new landing screen before it can tap the next row.
 */
package com.syreza.agent;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AGT-4 edit photos and description, AGT-5 my properties, AGT-6 extend, AGT-7 deactivate, AGT-8 reactivate, AGT-9 delete. */
public class MyPropertiesTest extends AgentTestCase {

    /**
     * Set by card() and replaced by activeRowOnTheTurnedScreen after a turn, since the turn
     * creates a new landing screen.
     */
    private LandingScreen landing;

    /** Logs in as the agent, lists the named property at the backend and opens its card on a My Properties sub-tab. */
    private View card(String name, boolean inactive) throws Exception {
        landing = logIn("agent", AGENT, AGENT_PASSWORD);
        // Sixty days ahead; the extend test relies on the first confirm with this date failing the
        // date-order check.
        listAtBackend(name, LocalDate.now().plusDays(60).toString());
        if (inactive) {
            // The id is read while the flat is still active, because mine() searches only the
            // status it is given.
            api(appToken(), "update-property-status", "property_id", mine("active", name).getString("id"), "status", "inactive");
        }
        openMyProperties(landing, inactive ? 2 : 1);
        waitFor(() -> landing.findViewById(inactive ? R.id.agentInactiveListing : R.id.agentActiveListing) != null);
        // Waits for the sub-tab's list to exist, then waits and scrolls until the named row shows.
        return row(landing.findViewById(inactive ? R.id.agentInactiveListing : R.id.agentActiveListing), name);
    }

    @Test
    public void activeAndInactiveListingsShowOwnCards() throws Exception {
        View active = card("Lakeview Loft", false);
        // Active cards must carry an "Active until " line and an enabled extend button.
        assertTrue(texts(active).stream().anyMatch(t -> t.startsWith("Active until ")));
        assertTrue(active.findViewById(R.id.extendDateOfProperty).isEnabled());
        // Dates go to the backend as y-M-d, here without zero padding.
        listAtBackend("Uptown Rooms", "2030-1-1");
        api(appToken(), "update-property-status", "property_id", mine("active", "Uptown Rooms").getString("id"), "status", "inactive");
        ((TabLayout) landing.findViewById(R.id.tabsLayoutAgentMyProperties)).getTabAt(2).select();
        waitFor(() -> landing.findViewById(R.id.agentInactiveListing) != null);
        assertNotNull(row(landing.findViewById(R.id.agentInactiveListing), "Uptown Rooms"));
    }

    @Test
    public void extendChecksDateOrderThenExtends() throws Exception {
        card("Extend Flat", false).findViewById(R.id.extendDateOfProperty).performClick();
        Dialog extend = dialog(R.id.availableEditText);
        // The dialog's availability field still holds card()'s date 60 days out, so confirm must
        // give the date-order message.
        extend.findViewById(R.id.button_confirm).performClick();
        assertEquals("Availability date should be less than or equal to Active until date", awaitDialog());
        ok();
        // Tapping the field opens a picker, and accepting its date lets the next confirm pass the
        // order check.
        extend.findViewById(R.id.availableEditText).performClick();
        ok();
        extend.findViewById(R.id.button_confirm).performClick();
        assertEquals(landing.getString(R.string.message_dialog_extend_property_time), awaitDialog());
        // The backend marks the extended flat with extend_status "yes".
        assertEquals("yes", mine("active", "Extend Flat").getString("extend_status"));
    }

    @Test
    public void editPhotosAndDescription() throws Exception {
        card("Edit Flat", false).findViewById(R.id.editPropertyImageView).performClick();
        Activity edit = follow(landing);
        // The edit screen prefills the description from the listing; waiting for it keeps the
        // prefill from overwriting the new text.
        waitFor(() -> ((EditText) edit.findViewById(R.id.descriptionText)).getText().length() > 0);
        ((EditText) edit.findViewById(R.id.descriptionText)).setText("Freshly painted");
        // Saving without a picked photo must stop on the image prompt.
        edit.findViewById(R.id.buttonCreateListing).performClick();
        assertEquals(edit.getString(R.string.val_claim_property_image_dialog_str), awaitDialog());
        ok();
        pickImage(edit);
        edit.findViewById(R.id.buttonCreateListing).performClick();
        assertEquals(edit.getString(R.string.list_a_property_edit_success), awaitDialog());
        JSONObject edited = mine("active", "Edit Flat");
        assertEquals("Freshly painted", edited.getString("propertyDescription"));
        // After the edit the listing holds exactly one image, the one picked here.
        assertEquals(1, edited.getJSONArray("propertyImages").length());
    }

    @Test
    public void deactivateWithReasonMovesListingToInactive() throws Exception {
        card("Deactivate Flat", false).findViewById(R.id.deactivateProperty).performClick();
        Dialog reasons = dialog(R.id.recycleCondition);
        RecyclerView list = reasons.findViewById(R.id.recycleCondition);
        // The reason row is found by its text and selected before confirming.
        row(list, "Rented through another site").performClick();
        reasons.findViewById(R.id.button_confirm).performClick();
        assertEquals(landing.getString(R.string.message_dialog_confirm_deactivate_property), awaitDialog());
        assertNotNull(mine("inactive", "Deactivate Flat"));
    }

    @Test
    public void reactivateDeactivatedListing() throws Exception {
        // The reactivate button is on inactive cards, so the card is made inactive first.
        card("Reactivate Flat", true).findViewById(R.id.reactivateProperty).performClick();
        assertEquals(landing.getString(R.string.message_dialog_confirm_activate_property), awaitDialog());
        assertNotNull(mine("active", "Reactivate Flat"));
    }

    /** Reactivate, extend and deactivate each reach the backend when the screen turns before the reply. */
    @Test
    public void listingRepliesAfterTheScreenTurned() throws Exception {
        // Each action below is followed by a turn before its reply; the backend state then shows
        // whether the request still went through.
        card("Turned Flat", true).findViewById(R.id.reactivateProperty).performClick();
        turnBeforeTheReply(landing);
        assertNotNull(mine("active", "Turned Flat"));
        // Dated today, unlike card()'s 60 days ahead, so the extend confirm below is expected to
        // pass the date check with the dialog's default date.
        listAtBackend("Turned Loft", LocalDate.now().toString());
        activeRowOnTheTurnedScreen("Turned Loft").findViewById(R.id.extendDateOfProperty).performClick();
        dialog(R.id.availableEditText).findViewById(R.id.button_confirm).performClick();
        turnBeforeTheReply(landing);
        activeRowOnTheTurnedScreen("Turned Loft").findViewById(R.id.deactivateProperty).performClick();
        Dialog reasons = dialog(R.id.recycleCondition);
        row(reasons.findViewById(R.id.recycleCondition), "Rented through another site").performClick();
        reasons.findViewById(R.id.button_confirm).performClick();
        turnBeforeTheReply(landing);
        // extend_status "yes" on the now-inactive loft shows that both the extend and the
        // deactivate reached the backend.
        assertEquals("yes", mine("inactive", "Turned Loft").getString("extend_status"));
    }

    /** The named row of the Active sub-tab on the landing screen made anew by the turn. */
    private View activeRowOnTheTurnedScreen(String name) {
        // After the turn, the old reference no longer holds the shown screen, so the current one
        // is fetched again.
        landing = LandingScreen.getInstance();
        ((TabLayout) landing.findViewById(R.id.tabsLayoutAgentMyProperties)).getTabAt(1).select();
        // Idling lets the selected tab's list get built before row searches it.
        shadowOf(Looper.getMainLooper()).idle();
        return row(landing.findViewById(R.id.agentActiveListing), name);
    }

    @Test
    public void deleteAsksThenDeletes() throws Exception {
        // Delete is tapped on an inactive card and must ask for confirmation before deleting.
        card("Delete Flat", true).findViewById(R.id.deleteProperty).performClick();
        assertEquals("Are you sure you want to delete this property ?", awaitDialog());
        ok();
        assertEquals("Property deleted successfully.", awaitDialog());
        // mine() returns null once no inactive listing of that name is left.
        assertNull(mine("inactive", "Delete Flat"));
    }
}
