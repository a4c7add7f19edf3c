/*
 * Lets the user set property search filters (bedroom and bathroom counts, a price range, an
 * availability date, two yes/no options, amenities and property types) and keeps them in
 * SyreZaPreference. onCreate binds the views and starts two asynchronous requests that fill the
 * amenity and property-type lists. It then restores saved choices before building the price
 * slider, which reads the restored prices. Bedrooms are a multi-select held both in YES/NO flag
 * fields and in a key list, and makeAllBorders repaints the dividers after each change; the
 * bathroom choice is single and held in one key string. Apply rebuilds the id lists from the
 * checked beans and saves only when online, and Clear removes the saved keys and resets the
 * screen.
 */
package com.syreza.common.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.syreza.R;
import com.syreza.agent.adapter.ListPropertySelectAmenitiesAdapter;
import com.syreza.agent.modal.AmenitiesBean;
import com.syreza.agent.modal.PropertyTypeBean;
import com.syreza.common.adapter.FilterPropertyTypeAdapter;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.keys.RoomsSelection;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import android.support.v4.content.ContextCompat;
import retrofit2.Response;
import okhttp3.ResponseBody;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * Filter screen for property search. Filter state is loaded from SyreZaPreference when the screen
 * opens and written back only from applyFilterButtonOperations. The caller is told a filter was
 * applied through a result code, not through intent extras.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * sliderMinValue and sliderMaxValue are the dollar labels beside the price range bar; the
     * listener in forCostSliderNew rewrites them on every thumb move.
     */
    private TextView sliderMaxValue, sliderMinValue, applyFilterButton;
    /**
     * Set by applyFilterButtonOperations only after every filter key has been written, so a caller
     * that receives this code finds the new values already stored in preferences.
     */
    static public int RESULT_CODE_FOR_FILTER_DATA = 501;
    /**
     * Set by clearFilterData after the saved keys are removed. Because the last setResult call
     * before finishing wins, a later Apply on the same visit replaces this with
     * RESULT_CODE_FOR_FILTER_DATA.
     */
    static public int RESULT_CODE_FOR_FILTER_DATA_CLEAR = 601;
    private RelativeLayout moveBack, relativeToolbarClear;
    private ImageView clearText;
    /**
     * bedBorderOne to bedBorderSix are the six dividers of the bedroom row, one between each pair
     * of neighbouring cells in the order any, studio, 1, 2, 3, 4, 5+.
     */
    private View mainLayoutBedRooms, bedBorderOne, bedBorderTwo, bedBorderThree, bedBorderFour, bedBorderFive, bedBorderSix;
    /**
     * Tappable bedroom cells in label order: One is any, Two is studio, Three is 1 bedroom, and so
     * on up to Seven for 5+. The cell numbering is shifted by one from the bedroom count, so
     * bedSelectedFour is the 2 cell.
     */
    private LinearLayout bedSelectedOne, bedSelectedTwo, bedSelectedThree, bedSelectedFour, bedSelectedFive, bedSelectedSix, bedSelectedSeven;
    /**
     * Amenities from the server, added by the amenity response handler; each bean's checked flag
     * is the on-screen selection and is read into ids only when Apply is pressed.
     */
    private ArrayList<AmenitiesBean> arrayListOfAmenities;
    private ListPropertySelectAmenitiesAdapter listPropertySelectAmenitiesAdapter;
    private RecyclerView recyclerViewAmenities, recyclePropertyType;
    /**
     * Amenity ids to save, rebuilt from the checked beans at Apply. setAmenitiesLocalData
     * temporarily replaces it with the saved ids plus "0" padding, which Apply discards by
     * clearing the list first.
     */
    private ArrayList<String> selectedAmenities = new ArrayList<>();
    private TextView selectedBedOneText, selectedBedTwoText, selectedBedThreeText, selectedBedFourText, selectedBedFiveText, selectedBedSixText, selectedBedSevenText;
    /**
     * Values for the bedroom and bathroom flag fields; the flags are compared with equals or
     * equalsIgnoreCase against these, and no other value is ever assigned to them in this class.
     */
    private String YES = "YES", NO = "NO";
    /**
     * Bathroom row: five cells (any, 1, 1.5, 2, 2.5+ by their labels) and four dividers. Since at
     * most one bath cell is highlighted, the bath painters keep every divider sky blue.
     */
    private View mainLayoutBathRooms, bathBorderOne, bathBorderTwo, bathBorderThree, bathBorderFour;
    private LinearLayout bathSelectedOne, bathSelectedTwo, bathSelectedThree, bathSelectedFour, bathSelectedFive;
    /**
     * Property types from the server; parsePropertyTypeData adds to the same list object the
     * adapter was built with in intiView, so notifying the adapter is enough to show them.
     */
    private ArrayList<PropertyTypeBean> propertyTypeList;
    private FilterPropertyTypeAdapter filterPropertyTypeAdapter;
    /**
     * RoomsSelection keys of the selected bedroom cells, in tap order; this is the list saved
     * under FILTER_BEDROOMS. The setters add a key on select, remove every copy on deselect and
     * drop the any key whenever a specific count is added.
     */
    private ArrayList<String> selectedBedRoomsArrayList = new ArrayList<>();
    /**
     * Scratch value shared by the bedroom setters: each sets it to its own key and, on deselect,
     * back to "". The trailing any-removal in each setter depends on which of the two it holds
     * when that step runs.
     */
    private String numberOfBedRoomSelected = "";
    private CrystalRangeSeekbar costRangeBar;
    private EditText dateOfBeginProperty;
    private CheckBox checkBoxExclusiveAgreement, checkBoxAgentFeesFilter;
    private RadioGroup radioGroup;
    private SyreZaPreference syreZaPreference;
    private TextView selectedBathOneText, selectedBathTwoText, selectedBathThreeText, selectedBathFourText, selectedBathFiveText;
    /**
     * The single saved bath choice as a RoomsSelection key, or "" for none. The bath click
     * listeners compare against it to decide between select and deselect, so at most one bath cell
     * is on.
     */
    private String numberOfBathRoomSelected = "";
    /**
     * Bedroom flags read by makeAllBorders and by the bedroom click toggles, plus isAnySelectedBA
     * for the bath row. Each starts as NO and becomes YES through a tap or through
     * setPreviousFilterData.
     */
    private String isAnySelected = NO, isStudioSelected = NO, isOneSelected = NO, isTwoSelected = NO, isThreeSelected = NO, isFourSelected = NO, isFivePlusSelected = NO, isAnySelectedBA = NO;
    /**
     * Bath flags, assigned alongside numberOfBathRoomSelected by the bath click listeners; the
     * select-or-deselect decision itself is taken from numberOfBathRoomSelected.
     */
    private String isOneSelectedBA = NO, isTwoSelectedBA = NO, isOneByFiveSelectedBA = NO, isTwoByFivePlusSelectedBA = NO;
    /**
     * Values written to preferences at Apply. dateInput is the year-month-day string from the
     * picker, not the displayed text. The prices are the slider's number text or whatever
     * setPreviousFilterData restored, and the two yes/no strings are recomputed from the check
     * boxes at Apply.
     */
    private String dateInput = "", minPriceStr = "", maxPriceStr = "", exclusivityAgreementStr = "no", brokerFeesStr = "no", propertyTypeStr = "";
    /**
     * Ids of checked property types to save; rebuilt at Apply, and during restore briefly padded
     * with "0" entries in the same way as selectedAmenities.
     */
    private ArrayList<String> selectedPropertyTypeLocalSaveArraylist = new ArrayList<>();
    /**
     * Read from FILTER_PROPERTY_TYPE on open and written back unchanged at Apply, since no other
     * code in this class assigns it.
     */
    private String propertyIDSelectedFilter = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated by this activity get its
        // configured fonts; attachBaseContext runs before onCreate, so the wrap is in place when
        // setContentView inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_filter);
        // The preference store must exist before setPreviousFilterData and the two response
        // handlers read saved selections from it.
        syreZaPreference = new SyreZaPreference(this);
        // intiView creates propertyTypeList and its adapter, which the property type response
        // fills later. It also attaches the date field's watcher before setPreviousFilterData sets
        // a restored date, so that restore reveals the clear icon.
        intiView();

        // Both lists are requested only when a connection is found at this moment. Offline, a
        // dialog is shown and the amenity and property-type lists stay empty for this visit, while
        // the rest of the screen is still set up.
        if (CheckInternet.isInternetOn(this)) {
            // enqueue is asynchronous and Retrofit on Android delivers callbacks on the main
            // thread, so they run after onCreate returns. That is why arrayListOfAmenities,
            // created later in forAmenities, already exists when the amenity response is parsed.
            callGetAmenitiesWebService();
            callPropertyTypeWebService();
        } else {
            DialogConstant.showInternetNotWorking(this);
        }
        // The bath and bedroom rows must be bound before setPreviousFilterData, which paints the
        // restored choices onto those views.
        forBathRooms();
        forBedRooms();
        setPreviousFilterData();
        // Runs after setPreviousFilterData because it uses the restored minPriceStr and
        // maxPriceStr as the thumbs' start positions.
        forCostSliderNew();
        forAmenities();
    }

    private void intiView() {
        radioGroup = findViewById(R.id.radioGroup);
        // Copies the trimmed text of the checked radio button into propertyTypeStr on every
        // change; the lookup goes through the activity, so checkedId has to name a view in this
        // layout.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                propertyTypeStr = radioButton.getText().toString().trim();
                PrintLog.d("propertyTypeStr", "" + propertyTypeStr);
            }
        });

        clearText = findViewById(R.id.clearText);
        clearText.setOnClickListener(this);
        dateOfBeginProperty = findViewById(R.id.dateOfBeginProperty);
        // Shows the clear icon exactly when the date field holds text. Because the watcher is
        // attached before setPreviousFilterData fills the field, a restored date reveals the icon
        // too.
        dateOfBeginProperty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("")) {
                    clearText.setVisibility(View.GONE);
                } else {
                    clearText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A tap on the date field opens the picker; the field's text is otherwise set only by the
        // picker, the clear icon, the restore and the clear path.
        dateOfBeginProperty.setOnClickListener(this);
        checkBoxExclusiveAgreement = findViewById(R.id.checkBoxExclusiveAgreement);
        checkBoxAgentFeesFilter = findViewById(R.id.checkBoxAgentFeesFilter);
        relativeToolbarClear = findViewById(R.id.relativeToolbarClear);
        relativeToolbarClear.setOnClickListener(this);
        applyFilterButton = findViewById(R.id.applyFilterButton);
        applyFilterButton.setOnClickListener(this);


        // Property types are shown in one horizontal row. The adapter gets the still-empty
        // propertyTypeList, which parsePropertyTypeData fills and notifies later.
        recyclePropertyType = (RecyclerView) findViewById(R.id.recyclePropertyType);
        propertyTypeList = new ArrayList<>();
        filterPropertyTypeAdapter = new FilterPropertyTypeAdapter(this, propertyTypeList);
        recyclePropertyType.setAdapter(filterPropertyTypeAdapter);
        recyclePropertyType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclePropertyType.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it need not re-measure the row when the list is filled.
        recyclePropertyType.setHasFixedSize(true);
    }

    private void forBedRooms() {
        // The back arrow is wired here rather than in intiView; it calls moveBack directly, while
        // the system back button goes through onBackPressed.
        moveBack = findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBack();
            }
        });
        // The bedroom and bathroom rows reuse the same child ids (selectedOne, borderOne and so
        // on), so every lookup is made on the row's container rather than on the activity.
        mainLayoutBedRooms = findViewById(R.id.bedroomsLayout);
        bedSelectedOne = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedOne);
        bedSelectedTwo = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedTwo);
        bedSelectedThree = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedThree);
        bedSelectedFour = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedFour);
        bedSelectedFive = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedFive);
        bedSelectedSix = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedSix);
        bedSelectedSeven = (LinearLayout) mainLayoutBedRooms.findViewById(R.id.selectedSeven);
        // Dividers are looked up in the same container; only makeAllBorders paints them, and the
        // bedroom setters reach them through it.
        bedBorderOne = mainLayoutBedRooms.findViewById(R.id.borderOne);
        bedBorderTwo = mainLayoutBedRooms.findViewById(R.id.borderTwo);
        bedBorderThree = mainLayoutBedRooms.findViewById(R.id.borderThree);
        bedBorderFour = mainLayoutBedRooms.findViewById(R.id.borderFour);
        bedBorderFive = mainLayoutBedRooms.findViewById(R.id.borderFive);
        bedBorderSix = mainLayoutBedRooms.findViewById(R.id.borderSix);
        // Labels are filled in from code because both rows share one set of child ids; the strings
        // chosen here fix which cell stands for which bedroom count.
        selectedBedOneText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedOneText);
        selectedBedOneText.setText(getResources().getString(R.string.bedroom_any_selected));
        selectedBedTwoText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedTwoText);
        selectedBedTwoText.setText(getResources().getString(R.string.bedroom_studio_selected));
        selectedBedThreeText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedThreeText);
        selectedBedThreeText.setText(getResources().getString(R.string.bedroom_1_selected));
        selectedBedFourText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedFourText);
        selectedBedFourText.setText(getResources().getString(R.string.bedroom_2_selected));
        selectedBedFiveText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedFiveText);
        selectedBedFiveText.setText(getResources().getString(R.string.bedroom_3_selected));
        selectedBedSixText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedSixText);
        selectedBedSixText.setText(getResources().getString(R.string.bedroom_4_selected));
        selectedBedSevenText = (TextView) mainLayoutBedRooms.findViewById(R.id.selectedSevenText);
        selectedBedSevenText.setText(getResources().getString(R.string.bedroom_5_plus_selected));

        // Each cell toggles its own flag: the assignment inside the call flips the field first,
        // then the setter receives the new value. For example, tapping the 2 cell with
        // isTwoSelected at NO stores YES and calls setTwoBedRoom(YES).
        bedSelectedOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAnySelected.equals(YES)) {
                    setAnyBedRoom(isAnySelected = NO);
                } else if (isAnySelected.equals(NO)) {
                    setAnyBedRoom(isAnySelected = YES);
                }
            }
        });

        bedSelectedTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStudioSelected.equals(YES)) {
                    setStudioBedRoom(isStudioSelected = NO);
                } else if (isStudioSelected.equals(NO)) {
                    setStudioBedRoom(isStudioSelected = YES);
                }
            }
        });

        bedSelectedThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOneSelected.equals(YES)) {
                    setOneBedRoom(isOneSelected = NO);
                } else if (isOneSelected.equals(NO)) {
                    setOneBedRoom(isOneSelected = YES);
                }
            }
        });

        bedSelectedFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isTwoSelected.equals(YES)) {
                    setTwoBedRoom(isTwoSelected = NO);
                } else if (isTwoSelected.equals(NO)) {
                    setTwoBedRoom(isTwoSelected = YES);
                }
            }
        });

        bedSelectedFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isThreeSelected.equals(YES)) {
                    setThreeBedRoom(isThreeSelected = NO);
                } else if (isThreeSelected.equals(NO)) {
                    setThreeBedRoom(isThreeSelected = YES);
                }
            }
        });

        bedSelectedSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFourSelected.equals(YES)) {
                    setFourBedRoom(isFourSelected = NO);
                } else if (isFourSelected.equals(NO)) {
                    setFourBedRoom(isFourSelected = YES);
                }
            }
        });

        bedSelectedSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFivePlusSelected.equals(YES)) {
                    setFiveBedRoom(isFivePlusSelected = NO);
                } else if (isFivePlusSelected.equals(NO)) {
                    setFiveBedRoom(isFivePlusSelected = YES);
                }
            }
        });
    }

    /**
     * Applies a new 5+ state that the caller has already stored in isFivePlusSelected. YES adds
     * the 5+ key and highlights the last cell; anything else removes every copy of the key and
     * unhighlights it. Either way the dividers are recomputed and any is switched off, since any
     * is never kept together with a specific count. The other count setters follow the same steps
     * for their own cell.
     */
    private void setFiveBedRoom(String isStudioPlusSelected) {
        if (isStudioPlusSelected.equals(YES)) {
            // No duplicate check is made on add. The toggle in forBedRooms passes YES only when
            // the flag was NO, and the restore path starts from the empty list set at field
            // initialisation.
            numberOfBedRoomSelected = RoomsSelection.BED_ROOM_Five_PLUS.getKey();
            selectedBedRoomsArrayList.add(numberOfBedRoomSelected);
            // The 5+ cell gets the rounded-right drawable where the middle cells get a plain
            // colour; unselecting sets a transparent colour, which replaces that drawable.
            bedSelectedSeven.setBackgroundDrawable(ContextCompat.getDrawable(FilterActivity.this, R.drawable.sky_blue_rounded_border_right));
            selectedBedSevenText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else {
            numberOfBedRoomSelected= RoomsSelection.BED_ROOM_Five_PLUS.getKey();
            // Removal goes through an Iterator so entries can be dropped during the scan, and
            // equalsIgnoreCase matches every copy. For example, a list holding the 5+ key twice
            // and the 2 key once keeps only the 2 key.
            if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
                if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                    Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                    while (itr.hasNext( )){
                  if (itr.next( ).equalsIgnoreCase( numberOfBedRoomSelected)){
                            itr.remove( );
                        }
                    }
                }
            }
// Reset to "" after the removal, so on deselect the any-removal check below looks for an empty
// string and normally leaves the list as it is.
numberOfBedRoomSelected = "";
            bedSelectedSeven.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedSevenText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
        // makeAllBorders reads the flag fields, not the list, so it sees the new state only
        // because the caller updated the flag before calling this method.
        makeAllBorders();
        isAnySelected = NO;
        // After a select, numberOfBedRoomSelected is the key just added, so contains passes and
        // every any entry is dropped. For example, a list holding only the any key becomes a list
        // holding only the 3 key when 3 is tapped.
        if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
            if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                while (itr.hasNext( )){
                    if (itr.next( ).equalsIgnoreCase( RoomsSelection.BED_ROOM_ANY.getKey())){
                        itr.remove( );
                    }
                }
            }
        }

        // The any cell is unhighlighted on both branches, matching isAnySelected being forced to
        // NO above.
        bedSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
        selectedBedOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
    }

    /**
     * Same steps as setFiveBedRoom for the 4 cell, bedSelectedSix, which is a middle cell and so
     * is highlighted with a plain sky blue colour rather than a rounded drawable.
     */
    private void setFourBedRoom(String isStudioPlusSelected) {
        if (isStudioPlusSelected.equals(YES)) {
            numberOfBedRoomSelected = RoomsSelection.BED_ROOM_Four.getKey();
            selectedBedRoomsArrayList.add(numberOfBedRoomSelected);
            bedSelectedSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            selectedBedSixText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else {
           numberOfBedRoomSelected = RoomsSelection.BED_ROOM_Four.getKey();
            if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
                if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                    Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                    while (itr.hasNext( )){
                        if (itr.next( ).equalsIgnoreCase( numberOfBedRoomSelected)){
                            itr.remove( );
                        }
                    }
                }
            }
            numberOfBedRoomSelected = "";
            bedSelectedSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedSixText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
        makeAllBorders();
        isAnySelected = NO;
        if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
            if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                while (itr.hasNext( )){
                    if (itr.next( ).equalsIgnoreCase( RoomsSelection.BED_ROOM_ANY.getKey())){
                        itr.remove( );
                    }
                }
            }
        }
        bedSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
        selectedBedOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
    }

    /**
     * Same steps as setFiveBedRoom for the 3 cell, bedSelectedFive. If 2 or 4 is also on,
     * makeAllBorders turns the shared divider white.
     */
    private void setThreeBedRoom(String isStudioPlusSelected) {
        if (isStudioPlusSelected.equals(YES)) {
            numberOfBedRoomSelected = RoomsSelection.BED_ROOM_THREE.getKey();
            selectedBedRoomsArrayList.add(numberOfBedRoomSelected);
            bedSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            selectedBedFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else {
           numberOfBedRoomSelected = RoomsSelection.BED_ROOM_THREE.getKey();
            if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
                if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                    Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                    while (itr.hasNext( )){
                        if (itr.next( ).equalsIgnoreCase( numberOfBedRoomSelected)){
                            itr.remove( );
                        }
                    }
                }
            }
            numberOfBedRoomSelected = "";
            bedSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
        makeAllBorders();
        isAnySelected = NO;
        if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
            if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                while (itr.hasNext( )){
                    if (itr.next( ).equalsIgnoreCase( RoomsSelection.BED_ROOM_ANY.getKey())){
                        itr.remove( );
                    }
                }
            }
        }
        bedSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
        selectedBedOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
    }

    /**
     * Same steps as setFiveBedRoom for the 2 cell, bedSelectedFour. For example, selecting 2 while
     * 3 is already on makes makeAllBorders paint bedBorderFour white.
     */
    private void setTwoBedRoom(String isStudioPlusSelected) {
        if (isStudioPlusSelected.equals(YES)) {
            numberOfBedRoomSelected = RoomsSelection.BED_ROOM_TWO.getKey();
            selectedBedRoomsArrayList.add(numberOfBedRoomSelected);
            bedSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            selectedBedFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else {
            numberOfBedRoomSelected =   RoomsSelection.BED_ROOM_TWO.getKey();
            if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
                if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                    Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                    while (itr.hasNext( )){
                        if (itr.next( ).equalsIgnoreCase( numberOfBedRoomSelected)){
                            itr.remove( );
                        }
                    }
                }
            }
           numberOfBedRoomSelected = "";
            bedSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
        makeAllBorders();
        isAnySelected = NO;
        if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
            if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                while (itr.hasNext( )){
                    if (itr.next( ).equalsIgnoreCase( RoomsSelection.BED_ROOM_ANY.getKey())){
                        itr.remove( );
                    }
                }
            }
        }
        bedSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
        selectedBedOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
    }

    /**
     * Same steps as setFiveBedRoom for the 1 cell, bedSelectedThree. With studio also on,
     * bedBorderTwo turns white, and with 2 also on, bedBorderThree does.
     */
    private void setOneBedRoom(String isStudioPlusSelected) {
        if (isStudioPlusSelected.equals(YES)) {
            numberOfBedRoomSelected = RoomsSelection.BED_ROOM_ONE.getKey();
            selectedBedRoomsArrayList.add(numberOfBedRoomSelected);
            bedSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            selectedBedThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else {
           numberOfBedRoomSelected =    RoomsSelection.BED_ROOM_ONE.getKey();
            if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
                if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                    Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                    while (itr.hasNext( )){
                        if (itr.next( ).equalsIgnoreCase( numberOfBedRoomSelected)){
                            itr.remove( );
                        }
                    }
                }
            }
          numberOfBedRoomSelected = "";
            bedSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
        makeAllBorders();
        isAnySelected = NO;
        if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
            if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                while (itr.hasNext( )){
                    if (itr.next( ).equalsIgnoreCase( RoomsSelection.BED_ROOM_ANY.getKey())){
                        itr.remove( );
                    }
                }
            }
        }
        bedSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
        selectedBedOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
    }

    /**
     * Same steps as setFiveBedRoom for the studio cell, bedSelectedTwo. Its left neighbour is any,
     * which is always off once a count is chosen, so only bedBorderTwo can join it to the 1 cell.
     */
    private void setStudioBedRoom(String isStudioPlusSelected) {
        if (isStudioPlusSelected.equals(YES)) {
            numberOfBedRoomSelected = RoomsSelection.BED_ROOM_STUDIO.getKey();
            selectedBedRoomsArrayList.add(numberOfBedRoomSelected);
            bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            selectedBedTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else {
           numberOfBedRoomSelected =   RoomsSelection.BED_ROOM_STUDIO.getKey();
            if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
                if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                    Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                    while (itr.hasNext( )){
                        if (itr.next( ).equalsIgnoreCase( numberOfBedRoomSelected)){
                            itr.remove( );
                        }
                    }
                }
            }
           numberOfBedRoomSelected = "";
            bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
        makeAllBorders();
        isAnySelected = NO;
        if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
            if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                while (itr.hasNext( )){
                    if (itr.next( ).equalsIgnoreCase( RoomsSelection.BED_ROOM_ANY.getKey())){
                        itr.remove( );
                    }
                }
            }
        }
        bedSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
        selectedBedOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
    }

    /**
     * Applies the any state. Selecting any makes it exclusive: the list is cut down to any
     * entries, the six other flags go to NO and their cells are unhighlighted. Deselecting removes
     * the any key and unhighlights all seven cells without changing the other flags.
     */
    private void setAnyBedRoom(String isAnySelected) {
        // The parameter shadows the field of the same name; this method branches on the value
        // passed in, which the click listener has already stored in the field.
        if (isAnySelected.equalsIgnoreCase(NO)){

            numberOfBedRoomSelected = RoomsSelection.BED_ROOM_ANY.getKey();
            if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
                if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                    Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                    while (itr.hasNext( )){
                        if (itr.next( ).equalsIgnoreCase( numberOfBedRoomSelected)){
                            itr.remove( );
                        }
                    }
                }
            }
           this.numberOfBedRoomSelected = "";

            bedSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedSixText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedSeven.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBedSevenText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }else{
            numberOfBedRoomSelected  = RoomsSelection.BED_ROOM_ANY.getKey();
            // The any key is added first and then every entry that is not an any key is removed,
            // so the list ends holding only any keys. For example, a list with the 1 and 3 keys
            // becomes a list with just the any key. The null and size checks always pass here
            // because of the add.
            selectedBedRoomsArrayList.add(numberOfBedRoomSelected);
            if (selectedBedRoomsArrayList != null && selectedBedRoomsArrayList.size() > 0) {
                if (selectedBedRoomsArrayList.contains(numberOfBedRoomSelected)) {
                    Iterator<String> itr = selectedBedRoomsArrayList.iterator();
                    while (itr.hasNext( )){
                        if (itr.next( ).equalsIgnoreCase( numberOfBedRoomSelected)){

                        }else{
                            itr.remove( );
                        }
                    }
                }
            }
            // The other flags must go to NO along with the list, since makeAllBorders and the
            // click toggles read the flags. A flag left at YES would make the next tap on that
            // cell deselect a cell that is no longer highlighted.
            isOneSelected = NO;
            isTwoSelected = NO;
            isStudioSelected = NO;
            isThreeSelected = NO;
            isFourSelected = NO;
            isFivePlusSelected = NO;

            // The any cell is first in the row and gets the rounded-left drawable; the other six
            // are reset to transparent.
            bedSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(FilterActivity.this,R.drawable.sky_blue_rounded_border_left));
            selectedBedOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));

            bedSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this,R.color.transparent));
            selectedBedTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this,R.color.transparent));
            selectedBedThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this,R.color.transparent));
            selectedBedFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this,R.color.transparent));
            selectedBedFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this,R.color.transparent));
            selectedBedSixText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));

            bedSelectedSeven.setBackgroundColor(ContextCompat.getColor(FilterActivity.this,R.color.transparent));
            selectedBedSevenText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
        // After a select all six specific flags are NO, so makeAllBorders falls through to its
        // final branch and paints every divider sky blue.
        makeAllBorders();
    }

    /**
     * Binds the bathroom row and makes it a single choice. numberOfBathRoomSelected holds at most
     * one key, and each cell's listener either switches it to that cell's key or, if it already
     * holds it, clears it. Each painter repaints all five cells, so highlighting one cell also
     * clears the previous one.
     */
    private void forBathRooms() {
        mainLayoutBathRooms = findViewById(R.id.bathRoomsLayout);
        bathSelectedOne = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedOne);
        bathSelectedTwo = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedTwo);
        bathSelectedThree = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedThree);
        bathSelectedFour = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedFour);
        bathSelectedFive = (LinearLayout) mainLayoutBathRooms.findViewById(R.id.selectedFive);

        bathBorderOne = mainLayoutBathRooms.findViewById(R.id.borderOne);
        bathBorderTwo = mainLayoutBathRooms.findViewById(R.id.borderTwo);
        bathBorderThree = mainLayoutBathRooms.findViewById(R.id.borderThree);
        bathBorderFour = mainLayoutBathRooms.findViewById(R.id.borderFour);

        selectedBathOneText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedOneText);
        selectedBathOneText.setText(getResources().getString(R.string.bathroom_any_selected));
        selectedBathTwoText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedTwoText);
        selectedBathTwoText.setText(getResources().getString(R.string.bathroom_1_selected));
        selectedBathThreeText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedThreeText);
        selectedBathThreeText.setText(getResources().getString(R.string.bathroom_1_and_a_half_selected));
        selectedBathFourText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedFourText);
        selectedBathFourText.setText(getResources().getString(R.string.bathroom_2_selected));
        selectedBathFiveText = (TextView) mainLayoutBathRooms.findViewById(R.id.selectedFiveText);
        selectedBathFiveText.setText(getResources().getString(R.string.bathroom_2_and_a_half_selected));

        bathSelectedOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with the 1 key stored, tapping this cell stores the any key and
                // bathRoomAnyUISet(YES) repaints the row with only the first cell on; tapping it
                // again clears the key and repaints all five off.
                if (!RoomsSelection.BATH_ROOM_ANY.getKey().equals(numberOfBathRoomSelected)) {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_ANY.getKey();
                    isAnySelectedBA = YES;
                    bathRoomAnyUISet(YES);
                } else {
                    bathRoomAnyUISet(NO);
                    isAnySelectedBA = NO;
                    numberOfBathRoomSelected = "";
                }
            }
        });

        bathSelectedTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared with equals against the stored key, so a value restored from
                // preferences counts as this cell's only if it matches the RoomsSelection key
                // exactly.
                if (!RoomsSelection.BATH_ROOM_ONE.getKey().equals(numberOfBathRoomSelected)) {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_ONE.getKey();
                    isOneSelectedBA = YES;
                    bathRoomOneUISet(YES);
                } else {
                    bathRoomOneUISet(NO);
                    isOneSelectedBA = NO;
                    numberOfBathRoomSelected = "";
                }
            }
        });

        bathSelectedThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RoomsSelection.BATH_ROOM_ONE_AND_A_HALF.getKey().equals(numberOfBathRoomSelected)) {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_ONE_AND_A_HALF.getKey();
                    isOneByFiveSelectedBA = YES;
                    bathRoomOneAndHalfUISet(YES);
                } else {
                    bathRoomOneAndHalfUISet(NO);
                    isOneByFiveSelectedBA = NO;
                    numberOfBathRoomSelected = "";
                }
            }
        });

        bathSelectedFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RoomsSelection.BATH_ROOM_TWO.getKey().equals(numberOfBathRoomSelected)) {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_TWO.getKey();
                    isTwoSelectedBA = YES;
                    bathRoomTwoUISet(YES);
                } else {
                    bathRoomTwoUISet(NO);
                    isTwoSelectedBA = NO;
                    numberOfBathRoomSelected = "";
                }
            }
        });

        bathSelectedFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RoomsSelection.BATH_ROOM_TWO_AND_A_HALF.getKey().equals(numberOfBathRoomSelected)) {
                    numberOfBathRoomSelected = RoomsSelection.BATH_ROOM_TWO_AND_A_HALF.getKey();
                    isTwoByFivePlusSelectedBA = YES;
                    bathRoomTwoAndHalfUISet(YES);
                } else {
                    bathRoomTwoAndHalfUISet(NO);
                    isTwoByFivePlusSelectedBA = NO;
                    numberOfBathRoomSelected = "";
                }
            }
        });
    }

    /**
     * Restores the last applied filter into the UI. The restored bath choice also sets
     * numberOfBathRoomSelected, so Apply saves it again.
     */
    private void setPreviousFilterData() {
        // All reads share one try block, so an exception in any step skips every later step and
        // leaves those controls at their defaults.
        try {
            // The prices are only stored in fields here; forCostSliderNew, called next in
            // onCreate, turns them into slider positions.
            minPriceStr = syreZaPreference.getValue(PreferenceKeys.FILTER_MIN_PRICE);
            maxPriceStr = syreZaPreference.getValue(PreferenceKeys.FILTER_MAX_PRICE);
            propertyIDSelectedFilter = syreZaPreference.getValue(PreferenceKeys.FILTER_PROPERTY_TYPE);
            String bathVal = syreZaPreference.getValue(PreferenceKeys.FILTER_BATHROOMS);
            // A null or empty saved value leaves the bath row blank and numberOfBathRoomSelected
            // at "".
            if (bathVal != null && !bathVal.equalsIgnoreCase("")) {
                numberOfBathRoomSelected = bathVal;
                // Only the five literal spellings below are painted; any other saved string is
                // still kept in numberOfBathRoomSelected, but no cell is highlighted.
                switch (bathVal) {
                    case "any":
                        bathRoomAnyUISet(YES);
                        break;
                    case "1":
                        bathRoomOneUISet(YES);
                        break;
                    case "1.5":
                        bathRoomOneAndHalfUISet(YES);
                        break;
                    case "2":
                        bathRoomTwoUISet(YES);
                        break;
                    case "2.5+":
                        bathRoomTwoAndHalfUISet(YES);
                        break;
                }
            }

            // Bedroom keys come back as a Set, so no saved order is kept; they are joined with
            // commas and split again to walk them as strings.
            Set<String> agencyListAmenities = syreZaPreference.getList(PreferenceKeys.FILTER_BEDROOMS);
            String bedStr = TextUtils.join(",", agencyListAmenities);
            if (bedStr != null && !bedStr.equalsIgnoreCase("")) {
                // The first pass only raises flags for the recognised spellings; the cells are
                // painted in a second pass, so each setter runs at most once.
                for (String typeId : bedStr.split(",")) {
                    switch (typeId) {
                        case "any":
                            isAnySelected = YES;
                            break;
                        case "studio":
                            isStudioSelected = YES;
                            break;
                        case "1":
                            isOneSelected = YES;
                            break;
                        case "2":
                            isTwoSelected = YES;
                            break;
                        case "3":
                            isThreeSelected = YES;
                           break;
                        case "4":
                            isFourSelected = YES;
                            break;
                        case "5+":
                            isFivePlusSelected = YES;
                            break;
                    }
                }
                // Setters run in row order from any to 5+, and each one rebuilds its key in the
                // initially empty list. If any was saved, setAnyBedRoom resets the other six flags
                // to NO, so the later checks fail and any alone is restored. Example: saved 1 and
                // 3 give the 1 and 3 keys, both cells highlighted, and all dividers sky blue
                // because 1 and 3 are not neighbours.
                if (isAnySelected.equalsIgnoreCase(YES)) {
                    setAnyBedRoom(isAnySelected);
                }
                if (isStudioSelected.equalsIgnoreCase(YES)) {
                    setStudioBedRoom(isStudioSelected);
                }
                if (isOneSelected.equalsIgnoreCase(YES)) {
                    setOneBedRoom(isOneSelected);
                }
                if (isTwoSelected.equalsIgnoreCase(YES)) {
                    setTwoBedRoom(isTwoSelected);
                }
                if (isThreeSelected.equalsIgnoreCase(YES)) {
                    setThreeBedRoom(isThreeSelected);
                }
                if (isFourSelected.equalsIgnoreCase(YES)) {
                    setFourBedRoom(isFourSelected);
                }
                if (isFivePlusSelected.equalsIgnoreCase(YES)) {
                    setFiveBedRoom(isFivePlusSelected);
                }

            }

            // dateInput keeps the saved raw string for Apply, and only the field shows the
            // DateFormatter version. Setting the text also fires the watcher from intiView,
            // showing the clear icon.
            dateInput = syreZaPreference.getValue(PreferenceKeys.FILTER_AVAILABILITY);
            if (dateInput != null && !dateInput.equalsIgnoreCase("")) {
                dateOfBeginProperty.setText(DateFormatter.getFormattedDateForApplication(dateInput));
            }

            exclusivityAgreementStr = syreZaPreference.getValue(PreferenceKeys.FILTER_AGREEMENT);
            // Anything other than exactly "yes" leaves the box unchecked. The string is recomputed
            // from the box at Apply, so the box holds the real state from here on.
            if (exclusivityAgreementStr.equals("yes")) {
                checkBoxExclusiveAgreement.setChecked(true);
            } else {
                checkBoxExclusiveAgreement.setChecked(false);
            }

            brokerFeesStr = syreZaPreference.getValue(PreferenceKeys.FILTER_AGENT_FEE);
            if (brokerFeesStr.equals("yes")) {
                checkBoxAgentFeesFilter.setChecked(true);
            } else {
                checkBoxAgentFeesFilter.setChecked(false);
            }

        } catch (Exception e) {
            // Failures are only printed, so the screen still opens with whatever was restored
            // before the failing step.
            e.printStackTrace();
        }

    }

    /**
     * Paints the bath row for the 2.5+ cell: YES leaves only the last cell highlighted, and NO
     * unhighlights all five. Both branches repaint every cell, which clears a previous bath choice
     * without needing to know which one it was.
     */
    private void bathRoomTwoAndHalfUISet(String val) {
        if (val.equals(YES)) {
            bathSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            // Bath dividers are set sky blue in both branches of every bath painter, since two
            // neighbouring bath cells are never on together.
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            // The last bath cell uses the rounded-right drawable; its NO branch sets a transparent
            // colour, which replaces that drawable.
            bathSelectedFive.setBackgroundDrawable(ContextCompat.getDrawable(FilterActivity.this, R.drawable.sky_blue_rounded_border_right));
        } else {
            // The first cell is reset with a drawable loaded from the transparent colour resource,
            // which also replaces the rounded-left drawable that bathRoomAnyUISet may have set.
            bathSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
    }

    /**
     * Same pattern as bathRoomTwoAndHalfUISet for the 2 cell, the fourth in the row, which is
     * highlighted with a plain colour.
     */
    private void bathRoomTwoUISet(String val) {
        if (val.equals(YES)) {
            bathSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        } else {
            bathSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
    }

    /**
     * Same pattern for the 1.5 cell, the third in the row; YES highlights it with a plain colour
     * and resets the other four.
     */
    private void bathRoomOneAndHalfUISet(String val) {
        if (val.equals(YES)) {
            bathSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        } else {
            bathSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
    }

    /**
     * Same pattern for the 1 cell, the second in the row; NO repaints all five cells off, so any
     * earlier bath choice is cleared too.
     */
    private void bathRoomOneUISet(String val) {
        if (val.equals(YES)) {
            bathSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        } else {
            bathSelectedOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
    }

    /**
     * Same pattern for the any cell, the first in the row, which takes the rounded-left drawable
     * when selected.
     */
    private void bathRoomAnyUISet(String val) {
        if (val.equals(YES)) {
            bathSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(FilterActivity.this, R.drawable.sky_blue_rounded_border_left));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        } else {
            bathSelectedOne.setBackgroundDrawable(ContextCompat.getDrawable(FilterActivity.this, R.color.transparent));
            selectedBathOneText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathTwoText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathThreeText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFourText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
            bathBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

            bathSelectedFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.transparent));
            selectedBathFiveText.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.black_text));
        }
    }

    // Borders between two adjacent selected bedroom options are drawn white so the selection looks joined
    private void makeAllBorders() {
        // The flags are tested in row order (studio, 1, 2, 3, 4, 5+), and the first matching
        // combination decides all six dividers; combinations not listed fall to the final else.
        // Here only studio and 1 are on, so just bedBorderTwo, between them, is white.
        if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(NO) && isFourSelected.equals(NO) && isFivePlusSelected.equals(NO)) {

            // bedBorderOne sits between any and studio. Any is never on together with another
            // cell, so every branch paints this divider sky blue.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(NO) && isFivePlusSelected.equals(NO)) {

            // Studio, 1 and 2 form one run, so the two dividers inside it, bedBorderTwo and
            // bedBorderThree, are white.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            // All six counts are on, so every divider except bedBorderOne is white.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(NO) && isFivePlusSelected.equals(NO)) {

            // Only 1 and 2 are on, so bedBorderThree is their one joining divider.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(NO)) {
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(NO)) {

            // Only 2 and 3 are on, so bedBorderFour is white and the rest stay sky blue.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else if (isStudioSelected.equals(YES) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {
            // Studio is on but 1 is off, so bedBorderTwo stays sky blue; only the run from 2 to 5+
            // is joined, through bedBorderFour to bedBorderSix.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else if (isStudioSelected.equals(YES) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        } else if (isStudioSelected.equals(YES) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(NO)) {
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        } else if (isStudioSelected.equals(YES) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        } else if (isStudioSelected.equals(YES) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        } else if (isStudioSelected.equals(YES) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(NO)) {

            // Studio, 1 and 3: only the studio and 1 pair is adjacent, so bedBorderTwo alone is
            // white, and 3 has no selected neighbour.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            // The run from studio to 2 is joined through bedBorderTwo and bedBorderThree; 4 stands
            // alone because 3 is off.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));

        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(NO)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));

        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            // 2, 4 and 5+: only the 4 and 5+ pair is adjacent, so bedBorderSix is the single white
            // divider.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));

        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(NO) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(NO) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(NO) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(NO) && isFourSelected.equals(NO) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(YES) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(NO) && isThreeSelected.equals(YES) && isFourSelected.equals(NO) && isFivePlusSelected.equals(YES)) {

            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
        }
        else if (isStudioSelected.equals(NO) && isOneSelected.equals(YES) &&
                isTwoSelected.equals(YES) && isThreeSelected.equals(NO) && isFourSelected.equals(YES) && isFivePlusSelected.equals(YES)) {

            // There are two separate runs, 1 to 2 and 4 to 5+, and each gets its one inner
            // divider: bedBorderThree and bedBorderSix.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.white));

        } else {
            // Fallback for every combination not listed above: a single option, none,
            // selections with no two neighbours on, and studio, 2, 3 and 5+ together. Each
            // border is white only when both its neighbours are selected, and sky blue otherwise.
            bedBorderOne.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.sky_blue_color));
            // Example for this fallback: with studio, 2, 3 and 5+ on, only the 2 and 3 pair is
            // adjacent, so bedBorderFour is the single white divider and the others stay sky blue.
            bedBorderTwo.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, isStudioSelected.equals(YES) && isOneSelected.equals(YES) ? R.color.white : R.color.sky_blue_color));
            bedBorderThree.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, isOneSelected.equals(YES) && isTwoSelected.equals(YES) ? R.color.white : R.color.sky_blue_color));
            bedBorderFour.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, isTwoSelected.equals(YES) && isThreeSelected.equals(YES) ? R.color.white : R.color.sky_blue_color));
            bedBorderFive.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, isThreeSelected.equals(YES) && isFourSelected.equals(YES) ? R.color.white : R.color.sky_blue_color));
            bedBorderSix.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, isFourSelected.equals(YES) && isFivePlusSelected.equals(YES) ? R.color.white : R.color.sky_blue_color));
        }
    }

    /**
     * Sets up the price range bar from 100 to 5000 and starts its thumbs at the restored prices
     * when both are present; it also keeps the labels and the price strings in step with the
     * thumbs.
     */
    private void forCostSliderNew() {
        sliderMaxValue = (TextView) findViewById(R.id.sliderMaxValue);
        sliderMinValue = (TextView) findViewById(R.id.sliderMinValue);
        costRangeBar = findViewById(R.id.costRangeBar);
        // The bar's bounds are fixed at 100 and 5000, and clearFilterData resets the thumbs to
        // these same two values.
        costRangeBar.setMinValue(100f);
        costRangeBar.setMaxValue(5000f);
        try {
            // Both saved prices must be non-empty to be used; with only one, or none, the thumbs
            // start at the full 100 to 5000 range. A saved string that is not a number makes
            // parseFloat throw before any start value is set, and the catch only prints it.
            if (!minPriceStr.equals("") && !maxPriceStr.equals("")) {
                costRangeBar.setMinStartValue(Float.parseFloat(minPriceStr)).setMaxStartValue(Float.parseFloat(maxPriceStr)).apply();
            } else {
                costRangeBar.setMinStartValue(100f).setMaxStartValue(5000f).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The labels first show the restored strings, so with no saved prices they show only the
        // dollar sign until the listener below reports values.
        sliderMinValue.setText(getString(R.string.dollar_symbol)+minPriceStr);
        sliderMaxValue.setText(getString(R.string.dollar_symbol)+maxPriceStr);

        // Fires as the thumbs change; besides the restore and the clear path, this is the only
        // place that writes minPriceStr and maxPriceStr.
        costRangeBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                sliderMinValue.setText(getString(R.string.dollar_symbol)+String.valueOf(minValue));
                minPriceStr = String.valueOf(minValue);
                // At the top of the range the label reads 5000+ while maxPriceStr keeps the plain
                // number text, so only the label carries the plus. For example, thumbs at 750 and
                // 5000 show 750 and 5000+ after the dollar sign.
                if (maxValue.intValue()>=5000){
                    sliderMaxValue.setText(getString(R.string.dollar_symbol)+"5000+");
                    maxPriceStr = String.valueOf(maxValue);

                }else {
                    sliderMaxValue.setText(getString(R.string.dollar_symbol)+String.valueOf(maxValue));
                    maxPriceStr = String.valueOf(maxValue);
                }
            }
        });

    }

    /**
     * Shows amenities in a two-column grid backed by arrayListOfAmenities, which the amenity
     * response fills. Taps flip a bean's checked flag, and nothing is saved until Apply.
     */
    private void forAmenities() {
        recyclerViewAmenities = (RecyclerView) findViewById(R.id.recyclerViewAmenities);
        // The list is created here, after callGetAmenitiesWebService was started in onCreate; the
        // response handler adds to this same object, which is also the one given to the adapter.
        arrayListOfAmenities = new ArrayList<>();
        listPropertySelectAmenitiesAdapter = new ListPropertySelectAmenitiesAdapter(FilterActivity.this, arrayListOfAmenities);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewAmenities.setLayoutManager(gridLayoutManager);
        recyclerViewAmenities.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAmenities.setHasFixedSize(true);
        recyclerViewAmenities.setAdapter(listPropertySelectAmenitiesAdapter);

        listPropertySelectAmenitiesAdapter.setOnCardItemClickListener(new ListPropertySelectAmenitiesAdapter.CustomItemClickListener() {
            @Override
            public void onCardItemClick(View v, int position) {
                // Flips the tapped bean; the second condition is always true when it is reached,
                // so every tap toggles.
                if (arrayListOfAmenities.get(position).isChecked()) {
                    arrayListOfAmenities.get(position).setChecked(false);
                } else if (!arrayListOfAmenities.get(position).isChecked()) {
                    arrayListOfAmenities.get(position).setChecked(true);
                }
                listPropertySelectAmenitiesAdapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveBack();
    }

    /**
     * Closes the screen without setting a result of its own, so the caller gets whatever Apply or
     * Clear set last, or the platform's default cancelled result if neither ran.
     */
    private void moveBack() {
        finish();
        HelperMethods.animateLeftToRight(FilterActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered with this listener in intiView; the back arrow has its
        // own listener in forBedRooms.
        switch (v.getId()) {
            case R.id.relativeToolbarClear:
                clearFilterData();
                break;
            case R.id.applyFilterButton:
                applyFilterButtonOperations();
                break;
            case R.id.clearText:
                // Both the field and dateInput are emptied, because Apply saves dateInput, not the
                // field's text.
                dateOfBeginProperty.setText("");
                dateInput = "";
                break;
            case R.id.dateOfBeginProperty:
                showDatePickerDialog();
                break;
        }
    }

    /**
     * Resets both the saved filter and the on-screen state. Clearing does not close the screen; it
     * sets RESULT_CODE_FOR_FILTER_DATA_CLEAR, so the caller refetches once the screen is left.
     */
    private void clearFilterData() {
        // clearFilter always returns true, so this block always runs.
        if (clearFilter()) {
            setResult(RESULT_CODE_FOR_FILTER_DATA_CLEAR);
            try {
                // Moves the thumbs back to the full 100 to 5000 range.
                costRangeBar.setMinStartValue(Float.parseFloat("100.0")).setMaxStartValue(Float.parseFloat("5000")).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Emptied after the slider reset, so they end as "" whatever the slider listener wrote
            // during it. Apply then saves empty prices unless the thumbs move again, and the next
            // open uses the full range.
            minPriceStr = "";
            maxPriceStr = "";
            numberOfBathRoomSelected = "";
            // Each bath painter repaints all five cells with NO, so the row ends fully
            // unhighlighted.
            bathRoomAnyUISet(NO);
            bathRoomOneUISet(NO);
            bathRoomOneAndHalfUISet(NO);
            bathRoomTwoUISet(NO);
            bathRoomTwoAndHalfUISet(NO);
             numberOfBedRoomSelected = "";
            // Flags are set to NO before the setters run, matching the rule that a setter receives
            // the value its flag already holds; each setter then removes its key and unhighlights
            // its cell.
            isAnySelected = NO;
            isOneSelected = NO;
            isTwoSelected = NO;
            isStudioSelected = NO;
            isThreeSelected = NO;
            isFourSelected = NO;
            isFivePlusSelected = NO;
            setFiveBedRoom(isFivePlusSelected);
            setFourBedRoom(isFourSelected);
            setThreeBedRoom(isThreeSelected);
            setOneBedRoom(isOneSelected);
            setTwoBedRoom(isTwoSelected);
            setStudioBedRoom(isStudioSelected);
            // setAnyBedRoom runs last, so its NO branch unhighlights all seven cells after the
            // specific setters; the list is emptied outright further down.
            setAnyBedRoom(isAnySelected);
            // With every flag NO this reaches the final else of makeAllBorders and paints all
            // dividers sky blue.
            makeAllBorders();
            exclusivityAgreementStr = "no";
            checkBoxExclusiveAgreement.setChecked(false);
            brokerFeesStr = "no";
            checkBoxAgentFeesFilter.setChecked(false);
            dateOfBeginProperty.setText("");
            dateInput = "";
            // Unchecks every amenity bean and notifies each position; the set call writes back the
            // same object.
            for (int i = 0; i < arrayListOfAmenities.size(); i++) {
                arrayListOfAmenities.get(i).setChecked(false);
                arrayListOfAmenities.set(i, arrayListOfAmenities.get(i));
                listPropertySelectAmenitiesAdapter.notifyItemChanged(i);
            }
            for (int i = 0; i < propertyTypeList.size(); i++) {
                propertyTypeList.get(i).setChecked(false);
                propertyTypeList.set(i, propertyTypeList.get(i));
                filterPropertyTypeAdapter.notifyItemChanged(i);
            }
            // The id lists and bedroom keys are emptied as well; Apply would rebuild the two id
            // lists from the beans in any case.
            selectedPropertyTypeLocalSaveArraylist.clear();
            selectedAmenities.clear();
            selectedBedRoomsArrayList.clear();

        }
    }

    /**
     * Removes the two list keys with removeValueOfList and the other nine keys, IS_FILTER_APPLIED
     * included, with removeValue.
     */
    private boolean clearFilter() {
        syreZaPreference.removeValueOfList(PreferenceKeys.FILTER_PROPERTY_TYPE_LIST);
        syreZaPreference.removeValueOfList(PreferenceKeys.FILTER_AMENITIES_LIST);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_MIN_PRICE);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_MAX_PRICE);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_PROPERTY_TYPE);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_BATHROOMS);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_BEDROOMS);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_AVAILABILITY);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_AGREEMENT);
        syreZaPreference.removeValue(PreferenceKeys.FILTER_AGENT_FEE);
        syreZaPreference.removeValue(PreferenceKeys.IS_FILTER_APPLIED);
        // Returns true unconditionally; the boolean only gates the reset in clearFilterData.
        return true;
    }

    /**
     * Collects the screen state into the fields and then, only when online, writes every filter
     * key and closes with RESULT_CODE_FOR_FILTER_DATA. Offline, the fields are updated but nothing
     * is stored and the screen stays open.
     */
    private void applyFilterButtonOperations() {
        // The yes/no strings are taken from the boxes here, at Apply time, so the boxes are what
        // decides the saved values.
        if (checkBoxExclusiveAgreement.isChecked()) {
            exclusivityAgreementStr = "yes";
        } else {
            exclusivityAgreementStr = "no";
        }

        if (checkBoxAgentFeesFilter.isChecked()) {
            brokerFeesStr = "yes";
        } else {
            brokerFeesStr = "no";
        }

        // Cleared first so that entries from an earlier Apply, or the "0" padding added during
        // restore, are not saved; the result holds the ids of the checked beans in list order.
        selectedAmenities.clear();
        for (int i = 0; i < arrayListOfAmenities.size(); i++) {
            if (arrayListOfAmenities.get(i).isChecked()) {
                selectedAmenities.add(arrayListOfAmenities.get(i).getId());
            }
        }

        selectedPropertyTypeLocalSaveArraylist.clear();
        for (int i = 0; i < propertyTypeList.size(); i++) {
            if (propertyTypeList.get(i).getChecked()) {
                selectedPropertyTypeLocalSaveArraylist.add(propertyTypeList.get(i).getId());
            }
        }

        // Connectivity is checked only at this point; selections made offline stay on screen and
        // can be applied once a connection returns.
        if (CheckInternet.isInternetOn(FilterActivity.this)) {
            // Lists are saved with addList and read back through getList as a Set by
            // setPreviousFilterData and the two restore routines.
            syreZaPreference.addList(PreferenceKeys.FILTER_PROPERTY_TYPE_LIST, selectedPropertyTypeLocalSaveArraylist);
            syreZaPreference.addList(PreferenceKeys.FILTER_AMENITIES_LIST, selectedAmenities);
            syreZaPreference.addValue(PreferenceKeys.FILTER_MIN_PRICE, minPriceStr);
            syreZaPreference.addValue(PreferenceKeys.FILTER_MAX_PRICE, maxPriceStr);
            syreZaPreference.addValue(PreferenceKeys.FILTER_PROPERTY_TYPE, propertyIDSelectedFilter);
            // The bedroom list saved here is the set of keys collected by the setters, not a value
            // derived from the flag fields.
            syreZaPreference.addList(PreferenceKeys.FILTER_BEDROOMS, selectedBedRoomsArrayList);
            syreZaPreference.addValue(PreferenceKeys.FILTER_BATHROOMS, numberOfBathRoomSelected);
            syreZaPreference.addValue(PreferenceKeys.FILTER_AVAILABILITY, dateInput);
            syreZaPreference.addValue(PreferenceKeys.FILTER_AGREEMENT, exclusivityAgreementStr);
            syreZaPreference.addValue(PreferenceKeys.FILTER_AGENT_FEE, brokerFeesStr);
            syreZaPreference.addValue(PreferenceKeys.IS_FILTER_APPLIED, String.valueOf(PreferenceKeys.IS_FILTER_APPLIED));
            Intent intent = new Intent();
            // setResult has to come before moveBack calls finish for the caller to receive this
            // code.
            setResult(RESULT_CODE_FOR_FILTER_DATA, intent);
            moveBack();
        } else {
            DialogConstant.showInternetNotWorking(FilterActivity.this);
        }


    }

    /**
     * Opens the picker at today's date from the device calendar, not at the date already shown in
     * the field.
     */
    private void showDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                FilterActivity.this,R.style.Calendar, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1, and no part is zero-padded:
                // monthOfYear 2 and dayOfMonth 5 give a value ending in -3-5. This string goes to
                // dateInput for saving, and DateFormatter turns it into the displayed text.
                dateInput = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                PrintLog.e("syreza", "DATE >>>>>>>>>>>>>>>>>>> " + dateInput);
                dateOfBeginProperty.setText(DateFormatter.getFormattedDateForApplication(dateInput));
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();


    }

    // getAmenities
    private void callGetAmenitiesWebService() {
        // Shows a loader that is hidden on a 200 response, on an unsuccessful response and on
        // failure.
        CustomProgressBar.showProgressOnNetworkCall(FilterActivity.this);
        // The client comes from ApiFactory.getRetrofitClientWithHeader; the response is read as a
        // raw body and parsed by hand with org.json.
        WebServiceInterface apiInterface = ApiFactory.getRetrofitClientWithHeader(FilterActivity.this).create(WebServiceInterface.class);
        Call<ResponseBody> call = apiInterface.getAmenities();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Among successful responses only code 200 is handled; any other successful
                    // code matches no case and nothing is done.
                    switch (response.code()) {
                        case 200:
                            try {
                                CustomProgressBar.hideLoader();
                                // The body text comes from HelperMethods.responseYesSuccessful.
                                // The JSON must carry a success field, which is read as a string
                                // and compared with "true" or "false"; a missing field throws
                                // JSONException, which is caught and printed.
                                JSONObject jsonRootObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                if (jsonRootObject.getString("success").equals("true")) {
                                    // Each item in data must have name and id. Beans start
                                    // unchecked, and setAmenitiesLocalData then ticks the saved
                                    // ones; with an empty data array no restore is attempted.
                                    if (jsonRootObject.getJSONArray("data").length()>0) {
                                        for (int i = 0; i < jsonRootObject.getJSONArray("data").length(); i++) {
                                            AmenitiesBean amenitiesBean = new AmenitiesBean(jsonRootObject.getJSONArray("data").getJSONObject(i).getString("name"), jsonRootObject.getJSONArray("data").getJSONObject(i).getString("id"), false);
                                            arrayListOfAmenities.add(amenitiesBean);
                                        }
                                        setAmenitiesLocalData();
                                    }
                                    // Notified even when data is empty, so the grid always
                                    // reflects the list after a successful reply.
                                    listPropertySelectAmenitiesAdapter.notifyDataSetChanged();
                                } else if (jsonRootObject.getString("success").equals("false")) {
                                    // error may be an object or an array; for an array only the
                                    // first entry's message is shown, and any other type shows
                                    // nothing.
                                    if (jsonRootObject.get("error") instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(FilterActivity.this, jsonRootObject.getJSONObject("error").getString("message"));
                                    } else if (jsonRootObject.get("error") instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(FilterActivity.this, jsonRootObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } else if (!response.isSuccessful()) {
                    // Unsuccessful codes are handed to HelperMethods.responseNotSuccessful, and
                    // any exception from it is only printed.
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, FilterActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows a generic HTTP error dialog; the list stays as it was,
                // which is empty on first load.
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(FilterActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Ticks the amenities whose ids were saved at the last Apply. It must run after
     * arrayListOfAmenities is filled, which is why it is called from the response handler. With
     * nothing saved it changes nothing, and every bean stays unchecked as built.
     */
    private void setAmenitiesLocalData() {
        try {

            Set<String> agencyListAmenities = syreZaPreference.getList(PreferenceKeys.FILTER_AMENITIES_LIST);
            if (agencyListAmenities.size() > 0) {
                // selectedAmenities is replaced with the saved ids; this copy only serves the
                // matching below, since Apply rebuilds the list from the beans.
                selectedAmenities = new ArrayList<>();
                selectedAmenities.addAll(agencyListAmenities);
                PrintLog.e("size_of_array_amenities", "" + arrayListOfAmenities.size());
                // Pads selectedAmenities with "0" until it is at least as long as the amenity
                // list. With 2 saved ids and 5 amenities, num counts down from 2 to 0 over the
                // first two passes and the last three passes each add "0", giving 5 entries; with
                // as many saved ids as amenities, or more, nothing is added.
                int num = selectedAmenities.size();
                for (int i = 0; i < arrayListOfAmenities.size(); i++) {

                    if (num > 0) {
                        num--;
                    } else {
                        selectedAmenities.add("0");
                    }
                }

                PrintLog.e("size_of_array2", "" + selectedAmenities);
                // For each amenity the inner loop stops at the first matching id and sets checked;
                // a bean with no match ends unchecked, and set writes the same object back.
                for (int k = 0; k < arrayListOfAmenities.size(); k++) {
                    AmenitiesBean dataObj = arrayListOfAmenities.get(k);
                    for (int j = 0; j < selectedAmenities.size(); j++) {
                        if (arrayListOfAmenities.get(k).getId().equals(selectedAmenities.get(j))) {
                            dataObj.setChecked(true);
                            break;
                        } else {
                            dataObj.setChecked(false);
                        }
                    }
                    arrayListOfAmenities.set(k, dataObj);
                }
                listPropertySelectAmenitiesAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // getPropertyTypes

    private void callPropertyTypeWebService() {
        // Same request pattern as callGetAmenitiesWebService, for property types; each call shows
        // the progress loader and hides it in its own handlers.
        CustomProgressBar.showProgressOnNetworkCall(FilterActivity.this);
        WebServiceInterface apiInterface = ApiFactory.getRetrofitClientWithHeader(FilterActivity.this).create(WebServiceInterface.class);
        Call<ResponseBody> call = apiInterface.propertyTypes();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    switch (response.code()) {
                        case 200:
                            try {
                                CustomProgressBar.hideLoader();
                                JSONObject jsonRootObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                                if (jsonRootObject.getString("success").equals("true")) {
                                    // Parsing and restoring the saved ticks both happen in
                                    // parsePropertyTypeData; a reply with success false shows the
                                    // server message in the same way as for amenities.
                                    parsePropertyTypeData(jsonRootObject.getJSONArray("data"));
                                } else if (jsonRootObject.getString("success").equals("false")) {
                                    if (jsonRootObject.get("error") instanceof JSONObject) {
                                        DialogConstant.showMessageFromServer(FilterActivity.this, jsonRootObject.getJSONObject("error").getString("message"));
                                    } else if (jsonRootObject.get("error") instanceof JSONArray) {
                                        DialogConstant.showMessageFromServer(FilterActivity.this, jsonRootObject.getJSONArray("error").getJSONObject(0).getString("message"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, FilterActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(FilterActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Builds a PropertyTypeBean for each item in data (name from property_type, id from id), all
     * unchecked. It then ticks those saved at the last Apply with the same padding and match steps
     * as setAmenitiesLocalData, and finally attaches the tap listener. A JSONException on any item
     * stops the loop and skips both the restore and the listener.
     */
    private void parsePropertyTypeData(JSONArray data) {
        try {
            for (int i = 0; i < data.length(); i++) {
                PropertyTypeBean propertyTypeBean = new PropertyTypeBean();
                propertyTypeBean.setName(data.getJSONObject(i).getString("property_type"));
                propertyTypeBean.setId(data.getJSONObject(i).getString("id"));
                // Two flags are set, the string isSelected and the boolean checked; this class
                // reads and toggles only the checked one.
                propertyTypeBean.setIsSelected("false");
                propertyTypeBean.setChecked(false);
                propertyTypeList.add(propertyTypeBean);
            }
            // Notified once after the loop, so the row shows the server list even if nothing was
            // saved.
            filterPropertyTypeAdapter.notifyDataSetChanged();
            // Null or empty means no property type was saved, and every bean stays unchecked.
            Set<String> agencyListAmenities = syreZaPreference.getList(PreferenceKeys.FILTER_PROPERTY_TYPE_LIST);
            if (agencyListAmenities != null && agencyListAmenities.size() > 0) {
                selectedPropertyTypeLocalSaveArraylist = new ArrayList<>();
                selectedPropertyTypeLocalSaveArraylist.addAll(agencyListAmenities);
                PrintLog.e("size_of_array", "" + propertyTypeList);
                try {

                    // Same padding as in setAmenitiesLocalData: 1 saved id and 4 types give 3
                    // added "0" entries before the match loop runs.
                    int num = selectedPropertyTypeLocalSaveArraylist.size();
                    for (int i = 0; i < propertyTypeList.size(); i++) {
                        if (num > 0) {
                            num--;
                        } else {
                            selectedPropertyTypeLocalSaveArraylist.add("0");
                        }
                    }
                    PrintLog.e("size_of_array2", "" + selectedPropertyTypeLocalSaveArraylist);
                    for (int n = 0; n < propertyTypeList.size(); n++) {
                        PropertyTypeBean dataObj = propertyTypeList.get(n);
                        for (int j = 0; j < selectedPropertyTypeLocalSaveArraylist.size(); j++) {
                            if (propertyTypeList.get(n).getId().equals(selectedPropertyTypeLocalSaveArraylist.get(j))) {
                                dataObj.setChecked(true);
                                break;
                            } else {
                                dataObj.setChecked(false);
                            }
                        }
                        propertyTypeList.set(n, dataObj);
                    }
                    filterPropertyTypeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The listener is attached only once the list has been parsed, so there are no items
            // to tap before it is set.
            filterPropertyTypeAdapter.setOnCardItemClickListener(new FilterPropertyTypeAdapter.CustomItemClickListener() {
                @Override
                public void onCardItemClick(View v, int position) {
                    // Toggles the tapped type; as with amenities, nothing is saved until Apply
                    // collects the ids of the checked beans.
                    if (propertyTypeList.get(position).getChecked()) {
                        propertyTypeList.get(position).setChecked(false);
                    } else if (!propertyTypeList.get(position).getChecked()) {
                        propertyTypeList.get(position).setChecked(true);
                    }
                    filterPropertyTypeAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
