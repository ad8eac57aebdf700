package jsonprovision;

import app.di.CookieInterceptors;

import com.google.gson.Gson;

import provision.ValueProvider;

/**
 * Gives the Gson instance the REST clients parse the charger's JSON with.
 */
public final class JsonProvider implements ValueProvider {
    public final CookieInterceptors cookieInterceptors;

    public JsonProvider(CookieInterceptors cookieInterceptors) {
        this.cookieInterceptors = cookieInterceptors;
    }

    @Override
    public final Object get() {
        cookieInterceptors.getClass();
        return new Gson();
    }
}
