/*
 * Runs the controller's synchronous FOD threshold check, with its mode and false, on whichever
 * thread executes it.
 */
package app.device;

public final class ModeSwitchTask implements Runnable {
    public final DeviceConnectionManager controller;
    public final int mode;

    public ModeSwitchTask(
            DeviceConnectionManager controller,
            int mode
    ) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public void run() {
        controller.verifyFODThresholdStateSynchronously(mode, false);
    }
}
