/*
 * Public singleton entry point for electric meter operations over Bluetooth. Each operation checks
 * its mac or parameters and fails the callback at once with DATA_FORMAT_ERROR when they are empty.
 * Otherwise it registers the callback in CallbackRegistry under a fixed type code and hands the
 * request to the ElectricMeterApi. Replies arrive later through GattCallbackHelper, and the code
 * that takes the registered callback answers it, so only one request can be pending at a time:
 * starting another replaces the earlier callback. Connecting goes through ElectricMeterConnector
 * under type 11.
 */
package com.ttlock.bl.sdk.electricmeter.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.ttlock.bl.sdk.base.BaseClient;
import com.ttlock.bl.sdk.electricmeter.callback.AddCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ChargeCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ClearRemainingElectricityCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ConnectCallback;
import com.ttlock.bl.sdk.electricmeter.callback.DeleteCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.callback.EnterUpgradeModeCallback;
import com.ttlock.bl.sdk.electricmeter.callback.GetFeatureValueCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ReadDataCallback;
import com.ttlock.bl.sdk.electricmeter.callback.ScanElectricMeterCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetMaxPowerCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetPowerOnOffCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetRemainingElectricityCallback;
import com.ttlock.bl.sdk.electricmeter.callback.SetWorkModeCallback;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeter;
import com.ttlock.bl.sdk.electricmeter.model.ElectricMeterError;
import com.ttlock.bl.sdk.util.LogUtil;

import java.util.HashMap;

public class ElectricMeterClient extends BaseClient<ElectricMeterApi> {
    /**
     * The api is created once here, and ElectricMeterConnector later reads it through getSdkApi.
     */
    private ElectricMeterClient() {
        mApi = new ElectricMeterApi();
    }

    /**
     * The holder class defers creating the instance until getDefault is first called, and JVM
     * class initialisation makes that creation happen only once.
     */
    private static abstract class ClientHolder {
        private static final ElectricMeterClient instance = new ElectricMeterClient();
    }
    public static ElectricMeterClient getDefault() {
        return ClientHolder.instance;
    }

    public ElectricMeterApi getSdkApi() {
        return mApi;
    }

    @Override
    public void prepareBTService(Context context) {
        // Prepares the shared GattCallbackHelper, which connect and disconnect go through.
        GattCallbackHelper.getInstance().prepare(context);
    }

    public void setClientParam(String additionalHeader, String trustedPackageName, String trustedSignature) {
        mApi.setClientParam(additionalHeader, trustedPackageName, trustedSignature);
    }

    /**
     * 开始扫描
     * @param callback 搜索到设备回调
     */
    @RequiresPermission("android.permission.BLUETOOTH_ADMIN")
    public void startScan(ScanElectricMeterCallback callback) {
        mApi.startScan(callback);
    }

    /**
     * 停止扫描
     */
    @RequiresPermission("android.permission.BLUETOOTH_ADMIN")
    public void stopScan() {
        mApi.stopScan();
    }

    /**
     * 连接
     * @param mac
     * @param callback
     */
    public void connect(String mac,ConnectCallback callback) {
        // An empty or null mac fails immediately and nothing is registered, so any earlier pending
        // callback stays in place.
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }

