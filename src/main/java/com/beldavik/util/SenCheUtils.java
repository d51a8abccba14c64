/*
 * Sends Sensors Analytics events: clicks, element exposures and view-screen events for fragments.
 * Each method builds a JSONObject of properties and passes it to the SDK's shared instance. Any
 * exception while building or tracking is caught and only printed, so tracking failures never
 * reach the caller.
 */
package com.beldavik.util;

import androidx.fragment.app.Fragment;

import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class SenCheUtils {
    /**
     * 神策统计点击事件
     */
    public static void appClick(String clickType,String pageName,String clickElement) {
        // first_module is not passed in but read from the SensorsUtils singleton at call time.
        try {
            JSONObject properties = new JSONObject();
            properties.put("first_module", SensorsUtils.getInstance().getFirstModuleName());
            properties.put("click_type", clickType);
            properties.put("page_name", pageName);
            properties.put("click_element", clickElement);

            SensorsDataAPI.sharedInstance()
                    .track("appclick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * screen_name is the class name of whatever activity is on top when called, and the event name
     * differs from the appclick event.
     */
    @Deprecated
    public static void appClickCustomize(String element_content) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("screen_name", ActivityUtils.getTopActivity().getClass().getName());
            properties.put("element_content", element_content);

            SensorsDataAPI.sharedInstance()
                    .track("appClickCustomize", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 神策统计运营模块曝光
     */
    public static void appExposure(String element_content) {
        // Sends a single property, exposure_element, under the APP_element_exposure event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("exposure_element", element_content);

            SensorsDataAPI.sharedInstance()
                    .track("APP_element_exposure", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * $title and $screen_name are SDK preset properties; the URL argument is null, so only these
     * properties identify the page.
     */
    public static void appViewFragmentScreen(String title,String screen_name) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", title).put("$screen_name", screen_name);

            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the fragment's fully qualified runtime class name as the screen name.
     */
    public static void appViewFragmentScreen(String title,Fragment fragment) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", title).put("$screen_name", fragment.getClass().getName());

            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 神策统计点击事件
     */
    public static void appClickCustomize(String first_module,String click_type, String page_name, String click_element) {
        // Despite its name, sends the same appclick event as appClick, but with first_module
        // supplied by the caller instead of looked up.
        try {
            JSONObject properties = new JSONObject();
            properties.put("first_module",first_module);
            properties.put("click_type", click_type);
            properties.put("page_name", page_name);
            properties.put("click_element", click_element);

            SensorsDataAPI.sharedInstance()
                    .track("appclick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
