/*
 * Holds one selectable time slot: three independent text forms of its time, plus flags for
 * enabled, selected and a status code. No member converts between the time forms or links the
 * flags, so callers must keep them consistent.
 */
package com.syreza.renter.modal;

/**
 * One time slot of a showing day. slotStatus holds the booked/available code set by the caller.
 */
public class SlotsOfShowingBean {

    private String time = "";
    private String timeInTwelveHour = "";
    private String timeInTwentyFourHour = "";
    /**
     * enable and slotSelected are independent: nothing here stops a disabled slot from being
     * marked selected.
     */
    private boolean enable = false;
    /**
     * Has no initializer, so it is 0 until setSlotStatus runs; a slot that was never given a
     * status looks the same as one given code 0.
     */
    private int slotStatus;
    private boolean slotSelected = false;

    public SlotsOfShowingBean() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeInTwelveHour() {
        return timeInTwelveHour;
    }

    public void setTimeInTwelveHour(String timeInTwelveHour) {
        this.timeInTwelveHour = timeInTwelveHour;
    }

    public String getTimeInTwentyFourHour() {
        return timeInTwentyFourHour;
    }

    public void setTimeInTwentyFourHour(String timeInTwentyFourHour) {
        this.timeInTwentyFourHour = timeInTwentyFourHour;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getSlotStatus() {
        return slotStatus;
    }

    public void setSlotStatus(int slotStatus) {
        this.slotStatus = slotStatus;
    }

    public boolean isSlotSelected() {
        return slotSelected;
    }

    public void setSlotSelected(boolean slotSelected) {
        this.slotSelected = slotSelected;
    }
}
