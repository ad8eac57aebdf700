package com.valtalix.everest.sdk.os3.model.status;

import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.Set;

import ma.i_2;
import ma.m_2;
import ma.n_2;

public final class StatusDeserializer implements m_2<JobStatus> {
    public static final i_2 gson = new i_2();

    // The status is wrapped in an object; the value of its first member is parsed, an empty object gives an empty status.
    @Override
    public final Object a(n_2 json) throws JsonParseException {
        Set<Map.Entry<String, n_2>> entries = json.b().h.entrySet();
        JobStatus jobStatus;
        if (entries.size() > 0) {
            n_2 value = entries.iterator().next().getValue();
            jobStatus = gson.e(value, JobStatus.class);
        } else {
            jobStatus = new JobStatus();
        }
        return jobStatus;
    }
}
