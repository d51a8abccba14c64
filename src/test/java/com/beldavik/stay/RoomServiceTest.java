/*
 * Runs the room services of a paid stay in Robolectric against the local server. Each test first
 * logs the guest in and books tonight's room at hotel 101 in guestInARoom, then opens screens from
 * the Hi tab of the main activity: it taps a tile, reads the started intent with next(main) and
 * builds the activity from that intent. The night-snack tests check the booking the server stored.
 * The Flutter tests act as the Dart side by sending method calls on the common channel over the
 * cached engine's messenger. The door tests set up Robolectric's Bluetooth shadows before tapping
 * the door, then check the toasts and the GATT writes.
 */
package com.beldavik.stay;

import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static com.beldavik.stay.StayFixture.MOBILE;
import static com.beldavik.stay.StayFixture.bookStay;
import static com.beldavik.stay.StayFixture.tapService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.flutter.LyFlutterActivity;
import com.beldavik.module.hi.activity.NightSnackActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import localserver.LocalServer;

/**
 * Room services of a stay: the night snack booking, the Flutter pages the Hi tab opens and
 * the native calls their Dart side makes, and the Bluetooth door of the device page.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomServiceTest {

    /**
     * Channel name the native handlers answer on; callNative and tapDoor each open a MethodChannel
     * with it over the Dart messenger.
     */
    private static final String COMMON = "com.beldavik.huazhu.client.commonInfo";
    private static final String LAUNCH = "com.beldavik.huazhu.client.channelLaunch";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    /**
     * Order number of the stay booked in setup. Stored snack bookings, the device page's extras
     * and the bytes written to the lock are all compared against it.
     */
    private String orderNo;
    /**
     * Set by openHi. next(main) reads the intent this activity last started, so openHi must run
     * before any tile is tapped.
     */
    private MainActivity main;

    /**
     * The order matters. Consent comes first so the SDKs and the Flutter engine exist for the
     * Flutter tests. Login comes next so that bookStay books as this guest. The paid stay at hotel
     * 101 comes last.
     */
    @Before
    public void guestInARoom() {
        // the consent the splash screen asks for starts the SDKs, the Flutter engine among them
        LyApp.getInstance().agreePolicy();
        LocalServerRule.login(MOBILE);
        orderNo = bookStay(101, 10101, 101011);
    }

    /**
     * Builds the main screen on the Hi tab, keeps it in main, and returns the tab's view once the
     * stay's service tiles are listed.
     */
    private View openHi() {
        main = StayFixture.mainOnTab(R.id.ll_tab_hi).get();
        View root = StayFixture.hiWithServices(main);
        return root;
    }

    /**
     * Taps the night snack tile and checks that the started intent targets NightSnackActivity. It
     * then builds that activity from the same intent, so the activity gets whatever extras the
     * tile put on it.
     */
    private NightSnackActivity openSnack() {
        tapService(openHi(), "暖心宵夜");
        Intent intent = next(main);
        assertEquals(NightSnackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NightSnackActivity.class, intent).setup().get();
    }

    // ---------------------------------------------------------------- night snack

    @Test
    public void aNightSnackIsBookedForTheRoom() {
        NightSnackActivity snack = openSnack();
        // the first slot still ahead in tonight's window (from 21:00)
        String time = ((TextView) snack.findViewById(R.id.tv_snack_time)).getText().toString();
        // Hours 21 to 23 or 00 to 02, on a quarter hour, so anything from 21:00 to 02:45, such as
        // 22:15 or 01:30. The shown time doubles as the failure message.
        assertTrue(time, time.matches("(2[1-3]|0[0-2]):(00|15|30|45)"));
        com.beldavik.OnScreen.noIdWords(snack.getWindow().getDecorView());
        tap(snack.findViewById(R.id.save));

        // The save goes to the server asynchronously, so the test polls until a dialog exists and
        // is showing before reading it.
        LocalServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        String shown = texts(done.getWindow().getDecorView());
        // The success dialog must repeat the chosen slot, for example 22:15, next to its success
        // text.
        assertTrue(shown, shown.contains("提交成功") && shown.contains(time));
        // Exactly one booking, tied to this stay's order, with quantity 1. Its start time must end
        // with the slot plus seconds, for example " 22:15:00".
        List<JsonObject> booked = LocalServer.store().all("snackBookings");
        assertEquals(1, booked.size());
        assertEquals(orderNo, booked.get(0).get("orderNo").getAsString());
        assertEquals(1, booked.get(0).get("quantity").getAsInt());
        assertTrue(booked.get(0).get("serviceTimeStart").getAsString().endsWith(" " + time + ":00"));
    }

    @Test
    public void aSnackChosenForAfterMidnightIsBookedForTheNextDay() {
        NightSnackActivity snack = openSnack();
        tap(snack.findViewById(R.id.tv_snack_time));
        android.widget.NumberPicker wheel = (android.widget.NumberPicker) OnScreen.find(snack.getWindow().getDecorView(), android.widget.NumberPicker.class::isInstance);
        // Position of the 00:30 label on the wheel. A result of -1 means the slot is not offered,
        // and the assertion fails with the full label list as its message.
        int slot = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf("00:30");
        assertTrue(java.util.Arrays.toString(wheel.getDisplayedValues()), slot >= 0);
        try { // the wheel scrolled to the slot: where a scroll ends the picker sets its value and tells its listener
            // setValueInternal is private in NumberPicker. Calling it with notify set to true runs
            // the value-change listener, which setValue does not do.
            java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(wheel, slot, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Confirms the picker's choice first, then saves the booking with that slot.
        tap(snack.getWindow().getDecorView().findViewById(R.id.submit_tv));
        tap(snack.findViewById(R.id.save));

        LocalServerRule.waitUntil(() -> !LocalServer.store().all("snackBookings").isEmpty());
        // tonight's window opens at 21:00 of today in China and runs into the next day
        String nextDay = java.time.LocalDate.now(java.time.ZoneOffset.ofHours(8)).plusDays(1).toString();
        // The slot 00:30 lies past midnight, so the booking is dated today plus one day in UTC+8
        // rather than today.
        assertEquals(nextDay + " 00:30:00", LocalServer.store().all("snackBookings").get(0).get("serviceTimeStart").getAsString());
    }

    @Test
    public void afterCheckOutNoSnackCanBeBooked() {
        NightSnackActivity snack = openSnack();
        // After the page has opened, the order in the server's store is set to queryStatus 5, the
        // status this test treats as checked out. Only the save request sees the change, and the
        // server refuses it with a toast.
        LocalServer.store().find("orders", "orderNo", orderNo).addProperty("queryStatus", 5);
        tap(snack.findViewById(R.id.save));
        LocalServerRule.waitUntil(() -> "该订单不在入住中".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save stores no booking.
        assertTrue(LocalServer.store().all("snackBookings").isEmpty());
    }

    // ---------------------------------------------------------------- Flutter pages and their native calls

    /** What the Dart side of the engine would do: handlers on its end, calls to the app's end. */
    private static BinaryMessenger dart() {
        // The engine cached under FLUTTER_ENGINE, which the consent in setup starts. Its Dart
        // messenger is what these tests send through as if from Dart.
        return FlutterEngineCache.getInstance().get("FLUTTER_ENGINE").getDartExecutor().getDartMessenger();
    }

    /**
     * Sends a call on the common channel and polls until a reply arrives. Error and notImplemented
     * replies are kept as AssertionErrors and thrown, so a failed call fails the test with its
     * code and message. A success reply returns the result, which may be null.
     */
    private static Object callNative(String method, Object arguments) {
        // The callback can run after invokeMethod returns, so the reply is collected in a list and
        // waited for.
        List<Object> reply = new ArrayList<>();
        new MethodChannel(dart(), COMMON).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override public void success(Object result) { reply.add(result); }
            @Override public void error(String code, String message, Object details) { reply.add(new AssertionError(code + " " + message)); }
            @Override public void notImplemented() { reply.add(new AssertionError("not implemented: " + method)); }
        });
        LocalServerRule.waitUntil(() -> !reply.isEmpty());
        if (reply.get(0) instanceof AssertionError) {
            throw (AssertionError) reply.get(0);
        }
        return reply.get(0);
    }

    @Test
    public void withoutALocationFixTheDartSideGetsAnEmptyResult() {
        // Captures the intent that LyFlutterActivity's start helper builds for the breakfast
        // route, then builds the page from it so the page is up before the call is made.
        Intent intent = started(host -> LyFlutterActivity.Companion.startActivity(host, "/BreakfastServiceHomePage"));
        Robolectric.buildActivity(LyFlutterActivity.class, intent).setup();
        // A blank BDLocation, without a fix, becomes the location the client reports.
        LocationClient.setLocation(new BDLocation());
        Map<?, ?> location = (Map<?, ?>) callNative("startLocation", null);
        // With no fix, the reply map carries an empty locationResult rather than an error.
        assertEquals("", location.get("locationResult"));
    }

    // ---------------------------------------------------------------- Bluetooth door

    private static final String LOCK = "11:22:33:44:55:66";

    /** The device page (the Hi tab's light tile) and its door button, tapped before and after the user grants what the app asks for. */
    private void tapDoor() {
        View hi = openHi();
        // Waits until the Hi tab lists the light tile, then lays the screen out again at phone
        // size so the text tap lands on it.
        LocalServerRule.waitUntil(() -> texts(hi).contains("灯光"));
        StayFixture.onPhone(hi);
        OnScreen.tapText(main, "灯光");
        Intent intent = next(main);
        // The device page must be given the stay: its intent extras, read as a string, contain the
        // order number.
        assertTrue(String.valueOf(intent.getExtras()), String.valueOf(intent.getExtras()).contains(orderNo));
        LyFlutterActivity page = Robolectric.buildActivity(LyFlutterActivity.class, intent).setup().get();
        MethodChannel channel = new MethodChannel(dart(), COMMON);
        // Acting as Dart: it initialises Bluetooth, then asks to open the door with the lock's
        // address and the data "open:" plus the order number. The lock test later reads that data
        // back from the GATT write.
        channel.invokeMethod("initBluetooth", null);
        Map<String, Object> door = new java.util.HashMap<>();
        door.put("lockMac", LOCK);
        door.put("lockData", "open:" + orderNo);
        channel.invokeMethod("openBluetoothDoor", door);

        // Before any permission is granted, the first request shows an explaining dialog. Tapping
        // yes makes the page request the permissions, and BLUETOOTH_CONNECT must be among them.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(texts(ask.getWindow().getDecorView()).contains("门锁需要获取蓝牙和附近设备权限"));
        tap(ask.findViewById(R.id.yes));
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.BLUETOOTH_CONNECT));

        // Grants exactly what was requested, then repeats the request. errors collects any error
        // or notImplemented reply, and idle runs queued work so that the reply arrives before the
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        List<String> errors = new ArrayList<>();
        channel.invokeMethod("openBluetoothDoor", door, new MethodChannel.Result() {
            @Override public void success(Object result) { }
            @Override public void error(String code, String message, Object details) { errors.add(message); }
            @Override public void notImplemented() { errors.add("not implemented"); }
        });
        idle();
        // The repeated call reports no error to Dart. The callers tell the outcome from toasts.
        assertEquals(new ArrayList<String>(), errors);
    }

    @Test
    public void theDoorAsksForBluetoothPermissionThenReportsThatThePhoneHasNone() {
        // With no Bluetooth on the phone, the app shows a toast after the permission flow saying
        // the door cannot be opened by Bluetooth.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        tapDoor();
        assertTrue(ShadowToast.showedToast("当前设备不支持蓝牙，无法蓝牙开门"));
    }

    @Test
    public void theLockInRangeIsFoundConnectedAndSentTheCommand() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is on. The lock's address gets a device whose connections, through the
        // interceptor, discover one primary service with a writable characteristic and report that
        // the connection is up.
        shadowOf(adapter).setEnabled(true);
        // the lock: advertising in range, answering a connection with its TTLock service
        BluetoothDevice lock = adapter.getRemoteDevice(LOCK);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001910-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(lock).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).notifyConnection(LOCK);
        });
        // The scanner returns one result for the lock, with a minimal advertisement record and a
        // signal of -60.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(lock, ScanRecord.parseFromBytes(new byte[] {2, 0x01, 0x06}), -60, 0));

        tapDoor();
        LocalServerRule.waitUntil(() -> ShadowToast.showedToast("蓝牙开门成功"));
        // After the success toast, the first GATT opened to the lock must hold the door data as
        // its latest written bytes.
        BluetoothGatt gatt = shadowOf(lock).getBluetoothGatts().get(0);
        assertEquals("open:" + orderNo, new String(shadowOf(gatt).getLatestWrittenBytes()));
    }

    @Test
    public void anotherLockInRangeIsLeftAloneAndTheDoorFails() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Only a different address advertises, so the scan never sees the lock.
        BluetoothDevice other = adapter.getRemoteDevice("66:55:44:33:22:11");
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(other, ScanRecord.parseFromBytes(new byte[] {2, 0x01, 0x06}), -60, 0));
        // RxJava's clock, from now on moved by the test (RxAndroidBle's scan throttle reads it too)
        TestScheduler clock = new TestScheduler(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        // Every lookup of the computation scheduler returns the test clock, so timers on it fire
        // only when the test advances it. The finally block resets the hooks so later tests get
        // real schedulers again.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            tapDoor();
            LocalServerRule.waitUntil(() -> !scanner.getActiveScans().isEmpty());
            // Once a scan is running, the clock jumps ten seconds ahead, and the failure toast is
            // then expected.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            LocalServerRule.waitUntil(() -> ShadowToast.showedToast("蓝牙开门失败，请稍后重试"));
        } finally {
            RxJavaPlugins.reset();
        }
        // No GATT was ever opened to the other device.
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
    }
}
