/*
 * Checks inbox paging. Eleven threads must arrive as a first page of 10 plus a second page of 1
 * after scrolling to the end, and the message badge must count all 11.
 */
package com.syreza.messages;

import android.support.v7.widget.RecyclerView;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.preference.SyreZaPreference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Rule: scrolling the inbox to its end loads the next page of threads, not page 1 again, and the badge counts both. */
public class InboxPagingTest extends MessagesCase {

    @Test
    public void secondPageAddsTheRemainingThreads() {
        User agent = newUser("agent", "Pia");
        // Eleven renters each open a thread, one more than the 10-row first page, so exactly one
        // thread belongs on page two.
        for (int i = 0; i < 11; i++) {
            api(newUser("renter", "Renter" + i).token, "send-message", "message", "Hi " + i, "receiver_id", agent.id);
        }
        LandingScreen landing = logInAs(agent);
        landing.getFragmentTabHost().setCurrentTab(3);
        waitFor(() -> landing.findViewById(R.id.renterInboxThreadsList) != null);
        RecyclerView list = landing.findViewById(R.id.renterInboxThreadsList);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // Scrolling far past the last row is what triggers loading the next page.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Exactly 11 shows page two was appended; reloading page one would give 20.
        assertEquals(11, list.getAdapter().getItemCount());
        // Each of the 11 threads has one unread message, so the stored message count is "11".
        assertEquals("11", new SyreZaPreference(landing).getValue(PreferenceKeys.MESSAGE_COUNT));
    }
}
