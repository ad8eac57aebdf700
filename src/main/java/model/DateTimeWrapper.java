package model;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import na.c_2;

/**
 * Wraps the "date_time_configuration" object of a JSON reply.
 */
public final class DateTimeWrapper {
    @c_2("date_time_configuration")
    public Status2 dateTimeConfiguration;
}
