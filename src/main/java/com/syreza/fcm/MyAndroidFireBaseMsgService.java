package com.syreza.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syreza.common.activity.Notifications;
import com.syreza.common.helper.HelperMethods;
import com.syreza.common.helper.PrintLog;
import com.syreza.common.helper.preference.SyreZaPreference;
import com.syreza.common.helper.preference.PreferenceKeys;
import com.syreza.common.listener.UpdateEndShowing;
import com.syreza.common.listener.UpdateMessageCountStatus;
import com.syreza.common.listener.UpdateNotificationStatus;
import com.syreza.common.listener.UpdateShowingStatus;
import com.syreza.common.listener.UpdateThreadStatus;
import com.syreza.common.listener.UpdateUpcomingShowing;

import java.util.Map;

import org.json.JSONObject;

public class MyAndroidFireBaseMsgService extends FirebaseMessagingService {

    public static UpdateNotificationStatus mUpdateNotificationStatus;
    private SyreZaPreference syreZaPreference;
    private NotificationUtils notificationUtils;
    private String TITLE = "SyreZa";
    private String loggedInUserID = "";
    public static UpdateEndShowing mUpdateEndShowing;
    public static UpdateUpcomingShowing mUpdateUpcomingShowing;
    public static UpdateShowingStatus mUpdateShowingStatus;
    public static UpdateMessageCountStatus mUpdateMessageCountStatus;
    public static UpdateThreadStatus mUpdateThreadStatus;
    private Intent resultIntent = new Intent();

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        try {
            getUserIDFromPref();

            if (!loggedInUserID.equals(PreferenceKeys.USER_NOT_LOGGED_IN.getKey()) && !loggedInUserID.equals("")) {
                if (remoteMessage != null) {

                    PrintLog.e("syreza", "remoteMessage *************" + remoteMessage.getFrom());
                    if (remoteMessage.getData() != null) {
                        if (remoteMessage.getData().size() > 0) {

                            PrintLog.e("syreza", "**********************************************************************************)");
                            PrintLog.e("syreza", "ORIGINAL MESSAGE DATA PAYLOAD NOTIFICATION CAME :->  " + remoteMessage.getData());
                            PrintLog.e("syreza", "************************************************************************************");

                            Map<String, String> map = remoteMessage.getData();
                            if (map != null) {
                                parseTheNotification(map);// Parse the notification data payload
                            } else {
                                PrintLog.e("syreza", "Map made for notification is NULL");
                            }
                        } else {
                            PrintLog.e("syreza", " remoteMessage.getData().size()  is 0 ");
                        }
                    } else {
                        PrintLog.e("syreza", " remoteMessage.getData()  is NULL ");
                    }
                } else {
                    PrintLog.e("syreza", " RemoteMessage is NULL ");
                }
            } else {

                if (loggedInUserID.equals(PreferenceKeys.USER_NOT_LOGGED_IN.getKey())) {
                    PrintLog.e("syreza", " USER NOT LOGGED IN CASE Value of user ID is not present  in preferences :-> " + loggedInUserID);
                    PrintLog.e("syreza", "**********************************************************************************)");
                    PrintLog.e("syreza", "ORIGINAL MESSAGE DATA PAYLOAD NOTIFICATION CAME :->  " + remoteMessage.getData());
                    PrintLog.e("syreza", "************************************************************************************");
                } else {
                    PrintLog.e("syreza", " Other case :-> " + loggedInUserID);
                    PrintLog.e("syreza", "**********************************************************************************)");
                    PrintLog.e("syreza", "ORIGINAL MESSAGE DATA PAYLOAD NOTIFICATION CAME :->  " + remoteMessage.getData());
                    PrintLog.e("syreza", "************************************************************************************");
                }

            }
        } catch (Exception e) {
            PrintLog.e("syreza", " SOME EXCEPTION  :-> " + e.toString());
        }
    }

    private void parseTheNotification(Map<String, String> remoteMessage) {

        String showing_id = "", property_id = "", agent_id = "", unreadBadgeCount = "", threadId = "", senderId = "", unreadMessageCount = "";
        String threadCount = "0", latestMessage = "", latestTime = "";
        String action = "", message = "";

        try {
            if (remoteMessage.containsKey("custom_data")) {
                String custom_data = remoteMessage.get("custom_data");
                JSONObject jsonObject = new JSONObject(custom_data);

                if (jsonObject.has("type")) {
                    action = jsonObject.optString("type");
                }
                if (jsonObject.has("showing_id")) {
                    showing_id = jsonObject.optString("showing_id");
                }
                if (jsonObject.has("property_id")) {
                    property_id = jsonObject.optString("property_id");
                }
                if (jsonObject.has("agent_id")) {
                    agent_id = jsonObject.optString("agent_id");
                }
                if (jsonObject.has("unread_badge_count")) {
                    unreadBadgeCount = jsonObject.optString("unread_badge_count");
                }
                if (jsonObject.has("receiver_id")) {
                    threadId = jsonObject.optString("receiver_id");
                }
                if (jsonObject.has("sender_id")) {
                    senderId = jsonObject.optString("sender_id");
                }
                if (jsonObject.has("unread_message_count")) {
                    unreadMessageCount = jsonObject.optString("unread_message_count");
                }
                if (jsonObject.has("thread_message_count")) {
                    threadCount = jsonObject.optString("thread_message_count");
                }
                if (jsonObject.has("last_message")) {
                    latestMessage = jsonObject.optString("last_message");
                }
                if (jsonObject.has("last_message_time")) {
                    latestTime = jsonObject.getString("last_message_time");
                }

            }
            if (remoteMessage.containsKey("message")) {
                message = remoteMessage.get("message");
            }
            wakeLock();
            switch (action) {

                case "end_showing":

                    try {
                        mUpdateEndShowing.updateEndShowing(showing_id, agent_id, true);
                    } catch (Exception e) {

                    }
                    break;


                case "upcomming_showing_5mint_renter":

                    try {
                        mUpdateUpcomingShowing.updateUpcomingShowing(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        storeUnreadNotificationCount(unreadBadgeCount, unreadMessageCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultIntent = new Intent(getApplicationContext(), Notifications.class);
                    showNotificationMessage(getApplicationContext(), TITLE, message, HelperMethods.getCurrentTimeStamp(), resultIntent);
                    break;

                case "upcomming_showing_5mint_agent":

                    try {
                        mUpdateShowingStatus.updateShowingStatus(showing_id, property_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        storeUnreadNotificationCount(unreadBadgeCount, unreadMessageCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultIntent = new Intent(getApplicationContext(), Notifications.class);
                    showNotificationMessage(getApplicationContext(), TITLE, message, HelperMethods.getCurrentTimeStamp(), resultIntent);
                    break;

                case "showing_accept":

                    try {
                        mUpdateUpcomingShowing.updateUpcomingShowing(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        storeUnreadNotificationCount(unreadBadgeCount, unreadMessageCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    resultIntent = new Intent(getApplicationContext(), Notifications.class);
                    showNotificationMessage(getApplicationContext(), TITLE, message, HelperMethods.getCurrentTimeStamp(), resultIntent);
                    break;

                case "begin_showing":
                    try {
                        mUpdateShowingStatus.updateShowingStatus(showing_id, property_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "new_message":

                    try {
                        mUpdateThreadStatus.updateThreadStatus(true, senderId, threadId, threadCount, latestMessage, latestTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        storeUnreadNotificationCount(unreadBadgeCount, unreadMessageCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    resultIntent = new Intent(getApplicationContext(), Notifications.class);
                    resultIntent.putExtra("from", "message");
                    showNotificationMessage(getApplicationContext(), TITLE, message, HelperMethods.getCurrentTimeStamp(), resultIntent);
                    break;

                default:

                    try {
                        storeUnreadNotificationCount(unreadBadgeCount, unreadMessageCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    resultIntent = new Intent(getApplicationContext(), Notifications.class);
                    showNotificationMessage(getApplicationContext(), TITLE, message, HelperMethods.getCurrentTimeStamp(), resultIntent);
                    break;
            }
        } catch (Exception e) {
            PrintLog.e("syreza", "Some Exception in parse Notification " + e.toString());
        }
    }

    @SuppressWarnings("deprecation")
    private void wakeLock() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                isScreenOn = pm.isScreenOn();
            }
            PrintLog.e("syreza", "screen on....." + String.valueOf(isScreenOn));

            if (!isScreenOn) {
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
                wl.acquire(8000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getUserIDFromPref() {
        SharedPreferences pref_global = getSharedPreferences("pad_time_pref", MODE_PRIVATE);
        loggedInUserID = pref_global.getString(PreferenceKeys.LOGGED_IN_USER_ID.getKey(), PreferenceKeys.USER_NOT_LOGGED_IN.getKey());
    }

    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    @SuppressWarnings("unused")
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    private void storeUnreadNotificationCount(String unreadBadgeCount, String unreadMessageCount) {

        syreZaPreference = new SyreZaPreference(getApplicationContext());

        if (unreadBadgeCount != null && !unreadBadgeCount.equalsIgnoreCase("")) {
            if (Integer.parseInt(unreadBadgeCount) > 0) {
                syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "true");
                syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_COUNT, unreadBadgeCount);
                if (mUpdateNotificationStatus != null)
                    mUpdateNotificationStatus.updateNotificationStatus(true);
            } else {
                syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
                if (mUpdateNotificationStatus != null)
                    mUpdateNotificationStatus.updateNotificationStatus(true);
            }
        } else {
            syreZaPreference.addValue(PreferenceKeys.NOTIFICATION_FLAG, "false");
            if (mUpdateNotificationStatus != null)
                mUpdateNotificationStatus.updateNotificationStatus(true);
        }

        if (unreadMessageCount != null && !unreadMessageCount.equalsIgnoreCase("")) {
            if (Integer.parseInt(unreadMessageCount) > 0) {
                syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "true");
                syreZaPreference.addValue(PreferenceKeys.MESSAGE_COUNT, unreadMessageCount);
                if (mUpdateMessageCountStatus != null)
                    mUpdateMessageCountStatus.updateMessageCountStatus(true);
            } else {
                syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
                if (mUpdateMessageCountStatus != null)
                    mUpdateMessageCountStatus.updateMessageCountStatus(true);
            }
        } else {
            syreZaPreference.addValue(PreferenceKeys.MESSAGE_FLAG, "false");
            if (mUpdateMessageCountStatus != null)
                mUpdateMessageCountStatus.updateMessageCountStatus(true);
        }
    }
}
