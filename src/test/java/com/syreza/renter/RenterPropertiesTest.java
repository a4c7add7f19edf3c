/*
 * Checks the renter's favourite and blocked properties against the server. The first test
 * favourites two seeded properties through the API, removes one row by unfavouriting and the other
 * by blocking, and then expects the empty-state text and one blocked property on the server. The
 * second blocks a property through the API, checks its row in the blocked tab, opens its detail
 * and unblocks it from the row.
 */
package com.syreza.renter;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.activity.PropertyDetailActivity;
import com.syreza.common.helper.keys.IntentKeys;

import org.json.JSONObject;
import org.junit.Test;

import android.content.Intent;

import static org.junit.Assert.assertEquals;

/** RNT-9 and RNT-10: the renter's favourite and blocked properties. */
public class RenterPropertiesTest extends RenterTestCase {

    @Test
    public void favouritesUnfavouriteAndBlockRemoveTheirRows() throws Exception {
        LandingScreen landing = logInNewRenter();
        JSONObject omar = session("agent", AGENT_2, AGENT_PASSWORD);
        for (String name : new String[]{"Lakeview studio", "Loop condo"}) {
            // Both properties are favourited before the tab opens, so the list starts with two
            // rows.
            api(appToken(landing), "favorite-property", "property_id", propertyId(omar, name), "favorite", "yes");
        }
        openTab(landing, 1);
        // Asking for row 1 makes sure both rows are present before row 0 is changed.
        row(landing, R.id.renterFavoriteProperties, 1);
        row(landing, R.id.renterFavoriteProperties, 0).findViewById(R.id.markUnFavoriteImage).performClick();
        waitFor(() -> count(landing, R.id.renterFavoriteProperties) == 1);
        row(landing, R.id.renterFavoriteProperties, 0).findViewById(R.id.blockProperty).performClick();
        // Blocking removes the last favourite, which must show the no-records text and leave
        // exactly one blocked property on the server.
        waitFor(() -> count(landing, R.id.renterFavoriteProperties) == 0);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.textViewNoRecordFound).getVisibility());
        assertEquals(1, api(appToken(landing), "get-block-property", "page", "1").getJSONObject("property")
                .getJSONArray("data").length());
    }

    @Test
    public void blockedListOpensThePropertyAndUnblocks() throws Exception {
        LandingScreen landing = logInNewRenter();
        String studio = propertyId(session("agent", AGENT_2, AGENT_PASSWORD), "Lakeview studio");
        // Blocked through the API before the tab opens, so the blocked list has this property as
        // row 0.
        api(appToken(landing), "block-property", "property_id", studio, "block", "yes");
        openTab(landing, 1);
        ((TabLayout) landing.findViewById(R.id.tabsLayoutProperties)).getTabAt(1).select();
        View row = row(landing, R.id.renterBlockedProperties, 0);
        // The seeded studio must show "studio" as its bedroom text and "x 1" as its bathroom text.
        assertEquals("studio", text(row, R.id.textViewBedroom));
        assertEquals("x 1", text(row, R.id.textViewBathroom));
        row.findViewById(R.id.imageViewProperty).performClick();
        Intent detail = started(landing);
        assertEquals(PropertyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry this property's id under the PROPERTY_ID key.
        assertEquals(studio, detail.getStringExtra(IntentKeys.PROPERTY_ID.getKey()));
        Activity property = start(detail);
        // The detail screen is started from that intent and must show the property's name once
        // loaded.
        waitFor(() -> texts(property.getWindow().getDecorView()).contains("Lakeview studio"));
        // The row view kept from before the detail screen is tapped to unblock, and the list must
        // then empty.
        row.findViewById(R.id.textViewUnblockProperty).performClick();
        waitFor(() -> count(landing, R.id.renterBlockedProperties) == 0);
        // Unblocking must also clear the server's blocked list.
        assertEquals(0, api(appToken(landing), "get-block-property", "page", "1").getJSONObject("property")
                .getJSONArray("data").length());
    }
}
