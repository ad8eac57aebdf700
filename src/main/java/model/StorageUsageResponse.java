/*
 * Gson model for {"storage_usage": {...}} that holds six counts as boxed Long values, so any key
 * absent from the JSON reads as null rather than zero.
 */
package model;

import com.google.gson.annotations.SerializedName;

public final class StorageUsageResponse {
    @SerializedName("storage_usage")
    private StorageUsage storageUsage;

    public StorageUsage getStorageUsage() {
        return storageUsage;
    }

    /**
     * The values are used as sent; the code neither converts units nor checks that usage is at
     * most size.
     */
    public static final class StorageUsage {
        @SerializedName("size")
        private Long size;
        @SerializedName("usage")
        private Long usage;
        @SerializedName("video")
        private Long video;
        @SerializedName("photos")
        private Long photos;
        @SerializedName("music")
        private Long music;
        @SerializedName("other")
        private Long other;

        /**
         * May return null, and unboxing it into a long without a check throws
         * NullPointerException.
         */
        public Long getSize() {
            return size;
        }

        public Long getUsage() {
            return usage;
        }

        /** getSize under the name the space callbacks use. */
        public Long getTotalSpace() {
            return getSize();
        }

        /** getUsage under the name the space callbacks use. */
        public Long getUsedSpace() {
            return getUsage();
        }
    }
}
