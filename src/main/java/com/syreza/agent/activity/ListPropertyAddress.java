/*
 * Collects a property's street address, optional unit, bedroom count and bathroom count, then
 * forwards them with values it was started with to ListPropertyClaim. On creation it inflates the
 * layout, binds the views, wires two single-choice pickers, then reads intent extras to prefill
 * the address fields and decide whether the unit row shows. The picker choices live in
 * numberOfBedRoomSelected and numberOfBathRoomSelected, where an empty string means nothing is
 * chosen. Continue runs setValidationForProperty, which stops at the first failing rule and shows
 * a dialog, and only on success builds and starts the outgoing intent. The back arrow and the
 * system back key both finish the screen with a left-to-right transition.
 */
package com.syreza.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.IntentKeys;
import com.syreza.common.helper.keys.RoomsSelection;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import android.support.v4.content.ContextCompat;

public class ListPropertyAddress extends AppCompatActivity implements View.OnClickListener {

    //Edit Text field
    private EditText addressOfProperty,addressOfPropertyLineTwo, cityOfProperty, stateOfProperty, zipOfProperty;
    /**
     * Row holding the unit input. onCreate shows or hides it from makeUnitVisible once the intent
     * has been read.
     */
    private LinearLayout layoutForUnit;
    /**
     * Read only in setValidationForProperty, and only on the path where the IS_SELECTED extra
     * equals the YES key.
     */
    private EditText unitOfProperty;
    /**
     * Prefilled from countryIntent. The country sent onward is countryIntent itself, so edits
     * typed here are not forwarded.
     */
    private EditText countryOfProperty;
    //String
    private String propertyTypeIntent = "", countryIntent = "",propertyTypeNameIntent = "";
    /**
     * This field and the next three are only used to prefill the edit texts. The outgoing intent
     * reads the edit texts instead, so any user correction wins.
     */
    private String postalCodeIntent = "";
    private String localityIntent = "";
    private String areaLevelIntent = "";
    /**
     * Read from the intent and only used to prefill addressOfProperty.
     */
    private String addressIntent = "";
    /**
     * Trimmed unit text. It is written only when validation passes on the YES path; otherwise it
     * keeps its empty initial value, and that empty value is what gets sent.
     */
    private String unitCaseStr = "";
    /**
     * Latitude and longitude are never shown or edited here; they are carried from the incoming
     * intent to the outgoing one as received.
     */
    private String latitudeIntentStr = "";
    private String longitudeIntentStr = "";
    /**
     * Current bedroom choice as a RoomsSelection key, or empty for none. Every bedroom handler
     * compares against it to decide between selecting and clearing, and validation rejects the
     * empty value.
     */
    private String numberOfBedRoomSelected = "";
    /**
     * Same contract as the bedroom choice, for the four bathroom cells; clearBathRoomsValue resets
     * it to empty.
     */
    private String numberOfBathRoomSelected = "";
    //Relative Layout
    private RelativeLayout moveBack;
    //Text View
    private TextView continueButtonAddress;
    /**
     * True only when the IS_SELECTED extra equals the YES key. When the extra equals NO, or any
     * other value, it stays false and the unit row is hidden.
     */
    private boolean makeUnitVisible;
    // BedRoom and BathRoom Layout Details
    private View mainLayoutBathRooms, mainLayoutBedRooms, bathBorderOne, bathBorderTwo, bathBorderThree;
    /**
     * Six bedroom cells, labelled in forBedRooms as studio, 1, 2, 3, 4 and 5 plus, in that order.
     */
    private LinearLayout bedSelectedOne, bedSelectedTwo, bedSelectedThree, bedSelectedFour, bedSelectedFive, bedSelectedSix;
    private TextView selectedBedOneText, selectedBedTwoText, selectedBedThreeText, selectedBedFourText, selectedBedFiveText, selectedBedSixText;
    /**
     * Four bathroom cells, labelled in forBathRooms as 1, 1.5, 2 and 2.5.
     */
    private LinearLayout bathSelectedOne, bathSelectedTwo, bathSelectedThree, bathSelectedFour;
    private TextView selectedBathOneText, selectedBathTwoText, selectedBathThreeText, selectedBathFourText;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper must be in place before setContentView inflates the layout, so
        // that the library can apply its fonts to the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById below can return a view.
        setContentView(R.layout.activity_agent_list_property_address);
        layoutForUnit = (LinearLayout) findViewById(R.id.layoutForUnit);
        // initViews must run before getValuesFromIntent, because the latter writes into the edit
        // texts that initViews looks up; reversing them would leave those fields null when setText
        // is called.
        initViews();
        getValuesFromIntent();
        // Checked only after getValuesFromIntent, since that is where makeUnitVisible is set. GONE
        // also removes the row's space from the layout, not just its content.
        if (makeUnitVisible) {
            layoutForUnit.setVisibility(View.VISIBLE);
        } else {
            layoutForUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the address inputs and the two buttons, hides the second address line, and builds both
     * pickers. Both buttons share this activity as their click listener.
     */
    private void initViews() {
        addressOfProperty = (EditText) findViewById(R.id.addressOfProperty);
        addressOfPropertyLineTwo = (EditText) findViewById(R.id.addressOfPropertyLineTwo);
        // Hidden on every launch, so the user has no way to type into it, though its text is still
        // read on continue.
        addressOfPropertyLineTwo.setVisibility(View.GONE);
        cityOfProperty = (EditText) findViewById(R.id.cityOfProperty);
        stateOfProperty = (EditText) findViewById(R.id.stateOfProperty);
        zipOfProperty = (EditText) findViewById(R.id.zipOfProperty);
        unitOfProperty = (EditText) findViewById(R.id.unitOfProperty);
        countryOfProperty = (EditText) findViewById(R.id.countryOfProperty);
        //Textview
        continueButtonAddress = (TextView) findViewById(R.id.continueButtonAddress);
        //Relative Layout
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        //On Click Views
        continueButtonAddress.setOnClickListener(this);
        // Clicks on both views arrive in this activity's onClick, which tells them apart by view
        // id.
        moveBack.setOnClickListener(this);
        // BedRooms && BathRooms
        forBedRooms();
        forBathRooms();
    }

    /**
     * Reads the launch extras into fields and prefills the address inputs. IS_SELECTED is read
     * through equals on the returned string, so this code expects that extra to be present. The NO
     * key is compared first, then YES.
     */
    private void getValuesFromIntent() {
        if (getIntent() != null) {
            // Example: extra equals NO, makeUnitVisible becomes false; extra equals YES, it
            // becomes true; any other value leaves the earlier false.
            if (getIntent().getStringExtra(IntentKeys.IS_SELECTED.getKey()).equals(IntentKeys.NO.getKey())) {
                makeUnitVisible = false;
            } else if (getIntent().getStringExtra(IntentKeys.IS_SELECTED.getKey()).equals(IntentKeys.YES.getKey())) {
                makeUnitVisible = true;
            }
            // Each extra is stored as returned, so a missing key gives a null field. The logs
            // below prepend an empty string, so a null prints as the text null rather than
            // failing.
            propertyTypeIntent = getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey());
            PrintLog.e("GETTING agentPropertyType ", "" + propertyTypeIntent);
            addressIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey());
            PrintLog.e("GETTING address ", "" + addressIntent);
            postalCodeIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey());
            PrintLog.e("GETTING postalCode ", "" + postalCodeIntent);
            localityIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey());
            PrintLog.e("GETTING localityOrCity ", "" + localityIntent);
            areaLevelIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey());
            PrintLog.e("GETTING administrative_area_level_1_or_state ", "" + areaLevelIntent);
            latitudeIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey());
            PrintLog.e("GETTING LAT ", "" + latitudeIntentStr);
            longitudeIntentStr = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey());
            PrintLog.e("GETTING LONG  ", "" + longitudeIntentStr);
            countryIntent = getIntent().getStringExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey());
            PrintLog.e("GETTING COUNTRY  ", "" + countryIntent);
            // Read and forwarded but not logged or shown on this screen.
            propertyTypeNameIntent =getIntent().getStringExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey());
            // One try covers all five prefills in the order address, state, zip, city, country. An
            // exception from any of them stops the rest, leaves earlier fields filled, and only
            // prints the stack trace.
            try {
                // A value is used only if it is non-null, not blank after trimming and not the
                // literal text null in any case. Example: NULL and a string of spaces are skipped;
                // a real street value passes through makeFirstLetterUpperCase before display.
                if (addressIntent != null && !addressIntent.trim().equalsIgnoreCase("") && !addressIntent.equalsIgnoreCase("null")) {
                    addressOfProperty.setText(HelperMethods.makeFirstLetterUpperCase(addressIntent));
                }
                if (areaLevelIntent != null && !areaLevelIntent.trim().equalsIgnoreCase("") && !areaLevelIntent.equalsIgnoreCase("null")) {
                    stateOfProperty.setText(HelperMethods.makeFirstLetterUpperCase(areaLevelIntent));
                }
                // The postal code goes through the same capitalising helper as the text fields.
                if (postalCodeIntent != null && !postalCodeIntent.trim().equalsIgnoreCase("") && !postalCodeIntent.equalsIgnoreCase("null")) {
                    zipOfProperty.setText(HelperMethods.makeFirstLetterUpperCase(postalCodeIntent));
                }
                if (localityIntent != null && !localityIntent.trim().equalsIgnoreCase("") && !localityIntent.equalsIgnoreCase("null")) {
                    cityOfProperty.setText(HelperMethods.makeFirstLetterUpperCase(localityIntent));
                }
                // The country field is prefilled, but countryIntent, not this field, is what
                // continueButtonAddress sends.
                if (countryIntent != null && !countryIntent.trim().equalsIgnoreCase("") && !countryIntent.equalsIgnoreCase("null")) {
                    countryOfProperty.setText(HelperMethods.makeFirstLetterUpperCase(countryIntent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up and labels the six bedroom cells, then gives each a toggle listener. Tapping the
     * selected cell clears the choice and resets all six cells to transparent with black text.
     * Tapping any other cell stores its key, highlights it and resets the other five. Only one key
     * is stored, so at most one cell is highlighted.
     */
    private void forBedRooms() {
        // The cell ids are also used inside the bathroom container, so every lookup is scoped to
        // this container. An activity-wide findViewById would return whichever matching view it
        // found first.
        mainLayoutBedRooms = findViewById(R.id.bedroomsLayout);

        bedSelectedOne = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedOne);
        bedSelectedTwo = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedTwo);
        bedSelectedThree = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedThree);
        bedSelectedFour = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedFour);
        bedSelectedFive = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedFive);
        bedSelectedSix = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedSix);

        selectedBedOneText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedOneText);
        // The labels are set in code from string resources, so each picker gets its own text on
        // the same cell ids.
        selectedBedOneText.setText(getResources().getString(R.string.bedroom_studio_selected));
        selectedBedTwoText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedTwoText);
        selectedBedTwoText.setText(getResources().getString(R.string.bedroom_1_selected));
        selectedBedThreeText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedThreeText);
        selectedBedThreeText.setText(getResources().getString(R.string.bedroom_2_selected));
        selectedBedFourText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedFourText);
        selectedBedFourText.setText(getResources().getString(R.string.bedroom_3_selected));
        selectedBedFiveText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedFiveText);
        selectedBedFiveText.setText(getResources().getString(R.string.bedroom_4_selected));
        selectedBedSixText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedSixText);
        selectedBedSixText.setText(getResources().getString(R.string.bedroom_5_plus_selected));

        // Studio cell. Example: with no choice, a tap stores the studio key and highlights this
        // cell; a second tap matches the stored key, clears it to empty and resets every cell.
        bedSelectedOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_STUDIO.getKey())) {
                    numberOfBedRoomSelected = "";
                    // setBackgroundColor replaces any drawable background, so this also removes
                    // the rounded highlight shape set when the cell was selected.
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_STUDIO.getKey();
                    // The first cell is highlighted with a left-rounded drawable rather than a
                    // flat colour, so the highlight keeps the picker's rounded left end. The sixth
                    // cell uses a right-rounded one.
                    bedSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(ListPropertyAddress.this, R.drawable.sky_blue_rounded_border_left));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                }
            }
        });
        // One-bedroom cell. The middle cells are highlighted with a flat sky blue colour instead
        // of a shaped drawable.
        bedSelectedTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: when studio is stored, the keys differ, so the else branch runs; the
                // studio cell goes transparent, dropping its rounded drawable, and this cell turns
                // sky blue.
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_ONE.getKey())) {
                    numberOfBedRoomSelected = "";
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_ONE.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                }
            }
        });
        // Two-bedroom cell, following the same toggle pattern against its own key.
        bedSelectedThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_TWO.getKey())) {
                    numberOfBedRoomSelected = "";
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_TWO.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                }
            }
        });
        // Three-bedroom cell, following the same toggle pattern.
        bedSelectedFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_THREE.getKey())) {
                    numberOfBedRoomSelected = "";
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_THREE.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                }
            }
        });
        // Four-bedroom cell, following the same toggle pattern.
        bedSelectedFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant is spelled BED_ROOM_Four, as declared in RoomsSelection.
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_Four.getKey())) {
                    numberOfBedRoomSelected = "";
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_Four.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                }
            }
        });
        // Five-plus cell, the last one in the row.
        bedSelectedSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBedRoomSelected.equals(RoomsSelection.BED_ROOM_Five_PLUS.getKey())) {
                    numberOfBedRoomSelected = "";
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedSix.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                } else {
                    numberOfBedRoomSelected = RoomsSelection.BED_ROOM_Five_PLUS.getKey();
                    bedSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bedSelectedFive.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBedFiveText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    // The last cell uses the right-rounded drawable so its highlight matches the
                    // picker's rounded right end.
                    bedSelectedSix.setBackgroundDrawable(ContextCompat.getDrawable(ListPropertyAddress.this, R.drawable.sky_blue_rounded_border_right));
                    selectedBedSixText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                }
            }
        });
    }

    /**
     * Looks up and labels the four bathroom cells and their three separators, then gives each cell
     * a toggle listener. Selecting stores the cell's key, highlights it and resets the other
     * three. Tapping the selected cell again hands the full reset to clearBathRoomsValue.
     */
    private void forBathRooms() {
        mainLayoutBathRooms = findViewById(R.id.bathRoomsLayout);

        // Scoped to the bathroom container because the same ids exist in the bedroom container.
        bathSelectedOne = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedOne);
        bathSelectedTwo = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedTwo);
        bathSelectedThree = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedThree);
        bathSelectedFour = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedFour);
        // Separators that sit between the bathroom cells. Every branch below repaints them sky
        // blue.
        bathBorderOne = mainLayoutBathRooms.findViewById(R.id.borderOne);
        bathBorderTwo = mainLayoutBathRooms.findViewById(R.id.borderTwo);
        bathBorderThree = mainLayoutBathRooms.findViewById(R.id.borderThree);
        selectedBathOneText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedOneText);
        selectedBathOneText.setText(getResources().getString(R.string.bathroom_1_selected));
        selectedBathTwoText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedTwoText);
        selectedBathTwoText.setText(getResources().getString(R.string.bathroom_1_and_a_half_selected));
        selectedBathThreeText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedThreeText);
        selectedBathThreeText.setText(getResources().getString(R.string.bathroom_2_selected));
        selectedBathFourText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedFourText);
        selectedBathFourText.setText(getResources().getString(R.string.bathroom_2_and_a_half_selected));

        // One-bathroom cell, the left end of the picker.
        bathSelectedOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBathRoomSelected.equals(RoomsSelection.BATH_ROOM_ONE.getKey())) {
                    // Tapping the chosen cell again empties the choice and restores all four
                    // cells.
                    clearBathRoomsValue();
                } else {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_ONE.getKey();
                    // Left-rounded drawable for the first cell, as in the bedroom picker.
                    bathSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(ListPropertyAddress.this, R.drawable.sky_blue_rounded_border_left));
                    selectedBathOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                    bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                }
            }
        });
        // One-and-a-half-bathroom cell. Example: with BATH_ROOM_ONE stored, the keys differ, so
        // the first cell loses its rounded drawable through setBackgroundColor and this cell turns
        // flat sky blue.
        bathSelectedTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBathRoomSelected.equals(RoomsSelection.BATH_ROOM_ONE_AND_A_HALF.getKey())) {
                    clearBathRoomsValue();
                } else {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_ONE_AND_A_HALF.getKey();
                    bathSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    selectedBathTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                    bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                }
            }
        });
        // Two-bathroom cell, following the same toggle pattern.
        bathSelectedThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBathRoomSelected.equals(RoomsSelection.BATH_ROOM_TWO.getKey())) {
                    clearBathRoomsValue();
                } else {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_TWO.getKey();
                    bathSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    selectedBathThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                    bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                }
            }
        });
        // Two-and-a-half-bathroom cell, the right end of the picker.
        bathSelectedFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberOfBathRoomSelected.equals(RoomsSelection.BATH_ROOM_TWO_AND_A_HALF.getKey())) {
                    numberOfBathRoomSelected = "";
                    clearBathRoomsValue();
                } else {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_TWO_AND_A_HALF.getKey();
                    bathSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
                    selectedBathThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
                    bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
                    // Right-rounded drawable for the last cell, matching the picker's rounded
                    // right end.
                    bathSelectedFour.setBackgroundDrawable(ContextCompat.getDrawable(ListPropertyAddress.this, R.drawable.sky_blue_rounded_border_right));
                    selectedBathFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.white));
                }
            }
        });
    }

    /**
     * Empties the bathroom choice and puts every bathroom cell back to a transparent background
     * with black text. The separators are kept sky blue. All four bathroom handlers call it when
     * their own cell is tapped while already selected.
     */
    private void clearBathRoomsValue() {
        numberOfBathRoomSelected = "";
        bathSelectedOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
        selectedBathOneText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
        bathBorderOne.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
        bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
        selectedBathTwoText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
        bathBorderTwo.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
        bathSelectedThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
        selectedBathThreeText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
        bathBorderThree.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.sky_blue_color));
        bathSelectedFour.setBackgroundColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.transparent));
        selectedBathFourText.setTextColor(ContextCompat.getColor(ListPropertyAddress.this, R.color.black_text));
    }

    /**
     * Handles only the two views registered in initViews; any other id falls to default and is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continueButtonAddress:

                continueButtonAddress(v);

                break;

            case R.id.moveBack:

                moveBack();

                break;
            default:
                break;

        }
    }

    /**
     * Runs the validation and, only when it passes, sends every collected value to
     * ListPropertyClaim. On failure the validation has already shown its dialog and nothing else
     * happens.
     */
    public void continueButtonAddress(View v) {

        if (setValidationForProperty()) {
            // This local Intent shares its name with the String field addressIntent and hides it
            // for the rest of the method; the field is not read here.
            Intent addressIntent = new Intent(ListPropertyAddress.this, ListPropertyClaim.class);

            addressIntent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE.getKey(), propertyTypeIntent);
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_COUNTRY.getKey(), countryIntent);
            addressIntent.putExtra(IntentKeys.AGENT_PROPERTY_TYPE_NAME.getKey(), propertyTypeNameIntent);

            // Both room keys are non-empty here, because validation rejects an empty bedroom or
            // bathroom choice before this point.
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BA.getKey(), numberOfBathRoomSelected);
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_BR.getKey(), numberOfBedRoomSelected);

            // The address parts come from the edit texts, so prefilled values the user corrected
            // are sent in their edited form.
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS.getKey(), addressOfProperty.getText().toString());
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_ADDRESS_LINE2.getKey(),addressOfPropertyLineTwo.getText().toString());
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_POSTAL_CODE.getKey(), zipOfProperty.getText().toString());
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_CITY.getKey(), cityOfProperty.getText().toString());
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_STATE.getKey(), stateOfProperty.getText().toString());
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LATITUDE.getKey(), latitudeIntentStr);
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_LONGITUDE.getKey(), longitudeIntentStr);
            // Empty unless validation ran the YES branch, which stores the trimmed unit text.
            addressIntent.putExtra(IntentKeys.AGENT_LIST_A_PROPERTY_UNIT.getKey(), unitCaseStr);

            PrintLog.e("SENDING ADDRESS  TO NEXT SCREEN ", "");
            PrintLog.e("SENDING agentPropertyType ", "" + propertyTypeIntent);
            PrintLog.e("SENDING address ", "" + addressOfProperty.getText().toString());
            PrintLog.e("SENDING postalCode ", "" + zipOfProperty.getText().toString());
            PrintLog.e("SENDING localityOrCity ", "" + cityOfProperty.getText().toString());
            PrintLog.e("SENDING administrative_area_level_1_or_state ", "" + stateOfProperty.getText().toString());
            PrintLog.e("SENDING LAT ", "" + latitudeIntentStr);
            PrintLog.e("SENDING LONG  ", "" + longitudeIntentStr);
            PrintLog.e("SENDING COUNTRY  ", "" + countryIntent);

            startActivity(addressIntent);
            // The transition is applied right after the new activity is started, and this screen
            // stays on the back stack.
            HelperMethods.animateRightToLeft(this);

        }
    }

    /**
     * Returns true only when every rule passes. Each failure shows its own dialog and returns at
     * once, so later rules are never checked. The bedroom, bathroom and first address line checks
     * apply on every path; the unit check applies only when IS_SELECTED equals YES.
     */
    private boolean setValidationForProperty() {
        // Example: bedroom chosen but no bathroom gives the bathroom dialog, and the address line
        // is not checked.
        if (numberOfBedRoomSelected.equals("")) {
            DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_bedrooms));
            return false;
        } else if (numberOfBathRoomSelected.equals("")) {
            DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_bathrooms));
            return false;
        } else if (addressOfProperty.getText().toString().trim().equals("")) {
            DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_add1));
            return false;
        }
        // Re-reads the extra instead of using makeUnitVisible. Both come from the same extra, so
        // this path matches whether the unit row is shown.
        if (getIntent().getStringExtra(IntentKeys.IS_SELECTED.getKey()).equals(IntentKeys.YES.getKey())) {
            // The unit is checked before city, state and zip, so an empty unit is reported first.
            if (unitOfProperty.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_unit));
                return false;
            } else if (cityOfProperty.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_city));
                return false;
            } else if (stateOfProperty.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_state));
                return false;
            } else if (zipOfProperty.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_zipcode));
                return false;
            } else if (zipOfProperty.getText().toString().trim().length() < 5) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_zipcode_length));
                return false;
            } else {
                // The only place unitCaseStr is written, and only once every check on this path
                // has passed.
                unitCaseStr = unitOfProperty.getText().toString().trim();
                return true;
            }
        } else {
            // Same city, state and zip rules without the unit check; unitCaseStr is left as it
            // was.
            if (cityOfProperty.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_city));
                return false;
            } else if (stateOfProperty.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_state));
                return false;
            } else if (zipOfProperty.getText().toString().trim().equals("")) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_zipcode));
                return false;
            } else if (zipOfProperty.getText().toString().trim().length() < 5) {
                DialogConstant.showDialogForValidation(ListPropertyAddress.this, getResources().getString(R.string.val_list_a_property_zipcode_length));
                return false;
            } else {
                return true;
            }
        }
    }

    //MOVE_BACK
    public void moveBack() {
        // Finishes first, then applies the left-to-right transition. Both the back arrow and
        // onBackPressed use this.
        finish();
        HelperMethods.animateLeftToRight(ListPropertyAddress.this);
    }

    @Override
    public void onBackPressed() {
        // moveBack has already called finish when super.onBackPressed runs its default back
        // handling.
        moveBack();
        super.onBackPressed();
    }
}
