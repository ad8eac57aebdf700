package wifimodel;

/**
 * Internet access state reported by the charger; nothing reads its fields yet.
 */
public final class NetworkInfo2 {
}
