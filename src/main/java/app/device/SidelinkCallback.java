/*
 * Receives the outcome of asking the BLE manager to join the home network and passes it back to
 * the HomeNetworkCallback that started it. Every outcome except success sets results[0] to false
 * and counts down the shared latch at once. Success hands off to SidelinkEnableTask.
 */
package app.device;

import android.bluetooth.BluetoothDevice;

import app.prefs.HexCode;
import delegates.BluetoothCallback;

import logging.Logger;

public final class SidelinkCallback implements BluetoothCallback {

    public final HomeNetworkCallback homeNetworkCallback;
    public final HexCode network;
    /**
     * Passed on to the Wi-Fi switch; it is empty when the parsed network code was 0.
     */
    public final String password;

    public SidelinkCallback(HomeNetworkCallback homeNetworkCallback, HexCode network, String password) {
        this.homeNetworkCallback = homeNetworkCallback;
        this.network = network;
        this.password = password;
    }

    @Override
    public final void onSidelinkFail(Actions.DeviceType type) {
        Logger.output.debug("onGetAllHomeNetworksSuccess : connectDorrezaToSideLink : onSidelinkFail %s", new Object[]{type});

        homeNetworkCallback.results[0] = false;
        homeNetworkCallback.latch.countDown();
    }

    @Override
    public final void onError(String message, int i) {
        Logger.output.debug("onGetAllHomeNetworksSuccess : connectDorrezaToSideLink : onError message = " + message + "errorCode = " + i);

        homeNetworkCallback.results[0] = false;
        homeNetworkCallback.latch.countDown();
    }


    @Override
    public final void onSidelinkEnabled(BluetoothDevice bluetoothDevice) {
        Logger.output.debug("onGetAllHomeNetworksSuccess : connectDorrezaToSideLink : onSidelinkEnabled ");

        // Being enabled is not treated as success here; only onSidelinkSuccess leads to the Wi-Fi
        // switch.
        homeNetworkCallback.results[0] = false;
        homeNetworkCallback.latch.countDown();
    }


    @Override
    public final void onSidelinkSuccess(BluetoothDevice bluetoothDevice) {
        Logger.output.debug("onGetAllHomeNetworksSuccess : connectDorrezaToSideLink : onSidelinkSuccess");

        // The Wi-Fi switch runs on a new thread, which sets results[0] and releases the latch, so
        // this callback must not count down itself.
        SidelinkEnableTask sidelinkEnableTask = new SidelinkEnableTask(this);
        new Thread(sidelinkEnableTask).start();
    }


    @Override
    public final void onSidelinkDisabled(BluetoothDevice bluetoothDevice) {
        Logger.output.debug("onGetAllHomeNetworksSuccess : connectDorrezaToSideLink : onSidelinkDisabled ");

        homeNetworkCallback.results[0] = false;
        homeNetworkCallback.latch.countDown();
    }
}
