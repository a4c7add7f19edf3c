/*
 * Callback taking a showing id, session id and a hostTable flag.
 */
package com.syreza.common.listener;

public interface UpdateEndShowing {
    void updateEndShowing(String showingId, String session_id, boolean hostTable);
}
