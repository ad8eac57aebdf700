/*
 * First stage of the background firmware check started after contacts indexing. A positive result
 * ends the verify service. A negative one runs a second check against the same control URL and
 * hands off to ControlFileResultCallback, which then ends the service.
 */
package com.valtalix.ixpandcharger.services;

import app.charger.support.DeviceHelper;

public final class ControlFileCheckCallback implements DeviceHelper.UpgradeCallback {
    public final ContactsBackupListener contactsListener;
    public final DeviceHelper deviceHelper;
    public final String controlUrl;

    public ControlFileCheckCallback(ContactsBackupListener contactsListener, DeviceHelper deviceHelper, String controlUrl) {
        this.contactsListener = contactsListener;
        this.deviceHelper = deviceHelper;
        this.controlUrl = controlUrl;
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            contactsListener.service.endService();
        } else {
            deviceHelper.checkForFW(controlUrl, new ControlFileResultCallback(this));
        }
    }
}
