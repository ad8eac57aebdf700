package model;

import na.c_2;

/**
 * Maps the "storage_usage" reply; only size and usage have getters.
 */
public final class StorageUsageResponse {
    @c_2("storage_usage")
    private StorageUsage storageUsage;

    public StorageUsage getStorageUsage() {
        return storageUsage;
    }

    public static final class StorageUsage {
        /**
         * Boxed Longs stay null when a key is absent; unboxing them then throws.
         */
        @c_2("size")
        private Long size;
        @c_2("usage")
        private Long usage;
        @c_2("video")
        private Long video;
        @c_2("photos")
        private Long photos;
        @c_2("music")
        private Long music;
        @c_2("other")
        private Long other;

        public Long getSize() {
            return size;
        }

        public Long getUsage() {
            return usage;
        }
    }
}
