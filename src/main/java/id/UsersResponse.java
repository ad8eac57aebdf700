/*
 * Gson model that maps the "users" object to UserList, which carries only the fields of Status2.
 */
package id;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import com.google.gson.annotations.SerializedName;

public final class UsersResponse {
    @SerializedName("users")
    private UserList users;

    public final UserList getUsers() {
        return this.users;
    }

    public static final class UserList extends Status2 {
    }
}
