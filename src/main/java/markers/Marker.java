package markers;

/**
 * Empty marker type that the placeholder classes carry.
 */
public interface Marker {
}
