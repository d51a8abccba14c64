/*
 * Gets a device identifier: getDeviceIds starts the identifier SDK with this object as its
 * listener, and the SDK's OnSupport callback then hands an id to the AppIdsUpdater. When the SDK
 * reports support, the OAID is passed on; otherwise a UUID is derived from Build fields so the
 * same device yields the same string.
 */
package com.beldavik.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import java.lang.reflect.Field;
import java.util.UUID;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }
    /**
     * 直接调用
     */
    private int DirectCall(Context context) {
        MdidSdk mdidSdk = new MdidSdk();
        int errCode = mdidSdk.InitSdk(context, this);
        return errCode;
    }


    @Override
    public void OnSupport(boolean b, IdSupplier _supplier) {
        // A null supplier returns before the listener is called, so no id is delivered.
        if (_supplier == null)
            return;

        if (b) {
            String oaid = _supplier.getOAID();
            //释放资源
            _supplier.shutDown();
            if (_listener != null)
                _listener.OnIdsAvalid(oaid);
        } else {
            // Each Build string adds one digit, its length mod 10; a BOARD of 12 characters adds
            // 2.
            String id  = "35" +
                    Build.BOARD.length()%10+ Build.BRAND.length()%10 +
                    Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                    Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                    Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                    Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                    Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                    Build.USER.length()%10 ; //13 digits
            String serial = null;

            try {
                final Class sb = Build.class;
                // Build.SERIAL is read by reflection; if that throws, serial becomes "unknown" and
                // the UUID is built from that instead.
                Field field = sb.getField("SERIAL");
                final Object serial_obj = field.get(null);
                serial =serial_obj.toString();
                // On success the listener is called here and the method returns.
                if (_listener != null)
                    _listener.OnIdsAvalid(new UUID(id.hashCode(), serial.hashCode()).toString());
                return;
            } catch (Exception exception) {
                serial = "unknown";
            }
            if (_listener != null)
                _listener.OnIdsAvalid(new UUID(id.hashCode(), serial.hashCode()).toString());
        }
    }
    public void getDeviceIds(Context cxt) {
        long start = System.currentTimeMillis();

        // Only the SDK result code is logged; ids arrive through OnSupport, not from this method.
        int errCode = CallFromReflect(cxt);
        long timeCost =  System.currentTimeMillis()- start;
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));


    }
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
