/*
 * Enumerates the four storage kinds. Renaming a constant breaks any value stored under the old
 * name.
 */
package storage;

/**
 * Kind of a storage location; stored and read back by name (valueOf).
 */
public enum StorageType {
    INTERNAL_MEMORY,
    SD_CARD,
    USB,
    OS3
}
