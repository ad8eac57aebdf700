/*
 * Stand-in for the charger's Bluetooth LE side (no charger exists under test): what it advertises
 * and its GATT service, whose characteristic values are the charger's own state, so that reads of
 * them (through Robolectric's Bluetooth shadows) answer from that state.
 */
package chargerstub;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import app.device.Actions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public final class ChargerGattStub {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothGattService service = new BluetoothGattService(Actions.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);

    /** networkMode: 0 Wi-Fi off, 1 direct link, 2 side link; securityType: the Wi-Fi config status byte. */
    public ChargerGattStub(int networkMode, int securityType) {
        add(Actions.CHARACTERISTIC_CONFIG, 0);
        add(Actions.WIFI_CONFIG_UUID, securityType);
        add(Actions.CHARACTERISTIC_SET_COUNTRY_CODE, 0);
        add(Actions.WIFI_STATUS_UUID, 1);
        add(Actions.CHARACTERISTIC_DORREZA_NETWORK_MODE, networkMode);
        add(Actions.LED_IDENTIFY, 0);
    }

    private void add(UUID uuid, int value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        c.setValue(new byte[] {(byte) value});
        service.addCharacteristic(c);
    }

    /** The advertising data: the complete list of 128-bit service UUIDs, holding the charger's service. */
    public static byte[] advertisement() {
        ByteBuffer adv = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        adv.put((byte) 17).put((byte) 0x07)
                .putLong(Actions.SERVICE.getLeastSignificantBits()).putLong(Actions.SERVICE.getMostSignificantBits());
        return adv.array();
    }
}
