/*
 * Callback contract that passes a single notificationList flag to its implementer.
 */
package com.syreza.common.listener;

public interface UpdateNotificationStatus {
    void updateNotificationStatus(boolean notificationList);
}
