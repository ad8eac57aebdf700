/*
 * Extends PathBuilder with four public fields for the local login, login, logout and change
 * password services. The fields start null, and the constructor only passes the component to the
 * base class.
 */
package auth;

import com.valtalix.everest.sdk.os3.retrofit.auth.ChangePasswordService;
import com.valtalix.everest.sdk.os3.retrofit.auth.LocalLoginService;
import com.valtalix.everest.sdk.os3.retrofit.auth.LoginService;
import com.valtalix.everest.sdk.os3.retrofit.auth.LogoutService;

import rest.AppComponent;
import rest.PathBuilder;

public final class AuthServiceHolder extends PathBuilder {
    public LocalLoginService localLoginService;
    public LoginService loginService;
    public LogoutService logoutService;
    public ChangePasswordService changePasswordService;

    public AuthServiceHolder(AppComponent component) {
        super(component);
    }
}
