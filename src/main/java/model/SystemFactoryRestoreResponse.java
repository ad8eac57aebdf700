package model;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import na.c_2;

/**
 * Wraps the "system_factory_restore" status object of a JSON reply.
 */
public final class SystemFactoryRestoreResponse {
    @c_2("system_factory_restore")
    public Status2 systemFactoryRestore;
}
