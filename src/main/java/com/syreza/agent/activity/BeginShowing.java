/*
 * Runs the agent's side of a live video showing on OpenTok. Once the camera, microphone and
 * internet permissions are granted, it builds a session from the session ID and token taken from
 * the launching Intent, publishes a full-screen camera preview and starts an elapsed-time counter
 * in the toolbar. Session signals drive the rest: "showingMessage" appends chat lines, and
 * "renterOnline" or "renterOffline" adds or removes entries in a joined-renter list whose size
 * appears in the toolbar and which opens as a tooltip. Ending goes through a confirm dialog and an
 * endShowing web call, which on success signals "endShowing", returns the showing id as the
 * activity result and tears down the publisher, session and timer.
 */
package com.syreza.agent.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.syreza.R;
import com.syreza.agent.adapter.JoinedRenterAdapter;
import com.syreza.agent.modal.JoinedRenterBean;
import com.syreza.common.adapter.SignalMessageAdapter;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.ConstraintSetHelper;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.OpenTokConfig;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.customdialogs.DialogForAction;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.ShowingCommentBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.renter.activity.JoinShowing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import okhttp3.ResponseBody;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own OpenTok publisher, session and signal listener, click handler and
 * EasyPermissions callback, so every SDK event and button press arrives on methods of this class.
 */
