/*
 * Static helpers on the default Bluetooth adapter. Each one checks for a null adapter, which means
 * the device has no Bluetooth, and returns false in that case instead of calling the adapter.
 */
package com.caldevia.baseutils.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙管理
 */
public class BlueToothManager {

    /**
     * 获取设备是否支持蓝牙
     */
    public static boolean isBluetoothSupported() {

        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * 蓝牙是否可用
     *
     * 蓝牙已开启时返回true
     */
    public static boolean isBluetoothEnabled() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.isEnabled() : false;
    }

    /**
     * 开启蓝牙
     *
     * 开启蓝牙成功返回true 否则false
     */
    public static boolean turnOnBluetooth() {

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // enable() reports whether turning on has begun, not that Bluetooth is already on; the
        // radio switches asynchronously.
        return adapter != null ? adapter.enable() : false;
    }

    /**
     * 关闭蓝牙功能，成功返回true，否则返回false
     */
    public static boolean turnOffBluetooth() {

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.disable() : false;
    }
}
