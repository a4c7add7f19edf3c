/*
 * Exercises the renter's report on a showing the agent cancelled. An agent and a renter are
 * created, a showing is proposed, answered "active" and then cancelled through the API, so the
 * renter's notice list is expected to hold two rows. The report dialog is opened from the first
 * notice, refused once while empty, then filled and confirmed.
 */
package com.syreza.messages;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.syreza.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** MSG-8: on an agent's cancellation notice the renter reports the showing; an empty report is refused. */
public class ReportIssueTest extends MessagesCase {

    @Test
    public void reportNeedsMessageThenCloses() {
        User agent = newUser("agent", "Ada");
        User renter = newUser("renter", "Rex");
        proposeShowing(renter, agent, newProperty(agent));
        String showing = answerShowing(agent, renter, "active");
        api(agent.token, "showing-cancel", "showing_id", showing);
        RecyclerView list = notices(renter, 2);
        options(list.getChildAt(0));
        choose("Report an issue");
        // The latest dialog is read right after the menu choice, so it is the report dialog; the
        // same reference is reused after the empty-text prompt is confirmed.
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.button_confirm).performClick();
        assertEquals("Please enter message", awaitDialog());
        confirm();
        ((EditText) report.findViewById(R.id.reportEditText)).setText("The agent never came");
        report.findViewById(R.id.button_confirm).performClick();
        waitFor(() -> !report.isShowing());
        assertNull(dialogMessage());
    }
}
