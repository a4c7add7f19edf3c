/*
 * Enum of bathroom and bedroom filter choices, each carrying the short string that getKey returns.
 */
package com.syreza.common.helper.keys;

public enum RoomsSelection {

    BATH_ROOM_ANY("any"),
    BATH_ROOM_ONE("1"),
    BATH_ROOM_ONE_AND_A_HALF("1.5"),
    BATH_ROOM_TWO("2"),
    BATH_ROOM_TWO_AND_A_HALF("2.5+"),

    /**
     * Shares "any" with BATH_ROOM_ANY, and "1" and "2" repeat too, so a string alone doesn't
     * identify its group.
     */
    BED_ROOM_ANY("any"),
    BED_ROOM_STUDIO("studio"),
    BED_ROOM_ONE("1"),
    BED_ROOM_TWO("2"),
    BED_ROOM_THREE("3"),
    BED_ROOM_Four("4"),
    BED_ROOM_Five_PLUS("5+");

    String text;

    public String getKey() {
        return text;
    }

    RoomsSelection(String t)
    {
        text = t;
    }
}
