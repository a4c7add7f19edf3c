/*
 * Builds four renter notices from one property and checks each row's popup items against a fixed
 * list. The expected lists are in newest-first row order.
 */
package com.syreza.messages;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Rule: each renter notice type offers its own actions (menu items picked by position). */
public class NoticeActionsTest extends MessagesCase {

    @Test
    public void renterNoticeTypesOfferTheirActions() {
        User agent = newUser("agent", "Ivo");
        User renter = newUser("renter", "Una");
        String property = newProperty(agent);
        // A showing is requested and rejected, then another is accepted and cancelled. After a
        // favourite, the property is made inactive, giving four notices.
        proposeShowing(renter, agent, property);
        answerShowing(agent, renter, "cancelled");
        proposeShowing(renter, agent, property);
        api(agent.token, "showing-cancel", "showing_id", answerShowing(agent, renter, "active"));
        api(renter.token, "favorite-property", "property_id", property, "favorite", "yes");
        api(agent.token, "update-property-status", "property_id", property, "status", "inactive");
        RecyclerView list = notices(renter, 4);
        // Row 0 is the newest (inactive property) and row 3 the oldest (rejected showing).
        List<List<String>> expected = Arrays.asList(Arrays.asList("View property", "Rate the agent"),
                Arrays.asList("Reschedule", "Report an issue"), Arrays.asList("Enter showing", "Rate the agent"),
                Arrays.asList("Reschedule", "Rate the agent"));
        for (int i = 0; i < 4; i++) {
            // Copied into an effectively final local for use in the lambda.
            int row = i;
            // Lower rows may be off screen, so each is scrolled into view and its holder awaited
            // before its options are read.
            list.scrollToPosition(row);
            waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
            assertEquals(expected.get(i), options(list.findViewHolderForAdapterPosition(row).itemView));
        }
    }
}
