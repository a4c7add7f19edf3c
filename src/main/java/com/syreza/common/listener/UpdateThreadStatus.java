/*
 * Callback passing a messageList flag plus property, thread, name and timestamp strings.
 */
package com.syreza.common.listener;

public interface UpdateThreadStatus {
    void updateThreadStatus(boolean messageList, String property_id, String thread_id, String property_name, String first_name, String created_at);
}
