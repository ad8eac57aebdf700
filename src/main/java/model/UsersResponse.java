package model;

import java.util.List;

import na.c_2;

/**
 * Maps the "users" reply; the list sits under users.user.
 */
public final class UsersResponse {
    @c_2("users")
    private Users users;

    public Users getUsers() {
        return users;
    }

    public static final class Users {
        @c_2("user")
        private List<User> userList;

        public List<User> getUserList() {
            return userList;
        }
    }

    public static final class User {
        @c_2("user_id")  private String userId;
        @c_2("username") private String userName;
        @c_2("fullname") private String fullName;
        @c_2("is_admin") private boolean admin;
        /**
         * Holds the "is_password" field as a string, not a password.
         */
        @c_2("is_password") private String password;
        @c_2("group_names") private GroupNameList groupNameList;
        @c_2("emails") private List<Object> emails;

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

    /**
     * No accessor; toString prints only this object's default identity.
     */
    public static final class GroupNameList {
        @c_2("group_name") private List<String> groupNames;
    }
}
