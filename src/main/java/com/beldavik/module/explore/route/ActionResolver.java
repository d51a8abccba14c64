/*
 * Shared hook for acting on a URI tapped in a view. The default instance handles nothing, and the
 * protected constructor lets subclasses override resolveAction.
 */
package com.beldavik.module.explore.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public class ActionResolver {

    private static final ActionResolver sDefault = new ActionResolver();

    protected ActionResolver() {
    }

    public static ActionResolver getDefault() {
        return sDefault;
    }

    public boolean resolveAction(Context context, Uri uri, View view) {
        // Returning false reports the URI as not handled.
        return false;
    }
}
