package com.beldavik.constant;

import android.Manifest;

/**
 * Runtime permissions asked for together, by permission group.
 */
public final class PermissionConstants {

    public static final String LOCATION = Manifest.permission_group.LOCATION;

    private static final String[] GROUP_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private PermissionConstants() {
    }

    /**
     * The permissions of a group; a name that is not a known group is taken as a single
     * permission.
     */
    public static String[] getPermissions(String group) {
        if (LOCATION.equals(group)) {
            return GROUP_LOCATION.clone();
        }
        return new String[]{group};
    }
}
