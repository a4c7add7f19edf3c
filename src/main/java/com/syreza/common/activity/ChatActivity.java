/*
 * Runs a one-to-one text chat screen that combines paged history from a web service with live
 * messages carried as OpenTok signals. onCreate reads the partner and session details from the
 * Intent, writing the session id and token into static OpenTokConfig fields, then requests page 1,
 * builds the list and connects the session. Older pages load when the user scrolls to the top: a
 * null loading row is inserted, page rises, and parseMessages prepends the results, while
 * onMessagesLoadFailed undoes the row and the page step on failure. Live signals append to the
 * same list at the bottom, and sending a message both signals the session and posts it to the
 * server.
 */
package com.syreza.common.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.syreza.R;
import com.syreza.agent.activity.ManageSchedule;
import com.syreza.common.adapter.ChatAdapter;
import com.syreza.common.helper.CheckInternet;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.OpenTokConfig;
import com.syreza.common.helper.customdialogs.DialogConstant;
import com.syreza.common.helper.date.DateFormatter;
import com.syreza.common.helper.keys.HTTPKeys;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.helper.progressbar.CustomProgressBar;
import com.syreza.common.modal.ChatBean;
import com.syreza.common.webservice.ApiFactory;
import com.syreza.common.webservice.WebServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description : For hosting chat which is coming from common location
 */
