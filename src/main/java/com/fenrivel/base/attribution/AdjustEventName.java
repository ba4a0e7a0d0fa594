package com.fenrivel.base.attribution;

import android.content.Context;

/**
 * Constants are lowercased event names; each must match a string resource name, because token()
 * looks it up by that name.
 */
public enum AdjustEventName {

    REGISTER("register"),
    PURCHASE("purchase"),
    LEVEL_2("level_2"),
    LEVEL_3("level_3"),
    LEVEL_4("level_4"),
    LEVEL_5("level_5");

    private final String eventName;

    private AdjustEventName(String eventNameIn) {
        this.eventName = eventNameIn;
    }

    /*
     * Looks up the string resource named after the event and returns its value as the token.
     */
    public String token(Context context) {
        // getIdentifier returns 0 when no string of that name exists, and getString(0) then throws
        // Resources.NotFoundException.
        int ID = context.getResources().getIdentifier(eventName, "string", context.getPackageName());
        return context.getResources().getString(ID);
    }
}
