/*
 * Holds the charger REST API base address and two OkHttp interceptors that together keep a session
 * cookie. The request interceptor adds every cookie stored under "cookies" in the shared
 * preferences as a Cookie header. The response interceptor saves any Set-Cookie headers back under
 * that key. On a 401 from anything but the local_login endpoint, it finds the OS3 storage location
 * for the request's host, has it connect again, and retries the request once with the cookies then
 * stored.
 */
package app.di;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.prefs.AppSettings;

import base.App2;

import logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import callbacks.OS3StorageLocation;

import storage.StorageLocation;
import storage.StorageType;

public final class CookieInterceptors {

    /**
     * Base address of the charger's REST API (http://<host>:<port>/api/2.6/rest/), the host being
     * the charger's last known address from the settings (key_dw_known_ip_address), the port
     * key_dw_known_port (80 unless set).
     */
    public final String baseUrl() {
        return "http://" + AppSettings.getKnownIpAddress() + ":" + AppSettings.getKnownPort() + "/api/2.6/rest/";
    }

    public static final class CookieRequestInterceptor implements Interceptor {
        public final SharedPreferences preferences;

        public CookieRequestInterceptor(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * Static so the response interceptor can reuse it for its retry. It adds one Cookie header
         * per stored string, uses an empty set when the key is missing, and logs only the header
         * name, never the cookie value.
         */
        public static Request addCookieHeaders(SharedPreferences preferences, Request request) {
            Request.Builder builder = request.newBuilder();
            for (String str : (HashSet<String>) (HashSet) preferences.getStringSet("cookies", new HashSet())) {
                builder.addHeader("Cookie", str);
                Logger.shared.log("Adding Header: Cookie", new Object[0]);
            }
            return builder.build();
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(addCookieHeaders(this.preferences, request));
        }
    }

    public static final class CookieResponseInterceptor implements Interceptor {
        public final SharedPreferences preferences;

        public CookieResponseInterceptor(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            int code = response.code();
            SharedPreferences sharedPreferences = this.preferences;
            // The last path segment decides whether to refresh. A request with no path segments
            // compares "" and is refreshed. A rejected local_login is returned unchanged, so the
            // login call cannot trigger another login.
            if (code == 401) {
                String str = "";
                List<String> pathSegments = chain.request().url().pathSegments();
                if (pathSegments.size() > 0) {
                    str = pathSegments.get(pathSegments.size() - 1);
                }
                if (!"local_login".equals(str)) {
                    Logger.shared.log("Request unauthorized, probably cookie has expired. Refresh cookie...", new Object[0]);
                    String host = chain.request().url().host();
                    OS3StorageLocation location = null;
                    HashSet locations = App2.instance.storage().locationsOf(StorageType.OS3);
                    // Find the OS3 location whose host matches the rejected request.
                    if (host != null && !host.isEmpty() && !locations.isEmpty()) {
                        Iterator it = locations.iterator();
                        while (it.hasNext()) {
                            OS3StorageLocation next = (OS3StorageLocation) (StorageLocation) it.next();
                            if (host.equalsIgnoreCase(next.hostName)) {
                                location = next;
                                break;
                            }
                        }
                    }
                    // If localConnect throws, the catch logs it and the original 401 response is
                    // returned. The retry re-reads the cookies from the preferences, so it carries
                    // whatever is stored there once localConnect returns.
                    try {
                        location.localConnect();
                        // The refused response is closed before the retry; OkHttp makes no new
                        // request while it is open.
                        response.close();
                        response = chain.proceed(CookieRequestInterceptor.addCookieHeaders(sharedPreferences, chain.request()));
                    } catch (Throwable th) {
                        Logger.shared.log("Failed to update cookie. Reason: " + th.getMessage(), new Object[0]);
                    }
                }
            }
            // Runs for the first and the retried response alike. The stored set is replaced, not
            // merged, by this response's Set-Cookie values, and commit writes synchronously.
            if (!response.headers("Set-Cookie").isEmpty()) {
                HashSet hashSet = new HashSet(response.headers("Set-Cookie"));
                sharedPreferences.edit().putStringSet("cookies", hashSet).commit();
            }
            return response;
        }
    }
}
