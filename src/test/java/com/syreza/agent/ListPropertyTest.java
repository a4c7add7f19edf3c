package com.syreza.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.syreza.AppTestCase;
import com.syreza.R;
import com.syreza.agent.adapter.PlacesAutoCompleteAdapter;
import com.syreza.common.activity.LandingScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** AGT-1 list a new property, AGT-2 preview and publish, and the listing steps' checks. */
public class ListPropertyTest extends AppTestCase {

    @Test
    public void listNewPropertyThroughAllSteps() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LandingScreen home = logIn("agent", AGENT, AGENT_PASSWORD);
        home.findViewById(R.id.listAProperty).performClick();
        Activity types = follow(home);
        RecyclerView grid = types.findViewById(R.id.recyclerViewAddProperty);
        waitFor(() -> grid.getChildCount() > 1);
        grid.getChildAt(1).performClick();
        Activity search = follow(types);
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
        box.setText("1060 W Addison");
        PlacesAutoCompleteAdapter places = (PlacesAutoCompleteAdapter) box.getAdapter();
        waitFor(() -> places.getListOfAddress() != null && places.getListOfAddress().size() > 0);
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> ((android.widget.TextView) search.findViewById(R.id.six)).getText().length() > 7);
        search.findViewById(R.id.doneButton).performClick();
        Activity address = follow(search);
        address.findViewById(R.id.bedroomsLayout).findViewById(R.id.selectedThree).performClick();
        address.findViewById(R.id.bathRoomsLayout).findViewById(R.id.selectedTwo).performClick();
        address.findViewById(R.id.continueButtonAddress).performClick();
        Activity similar = follow(address);
        similar.findViewById(R.id.skipListNewProperty).performClick();
        Activity form = follow(similar);
        ((EditText) form.findViewById(R.id.propertyName)).setText("Addison Flat");
        ((EditText) form.findViewById(R.id.monthlyRentOfProperty)).setText("1800");
        ((EditText) form.findViewById(R.id.describeProperty)).setText("Near the ballpark");
        form.findViewById(R.id.buttonCreateListing).performClick();
        assertEquals(form.getString(R.string.val_list_a_property_begin_date), awaitDialog());
        ok();
        form.findViewById(R.id.dateOfBeginProperty).performClick();
        ok();
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.relativePlusImage).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(image(form)));
        form.findViewById(R.id.buttonCreateListing).performClick();
        assertEquals(form.getString(R.string.list_a_property_success), awaitDialog());
        ok();
        assertEquals(LandingScreen.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the positive button of the latest dialog. */
    private void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Uri image(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
