/*
 * Drives the agent's listing flow through the app's own screens. similar() logs in, picks the
 * third property type, and resolves an address through the places adapter. It then picks rooms and
 * returns the similar-properties list. form() skips that list and fills the details form with a
 * photo. The tests create a listing and find it with the map search, preview and publish one with
 * a hidden address and a chosen main photo, and claim a flat the second agent listed. Each result
 * is read back through mine(), which pages the logged-in agent's listings at the backend.
 */
package com.syreza.agent;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.syreza.R;
import com.syreza.agent.adapter.PlacesAutoCompleteAdapter;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.DataHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** AGT-1 list a new property (then found by the map search), AGT-2 preview and publish (the preview's first photo, the chosen one, is the main one), AGT-3 claim, and the listing steps' checks. */
public class ListPropertyTest extends AgentTestCase {

    /** Logs in, taps List a property, picks Condo, finds the address, picks 1 bed / 1 bath: the similar list. */
    private Activity similar(String address) {
        // Granted before the first screen opens, so no location permission request interrupts the
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LandingScreen home = logIn("agent", AGENT, AGENT_PASSWORD);
        home.findViewById(R.id.listAProperty).performClick();
        Activity types = follow(home);
        RecyclerView grid = types.findViewById(R.id.recyclerViewAddProperty);
        // Index 2 is clicked, so at least three cells must be drawn; the preview test later
        // expects this cell to be stored as property_type "3".
        waitFor(() -> grid.getChildCount() > 2);
        grid.getChildAt(2).performClick();
        Activity search = follow(types);
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
        box.setText(address);
        // Setting the text starts the adapter's lookup; the wait below ends once it holds at least
        // one address.
        PlacesAutoCompleteAdapter places = (PlacesAutoCompleteAdapter) box.getAdapter();
        waitFor(() -> places.getListOfAddress() != null && places.getListOfAddress().size() > 0);
        // Calls the listener directly with position 0 to pick the first suggestion; the view
        // arguments are passed as null.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The field must hold more than 7 characters, which the test takes as the picked address
        // having been resolved and shown.
        waitFor(() -> ((TextView) search.findViewById(R.id.six)).getText().length() > 7);
        search.findViewById(R.id.doneButton).performClick();
        Activity rooms = follow(search);
        rooms.findViewById(R.id.bedroomsLayout).findViewById(R.id.selectedTwo).performClick();
        rooms.findViewById(R.id.bathRoomsLayout).findViewById(R.id.selectedOne).performClick();
        rooms.findViewById(R.id.continueButtonAddress).performClick();
        // The returned activity is the similar-properties list that the rooms screen opens.
        return follow(rooms);
    }

    /** The details form after skipping the similar list, filled but for the availability date. */
    private Activity form(String name) throws Exception {
        Activity similar = similar("12 Main St");
        similar.findViewById(R.id.skipListNewProperty).performClick();
        // Skipping the similar list leads to the empty details form.
        Activity form = follow(similar);
        ((EditText) form.findViewById(R.id.propertyName)).setText(name);
        ((EditText) form.findViewById(R.id.monthlyRentOfProperty)).setText("1800");
        ((EditText) form.findViewById(R.id.describeProperty)).setText("Near the capitol");
        // One photo is picked here, so create does not stop on the image check; the preview test
        // adds a second one.
        pickImage(form);
        return form;
    }

    @Test
    public void listNewPropertyThroughAllSteps() throws Exception {
        Activity form = form("Springfield Condo");
        // No availability date has been set yet, so create must stop on the begin-date prompt.
        form.findViewById(R.id.buttonCreateListing).performClick();
        assertEquals(form.getString(R.string.val_list_a_property_begin_date), awaitDialog());
        ok();
        // Tapping the date field opens a picker; ok() accepts it through the latest alert's
        // positive button, which sets the date.
        form.findViewById(R.id.dateOfBeginProperty).performClick();
        ok();
        form.findViewById(R.id.buttonCreateListing).performClick();
        assertEquals(form.getString(R.string.list_a_property_success), awaitDialog());
        ok();
        // After the success dialog the form starts the landing screen, and start() brings it up
        // for the map part of the test.
        LandingScreen landing = start(shadowOf(form).getNextStartedActivity());
        // The stored address is the resolved suggestion's full text, not the "12 Main St" typed
        // into the box.
        assertEquals("12 Main St, Springfield, IL 62701, USA", mine("active", "Springfield Condo").getString("address1"));
        // the new listing is then found by the map search
        landing.getFragmentTabHost().setCurrentTab(1);
        // Idling lets tab 1's fragment and its map fragment get created before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-slot array lets the async map callback hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) landing.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)
                .getChildFragmentManager().findFragmentById(R.id.commonMapFrag)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // Moves the camera near the resolved address at zoom 15; the search results land in
        // DataHolder, and the wait ends once they include the new condo.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.7817, -89.6501), 15));
        waitFor(() -> DataHolder.getData().stream().anyMatch(p -> p.getPropertyName().equals("Springfield Condo")));
    }

    @Test
    public void previewPublishesTypeIdAndHiddenAddress() throws Exception {
        Activity form = form("Hidden Condo");
        // A second photo makes two image cells; clicking cell 1 makes it the main photo, which
        // must then be sent first.
        pickImage(form);
        RecyclerView images = form.findViewById(R.id.recyclerViewImages);
        waitFor(() -> images.getChildCount() == 2);
        images.getChildAt(1).findViewById(R.id.imageViewAddImage).performClick();
        form.findViewById(R.id.dateOfBeginProperty).performClick();
        ok();
        ((CheckBox) form.findViewById(R.id.checkBoxHideAddress)).setChecked(true);
        form.findViewById(R.id.buttonPreview).performClick();
        Activity preview = follow(form);
        assertEquals("Hidden Condo", ((TextView) preview.findViewById(R.id.textViewPropertyName)).getText().toString());
        // Publishing from the preview uses the same success message as creating from the form.
        preview.findViewById(R.id.forClaimCreateListing).performClick();
        assertEquals(form.getString(R.string.list_a_property_success), awaitDialog());
        ok();
        // A successful publish starts the landing screen.
        assertEquals(LandingScreen.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        JSONObject listed = mine("active", "Hidden Condo");
        assertEquals("yes", listed.getString("hide_address"));
        assertEquals("3", listed.getString("property_type"));
        // The chosen photo is expected first in the listing's images, under the name
        // property_image_0.jpg.
        assertEquals("property_image_0.jpg", listed.getJSONArray("propertyImages").getJSONObject(0).getString("name"));
    }

    @Test
    public void claimSimilarProperty() throws Exception {
        // The second agent lists a flat close to the resolved address, with the same type number
        // and room counts as the flow's picks, so it appears in the first agent's similar list.
        api(token(AGENT_2, AGENT_PASSWORD, "agent"), "list-property", "property_name", "Claimable Condo",
                "monthly_rent", "1400", "address1", "20 Main St", "lat", "39.7830", "long", "-89.6490",
                "property_type", "3", "no_bedroom", "1", "no_bathroom", "1", "description", "Lake view");
        Activity similar = similar("12 Main St");
        row(similar.findViewById(R.id.recyclerViewClaimProperty), "Claimable Condo")
                .findViewById(R.id.claimProperty).performClick();
        Activity detail = follow(similar);
        // Claim shows from the start; its extras come from the detail reply.
        waitFor(() -> ((TextView) detail.findViewById(R.id.textViewPropertyHeading)).getText().toString().equals("Claimable Condo"));
        detail.findViewById(R.id.forClaimProperty).performClick();
        Activity claim = follow(detail);
        // The claim form starts with the description prefilled; a single space must still fail the
        // description check.
        waitFor(() -> ((EditText) claim.findViewById(R.id.descriptionText)).getText().length() > 0);
        ((EditText) claim.findViewById(R.id.descriptionText)).setText(" ");
        claim.findViewById(R.id.buttonCreateListing).performClick();
        assertEquals(claim.getString(R.string.val_claim_property_description), awaitDialog());
        ok();
        ((EditText) claim.findViewById(R.id.descriptionText)).setText("Claimed with a lake view");
        claim.findViewById(R.id.buttonCreateListing).performClick();
        // With a valid description, the claim then stops on the missing image until one is picked.
        assertEquals(claim.getString(R.string.val_claim_property_image_dialog_str), awaitDialog());
        ok();
        pickImage(claim);
        claim.findViewById(R.id.buttonCreateListing).performClick();
        assertEquals(claim.getString(R.string.list_a_property_claimed_success), awaitDialog());
        // The claimed flat now appears among the first agent's active listings.
        assertNotNull(mine("active", "Claimable Condo"));
    }
}
