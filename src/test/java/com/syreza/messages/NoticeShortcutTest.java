/*
 * Checks that choosing Extend on an agent's expiry notice lands on the landing screen's
 * my_properties tab with the active listings open.
 */
package com.syreza.messages;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.syreza.common.activity.LandingScreen;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** MSG-7: the Extend shortcut of an expiry notice opens the agent's active listings. */
public class NoticeShortcutTest extends MessagesCase {

    @Test
    public void extendOpensActiveListings() {
        User agent = newUser("agent", "Egon");
        // An active listing whose extend date was yesterday gives the agent exactly one expiry
        // notice.
        api(agent.token, "update-property-status", "property_id", newProperty(agent), "status", "active",
                "extend_date", LocalDate.now().minusDays(1).toString());
        RecyclerView list = notices(agent, 1);
        options(list.getChildAt(0));
        choose("Extend");
        // Extend starts an activity from the notices screen; follow returns the LandingScreen it
        // opened.
        LandingScreen landing = follow((Activity) list.getContext());
        assertEquals("my_properties", landing.getFragmentTabHost().getCurrentTabTag());
        // An open value of 1 is what this check takes as the active listings being shown.
        assertEquals(1, landing.getOpenFragmentAgentMyProperties());
    }
}
