/*
 * Gson deserializer that unwraps a JobStatus from a wrapper object, parsing the inner value with a
 * separate Gson instance instead of the calling context.
 */
package com.valtalix.everest.sdk.os3.model.status;

import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public final class StatusDeserializer implements JsonDeserializer<JobStatus> {
    /**
     * No adapters are registered on this instance, so parsing the inner value never calls this
     * deserializer again.
     */
    public static final Gson gson = new Gson();

    // The status is wrapped in an object; the value of its first member is parsed, an empty object gives an empty status.
    @Override
    public final JobStatus deserialize(JsonElement json, java.lang.reflect.Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonObject throws when the body is not a JSON object, such as an array or a bare
        // string.
        Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject().entrySet();
        JobStatus jobStatus;
        if (entries.size() > 0) {
            // With several members only the first in iteration order is used; e.g.
            // {"job":{"status":"success"}} yields a JobStatus whose status is success.
            JsonElement value = entries.iterator().next().getValue();
            jobStatus = gson.fromJson(value, JobStatus.class);
        } else {
            jobStatus = new JobStatus();
        }
        return jobStatus;
    }
}
