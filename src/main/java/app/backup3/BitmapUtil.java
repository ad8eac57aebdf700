/*
 * calculateSampleSize and applyOrientation only forward to calculateInSampleSize and rotate, so
 * either name gives the same result. The sample size is meant for
 * BitmapFactory.Options.inSampleSize before the real decode, and rotate then turns the decoded
 * bitmap upright.
 */
package app.backup3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Helpers for decoding thumbnails: a sample size for BitmapFactory and turning a bitmap upright
 * from its EXIF orientation.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Largest power of two that keeps both sides at or above the requested size, e.g. 4 for a
     * 4000x3000 image asked at 1000x750. Bounds must have been read with inJustDecodeBounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image that is within the requested size on both sides keeps 1, which means full
        // resolution.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Working on half sizes means the result never shrinks a side below the request. For
            // 3000x2000 at 1000x1000 the halves are 1500x1000: the loop doubles to 2 (1500 and
            // 1000 both pass), then stops because 750 is below 1000.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return calculateInSampleSize(options, reqWidth, reqHeight);
    }

    /**
     * Returns the bitmap turned by the EXIF orientation value (1 to 8); a null bitmap, 0 or 1 is
     * returned as given.
     */
    public static Bitmap rotate(int orientation, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                // The mirror is applied after the turn (postScale), so case 4 is a 180 turn
                // followed by a horizontal mirror, which gives a vertical flip.
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // filter set to true smooths the result. When the matrix leaves the bitmap unchanged,
        // createBitmap may hand back the same object, and that object must not be recycled.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap applyOrientation(int orientation, Bitmap bitmap) {
        return rotate(orientation, bitmap);
    }
}
