package app.backup;

import app.thumbnail.ThumbnailConfig;

/** Width and height of a thumbnail preset. */
public final class ThumbnailSize {

  /** Returns null if config is null or not a known preset. */
  public static ThumbnailSize fromPreset(ThumbnailConfig config) {
    if (config == null) return null;

    // Presets are ordered from the largest size to the smallest.
    return switch (config.ordinal()) {
      // The mapping depends on the declaration order of ThumbnailConfig constants, so reordering
      // or inserting a constant silently changes the sizes returned.
      case 0 -> new ThumbnailSize(300, 300);
      case 1 -> new ThumbnailSize(200, 200);
      case 2 -> new ThumbnailSize(100, 100);
      case 3 -> new ThumbnailSize(50, 50);
      // Any constant past the fourth maps to null, the same as a null config.
      default -> null;
    };
  }

  public ThumbnailSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public final int width;
  public final int height;
}
