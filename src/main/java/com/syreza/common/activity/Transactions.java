/*
 * Lists transactions through TransactionsAdapter, which receives only this activity, and opens a
 * report-issue dialog when a card's report button is tapped. The dialog is built on first use and
 * kept in a field, so later taps reuse it and onDestroy can dismiss it if it is still showing.
 */
package com.syreza.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.adapter.TransactionsAdapter;
import com.syreza.common.helper.HelperMethods;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Transactions extends AppCompatActivity implements TransactionsAdapter.CustomItemClickListener {


    //recycler view stuff
    private RecyclerView commonTransactions;
    private TransactionsAdapter transactionsAdapter;
    private RelativeLayout moveBack;

    /**
     * Created lazily in askConfirmationFromUser and reused afterwards; null until the first report
     * tap.
     */
    private Dialog confirmationDialogForOffer;

    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_transactions);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed avoids
        // Android's leaked-window error for a window still attached to this activity.
        if (confirmationDialogForOffer != null && confirmationDialogForOffer.isShowing()) {
            confirmationDialogForOffer.dismiss();
        }
        super.onDestroy();
    }

    private void initViews() {
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        commonTransactions = (RecyclerView) findViewById(R.id.commonTransactions);
        transactionsAdapter = new TransactionsAdapter(Transactions.this);
        transactionsAdapter.setOnCardItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Transactions.this);
        commonTransactions.setLayoutManager(linearLayoutManager);
        commonTransactions.setItemAnimator(new DefaultItemAnimator());
        commonTransactions.setHasFixedSize(true);
        commonTransactions.setAdapter(transactionsAdapter);

        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveBack();
            }
        });
    }

    /**
     * show dialog when agent report any issue
     */
    private void askConfirmationFromUser() {


        // Window setup and layout are applied only when the dialog is first created, while the
        // button listeners below are set on every call and replace the earlier ones.
        if (confirmationDialogForOffer == null) {
            confirmationDialogForOffer = new Dialog(Transactions.this);
            confirmationDialogForOffer.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmationDialogForOffer.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows
            // around the content.
            confirmationDialogForOffer.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            confirmationDialogForOffer.setCanceledOnTouchOutside(false);
            // Neither outside touches nor the back key close it, so the dialog closes only through
            // its two buttons.
            confirmationDialogForOffer.setCancelable(false);
            confirmationDialogForOffer.setContentView(R.layout.dialog_report_issue);

        }


        TextView buttonConfirm = (TextView) confirmationDialogForOffer.findViewById(R.id.button_confirm);
        TextView buttonCancel = (TextView) confirmationDialogForOffer.findViewById(R.id.button_cancel);


        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialogForOffer.dismiss();
            }
        });
        // Confirm only dismisses the dialog, just like cancel; no report is sent from this
        // handler.
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialogForOffer.dismiss();
            }
        });

        confirmationDialogForOffer.show();

    }


    @Override
    public void onBackPressed() {
        // If device back pressed
        super.onBackPressed();
        moveBack();
    }

    /**
     * Finish current activity
     */
    private void moveBack() {
        // Finishes the activity and applies the left-to-right exit animation.
        finish();
        HelperMethods.animateLeftToRight(Transactions.this);
    }

    @Override
    public void onCardItemClick(View view, int position) {
        // Only the report button is handled; taps on other views in a card are ignored.
        switch (view.getId()) {
            case R.id.reportIssueToAdmin:
                askConfirmationFromUser();
                break;
        }
    }
}
