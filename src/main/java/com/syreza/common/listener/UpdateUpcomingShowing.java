/*
 * Callback contract that passes a single profileTable flag to its implementer.
 */
package com.syreza.common.listener;

public interface UpdateUpcomingShowing {
    void updateUpcomingShowing(boolean profileTable);
}
