/*
 * Looks up a USB mass-storage device by its device id. Every attached device is scanned for
 * bulk-only SCSI interfaces, and each interface with both a bulk IN and a bulk OUT endpoint
 * becomes a StorageDevice. All candidates are flattened into one array, and the first whose
 * usbDevice id matches is returned. Otherwise a message is logged and null is returned.
 */
package app.usb

import android.content.Context
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.util.Log
import massstorage.StorageDevice
import logging.Logger
import usb.UsbDeviceBase

class FileSystem(context: Context, usbManager: UsbManager) : UsbDeviceBase(context, usbManager) {

    /**
     * Finds a device by its device id
     *
     * @param deviceId the UsbDevice.getDeviceId() value
     *
     * @return a [StorageDevice] or `null` if not found
     */
    fun findDevice(deviceId: Int): StorageDevice? {

        // The device list comes from the system UsbManager fetched through context on each call,
        // not from the constructor argument.
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        return usbManager.deviceList.map { entry ->
            val device = entry.value
            Log.i("b", "found usb device: $entry")
            val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            (0 until device.interfaceCount)
                .map { device.getInterface(it) }
                // mass storage class, SCSI transparent command set, bulk-only transport
                .filter { it.interfaceClass == 8 && it.interfaceSubclass == 6 && it.interfaceProtocol == 80 }
                .map { usbInterface ->
                    Log.i("b", "Found usb interface: $usbInterface")
                    val endpointCount = usbInterface.endpointCount
                    // A count other than 2 is only logged; the endpoint loop below still decides
                    // whether the interface is usable.
                    if (endpointCount != 2) {
                        Log.w("b", "Interface endpoint count != 2")
                    }
                    var inEndpoint: UsbEndpoint? = null
                    var outEndpoint: UsbEndpoint? = null
                    // If several bulk endpoints share a direction, the last one seen is kept.
                    for (i in 0 until endpointCount) {
                        val endpoint = usbInterface.getEndpoint(i)
                        Log.i("b", "Found usb endpoint: $endpoint")
                        // bulk endpoints only; direction 0 is host to device
                        if (endpoint.type == 2) {
                            if (endpoint.direction == 0) {
                                outEndpoint = endpoint
                            } else {
                                inEndpoint = endpoint
                            }
                        }
                    }
                    // Interfaces missing either direction map to null and are removed by
                    // filterNotNull.
                    if (outEndpoint != null && inEndpoint != null) {
                        StorageDevice(manager, device, usbInterface, inEndpoint, outEndpoint)
                    } else {
                        Log.e("b", "Not all needed endpoints found. In: ${inEndpoint != null}, Out: ${outEndpoint != null}")
                        null
                    }
                }
                .filterNotNull()
        }.flatten().toTypedArray().find { device -> device.usbDevice.deviceId == deviceId }
                ?: run {
                    // Reached when no interface of any device matches the id, including when no
                    // USB devices are attached.
                    Logger.tag("a").log("can not find usbDevice with id %s, return null", deviceId)
                    null
                }
    }
}
