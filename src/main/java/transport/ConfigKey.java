/*
 * A plain enum; the constants carry no values, only their identity and declaration order.
 */
package transport;

/**
 * The priority of transport events, which keys the scheduler's timing per priority.
 */
public enum ConfigKey {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
