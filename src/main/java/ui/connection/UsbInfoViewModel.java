/*
 * Plain holder for a USB device's name, type and address strings.
 */
package ui.connection;

import androidx.lifecycle.ViewModel;

public final class UsbInfoViewModel extends ViewModel {
    public String name;
    public String type;
    public String address;
}
