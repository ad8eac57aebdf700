/*
 * A two-value enum with no fields or methods.
 */
package app.backup;

/**
 * Order of a folder walk: a folder before its children (PRE_ORDER) or after them (POST_ORDER).
 */
public enum TraversalOrder {
    PRE_ORDER,
    POST_ORDER
}
