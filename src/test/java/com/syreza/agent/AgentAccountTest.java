/*
 * Tests the agent's account tab. One test lists a flat at the backend as the second agent, opens
 * the metrics screen from the account menu, and checks the flat's row. It then checks the date
 * filter with no network and the week filter. The other test checks that the My Properties row
 * moves the landing screen to its tab. Both tests tap rows through tapAccountRow, which reads
 * landing, so logIn must run first.
 */
package com.syreza.agent;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.activity.LandingScreen;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AGT-14 metrics and AGT-15 the agent's account menu. */
public class AgentAccountTest extends AgentTestCase {

    /**
     * Set by each test's logIn; tapAccountRow dereferences it, so calling that helper before a
     * login throws.
     */
    private LandingScreen landing;

    /** Taps the account row of that title. */
    private void tapAccountRow(int title) {
        // Tab 4 holds the account menu; its list exists only once the tab's fragment is built,
        // hence the wait before searching it.
        landing.getFragmentTabHost().setCurrentTab(4);
        waitFor(() -> landing.findViewById(R.id.agentMyAccountItemsList) != null);
        // row waits and scrolls until a child shows the title string, so the click lands on that
        // menu entry whatever its position.
        row(landing.findViewById(R.id.agentMyAccountItemsList), landing.getString(title)).performClick();
    }

    @Test
    public void metricsShowViewsOfOwnListings() throws Exception {
        // the second agent: metrics are listed oldest first, ten a page, and the first agent lists many in these tests
        landing = logIn("agent", AGENT_2, AGENT_PASSWORD);
        listAtBackend("Metrics Flat", LocalDate.now().toString());
        tapAccountRow(R.string.account_metrics);
        // The metrics screen is the activity the landing screen started for the tapped row.
        Activity metrics = follow(landing);
        RecyclerView list = metrics.findViewById(R.id.agentMetrics);
        // Only the label prefix is checked; the figure after it depends on the backend's other
        // listings.
        assertTrue(texts(row(list, "Metrics Flat")).stream().anyMatch(t -> t.startsWith("Avg Views for Similar Properties: ")));
        metrics.findViewById(R.id.filter).performClick();
        metrics.findViewById(R.id.date).performClick();
        // The active network is saved before it is cleared, so it can be restored at the end of
        // the offline check.
        ConnectivityManager network = (ConnectivityManager) metrics.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // With no active network, confirming the date filter must bring up no message dialog, so
        // dialogMessage() is expected to return null.
        metrics.findViewById(R.id.done).performClick();
        assertEquals(null, dialogMessage());
        // Restored before the week tap so the week filter's request can reach the backend.
        shadowOf(network).setActiveNetworkInfo(online);
        metrics.findViewById(R.id.week).performClick();
        assertEquals("Week", ((TextView) metrics.findViewById(R.id.filterType)).getText().toString());
        // Waits for the flat's row again, so the listing must still appear after the week filter
        // reloads the list.
        row(list, "Metrics Flat");
    }

    @Test
    public void accountRowsOpenTheirScreens() {
        landing = logIn("agent", AGENT, AGENT_PASSWORD);
        tapAccountRow(R.string.account_my_properties);
        waitFor(() -> landing.findViewById(R.id.agentActiveListing) != null);
        // Index 2 is the same tab that openMyProperties selects for My Properties.
        assertEquals(2, landing.getFragmentTabHost().getCurrentTab());
    }
}
