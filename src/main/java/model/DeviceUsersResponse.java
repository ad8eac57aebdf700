/*
 * Gson model for JSON shaped like {"device_users": {"device_user": [...]}}: the outer response
 * holds a DeviceUserList, which holds the DeviceUser entries. Every user field, including flags
 * such as active and enable_wan_access, is kept as the raw JSON string. Only the id and the auth
 * code have getters, and fields missing from the JSON stay null.
 */
package model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class DeviceUsersResponse {
    @SerializedName("device_users")
    private DeviceUserList deviceUsers;

    /**
     * Returns null when the response has no "device_users" object.
     */
    public DeviceUserList getDeviceUsers() {
        return deviceUsers;
    }

    public static final class DeviceUser {
        @SerializedName("device_user_id")
        private String deviceUserId;
        @SerializedName("device_user_auth_code")
        private String deviceUserAuthCode;
        @SerializedName("username")
        private String userName;
        @SerializedName("device_reg_date")
        private String deviceRegDate;
        @SerializedName("type")
        private String type;
        @SerializedName("active")
        private String active;
        @SerializedName("email")
        private String email;
        @SerializedName("dac")
        private String dac;
        @SerializedName("dac_expiration")
        private String dacExpiration;
        @SerializedName("type_name")
        private String typeName;
        @SerializedName("application")
        private String application;
        @SerializedName("enable_wan_access")
        private String enableWanAccess;

        public String getDeviceUserAuthCode() {
            return deviceUserAuthCode;
        }

        public String getDeviceUserId() {
            return deviceUserId;
        }

        /**
         * Prints every field; deviceUserId is the only value not wrapped in quotes, and null
         * fields print as null.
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
     * Middle layer of the nesting, matching the JSON object that sits between the response and the
     * list.
     */
    public static final class DeviceUserList {
        @SerializedName("device_user")
        private List<DeviceUser> deviceUser;

        /**
         * Returns null when the JSON lacks "device_user"; getDeviceUserList returns this same
         * list.
         */
        public List<DeviceUser> getDeviceUser() {
            return deviceUser;
        }

        /** getDeviceUser under the name some callers use. */
        public List<DeviceUser> getDeviceUserList() {
            return deviceUser;
        }
    }
}
