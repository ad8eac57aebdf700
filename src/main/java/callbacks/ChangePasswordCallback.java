package callbacks;

import id.UsersResponse;

import ble.api.BleOperations;

import app.device.PasswordChangeCallback;

import logging.Logger;

/**
 * Callback for the password change operation that reports a failed change as an error to the caller.
 */

public final class ChangePasswordCallback implements BleOperations.Callback<UsersResponse> {


    public final BleOperations.Callback<UsersResponse> delegate;

    /**
     * Creates a callback for the actual password change operation
     *
     * @param delegate callback of the caller
     */
    public ChangePasswordCallback(PasswordChangeCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * A call that completes but reports isSuccess() false is turned into onFailure, so the
     * delegate never receives an unsuccessful response as success.
     */
    @Override
    public void onSuccess(UsersResponse response) {
        Logger.INSTANCE.verbose("changePassword, complete: " + response);

        //check to see if response isSuccess
        if (response.getUsers().isSuccess()) {
            if(delegate!=null){
                delegate.onSuccess(response);
            }
        }else {
            // The generic exception carries no detail from the response.
            if(delegate!=null){
                delegate.onFailure(new Exception("Change Password failed"));
            }
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        Logger.INSTANCE.verbose( "changePassword, onError");
        if(delegate!=null){
            delegate.onFailure(ex);
        }
    }

}
