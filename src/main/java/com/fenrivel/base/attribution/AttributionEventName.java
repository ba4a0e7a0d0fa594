/*
 * Names attribution events and maps each one to an app string resource whose name equals its
 * lowercase key.
 */
package com.fenrivel.base.attribution;

import android.content.Context;

public enum AttributionEventName {
    REGISTER("register"),
    PURCHASE("purchase"),
    LEVEL_2("level_2"),
    LEVEL_3("level_3"),
    LEVEL_4("level_4"),
    LEVEL_5("level_5");

    private final String eventName;

    AttributionEventName(String eventName) {
        this.eventName = eventName;
    }

    public String token(Context context) {
        // getIdentifier returns 0 when no string of that name exists, and getString then throws
        // Resources.NotFoundException.
        int resid = context.getResources().getIdentifier(eventName, "string", context.getPackageName());
        return context.getResources().getString(resid);
    }
}