public class ChatActivity extends AppCompatActivity implements Session.SessionListener,
        Session.SignalListener {

    private static final String LOG_TAG = "ChatActivity";

    /**
     * Passed as the app id to every Session built here, both on first connect and on reconnect
     * after a dropped stream.
     */
    private static final String OPENTOK_API_KEY = "YOUR_OPENTOK_API_KEY";

    /**
     * Signal types tagging who sent a message; onSignalReceived compares them with the logged-in
     * user type to draw a message on the sender or receiver side.
     */
    public static final String SIGNAL_TYPE_FROM_AGENT = "fromAgent";
    public static final String SIGNAL_TYPE_FROM_RENTER = "fromRenter";

    private LinearLayout sendMessageButton;
    private EditText editTextMessage;

    private RecyclerView recyclerViewChat;
    private Session mSession;
    /**
     * These stay empty strings when the Intent lacks the matching extra.
     */
    private String receiver_name = "";
    private String receiver_avatar = "";
    private String receiver_id = "";
    /**
     * Logged-in user's picture from preferences; attached to the user's own history rows and sent
     * inside each outgoing signal payload.
     */
    private String sender_avatar = "";
    private String from = "";

    private RelativeLayout moveBack;
    private TextView headerNameToolBar;
    private TextView textViewNoRecordFound;
    private LinearLayoutManager mLayoutManager;
    /**
     * Server-reported total message count from the latest page response. It stays 0 until the
     * first response arrives, so the scroll listener cannot request older pages before then, since
     * no item count is below 0.
     */
    private int totalResultsCount;
    private ChatAdapter mChatAdapter = null;
    /**
     * Oldest message at index 0 and newest at the end; index 0 may hold a null loading row while
     * an older page is pending. The adapter, the paging code and live signals all share this one
     * list.
     */
    private ArrayList<ChatBean> mMessagesItemArrayList = null;
    /**
     * Set when the user scrolls to the top and cleared once a page request finishes. This
     * stops repeated page requests while one is pending.
     */
    public boolean isLoading = false;
    /**
     * One-based page number sent with each history request; getMoreData raises it and
     * onMessagesLoadFailed lowers it again when an older-page request fails.
     */
    private int page = 1;
    /**
     * True only for the first load; getMoreData and moveBack clear it. While true, the blocking
     * loader is shown and a successful response scrolls to the newest row.
     */
    private boolean showProgressBar = true;

    /* Propose showing button, shown for renters only */
    private RelativeLayout proposeShowing;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping with Calligraphy lets the default font set in the application apply to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_chat);

        // Initialize member variables.
        getDataFromIntent();

        // The history request reads OpenTokConfig.SESSION_ID, so getDataFromIntent must run first.
        // The list and adapter the response fills are created further down; that works because
        // Retrofit delivers the enqueued callback on the main thread, which cannot happen until
        // onCreate returns.
        if (CheckInternet.isInternetOn(this)) {
            callGetMessagesWebService();
        } else {
            DialogConstant.showInternetNotWorking(this);
        }

        textViewNoRecordFound = (TextView) findViewById(R.id.textViewNoRecordFound);
        textViewNoRecordFound.setText("No chat found yet!");

        mMessagesItemArrayList = new ArrayList<>();
        mChatAdapter = new ChatAdapter(this, mMessagesItemArrayList);
        recyclerViewChat = (RecyclerView) findViewById(R.id.recyclerViewChat);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerViewChat.setLayoutManager(mLayoutManager);
        recyclerViewChat.setAdapter(mChatAdapter);
        recyclerViewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Negative dy means the list moved toward older messages. Paging starts only when
                // the top row is visible (position 0, or -1 when nothing is laid out) and fewer
                // rows exist than the server total. For example, with a total of 45 and 20 rows
                // loaded, reaching the top inserts the null row at index 0 and asks for page 2.
                if (dy < 0) {
                    int totalItem = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition <= 0 && (totalItem < totalResultsCount)) {
                        if (!isLoading && mMessagesItemArrayList.size() < totalResultsCount) {
                            // The null entry is the loading row; parseMessages or
                            // onMessagesLoadFailed later removes it from index 0.
                            mMessagesItemArrayList.add(0, null);
                            mChatAdapter.notifyItemInserted(0);
                            isLoading = true;
                            getMoreData();
                        } else {
                            // This is set even when no request starts. Only a finished request
                            // clears it.
                            isLoading = true;
                        }
                    }
                }
            }
        });

        headerNameToolBar = (TextView) findViewById(R.id.headerNameToolBar);
        headerNameToolBar.setText(receiver_name);

        editTextMessage = (EditText) findViewById(R.id.editTextMessage);
        moveBack = (RelativeLayout) findViewById(R.id.moveBack);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveBack();
            }
        });

        sendMessageButton = (LinearLayout) findViewById(R.id.sendMessageButton);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textMessage = getMessage().trim();
                if (textMessage != null && !textMessage.equalsIgnoreCase("")) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // Only the signal and the server post happen here; the list grows solely from
                    // history responses and received signals.
                    sendMessage(textMessage);
                }
                // The field is cleared after every tap, even when the trimmed text was empty and
                // nothing was sent.
                editTextMessage.setText("");
            }
        });

        // Initialize the Opentok session for the identifier.
        if (OpenTokConfig.CHAT_SERVER_URL == null) {
            // This block runs only when OpenTokConfig.CHAT_SERVER_URL is null; otherwise no
            // session is built here, mSession stays null and the lifecycle hooks skip it. Invalid
            // hard-coded settings show a dialog whose OK button closes the activity.
            if (!OpenTokConfig.areHardCodedConfigsValid()) {
                showConfigError("Configuration Error", OpenTokConfig.hardCodedConfigErrorMessage);
            } else {
                initializeSession(OPENTOK_API_KEY,OpenTokConfig.SESSION_ID, OpenTokConfig.TOKEN);
            }
        }

        proposeShowing = (RelativeLayout)findViewById(R.id.proposeShowing);
        SyreZaPreference syreZaPreference = new SyreZaPreference(ChatActivity.this);
        String usertype = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE);
        // Only renters see the propose-showing button; it opens ManageSchedule with the chat
        // partner's id passed as agent_id.
        if(usertype.equalsIgnoreCase(PreferenceKeys.USER_TYPE_RENTER.getKey()))
        {
            proposeShowing.setVisibility(View.VISIBLE);
        }
        else
        {
            proposeShowing.setVisibility(View.GONE);
        }
        proposeShowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivity.this,ManageSchedule.class);
                intent.putExtra("agent_id",receiver_id);
                startActivity(intent);
                HelperMethods.animateRightToLeft(ChatActivity.this);
            }
        });
    }

    public void getMoreData() {
        // The page moves forward before the request so the call asks for the next older page. The
        // blocking loader and scroll-to-bottom are turned off for it, and with no connection the
        // page and loading row are rolled back at once.
        page += 1;
        showProgressBar = false;
        if (CheckInternet.isInternetOn(this)) {
            callGetMessagesWebService();
        } else {
            DialogConstant.showInternetNotWorking(this);
            onMessagesLoadFailed();
        }
    }

    /**
     * Drops the loading row, steps the page back and allows another request.
     */
    private void onMessagesLoadFailed() {
        // The page step is undone only when the loading row sits at index 0, which marks a failed
        // older-page request; a failed first load leaves page at 1. For example, a failed request
        // for page 3 sets page back to 2, so the next scroll to the top asks for page 3 again.
        if (mMessagesItemArrayList.size() > 0 && mMessagesItemArrayList.get(0) == null) {
            mMessagesItemArrayList.remove(0);
            mChatAdapter.notifyItemRemoved(0);
            page -= 1;
        }
        isLoading = false;
    }

    private void getDataFromIntent() {
        Intent intentForUsername = getIntent();
        // Missing extras leave the current values in place; for session_id and token, that means
        // whatever static OpenTokConfig values were set before stay in use.
        if (intentForUsername.hasExtra("name")) {
            receiver_name = intentForUsername.getStringExtra("name");
        }
        if (intentForUsername.hasExtra("profile_pic")) {
            receiver_avatar = intentForUsername.getStringExtra("profile_pic");
        }
        if (intentForUsername.hasExtra("receiver_id")) {
            receiver_id = intentForUsername.getStringExtra("receiver_id");
        }
        if (intentForUsername.hasExtra("session_id")) {
            // These static fields are shared: the history request sends SESSION_ID as thread_id,
            // and initializeSession reads both when connecting and when reconnecting.
            OpenTokConfig.SESSION_ID = intentForUsername.getStringExtra("session_id");
        }
        if (intentForUsername.hasExtra("token")) {
            OpenTokConfig.TOKEN = intentForUsername.getStringExtra("token");
        }
        if (intentForUsername.hasExtra("from")) {
            from = intentForUsername.getStringExtra("from");
        }
        SyreZaPreference syreZaPreference = new SyreZaPreference(ChatActivity.this);
        sender_avatar = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_PROFILE_PIC);
    }

    private void callGetMessagesWebService() {

        if (showProgressBar) {
            // The progress bar is hidden again once the response arrives.
            CustomProgressBar.showProgressOnNetworkCall(this);
        }
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("thread_id", OpenTokConfig.SESSION_ID);
        parameters.put("page", page + "");

        Call<ResponseBody> serviceCall = wsi.getMessages(parameters);
        serviceCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    int status_code = response.code();
                    String obj;
                    if (status_code == 200) {
                        try {
                            // The loader is hidden before parsing, so it disappears even when the
                            // JSON turns out malformed.
                            CustomProgressBar.hideLoader();
                            obj = HelperMethods.responseYesSuccessful(response);
                            JSONObject mainJsonObj = new JSONObject(obj);
                            if (mainJsonObj.getString("success").equals("true")) {
                                // A body without the nested data array counts as a failure and
                                // undoes the loading row and page step.
                                if (parseMessages(mainJsonObj)) {
                                    isLoading = false;
                                    mChatAdapter.notifyDataSetChanged();
                                    // Only the first load jumps to the newest row at the bottom;
                                    // older pages do not scroll.
                                    if (showProgressBar) {
                                        recyclerViewChat.scrollToPosition(recyclerViewChat.getAdapter().getItemCount() - 1);
                                    }
                                } else {
                                    onMessagesLoadFailed();
                                }
                            } else if (mainJsonObj.getString("success").equals("false")) {
                                onMessagesLoadFailed();
                                // The server error may be a single object, or an array whose first
                                // element's message is shown.
                                if (mainJsonObj.get("error") instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(ChatActivity.this,
                                            mainJsonObj.getJSONObject("error").getString("message"));
                                } else if (mainJsonObj.get("error") instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(ChatActivity.this,
                                            mainJsonObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onMessagesLoadFailed();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    // HTTP errors and transport failures both hide the loader and roll back paging
                    // before reporting the problem.
                    CustomProgressBar.hideLoader();
                    onMessagesLoadFailed();
                    try {
                        HelperMethods.responseNotSuccessful(response, ChatActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                onMessagesLoadFailed();
                DialogConstant.showErrorMessageHTTP(ChatActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    private boolean parseMessages(JSONObject jsonMessages) {
        if (jsonMessages.has("data")) {
            // optInt gives 0 when total is missing, which blocks further paging, since no row
            // count is below 0.
            totalResultsCount = jsonMessages.optJSONObject("data").optInt("total");
            JSONObject jsonObjectData = jsonMessages.optJSONObject("data");
            if (jsonObjectData.has("data")) {
                JSONArray jsonArrayMessages = jsonObjectData.optJSONArray("data");
                int length = jsonArrayMessages.length();
                // Drop the loading placeholder at the top of the list.
                if (mMessagesItemArrayList.size() > 0) {
                    mMessagesItemArrayList.remove(0);
                    mChatAdapter.notifyItemRemoved(0);
                }
                // Each element is inserted at index 0, so the array order is reversed above the
                // existing rows: server items a, b, c end up as c, b, a at the top of the list.
                for (int i = 0; i < length; i++) {
                    ChatBean messagesBean = new ChatBean();
                    // Set Message type.
                    if (jsonArrayMessages.optJSONObject(i).has("sender_id")) {
                        SyreZaPreference syreZaPreference = new SyreZaPreference(ChatActivity.this);
                        String senderId = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_ID);
                        // A row counts as sent when its sender_id equals the logged-in user id,
                        // ignoring case; otherwise it is a received row and gets the partner's
                        // avatar. Rows without sender_id keep ChatBean's default type.
                        if (senderId.equalsIgnoreCase(jsonArrayMessages.optJSONObject(i).optString("sender_id"))) {
                            messagesBean.setType("sender");
                            messagesBean.setSenderAvatar(sender_avatar);
                        } else {
                            messagesBean.setType("receiver");
                            messagesBean.setReceiverAvatar(receiver_avatar);
                        }
                    }
                    // Set timestamp.
                    if (jsonArrayMessages.optJSONObject(i).has("created_at")) {
                        messagesBean.setTimestamp(DateFormatter.getFormattedDateTime(jsonArrayMessages.optJSONObject(i).optString("created_at")));
                    }
                    // Set message.
                    if (jsonArrayMessages.optJSONObject(i).has("message")
                            && !jsonArrayMessages.optJSONObject(i).optString("message").equalsIgnoreCase("null")
                            && !jsonArrayMessages.optJSONObject(i).optString("message").equalsIgnoreCase("")) {
                        // Blank bodies and the literal text null leave the row without message
                        // text.
                        messagesBean.setMessageBody(jsonArrayMessages.optJSONObject(i).optString("message"));
                    }
                    mMessagesItemArrayList.add(0, messagesBean);
                }
                // The empty-state label is hidden once any row exists.
                if (mMessagesItemArrayList.size() > 0) {
                    textViewNoRecordFound.setVisibility(View.GONE);
                } else {
                    textViewNoRecordFound.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return false;
    }

    private void moveBack() {
        // Redirect to previous screen.
        showProgressBar = false;
        // Queues one more request for the current page without the blocking loader, then finishes
        // with a left-to-right transition.
        if (CheckInternet.isInternetOn(this)) {
            callGetMessagesWebService();
        } else {
            DialogConstant.showInternetNotWorking(this);
        }
        finish();
        HelperMethods.animateLeftToRight(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mSession != null) {
            // The session is paused and resumed with the activity; it exists only after
            // initializeSession has run.
            mSession.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSession != null) {
            mSession.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mSession != null) {
            // Disconnecting before super.onDestroy ends the OpenTok connection together with the
            // screen.
            mSession.disconnect();
        }
        super.onDestroy();
    }

    /* Chat-related */

    private void initializeSession(String appId,String sessionId, String token) {
        // Building and connecting happen together; the result arrives through this activity's
        // listener callbacks.
        mSession = new Session.Builder(this,appId, sessionId).build();
        mSession.setSessionListener(this);
        mSession.setSignalListener(this);
        mSession.connect(token);
    }

    // SessionListener methods
    @Override
    public void onConnected(Session session) {
        // Message input is enabled once the session connects, and the server is told the user is
        // online.
        editTextMessage.setEnabled(true);
        if (CheckInternet.isInternetOn(this)) {
            callSetOnlineUserStatusWebService("online");
        } else {
            DialogConstant.showInternetNotWorking(this);
        }
    }

    @Override
    public void onDisconnected(Session session) {
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Ignore
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // A dropped stream triggers a new session built from the same static session id and token.
        initializeSession(OPENTOK_API_KEY,OpenTokConfig.SESSION_ID, OpenTokConfig.TOKEN);
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // Check if received signal is text message.
        if (type != null) {
            // Presence signals (renterOnline, agentOnline) are ignored. A signal whose type
            // matches the local user's role is drawn as the user's own message, and any other type
            // is drawn as received, so an agent sees fromAgent on the sender side and fromRenter
            // on the receiver side. A user type that is neither agent nor renter shows nothing.
            SyreZaPreference syreZaPreference = new SyreZaPreference(ChatActivity.this);
            String user_type = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE);
            if (user_type.equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
                if (type.equals("renterOnline") || type.equals("agentOnline")) {
                    // Ignore online status signals of agent and renter.
                } else {
                    if (type.equals(SIGNAL_TYPE_FROM_AGENT)) {
                        showMessage(data, false);
                    } else {
                        showMessage(data, true);
                    }
                }
            } else if (user_type.equalsIgnoreCase(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
                if (type.equals("renterOnline") || type.equals("agentOnline")) {
                    // Ignore online status signals of agent and renter.
                } else {
                    if (type.equals(SIGNAL_TYPE_FROM_RENTER)) {
                        showMessage(data, false);
                    } else {
                        showMessage(data, true);
                    }
                }
            }
        }
    }


    private void sendMessage(String message) {
        SyreZaPreference syreZaPreference = new SyreZaPreference(ChatActivity.this);
        String user_type = syreZaPreference.getValue(PreferenceKeys.LOGGED_IN_USER_TYPE);
        // The signal type follows the logged-in role, and the payload comes from
        // getCreatedJsonData. A user of neither type sends no signal but the message is still
        // posted to the server with the partner id.
        if (user_type.equalsIgnoreCase(PreferenceKeys.USER_TYPE_AGENT.getKey())) {
            mSession.sendSignal(SIGNAL_TYPE_FROM_AGENT, getCreatedJsonData(message), true);
        } else if (user_type.equalsIgnoreCase(PreferenceKeys.USER_TYPE_RENTER.getKey())) {
            mSession.sendSignal(SIGNAL_TYPE_FROM_RENTER, getCreatedJsonData(message), true);
        }
        if (CheckInternet.isInternetOn(this)) {
            callSendMessageWebService(message, receiver_id);
        } else {
            DialogConstant.showInternetNotWorking(this);
        }
    }

    private String getCreatedJsonData(String messageBody) {
        // The keys message, created_at and userImage are the ones getParsedJsonData reads back;
        // the time is stored in UTC and formatted for display on receipt. If a put fails, the keys
        // added so far are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", messageBody);
            jsonObject.put("created_at", DateFormatter.convertCurrentToUTC(HelperMethods.getCurrentTimeStamp()));
            jsonObject.put("userImage", sender_avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void showMessage(String messageBody, boolean isReceiver) {
        // Empty, blank and literal-null payloads are dropped; anything else is parsed and appended
        // at the bottom as the newest row.
        if (messageBody.trim() != null && !messageBody.trim().equalsIgnoreCase("")
                && !messageBody.trim().equals("null")) {
            mMessagesItemArrayList.add(getParsedJsonData(messageBody, isReceiver));
            mChatAdapter.notifyDataSetChanged();
            recyclerViewChat.smoothScrollToPosition(mMessagesItemArrayList.size());
        }
    }

    private ChatBean getParsedJsonData(String jsonData, boolean isReceiver) {
        ChatBean messagesBean = new ChatBean();
        // The type is set first so that userImage lands on the sender or receiver avatar to match.
        if (isReceiver) {
            messagesBean.setType("receiver");
        } else {
            messagesBean.setType("sender");
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("message")) {
                messagesBean.setMessageBody(jsonObject.optString("message"));
            }
            if (messagesBean.getType().equalsIgnoreCase("sender")) {
                // Sender type.
                if (jsonObject.has("userImage")) {
                    messagesBean.setSenderAvatar(jsonObject.optString("userImage"));
                }
            } else {
                // Receiver type.
                if (jsonObject.has("userImage")) {
                    messagesBean.setReceiverAvatar(jsonObject.optString("userImage"));
                }
            }
            if (jsonObject.has("created_at")) {
                messagesBean.setTimestamp(DateFormatter.getFormattedDateTime(jsonObject.optString("created_at")));
            }
            return messagesBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON yields null instead of a row.
        return null;
    }

    private void showConfigError(String alertTitle, final String errorMessage) {
        new AlertDialog.Builder(this).setTitle(alertTitle).setMessage(errorMessage)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping OK finishes the activity.
                        finish();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    private String getMessage() {
        return editTextMessage.getText().toString();
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same path as the toolbar back arrow.
        moveBack();
    }

    private void callSendMessageWebService(String message, String receiverId) {
        // The reply is checked only for errors: success true does nothing, and success false shows
        // the server message from an object or from the first element of an array.
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("message", message);
        parameters.put("receiver_id", receiverId);

        Call<ResponseBody> serviceCall = wsi.sendMessage(parameters);
        serviceCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    int status_code = response.code();
                    String obj;
                    if (status_code == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            obj = HelperMethods.responseYesSuccessful(response);
                            JSONObject mainJsonObj = new JSONObject(obj);
                            if (mainJsonObj.getString("success").equals("true")) {

                            } else if (mainJsonObj.getString("success").equals("false")) {
                                if (mainJsonObj.get("error") instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(ChatActivity.this,
                                            mainJsonObj.getJSONObject("error").getString("message"));
                                } else if (mainJsonObj.get("error") instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(ChatActivity.this,
                                            mainJsonObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ChatActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(ChatActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }

    private void callSetOnlineUserStatusWebService(String onlineStatus) {
        // Reports the given status and is called with online once the session connects; error
        // handling matches the send-message call.
        WebServiceInterface wsi = ApiFactory.getRetrofitClientWithHeader(this).create(WebServiceInterface.class);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("status", onlineStatus);

        Call<ResponseBody> serviceCall = wsi.setOnlineUserStatus(parameters);
        serviceCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    int status_code = response.code();
                    String obj;
                    if (status_code == 200) {
                        try {
                            CustomProgressBar.hideLoader();
                            obj = HelperMethods.responseYesSuccessful(response);
                            JSONObject mainJsonObj = new JSONObject(obj);
                            if (mainJsonObj.getString("success").equals("true")) {

                            } else if (mainJsonObj.getString("success").equals("false")) {
                                if (mainJsonObj.get("error") instanceof JSONObject) {
                                    DialogConstant.showMessageFromServer(ChatActivity.this,
                                            mainJsonObj.getJSONObject("error").getString("message"));
                                } else if (mainJsonObj.get("error") instanceof JSONArray) {
                                    DialogConstant.showMessageFromServer(ChatActivity.this,
                                            mainJsonObj.getJSONArray("error").getJSONObject(0).getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!response.isSuccessful()) {
                    CustomProgressBar.hideLoader();
                    try {
                        HelperMethods.responseNotSuccessful(response, ChatActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CustomProgressBar.hideLoader();
                DialogConstant.showErrorMessageHTTP(ChatActivity.this, HTTPKeys.HTTP_SOME_OTHER_ERROR);
            }
        });
    }
}
