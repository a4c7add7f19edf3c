/*
 * Runs a renter's side of a live video showing: it joins an OpenTok session, shows the incoming
 * streams, and swaps text signals with the other participants. The session and token come from the
 * launching Intent, and the session is built only once the camera, audio and internet permissions
 * are held. Each received stream is added to the container and triggers a "renterOnline" signal,
 * and "renterOnline"/"renterOffline" signals from others keep the joined-renter list up to date.
 * An "endShowing" signal, an end-of-showing push or the end and back buttons either open the
 * agent-rating dialog (when rating_status is "no") or go straight to disconnectSession(), which
 * releases everything and finishes. A handler-driven timer shows the elapsed time in the header.
 */
package com.syreza.renter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.syreza.R;
import com.syreza.agent.adapter.JoinedRenterAdapter;
import com.syreza.agent.modal.JoinedRenterBean;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.ConstraintSetHelper;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.OpenTokConfig;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.listener.UpdateEndShowing;
import com.syreza.common.modal.ShowingCommentBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;
import com.syreza.fcm.MyAndroidFireBaseMsgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import okhttp3.ResponseBody;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinShowing extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks,
        View.OnClickListener,
        Session.SessionListener,
        Session.SignalListener,UpdateEndShowing
{

    private static final String TAG = JoinShowing.class.getSimpleName();

    /**
     * Request code passed to the app-settings dialog shown when a permission has been permanently
     * denied.
     */
    private static final int RC_SETTINGS_SCREEN_PERM = 123;

    private static final int RC_VIDEO_APP_PERM = 124;

    private RelativeLayout moveBack,
            endCall, cameraFlip, relative_layoutBottom;

    /**
     * The rating dialog; kept in a field so the submit callback can dismiss it after a successful
     * reply.
     */
    private Dialog mDialog;

    private EditText mMessageEditTextView;

    private RelativeLayout layoutMessageReceiver;

    private TextView message_text, name_text,
            headerTimeToolBar;

    private LinearLayout sendMessageButton;

    private JoinedRenterAdapter joinedRenterAdapter;

    private ConstraintLayout mContainer;

    /**
     * Stays null until permissions are granted, and onDisconnected() sets it back to null, so
     * every use checks for null first.
     */
    private Session mSession;

    /**
     * Holds the same subscribers as the values of mSubscriberStreams; onStreamReceived() and
     * onStreamDropped() add and remove in both so they stay in step.
     */
    private ArrayList<Subscriber> mSubscribers = new ArrayList<>();

    /**
     * Maps each stream to its subscriber so onStreamDropped() can find the view to remove.
     */
    private HashMap<Stream, Subscriber> mSubscriberStreams = new HashMap<>();

    /**
     * Shared with every JoinedRenterAdapter built in createDialogForRenterList(), so changes made
     * here show up in the open list after a notify call.
     */
    private ArrayList<JoinedRenterBean> joinedRenterBeanArrayList = new ArrayList<JoinedRenterBean>();

    /**
     * The values start empty and are filled from the Intent; showing_id and agent_id can later be
     * replaced by endShowing data or a push. rating_status equal to "no" is what selects the
     * rating dialog over an immediate close.
     */
    private String showing_id = "", agent_id = "", rating = "", rating_status = "";

    /**
     * Set once the rating dialog opens, so a later end-of-showing push does not open a second one.
     */
    private boolean isShowingEnd = false;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so the custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renter_join_showing);

        // Registers this activity to receive end-of-showing updates from the messaging service
        // through updateEndShowing(). The registration is cleared in onDestroy().
        MyAndroidFireBaseMsgService.mUpdateEndShowing = this;

        mContainer = (ConstraintLayout) findViewById(R.id.main_container);

        // Has to run before requestPermissions(), because that call builds the session from
        // OpenTokConfig.SESSION_ID and connects with OpenTokConfig.TOKEN, both of which
        // getIntentData() writes.
        getIntentData();

        requestPermissions();

        calculateWidthHeightForLayouts();

        headerTimeToolBar = (TextView) findViewById(R.id.headerTimeToolBar);
        findViewById(R.id.headerUserToolBar).setOnClickListener(this);

        mMessageEditTextView = (EditText) findViewById(R.id.editTextMessage);
        // Input stays disabled until onConnected(), so no message can be typed before a session
        // exists.
        mMessageEditTextView.setEnabled(false);

        layoutMessageReceiver = (RelativeLayout) findViewById(R.id.layoutMessageReceiver);
        layoutMessageReceiver.setVisibility(View.VISIBLE);

        message_text = (TextView) findViewById(R.id.message_text);
        name_text = (TextView) findViewById(R.id.name_text);

        sendMessageButton = (LinearLayout)findViewById(R.id.sendMessageButton);
        sendMessageButton.setOnClickListener(this);

        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(this);

        endCall = (RelativeLayout) findViewById(R.id.endCall);
        endCall.setOnClickListener(this);

        cameraFlip = (RelativeLayout) findViewById(R.id.cameraFlip);
        // A renter only subscribes and never publishes a camera, so the flip control is hidden.
        cameraFlip.setVisibility(View.GONE);
    }

    /**
     * Copies the launch extras. Session id and token go into the static OpenTokConfig fields, and
     * the rest into this instance. A missing extra leaves the earlier value in place, which for
     * the static fields can be one left by an earlier launch.
     */
    private void getIntentData()
    {
        Intent intent = getIntent();
        if (intent.hasExtra("session_id"))
        {
            OpenTokConfig.SESSION_ID = intent.getStringExtra("session_id");
        }

        if (intent.hasExtra("token"))
        {
            OpenTokConfig.TOKEN = intent.getStringExtra("token");
        }

        if (intent.hasExtra("showing_id"))
        {
            showing_id = intent.getStringExtra("showing_id");
        }

        if (intent.hasExtra("agent_id"))
        {
            agent_id = intent.getStringExtra("agent_id");
        }

        if (intent.hasExtra("rating_status"))
        {
            rating_status = intent.getStringExtra("rating_status");
        }
    }

    /**
     * Sizes the bottom bar to the full screen width and 15% of the screen height, pinned to the
     * bottom. The multiply happens before the integer divide, so a 1920 px tall screen gives 15 *
     * 1920 / 100 = 288 px.
     */
    private void calculateWidthHeightForLayouts()
    {
        relative_layoutBottom = (RelativeLayout) findViewById(R.id.relative_layoutBottom);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = ((15 * metrics.heightPixels) / 100);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relative_layoutBottom.setLayoutParams(params);
    }

    /**
     * Builds and sends one signal of the given type. "showingMessage" sends the typed text and
     * also shows it locally, while "renterOnline"/"renterOffline" send the user's id, image and
     * full name from preferences. Any other type sends nothing.
     */
    private void sendMessage(String type)
    {
        JSONObject sendMessageJsonObject = new JSONObject();

        try
        {
            if (type.equalsIgnoreCase("showingMessage"))
            {
                // Blank or whitespace-only input is dropped. The field is not cleared in that
                // case, because the clear sits inside this branch.
                if (!(mMessageEditTextView.getText().toString().trim().equalsIgnoreCase("")))
                {
                    sendMessageJsonObject.put("message", mMessageEditTextView.getText().toString().trim());
                    sendMessageJsonObject.put("renterName", new SyreZaPreference(JoinShowing.this).getValue(PreferenceKeys.LOGGED_IN_USER_FIRST_NAME));


                    if (!(sendMessageJsonObject.toString().equalsIgnoreCase("")))
                    {
                        // The signal payload is whatever ShowingCommentBean takes from this JSON
                        // string, while the local display below reads the JSON directly.
                        ShowingCommentBean showingCommentBeaan = new ShowingCommentBean(sendMessageJsonObject.toString());

                        if (mSession != null)
                        {
                            mSession.sendSignal("showingMessage", showingCommentBeaan.getMessageText(), true);
                        }

                        try
                        {

                            if (sendMessageJsonObject.has("renterName"))
                            {
                                // Puts the sender's own message in the receiver area with the
                                // first letter of the name in upper case, because messages from
                                // others are not displayed (see onSignalReceived()).
                                name_text.setText(HelperMethods.makeFirstLetterUpperCase(sendMessageJsonObject.optString("renterName")));
                            }

                            if (sendMessageJsonObject.has("message"))
                            {
                                message_text.setText(sendMessageJsonObject.optString("message"));
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    mMessageEditTextView.setText("");
                }
            }
            else if (type.equalsIgnoreCase("renterOnline"))
            {
                // These three keys are the ones parsedRenterDetail() reads on the receiving side,
                // so the names must match there.
                sendMessageJsonObject.put("userId", new SyreZaPreference(JoinShowing.this).getValue(PreferenceKeys.LOGGED_IN_USER_ID));
                sendMessageJsonObject.put("userImage", new SyreZaPreference(JoinShowing.this).getValue(PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC));
                sendMessageJsonObject.put("userName", new SyreZaPreference(JoinShowing.this).getValue(PreferenceKeys.LOGGED_IN_USER_FULL_NAME));

                if (!(sendMessageJsonObject.toString().equalsIgnoreCase("")) && mSession != null)
                {
                    mSession.sendSignal("renterOnline", sendMessageJsonObject.toString(), true);
                }
            }
            else if (type.equalsIgnoreCase("renterOffline"))
            {
                sendMessageJsonObject.put("userId", new SyreZaPreference(JoinShowing.this).getValue(PreferenceKeys.LOGGED_IN_USER_ID));
                sendMessageJsonObject.put("userImage", new SyreZaPreference(JoinShowing.this).getValue(PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC));
                sendMessageJsonObject.put("userName", new SyreZaPreference(JoinShowing.this).getValue(PreferenceKeys.LOGGED_IN_USER_FULL_NAME));

                if (!(sendMessageJsonObject.toString().equalsIgnoreCase("")) && mSession != null)
                {
                    mSession.sendSignal("renterOffline", sendMessageJsonObject.toString(), true);
                }
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // No session exists until permissions are granted, and none exists after onDisconnected(),
        // so there is nothing to resume.
        if (mSession == null)
        {
            return;
        }

        mSession.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (mSession == null)
        {
            return;
        }

        // Forwards the lifecycle to the SDK. When the activity is finishing, the session is also
        // torn down here rather than left until onDestroy().
        mSession.onPause();

        if (isFinishing())
        {
            disconnectSession();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static listener only if it still points here, so a newer instance that has
        // since registered is left alone.
        if (MyAndroidFireBaseMsgService.mUpdateEndShowing == this)
        {
            MyAndroidFireBaseMsgService.mUpdateEndShowing = null;
        }
        disconnectSession();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls
        // onPermissionsGranted/onPermissionsDenied and, once everything is granted, the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {

        // Only a permanent denial ("don't ask again") leads to the settings dialog. A plain denial
        // does nothing, so the screen stays up without a session.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build()
                    .show();
        }
    }


    /**
     * Needs all three permissions. With them it builds the session with texture views, sets this
     * activity as session and signal listener, and starts an asynchronous connect. Without them it
     * asks for them, and the annotation calls this method again once they are granted.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private void requestPermissions()
    {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        if (EasyPermissions.hasPermissions(this, perms))
        {
            // Initialize and connect to a session
            mSession = new Session.Builder(this, "YOUR_OPENTOK_API_KEY", OpenTokConfig.SESSION_ID).
                    sessionOptions(new Session.SessionOptions()
                    {
                        @Override
                        public boolean useTextureViews()
                        {
                            return true;
                        }
                    }).build();
            mSession.setSessionListener(this);
            mSession.connect(OpenTokConfig.TOKEN);
            mSession.setSignalListener(JoinShowing.this);
        }
        else
        {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_video_app), RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    public void onConnected(Session session)
    {
        // Typing is allowed only once connected, since sendMessage() needs a session to send
        // anything.
        mMessageEditTextView.setEnabled(true);
    }

    @Override
    public void onDisconnected(Session session)
    {
        // Clearing the reference makes the later lifecycle and disconnect calls skip the session.
        mSession = null;
    }

    @Override
    public void onError(Session session, OpentokError opentokError)
    {
        // Any session error disconnects and closes the screen, with no retry.
        session.disconnect();
        this.finish();
    }

    /**
     * Reads the index-th view id from R.array.subscriber_view_ids and frees the TypedArray. An
     * index outside the array gives the default 0.
     */
    private int getResIdForSubscriberIndex(final int index)
    {
        TypedArray ids = getResources().obtainTypedArray(R.array.subscriber_view_ids);
        int resId = ids.getResourceId(index, 0);
        ids.recycle();
        return resId;
    }

    @Override
    public void onStreamReceived(Session session, Stream stream)
    {

        // Subscribes to each new stream and records it in both collections before its view is
        // placed.
        Subscriber subscriber = new Subscriber.Builder(this, stream).build();
        mSession.subscribe(subscriber);
        mSubscribers.add(subscriber);
        mSubscriberStreams.put(stream, subscriber);

        // Each subscriber view takes the first id from R.array.subscriber_view_ids not already in
        // use. calculateLayout() constrains only the id at index 0, so only that subscriber is
        // laid out full screen.
        int index = 0;
        // Example: with ids [A, B, C] and a view already using A, index stops at 1, so the new
        // view gets B. A dropped stream frees its id for reuse.
        while (mContainer.findViewById(getResIdForSubscriberIndex(index)) != null)
        {
            index++;
        }
        int id = getResIdForSubscriberIndex(index);
        subscriber.getView().setId(id);
        mContainer.addView(subscriber.getView());

        // Each new stream sends this renter's "renterOnline" signal again, so participants see it
        // even if they joined after the earlier one.
        sendMessage("renterOnline");

        calculateLayout();
    }

    @Override
    public void onStreamDropped(Session session, Stream stream)
    {
        // Streams this activity never subscribed to have no entry and are ignored.
        Subscriber subscriber = mSubscriberStreams.get(stream);
        if (subscriber == null)
        {
            return;
        }

        // Remove the subscriber from the layout
        mSubscribers.remove(subscriber);
        mSubscriberStreams.remove(stream);
        // Removing the view frees its id, so the next stream's search in onStreamReceived() can
        // use it again.
        mContainer.removeView(subscriber.getView());

        calculateLayout();
    }

    private void calculateLayout()
    {
        // Constrains the view holding the first subscriber id to fill main_container and applies
        // that to mContainer.
        ConstraintSetHelper helper = new ConstraintSetHelper(R.id.main_container);
        helper.layoutViewFullScreen(getResIdForSubscriberIndex(0));
        helper.applyToLayout(mContainer, true);

        // The elapsed-time base is reset on every stream added or dropped, so the header clock
        // counts from the latest change, and the timer's first tick runs at once.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Tears down subscribers, the session and the timer, then finishes the activity with a
     * left-to-right transition. Callers rely on it to close the screen. With no session it still
     * destroys subscribers, stops the timer and finishes.
     */
    private void disconnectSession()
    {
        if (mSession == null)
        {
            for (Subscriber subscriber : mSubscribers)
            {
                if (subscriber != null)
                {
                    subscriber.destroy();
                }
            }
            customHandler.removeCallbacks(updateTimerThread);
            JoinShowing.this.finish();
            HelperMethods.animateLeftToRight(JoinShowing.this);
            return;
        }

        if (mSubscribers.size() > 0)
        {
            for (Subscriber subscriber : mSubscribers)
            {
                if (subscriber != null)
                {
                    // Each subscriber is unsubscribed from the live session before being
                    // destroyed; in the no-session branch above there is nothing to unsubscribe
                    // from.
                    mSession.unsubscribe(subscriber);
                    subscriber.destroy();
                }
            }
        }

        mSession.disconnect();

        customHandler.removeCallbacks(updateTimerThread);
        JoinShowing.this.finish();
        // finish() is called before the transition animation so the animation applies to this
        // activity's exit.
        HelperMethods.animateLeftToRight(JoinShowing.this);
    }

    private void showMessage(String message, boolean toShow)
    {

    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection)
    {
        connection.equals(mSession.getConnection());

        // Only the signal type decides what happens; a null type matches no branch and is ignored.
        if ((type != null) && (type.equals("showingMessage")))
        {
            // Showing messages from other participants are not displayed
        }
        else if ((type != null) && (type.equals("endShowing")))
        {
            if (rating_status.equals("no"))
            {
                // The endShowing payload is passed on so createDialogForRating() can take
                // showing_id and agent_id from it.
                createDialogForRating(data);
            }
            else
            {
                disconnectSession();
            }
        }
        else if ((type != null) && (type.equals("renterOnline")))
        {
            parsedRenterDetail(type, data);
        }
        else if ((type != null) && (type.equals("renterOffline")))
        {
            parsedRenterDetail(type, data);
        }
    }

    /**
     * Written only by search(). After a true result it holds the index of the match, and it is
     * read only in that case, to remove the matching entry.
     */
    private int pos = -1;

    /**
     * Keeps joinedRenterBeanArrayList in step with online/offline signals. Signals carrying the
     * user's own id are skipped. "renterOnline" adds the user only if that id is not listed yet,
     * and "renterOffline" removes the user only if listed. Bad JSON is logged and changes nothing.
     */
    private void parsedRenterDetail(String type, String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);

            JoinedRenterBean joinedRenterBean = new JoinedRenterBean();
            if (jsonObject.has("userId"))
            {
                joinedRenterBean.setUserId(jsonObject.optString("userId"));
            }

            if (jsonObject.has("userImage"))
            {
                joinedRenterBean.setUserProfileImage(jsonObject.optString("userImage"));
            }

            if (jsonObject.has("userName"))
            {
                joinedRenterBean.setUserName(jsonObject.optString("userName"));
            }

            String loggedInUserId = new SyreZaPreference(JoinShowing.this).getValue(PreferenceKeys.LOGGED_IN_USER_ID);
            if (!((joinedRenterBean.getUserId()).equals(loggedInUserId)))
            {
                if (joinedRenterBeanArrayList.size() > 0)
                {
                    if (!search(joinedRenterBean.getUserId(), joinedRenterBeanArrayList))
                    {
                        if (type.equalsIgnoreCase("renterOnline"))
                        {
                            joinedRenterBeanArrayList.add(joinedRenterBean);
                            // The adapter stays null until the list tooltip has been opened once;
                            // before that only the list changes.
                            if (joinedRenterAdapter != null)
                            {
                                joinedRenterAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        if (type.equalsIgnoreCase("renterOffline"))
                        {
                            // Example: list [u1, u2] and "renterOffline" for u2 makes search() set
                            // pos to 1, so index 1 is removed and notifyItemRemoved(1) sent.
                            joinedRenterBeanArrayList.remove(pos);
                            if (joinedRenterAdapter != null)
                            {
                                joinedRenterAdapter.notifyItemRemoved(pos);
                            }
                        }
                    }
                }
                else
                {
                    // With an empty list there is nothing to remove, so only an online signal
                    // changes anything.
                    if (type.equalsIgnoreCase("renterOnline"))
                    {
                        joinedRenterBeanArrayList.add(joinedRenterBean);
                        if (joinedRenterAdapter != null)
                        {
                            joinedRenterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A linear scan that stops at the first entry with an equal userId. It leaves pos at that
     * entry's index, or at size - 1 when none matches.
     */
    private boolean search(String userId, ArrayList<JoinedRenterBean> joinedRenterBeanArrayList)
    {
        boolean isValuePresent = false;

        pos = -1;
        for (JoinedRenterBean joinedRenterBean : joinedRenterBeanArrayList)
        {
            pos++;
            if ((joinedRenterBean.getUserId()).equals(userId))
            {
                isValuePresent = true;
                break;
            }
        }

        return isValuePresent;
    }

    @Override
    public void onBackPressed()
    {
        // Back announces "renterOffline" and closes right away. Unlike the end and back-arrow
        // buttons, it never opens the rating dialog.
        sendMessage("renterOffline");

        disconnectSession();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.headerUserToolBar:
                // The tooltip opens only when at least one other renter is listed.
                if (joinedRenterBeanArrayList.size() > 0)
                {
                    createDialogForRenterList(v);
                }
                break;

            case R.id.endCall:
                // The offline signal goes out before the rating dialog or disconnect, while the
                // session is still connected.
                sendMessage("renterOffline");
                if (rating_status.equals("no"))
                {
                    createDialogForRating("");
                }
                else
                {
                    disconnectSession();
                }
                break;

            case R.id.moveBack:
                sendMessage("renterOffline");
                if (rating_status.equals("no"))
                {
                    createDialogForRating("");
                }
                else
                {
                    disconnectSession();
                }
                break;

            case R.id.sendMessageButton:
                // The keyboard is hidden before sending so the reply area under it can be seen.
                InputMethodManager inputManager = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //Hide the keyboard as soon as Button is tapped
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                sendMessage("showingMessage");
                break;
        }
    }

    /**
     * Shows the joined-renter list in a tooltip below the tapped header view. A new adapter over
     * the shared list is made each time, and the field then holds it so later online/offline
     * signals notify the latest list.
     */
    private void createDialogForRenterList(View v)
    {
        SimpleTooltip joinedRenterTooltip = new SimpleTooltip.Builder(this)
                .anchorView(v)
                .backgroundColor(getResources().getColor(R.color.white))
                .gravity(Gravity.BOTTOM)
                .dismissOnOutsideTouch(true)
                .arrowVisible(true)
                .animated(false)
                .maxWidth(R.dimen.simpletooltip_max_width)
                .contentView(R.layout.dialog_joined_renter_list)
                .focusable(true)
                .build();

        joinedRenterAdapter = new JoinedRenterAdapter(JoinShowing.this, joinedRenterBeanArrayList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(JoinShowing.this);

        RecyclerView recyclerView = (RecyclerView) joinedRenterTooltip.findViewById(R.id.recycleJoinedRenter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(joinedRenterAdapter);

        joinedRenterTooltip.show();
    }

    private void createDialogForRating(String data)
    {
        // Setting this first makes updateEndShowing() ignore later pushes while this dialog is
        // open.
        isShowingEnd = true;

        // An empty string, as passed from the buttons and updateEndShowing(), keeps the current
        // ids. A JSON payload can replace either id, and bad JSON is logged and leaves both as
        // they were.
        if (data != null && !data.trim().equals(""))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(data);

                if (jsonObject.has("showing_id"))
                {
                    showing_id = jsonObject.optString("showing_id");
                }

                if (jsonObject.has("agent_id"))
                {
                    agent_id = jsonObject.optString("agent_id");
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        mDialog = new Dialog(JoinShowing.this);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        // The dialog can't be dismissed by touching outside it or by back, so only the cancel or
        // submit buttons close it.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_rating_agent);

        final RatingBar ratingBar = (RatingBar) mDialog.findViewById(R.id.agentRatingBar);
        ratingBar.setRating(5);
        // The default of 5 stars is stored as the float's string, "5.0". A change by the user, say
        // to 3.5 stars, stores "3.5".
        rating = ratingBar.getRating() + "";
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                JoinShowing.this.rating = rating + "";
            }
        });

        TextView button_cancel = (TextView) mDialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancel only closes the dialog. The activity and session stay open, and
                // isShowingEnd stays true.
                mDialog.dismiss();
            }
        });

        TextView button_submit = (TextView) mDialog.findViewById(R.id.button_submit);
        button_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The rating service is called only with a connection; otherwise the no-internet
                // dialog is shown and this dialog stays open for another try.
                if (CheckInternet.isInternetOn(JoinShowing.this))
                {
                    callAddRatingService();
                }
                else
                {
                    DialogConstant.showInternetNotWorking(JoinShowing.this);
                }
            }
        });

        mDialog.show();
    }

    /**
     * Posts showing_id, agent_id and the rating string with the client that adds headers, while
     * the progress loader is shown. The callbacks pick how to end: a success closes the screen
     * with a result, and any other outcome shows an error and leaves the dialog open.
     */
    private void callAddRatingService()
    {
        CustomProgressBar.showProgressOnNetworkCall(JoinShowing.this);

        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(JoinShowing.this).create(WebServiceInterface.class);

        Map<String, String> paramsAddRating = new HashMap<>();
        paramsAddRating.put("showing_id", showing_id);
        paramsAddRating.put("agent_id", agent_id);
        paramsAddRating.put("rating", rating);

        Call<ResponseBody> responseCall = wsi.addRating(paramsAddRating);

        responseCall.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    if (response.code() == 200)
                    {
                        try
                        {
                            // The loader is hidden before parsing, so it comes down even when the
                            // body turns out not to be valid JSON.
                            CustomProgressBar.hideLoader();
                            JSONObject jsonObject = new JSONObject(HelperMethods.responseYesSuccessful(response));
                            if (jsonObject.getString("success").equals("true"))
                            {
                                mDialog.dismiss();

                                Intent intent = new Intent();
                                intent.putExtra("showing_id", showing_id);
                                // The result is set before disconnectSession() finishes the
                                // activity, so the caller receives RESULT_OK and the showing_id.
                                setResult(Activity.RESULT_OK, intent);

                                disconnectSession();
                            }
                            else if (jsonObject.getString("success").equals("false"))
                            {
                                // The server's error may be a single object or an array; for an
                                // array only the first entry's message is shown.
                                Object object = jsonObject.get("error");

                                if (object instanceof JSONObject)
                                {
                                    DialogConstant.showMessageFromServer(JoinShowing.this, (jsonObject.getJSONObject("error")).getString("message"));
                                }
                                else if (object instanceof JSONArray)
                                {
                                    DialogConstant.showMessageFromServer(JoinShowing.this, (jsonObject.getJSONArray("error")).getJSONObject(0).getString("message"));
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
                else if (!response.isSuccessful())
                {
                    CustomProgressBar.hideLoader();
                    try
                    {
                        // HelperMethods handles the failed HTTP status and its display; anything
                        // it throws is logged.
                        HelperMethods.responseNotSuccessful(response, JoinShowing.this);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                CustomProgressBar.hideLoader();
                // Covers transport failures such as no network or a timeout, with a generic HTTP
                // error message.
                DialogConstant.showErrorMessageHTTP(JoinShowing.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    /**
     * Called by the messaging service through the static listener set in onCreate(). The work
     * moves to the UI thread because it touches views and the dialog.
     */
    @Override
    public void updateEndShowing(String showingId, String agentId, boolean status)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Once the rating dialog is open, more end pushes are ignored. isShowingEnd takes
                // the pushed status, so a push with status false still acts here but does not
                // block the next one.
                if (!isShowingEnd)
                {
                    isShowingEnd = status;
                    showing_id = showingId;
                    agent_id = agentId;
                    if (rating_status.equals("no"))
                    {
                        createDialogForRating("");
                    }
                    else
                    {
                        disconnectSession();
                    }
                }
            }
        });
    }

    /**
     * Created when the activity is constructed, on the main thread, so the timer runnable posts
     * back to the UI thread and may set header text directly.
     */
    private Handler customHandler = new Handler();

    /**
     * startTime is an uptimeMillis value set in calculateLayout(); the others hold intermediate
     * results of the timer's last tick.
     */
    private long startTime = 0L, timeInMilliseconds = 0L, timeSwapBuff = 0L, updatedTime = 0L;

    /**
     * Shows the time elapsed since startTime as minutes:seconds and reposts itself every second
     * until disconnectSession() removes it. timeSwapBuff is never changed in this class, so it
     * adds 0. For example, 125000 ms gives 125 s, which is 2 min 5 s, shown as "2:05". Minutes are
     * not capped, so 3725 s shows as "62:05". The uptime clock does not advance in deep sleep.
     */
    private Runnable updateTimerThread = new Runnable()
    {
        public void run()
        {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;

            // %02d pads the seconds to two digits, so 65 s shows as "1:05", not "1:5".
            headerTimeToolBar.setText(mins + ":" + String.format("%02d", secs));
            // Each tick schedules the next one second later, so the clock keeps running until
            // disconnectSession() removes the callbacks.
            customHandler.postDelayed(this, 1000);
        }

    };
}
