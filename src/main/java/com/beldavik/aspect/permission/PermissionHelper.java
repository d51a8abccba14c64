package com.beldavik.aspect.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to the methods of the asking screen that
 * carry {@link PermissionSuccess} / {@link PermissionFail} with the same request code:
 * <pre>
 * PermissionHelper.with(activity).requestPermissions(...).requestCode(10001).request();
 * </pre>
 * The screen forwards its onRequestPermissionsResult to
 * {@link #requestPermissionsResult(Object, int, String[])}. An activity's result also reaches the
 * annotated methods of its fragments.
 */
public class PermissionHelper {

    private final Activity mActivity;
    private final Fragment mFragment;
    private String[] mPermissions = new String[0];
    private int mRequestCode;

    private PermissionHelper(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity, null);
    }

    public static PermissionHelper with(Fragment fragment) {
        return new PermissionHelper(fragment.getActivity(), fragment);
    }

    public PermissionHelper requestPermissions(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionHelper requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /**
     * Asks the system for the permissions still missing; when none is missing the success methods
     * are called at once.
     */
    public void request() {
        if (mActivity == null) {
            return;
        }
        Object target = mFragment != null ? mFragment : mActivity;
        if (isGranted(mActivity, mPermissions)) {
            requestPermissionsResult(target, mRequestCode, mPermissions);
        } else if (mFragment != null) {
            mFragment.requestPermissions(mPermissions, mRequestCode);
        } else {
            ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
        }
    }

    /**
     * Calls the target's {@link PermissionSuccess} methods for requestCode when every permission
     * is now granted, its {@link PermissionFail} methods otherwise (also when the request was
     * cancelled and no permission came back).
     */
    public static void requestPermissionsResult(Object target, int requestCode, String[] permissions) {
        Context context = target instanceof Fragment ? ((Fragment) target).getContext()
                : target instanceof Context ? (Context) target : null;
        if (context == null) {
            return;
        }
        boolean granted = permissions != null && permissions.length > 0 && isGranted(context, permissions);
        dispatch(target, requestCode, granted);
    }

    private static void dispatch(Object target, int requestCode, boolean granted) {
        invokeAnnotated(target, requestCode, granted);
        List<Fragment> fragments = null;
        if (target instanceof FragmentActivity) {
            fragments = ((FragmentActivity) target).getSupportFragmentManager().getFragments();
        } else if (target instanceof Fragment && ((Fragment) target).isAdded()) {
            fragments = ((Fragment) target).getChildFragmentManager().getFragments();
        }
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    dispatch(fragment, requestCode, granted);
                }
            }
        }
    }

    private static void invokeAnnotated(Object target, int requestCode, boolean granted) {
        for (Class<?> clz = target.getClass(); clz != null && clz != Object.class; clz = clz.getSuperclass()) {
            for (Method method : clz.getDeclaredMethods()) {
                boolean match;
                if (granted) {
                    PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
                    match = success != null && success.requestCode() == requestCode;
                } else {
                    PermissionFail fail = method.getAnnotation(PermissionFail.class);
                    match = fail != null && fail.requestCode() == requestCode;
                }
                if (match && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot call " + method, e);
                    }
                }
            }
        }
    }

    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
