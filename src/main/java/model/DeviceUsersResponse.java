package model;

import java.util.List;

import na.c_2;

/**
 * Maps the "device_users" reply; the user list sits one level down under "device_user".
 */
public final class DeviceUsersResponse {
    @c_2("device_users")
    private DeviceUserList deviceUsers;

    public DeviceUserList getDeviceUsers() {
        return deviceUsers;
    }

    /**
     * Every field, including flags such as "active", is kept as the raw string the server sends.
     */
    public static final class DeviceUser {
        @c_2("device_user_id")
        private String deviceUserId;
        @c_2("device_user_auth_code")
        private String deviceUserAuthCode;
        @c_2("username")
        private String userName;
        @c_2("device_reg_date")
        private String deviceRegDate;
        @c_2("type")
        private String type;
        @c_2("active")
        private String active;
        @c_2("email")
        private String email;
        @c_2("dac")
        private String dac;
        @c_2("dac_expiration")
        private String dacExpiration;
        @c_2("type_name")
        private String typeName;
        @c_2("application")
        private String application;
        @c_2("enable_wan_access")
        private String enableWanAccess;

        public String getDeviceUserAuthCode() {
            return deviceUserAuthCode;
        }

        public String getDeviceUserId() {
            return deviceUserId;
        }

        /**
         * Output includes the auth code and dac values.
         */
        @Override
        public String toString() {
            return "DeviceUser{" +
                    "deviceUserId=" + deviceUserId +
                    ", deviceUserAuthCode='" + deviceUserAuthCode + '\'' +
                    ", userName='" + userName + '\'' +
                    ", deviceRegDate='" + deviceRegDate + '\'' +
                    ", type='" + type + '\'' +
                    ", active='" + active + '\'' +
                    ", email='" + email + '\'' +
                    ", dac='" + dac + '\'' +
                    ", dacExpiration='" + dacExpiration + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", application='" + application + '\'' +
                    ", enableWanAccess='" + enableWanAccess + '\'' +
                    '}';
        }
    }

    /**
     * getDeviceUser returns null when the reply lacks "device_user".
     */
    public static final class DeviceUserList {
        @c_2("device_user")
        private List<DeviceUser> deviceUser;

        public List<DeviceUser> getDeviceUser() {
            return deviceUser;
        }
    }
}