        // Type 11 marks a plain connect, so ElectricMeterConnector hands the connection straight
        // to this callback instead of running its post-connect setup.
        CallbackRegistry.getInstance().register(11, callback);
        ElectricMeterConnector.getInstance().connect2(mac);
    }

    /**
     * 连接
     * @param electricMeter
     * @param callback
     */
    public void connect(ElectricMeter electricMeter, ConnectCallback callback) {
        if(electricMeter == null){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }

        // Same flow as the mac version, but the given ElectricMeter is connected directly and no
        // address is stored in the connector.
        CallbackRegistry.getInstance().register(11, callback);
        ElectricMeterConnector.getInstance().connect3(electricMeter);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // The pending callback, whatever request it belongs to, is failed with
        // ELECTRIC_METER_CONNECT_FAIL and removed before disconnecting, so the later disconnect
        // event finds the slot empty and does not fail it a second time.
        ElectricMeterCallback callback = CallbackRegistry.getInstance().takeCallback();
        if(callback != null){
            callback.onFail(ElectricMeterError.ELECTRIC_METER_CONNECT_FAIL);
        }
        ElectricMeterConnector.getInstance().disconnect2();
    }

    /**
     * 添加电表
     * @param paramMap 参数，须含 "mac"
     * @param callback
     */
    public void add(HashMap<String,String> paramMap,AddCallback callback) {
        // Both a null map and a missing or empty "mac" entry are rejected; the map is passed on
        // whole, so its other keys are left for the api to read.
        if(paramMap == null || TextUtils.isEmpty(paramMap.get("mac"))){
            LogUtil.d("mac:" + (paramMap == null ? null : paramMap.get("mac")));
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        // Type codes used by this class: 1 add, 2 delete, 3 work mode, 4 max power, 5 power
        // switch, 6 clear remaining, 7 read data, 8 upgrade mode, 9 feature value, 10 recharge, 11
        // connect, 12 set remaining.
        CallbackRegistry.getInstance().register(1, callback);
        mApi.add(paramMap);
    }
    /**
     * 添加电表
     * @param customerPwd
     * @param mac
     * @param houseId
     * @param pricePerKwh
     * @param callback
     */
    public void add(String customerPwd, String mac,int houseId,double pricePerKwh, AddCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        // Only mac is checked here; customerPwd, houseId and pricePerKwh are passed to the api as
        // given.
        CallbackRegistry.getInstance().register(1, callback);
        mApi.add(customerPwd,mac,houseId,pricePerKwh);
    }

    /**
     * 删除电表
     * @param mac
     * @param callback
     */
    public void delete(String mac, DeleteCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(2, callback);
        mApi.delete(mac);
    }

    /**
     * 设置最大功率
     * @param mac
     * @param maxPower
     * @param callback
     */
    public void setMaxPower(String mac, int maxPower, SetMaxPowerCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(4, callback);
        // maxPower goes to the api without any range check in this class.
        mApi.setMaxPower(mac,maxPower);
    }

    /**
     * 设置开关
     * @param mac
     * @param onOff
     * @param callback
     */
    public void setPowerOnOff(String mac, boolean onOff, SetPowerOnOffCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(5, callback);
        mApi.setPowerOnOff(mac,onOff);
    }

    /**
     * 设置工作模式
     * @param mac
     * @param mode
     * @param fee
     * @param callback
     */
    public void setWorkMode(String mac, int mode,double fee,  SetWorkModeCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(3, callback);
        // mode and fee are forwarded as given, and nothing here checks that they fit together.
        mApi.setWorkMode(mac,mode,fee);
    }

    /**
     * 获取实时信息
     * @param mac
     * @param callback
     */
    public void readData(String mac, ReadDataCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(7, callback);
        // The reply reaches this callback only while it is still the pending one, since any later
        // request registered before the answer replaces it.
        mApi.readData(mac);
    }

    /**
     * 清空剩余电量
     * @param mac
     * @param callback
     */
    public void clearRemainingElectricity(String mac, ClearRemainingElectricityCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(6, callback);
        mApi.clearRemainingElectricity(mac);
    }

    /**
     * 设置剩余电量
     * @param mac
     * @param kwh
     * @param callback
     */
    public void setRemainingElectricity(String mac, String kwh, SetRemainingElectricityCallback callback) {
        // kwh is a string and must also be non-empty; its numeric format is not checked here.
        if(TextUtils.isEmpty(mac) || TextUtils.isEmpty(kwh)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(12, callback);
        mApi.setRemainingElectricity(mac,kwh);
    }

    /**
     * 进入升级模式
     * @param mac
     * @param callback
     */
    public void enterUpgradeMode(String mac, EnterUpgradeModeCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(8, callback);
        mApi.enterUpgradeMode(mac);
    }

    /**
     * 获取能力值
     * @param mac
     * @param callback
     */
    public void getFeatureValue(String mac, GetFeatureValueCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(9, callback);
        mApi.getFeatureValue(mac);
    }

    /**
     * 充值
     * @param mac
     * @param rechargeAmount
     * @param pricePerKwh
     */
    public void recharge(String mac, double rechargeAmount,double pricePerKwh, ChargeCallback callback) {
        if(TextUtils.isEmpty(mac)){
            callback.onFail(ElectricMeterError.DATA_FORMAT_ERROR);
            return;
        }
        CallbackRegistry.getInstance().register(10, callback);
        // Neither amount nor price is checked for zero or sign; both go to the api as doubles.
        mApi.recharge(mac,rechargeAmount,pricePerKwh);
    }
}
