/*
 * Gson model for JSON shaped like {"users": {"user": [...]}}. Each User carries an id, names, an
 * admin flag, an is_password value kept as a string, group names nested as {"group_name": [...]},
 * and an untyped emails list. Only getUserList and getUserName expose data, and toString prints
 * the rest.
 */
package model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class UsersResponse {
    @SerializedName("users")
    private Users users;

    public Users getUsers() {
        return users;
    }

    public static final class Users {
        @SerializedName("user")
        private List<User> userList;

        public List<User> getUserList() {
            return userList;
        }
    }

    public static final class User {
        @SerializedName("user_id")  private String userId;
        @SerializedName("username") private String userName;
        @SerializedName("fullname") private String fullName;
        /**
         * This is a primitive, so a missing is_admin key reads as false.
         */
        @SerializedName("is_admin") private boolean admin;
        @SerializedName("is_password") private String password;
        @SerializedName("group_names") private GroupNameList groupNameList;
        /**
         * The element type is Object, so each entry keeps whatever Java type Gson picks for
         * untyped JSON.
         */
        @SerializedName("emails") private List<Object> emails;

        public String getUserName() {
            return userName;
        }

        @Override
        public String toString() {
            return "User{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", fullName='" + fullName + '\'' +
                    ", isAdmin=" + admin +
                    ", isPassword='" + password + '\'' +
                    ", groupNames=" + groupNameList +
                    ", emails=" + emails +
                    '}';
        }
    }

    public static final class GroupNameList {
        @SerializedName("group_name") private List<String> groupNames;
    }
}
