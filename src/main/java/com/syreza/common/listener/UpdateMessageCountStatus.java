/*
 * Callback contract that passes a single messageList flag to its implementer.
 */
package com.syreza.common.listener;

public interface UpdateMessageCountStatus {
    void updateMessageCountStatus(boolean messageList);
}
