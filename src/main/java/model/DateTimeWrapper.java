/*
 * Gson model holding the Status2 object found under the "date_time_configuration" JSON key.
 */
package model;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import com.google.gson.annotations.SerializedName;

public final class DateTimeWrapper {
    @SerializedName("date_time_configuration")
    public Status2 dateTimeConfiguration;
}
