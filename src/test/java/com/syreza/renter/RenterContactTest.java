/*
 * Two agents are signed up, one with an empty mobile and one with a number. The first lists a
 * cabin through the API and the second claims it, so the contact screen holds two agent rows. The
 * renter favourites the cabin, opens its detail from the favourites tab and then the contact
 * screen. The first row must hide its call layout, while the second row dials, mails and opens
 * chat with the claiming agent.
 */
package com.syreza.renter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syreza.R;
import com.syreza.common.activity.ChatActivity;
import com.syreza.common.activity.LandingScreen;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** RNT-1: contact the agents of a property by phone, mail and chat. */
public class RenterContactTest extends RenterTestCase {

    @Test
    public void contactThePropertysAgents() throws Exception {
        LandingScreen landing = logInNewRenter();
        // The lister's empty mobile and the claimer's number are what the checks below expect: an
        // invisible call layout in row 0 and a dial intent in row 1.
        JSONObject lister = newAgent(""), claimer = newAgent("3125550199");
        api(lister.getString("access_token"), "list-property", "property_name", "Quiet cabin", "monthly_rent", "900",
                "address1", "1 Pine Rd", "lat", "10.5", "long", "10.5", "property_type", "1");
        String cabin = propertyId(lister, "Quiet cabin");
        // Claiming adds the second agent to the property, giving the contact screen its second
        // row.
        api(claimer.getString("access_token"), "claim-property", "property_id", cabin);
        api(appToken(landing), "favorite-property", "property_id", cabin, "favorite", "yes");
        openTab(landing, 1);
        row(landing, R.id.renterFavoriteProperties, 0).findViewById(R.id.viewDetailsOfProperty).performClick();
        Activity detail = follow(landing);
        detail.findViewById(R.id.contactAgents).performClick();
        Activity contact = follow(detail);
        View first = row(contact, R.id.recyclerViewContactAgents, 0);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.layoutForContact).getVisibility());
        View second = row(contact, R.id.recyclerViewContactAgents, 1);
        second.findViewById(R.id.layoutForContact).performClick();
        // The call layout starts an intent whose data is "tel:" followed by the claimer's mobile.
        assertEquals("tel:3125550199", started(contact).getDataString());
        second.findViewById(R.id.linearLayoutMail).performClick();
        // The mail intent's EXTRA_EMAIL must be a one-element array holding the claimer's signup
        // email.
        assertArrayEquals(new String[]{claimer.getJSONObject("user").getString("email")},
                started(contact).getStringArrayExtra(Intent.EXTRA_EMAIL));
        second.findViewById(R.id.messageButton).performClick();
        Intent chat = started(contact);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(claimer.getJSONObject("user").getString("id"), chat.getStringExtra("receiver_id"));
        // The chat title is built from the signup names first_name "cody" and last_name "agent",
        // each capitalised.
        assertEquals("Cody Agent", chat.getStringExtra("name"));
    }

    /** Signs up a new agent with the mobile number (may be empty) and returns its API session. */
    private static JSONObject newAgent(String mobile) throws Exception {
        String email = "agent." + System.nanoTime() + "@syreza.test";
        api(null, "signup", "role", "agent", "email", email, "password", AGENT_PASSWORD, "confirm_password",
                AGENT_PASSWORD, "first_name", "cody", "last_name", "agent", "mobile", mobile);
        // Logs in with the new address and returns the session JSON, which holds access_token and
        // user.
        return session("agent", email, AGENT_PASSWORD);
    }
}
