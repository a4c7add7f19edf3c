/*
 * Checks a co-agent's Reactivate choice. The co-agent's listing expires, then the owner extends
 * the same property. Reactivate must clear that notice and put the property back in the co-agent's
 * listings.
 */
package com.syreza.messages;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MSG-6: a co-agent extends a property whose listing of mine expired; Reactivate lists mine again. */
public class ReactivateNoticeTest extends MessagesCase {

    @Test
    public void reactivateListsExpiredPropertyAgain() {
        User owner = newUser("agent", "Otto");
        User coAgent = newUser("agent", "Cleo");
        String property = newProperty(owner);
        api(coAgent.token, "claim-property", "property_id", property);
        // The co-agent's listing gets an extend date of yesterday, so it has expired.
        api(coAgent.token, "update-property-status", "property_id", property, "status", "active",
                "extend_date", LocalDate.now().minusDays(1).toString());
        // The owner extending by 30 days gives the co-agent a second, newer notice, which row 0
        // holds.
        api(owner.token, "update-property-status", "property_id", property, "status", "active",
                "extend_date", LocalDate.now().plusDays(30).toString());
        RecyclerView list = notices(coAgent, 2);
        options(list.getChildAt(0));
        choose("Reactivate");
        // Reactivating removes that notice, leaving one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The property id must appear, unquoted, in the co-agent's listings again.
        assertTrue(api(coAgent.token, "my-property").toString().contains("\"id\":" + property));
    }
}
