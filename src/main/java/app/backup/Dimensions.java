/*
 * An immutable pair of int width and height, set once by the constructor.
 */
package app.backup;

public final class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width,
                      int height) {
        this.width = width;
        this.height = height;
    }
}
