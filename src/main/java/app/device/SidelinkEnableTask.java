/*
 * Calls changeToOnboardedWifi with the SSID and password held by its SidelinkCallback. It stores
 * the returned boolean in results[0] before releasing the shared latch, so the woken waiter sees
 * it.
 */
package app.device;

public final class SidelinkEnableTask implements Runnable {

    public final SidelinkCallback sidelinkCallback;

    public SidelinkEnableTask(SidelinkCallback sidelinkCallback) {

        this.sidelinkCallback = sidelinkCallback;
    }

    @Override
    public final void run() {
        final boolean shouldConfigureSideLink = sidelinkCallback.homeNetworkCallback.connectionManager.changeToOnboardedWifi(sidelinkCallback.network.name, sidelinkCallback.password);

        sidelinkCallback.homeNetworkCallback.results[0] = shouldConfigureSideLink;
        sidelinkCallback.homeNetworkCallback.latch.countDown();
    }
}
