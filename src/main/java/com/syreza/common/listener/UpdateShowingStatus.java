/*
 * Callback contract that passes a status string and a showing id.
 */
package com.syreza.common.listener;

public interface UpdateShowingStatus {
    void updateShowingStatus(String status, String shwoingID);
}
