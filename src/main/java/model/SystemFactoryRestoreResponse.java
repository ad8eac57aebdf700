/*
 * Gson model holding the Status2 object found under the "system_factory_restore" JSON key.
 */
package model;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import com.google.gson.annotations.SerializedName;

public final class SystemFactoryRestoreResponse {
    @SerializedName("system_factory_restore")
    public Status2 systemFactoryRestore;
}
