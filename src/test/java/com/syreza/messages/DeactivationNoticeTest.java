/*
 * Checks the two answers a co-agent can give to deactivation notices. Two claimed properties are
 * made inactive by their owner. Disagreeing with one notice keeps that listing, and agreeing with
 * the other after a confirmation deactivates it.
 */
package com.syreza.messages;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MSG-5: a co-agent's deactivation notice: disagree keeps the listing, agree (after confirming) deactivates it. */
public class DeactivationNoticeTest extends MessagesCase {

    @Test
    public void disagreeKeepsAndAgreeDeactivates() {
        User owner = newUser("agent", "Olga");
        User coAgent = newUser("agent", "Carl");
        String kept = newProperty(owner), dropped = newProperty(owner);
        // Dropped is handled first, so its notice is older and sits below kept's in the
        // newest-first list. That makes row 0 kept's notice when Disagree is chosen.
        for (String property : new String[]{dropped, kept}) {
            api(coAgent.token, "claim-property", "property_id", property);
            api(owner.token, "update-property-status", "property_id", property, "status", "inactive");
        }
        RecyclerView list = notices(coAgent, 2);
        options(list.getChildAt(0));
        choose("Disagree");
        assertEquals("Your listing stays active.", awaitDialog());
        confirm();
        // Disagreeing removes that notice, leaving one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        options(list.getChildAt(0));
        choose("Agree");
        assertEquals("Are you sure you want to deactivate this property ?", awaitDialog());
        confirm();
        waitFor(() -> "Your listing has been deactivated.".equals(dialogMessage()));
        confirm();
        // After the final confirmation no notices remain.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        String inactive = api(coAgent.token, "my-property", "status", "inactive").toString();
        // Ids are matched as unquoted numbers in the JSON text; only dropped may be among the
        // co-agent's inactive properties.
        assertTrue(inactive.contains("\"id\":" + dropped) && !inactive.contains("\"id\":" + kept));
    }
}
