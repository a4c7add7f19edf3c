/*
 * Starts the Transactions screen straight from an intent, with no login or API setup, and checks
 * its list and report dialog. The adapter must report exactly 100 rows, and the report dialog
 * opened from the first row closes on confirm with no text entered.
 */
package com.syreza.messages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syreza.R;
import com.syreza.common.activity.Transactions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MSG-10: Transactions, opened by its intent, shows its placeholder rows; the report dialog opens and closes. */
public class TransactionsTest extends MessagesCase {

    @Test
    public void rowsShowAndReportDialogCloses() {
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), Transactions.class));
        RecyclerView list = screen.findViewById(R.id.commonTransactions);
        // Rows exist only once the list has laid them out, so this wait must come before the first
        // child is read.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(100, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.reportIssueToAdmin).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        report.findViewById(R.id.button_confirm).performClick();
        assertFalse(report.isShowing());
    }
}
