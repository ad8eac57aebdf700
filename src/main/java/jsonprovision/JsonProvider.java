/*
 * Builds the Gson the REST clients use, with custom deserializers registered for the two wrapped
 * types; every other type uses Gson's default reflective mapping.
 */
package jsonprovision;

import app.di.CookieInterceptors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtalix.everest.sdk.os3.model.status.JobStatus;
import com.valtalix.everest.sdk.os3.model.status.StatusDeserializer;

import error.ErrorDetails;
import error.ErrorDetailsDeserializer;

import provision.ValueProvider;

/**
 * Gives the Gson instance the REST clients parse the charger's JSON with. The charger wraps a job
 * status and an error in an object named after the resource ({"dir": {"status": ...}}), so those
 * two types are read through their deserializers.
 */
public final class JsonProvider implements ValueProvider {
    public final CookieInterceptors cookieInterceptors;

    public JsonProvider(CookieInterceptors cookieInterceptors) {
        this.cookieInterceptors = cookieInterceptors;
    }

    @Override
    public final Object get() {
        // Throws NullPointerException when cookieInterceptors is null.
        cookieInterceptors.getClass();
        // Each call builds a fresh Gson. registerTypeAdapter binds the exact class, so subclasses
        // of JobStatus or ErrorDetails do not reach these deserializers.
        return new GsonBuilder()
                .registerTypeAdapter(JobStatus.class, new StatusDeserializer())
                .registerTypeAdapter(ErrorDetails.class, new ErrorDetailsDeserializer())
                .create();
    }
}
