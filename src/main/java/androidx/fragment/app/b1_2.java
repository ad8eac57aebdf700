/*
 * Config step of the login screen. The baseUrl argument is not read; the secret request is built
 * from the given client's ApiInterface with a domain config set to the default domain.
 * SecureTokenCallback receives the reply together with the screen and that same client.
 */
package androidx.fragment.app;

import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;

import app.auth.DomainConfig;
import app.callbacks2.SecureTokenCallback;
import app.cloudconfig.CloudConfigCallback;
import logging.Logger;
import retrofit2.Retrofit;

/**
 * Config callback of the login screen: once the client for the base URL is made, the secure
 * access token is requested for the default domain.
 */
public final class b1_2 implements CloudConfigCallback {
    public final LogInActivity activity;

    public b1_2(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady(String baseUrl, Retrofit client) {
        Logger.tree.debug("getSecureAccessToken", new Object[0]);
        DomainConfig domainConfig = new DomainConfig();
        domainConfig.useDefaultDomain();
        // enqueue returns at once; the reply is delivered later to SecureTokenCallback.
        client.create(ApiInterface.class).getWDSecret(domainConfig).enqueue(new SecureTokenCallback(activity, client));
    }
}
