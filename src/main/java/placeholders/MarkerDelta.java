/*
 * Empty Marker implementation: no fields or methods, so only its class tells it apart.
 */
package placeholders;

import markers.Marker;

public final class MarkerDelta implements Marker {
}