public class BeginShowing extends AppCompatActivity implements
        PublisherKit.PublisherListener,
        Session.SessionListener,
        Session.SignalListener, View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    private static final String TAG = JoinShowing.class.getSimpleName();
    /**
     * Request code given to the app-settings dialog that appears when a permission was permanently
     * denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    private static final int RC_VIDEO_APP_PERM = 124;
    private ConstraintLayout mContainer;
    private View view_bottom_line;
    private RecyclerView mMessageHistoryListView;
    private SignalMessageAdapter mMessageHistory;
    /**
     * Backing list shared with the chat adapter; showMessage appends to it and then notifies the
     * adapter.
     */
    private ArrayList<ShowingCommentBean> signalMessageArrayList = new ArrayList<>();
    private RelativeLayout relative_layoutBottom, rl_chat_bottom, moveBack, endCall, cameraFlip;
    private String showing_id = "";
    private String agent_id = "";
    /**
     * Renters currently in the showing, kept in step with online and offline signals; the tooltip
     * adapter is built over this same list, so changes show there directly.
     */
    private ArrayList<JoinedRenterBean> joinedRenterBeanArrayList = new ArrayList<>();
    private TextView headerTimeToolBar, headerUserToolBar;
    /**
     * startTime is set in calculateLayout, and the timer runnable derives timeInMilliseconds and
     * updatedTime from it each second.
     */
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    private JoinedRenterAdapter joinedRenterAdapter;
    /**
     * Index written by search and read by parsedRenterDetail to remove an offline renter; it only
     * holds a usable index right after search returns true.
     */
    private int pos;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the custom fonts apply to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Runs on the main-thread handler and reposts itself every 1000 ms until disconnectSession or
     * onDestroy removes it. For example, an updatedTime of 125400 ms gives secs 125, then mins 2
     * and secs 5, shown as "2:05".
     */
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {

            // uptimeMillis is used so the counter is unaffected by wall-clock changes.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;

            headerTimeToolBar.setText("" + mins + ":"
                    + String.format("%02d", secs));
            customHandler.postDelayed(this, 1000);
        }

    };
    /**
     * Both are null until requestPermissions succeeds; mSession is nulled again in onDisconnected,
     * which is why the lifecycle methods check it first.
     */
    private Session mSession;
    private Publisher mPublisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renter_join_showing);
        mContainer = (ConstraintLayout) findViewById(R.id.main_container);

        // getIntentData must run before requestPermissions, because the session is built from the
        // static SESSION_ID and TOKEN it writes. mContainer must be found before that too, since
        // the publisher view is added to it.
        getIntentData();
        requestPermissions();
        // This also looks up relative_layoutBottom, which showMessage later makes visible.
        calculateWidthHeightForLayouts();
        headerTimeToolBar = (TextView) findViewById(R.id.headerTimeToolBar);
        headerUserToolBar = (TextView) findViewById(R.id.headerUserToolBar);
        headerUserToolBar.setVisibility(View.VISIBLE);
        // The list is empty at creation, so this starts at "0" and is refreshed by
        // parsedRenterDetail.
        headerUserToolBar.setText(joinedRenterBeanArrayList.size() +"");
        headerUserToolBar.setOnClickListener(this);
        rl_chat_bottom = (RelativeLayout) findViewById(R.id.rl_chat_bottom);
        // The chat input row and its divider are hidden here; only the message list is used.
        rl_chat_bottom.setVisibility(View.GONE);
        view_bottom_line = findViewById(R.id.view_bottom_line);
        view_bottom_line.setVisibility(View.GONE);
        mMessageHistoryListView = (RecyclerView) findViewById(R.id.recyclerViewChat);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(BeginShowing.this);
        mMessageHistoryListView.setLayoutManager(layoutManager);
        mMessageHistory = new SignalMessageAdapter(this, signalMessageArrayList);
        mMessageHistoryListView.setAdapter(mMessageHistory);

        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(this);
        endCall = (RelativeLayout) findViewById(R.id.endCall);
        endCall.setOnClickListener(this);
        cameraFlip = (RelativeLayout) findViewById(R.id.cameraFlip);
        cameraFlip.setOnClickListener(this);
    }

    /**
     * Each extra is optional. A missing session_id or token leaves whatever OpenTokConfig already
     * held, and missing ids stay as empty strings.
     */
    private void getIntentData() {
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("session_id")) {
            OpenTokConfig.SESSION_ID = mIntent.getStringExtra("session_id");
        }
        if (mIntent.hasExtra("token")) {
            OpenTokConfig.TOKEN = mIntent.getStringExtra("token");
        }
        if (mIntent.hasExtra("showing_id")) {
            showing_id = mIntent.getStringExtra("showing_id");
        }
        if (mIntent.hasExtra("agent_id")) {
            agent_id = mIntent.getStringExtra("agent_id");
        }
    }
    /**
     * Sizes the chat panel to the full screen width and 30% of its height, anchored to the bottom.
     * For example, a 1920 px tall display gives (1920 * 30) / 100 = 576 px. The panel stays hidden
     * until the first message.
     */
    private void calculateWidthHeightForLayouts() {
        relative_layoutBottom = (RelativeLayout) findViewById(R.id.relative_layoutBottom);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int WIDTH = displaymetrics.widthPixels;
        RelativeLayout.LayoutParams mParam = null;
        int h = (displaymetrics.heightPixels * 30) / 100;
        mParam = new RelativeLayout.LayoutParams(WIDTH, h);
        mParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relative_layoutBottom.setLayoutParams(mParam);
        relative_layoutBottom.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Before permission is granted there is no session to resume.
        if (mSession == null) {
            return;
        }
        mSession.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mSession == null) {
            return;
        }

        // A pause only ends the call when the activity is finishing, so covering the screen with
        // another activity keeps the showing live.
        if (this.isFinishing()) {
            disconnectSession();
        }
    }

    @Override
    protected void onDestroy() {
        // disconnectSession does nothing once mSession is null, for example after onDisconnected.
        // The publisher block below still releases the camera view in that case.
        disconnectSession();
        customHandler.removeCallbacks(updateTimerThread);
        if (mPublisher != null) {
            mContainer.removeView(mPublisher.getView());
            mPublisher.destroy();
            mPublisher = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passing the result to EasyPermissions is what triggers the annotated requestPermissions
        // rerun or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, BeginShowing.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a "don't ask again" denial leads to the settings dialog; an ordinary denial leaves
        // the screen with no session or publisher.
        if (EasyPermissions.somePermissionPermanentlyDenied(BeginShowing.this, perms)) {
            new AppSettingsDialog.Builder(BeginShowing.this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build()
                    .show();
        }
    }

    private void startPublisherPreview() {
        // The fill style crops the video to cover the view. The preview starts before publishing
        // so the camera shows while the session is still connecting.
        mPublisher = new Publisher.Builder(this).name("publisher").build();
        mPublisher.setPublisherListener(this);
        mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
        mPublisher.startPreview();
    }

    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // With all three permissions granted, this builds and connects the session right away.
        // Otherwise it asks for them, and the annotation reruns this method after a grant.
        if (EasyPermissions.hasPermissions(this, perms)) {

            // The session options make the SDK render with texture views rather than surface
            // views.
            mSession = new Session.Builder(this, "YOUR_OPENTOK_API_KEY", OpenTokConfig.SESSION_ID)
                    .sessionOptions(new Session.SessionOptions() {
                        @Override
                        public boolean useTextureViews() {
                            return true;
                        }
                    })
                    .build();
            mSession.setSessionListener(this);
            // connect is asynchronous; publishing waits for onConnected, by which time mPublisher
            // already exists because it is created just below.
            mSession.connect(OpenTokConfig.TOKEN);
            mSession.setSignalListener(this);
            startPublisherPreview();

            // The fixed id lets ConstraintSetHelper address the publisher view in calculateLayout,
            // so it must be set before that call.
            mPublisher.getView().setId(R.id.publisher_view_id);
            mContainer.addView(mPublisher.getView());

            calculateLayout();

        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_video_app), RC_VIDEO_APP_PERM, perms);
        }
    }

    /**
     * The first message reveals the bottom panel. Each message then refreshes the whole list and
     * scrolls toward its end.
     */
    private void showMessage(String message, boolean isAuthor) {

        relative_layoutBottom.setVisibility(View.VISIBLE);

        ShowingCommentBean chatBean = new ShowingCommentBean(message, isAuthor);
        signalMessageArrayList.add(chatBean);
        mMessageHistory.notifyDataSetChanged();
        mMessageHistoryListView.smoothScrollToPosition(signalMessageArrayList.size());
    }

    @Override
    public void onConnected(Session session) {
        // The publisher created in requestPermissions starts streaming only once the connection is
        // up.
        mSession.publish(mPublisher);
    }

    @Override
    public void onDisconnected(Session session) {
        // Clearing the field makes later onResume, onPause and disconnectSession calls skip
        // session work.
        mSession = null;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // Any session error closes the screen; onDestroy then releases the publisher and timer.
        finish();
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        // A publisher error is handled the same way as a session error.
        finish();
    }

    private void calculateLayout() {
        ConstraintSetHelper setHelper = new ConstraintSetHelper(R.id.main_container);
        // The publisher fills the whole container, so the agent sees their own camera full screen.
        setHelper.layoutViewFullScreen(R.id.publisher_view_id);
        setHelper.applyToLayout(mContainer, true);

        // The clock starts when the preview is laid out, not when the session connects.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

    }

    /**
     * The order matters: unpublish before destroying the publisher, then disconnect, stop the
     * timer and finish with a slide animation. This is reached from onPause while finishing, from
     * onDestroy, and after a successful endShowing call.
     */
    private void disconnectSession() {
        if (mSession == null) {
            return;
        }

        if (mPublisher != null) {
            mSession.unpublish(mPublisher);
            mContainer.removeView(mPublisher.getView());
            mPublisher.destroy();
            mPublisher = null;
        }
        mSession.disconnect();
        customHandler.removeCallbacks(updateTimerThread);
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {

        // true when the signal came from another participant
        boolean isAuthor = !connection.equals(mSession.getConnection());

        // Signals of any other type, or with a null type, are ignored.
        if (type != null && type.equals("showingMessage")) {
            showMessage(data, isAuthor);
        } else if (type != null && type.equals("renterOnline")) {
            parsedRenterDetail(type, data);
        }else if (type != null && type.equals("renterOffline")) {
            parsedRenterDetail(type, data);
        }
    }

    /**
     * Builds a renter from the optional userId, userImage and userName keys of the signal's JSON.
     * "renterOnline" adds the renter only if that userId is not listed yet, and "renterOffline"
     * removes it only if it is found. The toolbar count is refreshed either way, and malformed
     * JSON is printed and otherwise ignored.
     */
    private void parsedRenterDetail(String type, String data) {

        try {
            JSONObject jsonObjectData = new JSONObject(data);

            JoinedRenterBean joinedRenterBean = new JoinedRenterBean();

            if (jsonObjectData.has("userId")) {
                String userId = jsonObjectData.optString("userId");
                joinedRenterBean.setUserId(userId);
            }
            if (jsonObjectData.has("userImage")) {
                String userImage = jsonObjectData.optString("userImage");
                joinedRenterBean.setUserProfileImage(userImage);
            }
            if (jsonObjectData.has("userName")) {
                String userName = jsonObjectData.optString("userName");
                joinedRenterBean.setUserName(userName);
            }

            // With an empty list there is nothing to search, so only an online signal has any
            // effect.
            if (joinedRenterBeanArrayList.size() > 0) {
                boolean isFind = search(joinedRenterBean.getUserId(), joinedRenterBeanArrayList);
                if (!isFind) {
                    if (type.equalsIgnoreCase("renterOnline")) {
                        joinedRenterBeanArrayList.add(joinedRenterBean);
                        // The adapter is null until the renter tooltip has been opened once.
                        if (joinedRenterAdapter != null) {
                            joinedRenterAdapter.notifyDataSetChanged();
                        }
                    }
                }else {
                    if(type.equalsIgnoreCase("renterOffline")){
                        // Relies on pos from the search call just made. For example, with list [A,
                        // B] an offline B sets pos to 1, removes index 1 and notifies removal at
                        // 1.
                        joinedRenterBeanArrayList.remove(pos);
                        if (joinedRenterAdapter != null) {
                            joinedRenterAdapter.notifyItemRemoved(pos);
                        }
                    }
                }
            }else {
                if(type.equalsIgnoreCase("renterOnline")){
                    joinedRenterBeanArrayList.add(joinedRenterBean);
                    if (joinedRenterAdapter != null) {
                        joinedRenterAdapter.notifyDataSetChanged();
                    }
                }
            }
            headerUserToolBar.setVisibility(View.VISIBLE);
            headerUserToolBar.setText(joinedRenterBeanArrayList.size()+"");

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    // Sets pos to the index of the matching renter
    private boolean search(String id, ArrayList<JoinedRenterBean> joinedRenterBeanArrayList) {
        // pos starts at -1 and is incremented before each comparison, so it equals the index of
        // the element being tested. A match on the second of three entries returns true with pos
        // 1.
        boolean found = false;
        pos = -1;
        for (JoinedRenterBean bean : joinedRenterBeanArrayList) {
            pos++;
            if (bean.getUserId().equals(id)) {
                found = true;
                return found;
            }
        }
        return found;
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave directly; it asks for confirmation that ends the showing.
        showDialog();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cameraFlip:
                if (mPublisher != null) {
                    mPublisher.cycleCamera();
                }
                break;
            case R.id.endCall:
                showDialog();
                break;
            case R.id.moveBack:
                showDialog();
                break;

            case R.id.headerUserToolBar:
                // The tooltip opens only when at least one renter is listed.
                if (joinedRenterBeanArrayList.size() > 0) {
                    createDialogForRenterList(view);
                }
                break;
        }

    }

    private void createDialogForRenterList(View view) {
        // The tooltip is anchored below the count view and closes on an outside touch.
        SimpleTooltip tooltip = new SimpleTooltip.Builder(this)
                .anchorView(view)
                .backgroundColor(getResources().getColor(R.color.white))
                .gravity(Gravity.BOTTOM)
                .dismissOnOutsideTouch(true)
                .arrowVisible(true)
                .animated(false)
                .maxWidth(R.dimen.simpletooltip_max_width)
                .contentView(R.layout.dialog_joined_renter_list)
                .focusable(true)
                .build();


        // A new adapter is built over the shared list on every opening and kept in the field, so
        // later online and offline signals refresh the open tooltip.
        joinedRenterAdapter = new JoinedRenterAdapter(this, joinedRenterBeanArrayList);
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this);
        RecyclerView list_for_language = (RecyclerView) tooltip.findViewById(R.id.recycleJoinedRenter);
        list_for_language.setLayoutManager(layoutManager);
        list_for_language.setItemAnimator(new DefaultItemAnimator());
        list_for_language.setHasFixedSize(true);

        list_for_language.setAdapter(joinedRenterAdapter);
        tooltip.show();
    }

    private void showDialog() {
        // Accepting checks connectivity before calling the server. Declining does nothing, and the
        // showing continues.
        DialogForAction.showDialogForAskQuestion(this, getString(R.string.dialog_end_showing), new DialogForAction.OnAskQuestionListener() {
            @Override
            public void onAccepted() {
                if (CheckInternet.isInternetOn(BeginShowing.this)) {
                    callEndShowingWebService();
                } else {
                    DialogConstant.showInternetNotWorking(BeginShowing.this);
                }
            }

            @Override
            public void onDeclined() {

            }
        });
    }

    private void callEndShowingWebService() {

        // The loader is hidden in the response and failure paths below.
        CustomProgressBar.showProgressOnNetworkCall(this);
        WebServiceInterface mApiNormal = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Map<String, String> mValue = new HashMap<>();
        // The server receives the showing id and the device time zone as form fields.
        mValue.put("showing_id", showing_id);
        mValue.put("timezone", HelperMethods.getTimeZone());
        Call<ResponseBody> call = mApiNormal.endShowing(mValue);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            // The success flag is compared as the string "true" or "false".
                            if (jsonObject.getString("success").equals("true")) {

                                JSONObject signalObject = new JSONObject();
                                signalObject.put("showing_id",showing_id);
                                signalObject.put("agent_id",agent_id);


                                if (mSession!= null){
                                    // Tells the other participants the showing has ended, with the
                                    // showing and agent ids as JSON data.
                                    mSession.sendSignal("endShowing", signalObject.toString(),true);
                                }
                                Intent intent = new Intent();
                                intent.putExtra("showing_id",showing_id);
                                // The result is set before disconnectSession finishes the
                                // activity, so the caller receives RESULT_OK with the showing id.
                                setResult(RESULT_OK,intent);
                                disconnectSession();

                            } else if (jsonObject.getString("success").equals("false")) {
                                // The server's error may be a single object or an array; for an
                                // array, the first element's message is shown.
                                Object checkObject = jsonObject.get("error");

                                if (checkObject instanceof org.json.JSONObject) {
                                    DialogConstant.showMessageFromServer(BeginShowing.this, jsonObject.getJSONObject("error").getString("message"));
                                } else if (checkObject instanceof JSONArray) {
                                    JSONArray errorArray = jsonObject.getJSONArray("error");
                                    JSONObject errorObject = errorArray.getJSONObject(0);
                                    DialogConstant.showMessageFromServer(BeginShowing.this, errorObject.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                } else {
                    if (!response.isSuccessful()) {
                        CustomProgressBar.hideLoader();
                        try {
                            // Non-2xx responses are handed to HelperMethods, and any exception it
                            // throws is only printed.
                            HelperMethods.responseNotSuccessful(response, BeginShowing.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                // Transport failures, such as no connection or a timeout, show a generic HTTP
                // error dialog.
                DialogConstant.showErrorMessageHTTP(BeginShowing.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

}
