/*
 * Delivers one of three results onto a target chosen by mode: a decoded thumbnail onto a timeline
 * view holder, a value notification, or a failure status. The first constructor always builds mode
 * 0 from a holder, a position and a bitmap. The second takes the mode from the caller and stores a
 * request, a device and a status. run() casts target and payload according to mode, so a mode
 * paired with the wrong target type fails with ClassCastException. Errors thrown by the value and
 * failure callbacks are logged under tag "g1" and never rethrown.
 */
package com.valtalix.ixpandcharger.adapters;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import callbacks.FailureListener;
import callbacks.FileOperations;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

import graphics.RecycledBitmapDrawable;

import no.nordicsemi.android.ble.g1_2;
import no.nordicsemi.android.ble.w0_2;

import logging.Logger;

public final class CallbackRunnable implements Runnable {
    /**
     * Held as Object and cast in run() according to mode: a ViewHolder for 0, a w0_2 for 1, and a
     * g1_2 for anything else.
     */
    public final Object target;
    public final Parcelable payload;
    /**
     * In mode 0 this is the adapter position the bitmap was requested for; in the other modes it
     * is the status passed to the second constructor.
     */
    public final int position;
    public final int mode;

    public CallbackRunnable(PhotoTimelineAdapter.ViewHolder viewHolder, int currentPosition, Bitmap bitmap) {
        this.mode = 0;
        this.target = viewHolder;
        this.position = currentPosition;
        this.payload = bitmap;
    }

    @Override
    public final void run() {
        ImageView imgFile;
        int mode = this.mode;
        int position = this.position;
        Object target = this.target;
        StringBuilder sb;
        // 0: loaded thumbnail, 1: value callback, otherwise: failure callback
        switch (mode) {
            case 0:
                PhotoTimelineAdapter.ViewHolder viewHolder = (PhotoTimelineAdapter.ViewHolder) target;
                Bitmap bitmap = (Bitmap) this.payload;
                int i = PhotoTimelineAdapter.ViewHolder.DEFAULT_INDEX;
                int f = viewHolder.getBindingAdapterPosition();
                // Guards against recycled holders. If the thumbnail was requested for position 12
                // but the holder is now bound to 30, z is false and the bitmap is dropped without
                // touching any view.
                boolean z = position == f;
                Logger logger = Logger.instance;
                Object[] args = new Object[0];
                sb = new StringBuilder("onSuccess: position - ");
                sb.append(position);
                sb.append(" newPosition - ");
                sb.append(f);
                sb.append(" posMatched - ");
                sb.append(z);
                logger.info(sb.toString(), args);
                if (z) {
                    imgFile = viewHolder.imgFile;
                    if (imgFile != null) {
                        // The old bitmap is recycled only when the current drawable is a
                        // RecycledBitmapDrawable holding a non-null bitmap; any other drawable is
                        // left alone.
                        if (!(imgFile.getDrawable() == null || !(viewHolder.imgFile.getDrawable() instanceof RecycledBitmapDrawable) || ((RecycledBitmapDrawable) viewHolder.imgFile.getDrawable()).bitmap == null)) {
                            ((RecycledBitmapDrawable) viewHolder.imgFile.getDrawable()).bitmap.recycle();
                        }
                        viewHolder.imgFile.invalidate();
                        // Both images are cleared so neither keeps a drawable whose bitmap was
                        // just recycled.
                        viewHolder.imgFile.setImageBitmap(null);
                        viewHolder.imgErrorFile.invalidate();
                        viewHolder.imgErrorFile.setImageBitmap(null);
                        viewHolder.imgFile.setImageBitmap(bitmap);
                        if (viewHolder.adapter.viewMode == HomeActivity.ViewMode.GRID_VIEW) {
                            ViewGroup.LayoutParams layoutParams = viewHolder.imgFile.getLayoutParams();
                            // -1 is MATCH_PARENT, so in grid mode the image fills its cell; in
                            // other modes it keeps the size from its layout.
                            layoutParams.width = -1;
                            layoutParams.height = -1;
                            viewHolder.imgFile.setLayoutParams(layoutParams);
                        }
                        viewHolder.imgFile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        viewHolder.imgFile.setAdjustViewBounds(false);
                        // INVISIBLE rather than GONE keeps the error image's space in the layout.
                        viewHolder.imgErrorFile.setVisibility(View.INVISIBLE);
                        viewHolder.imgFile.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // The callback is read from field p of the target; when it is null nothing is
                // called.
                Object valueCallback = ((w0_2) target).p;
                if (valueCallback != null) {
                    try {
                        ((FileOperations) valueCallback).onValue();
                        return;
                    } catch (Throwable th) {
                        Log.e("g1", "Exception in Value callback", th);
                        return;
                    }
                }
                return;
            default:
                g1_2 request = (g1_2) target;
                FailureListener failCallback = request.h;
                if (failCallback != null) {
                    try {
                        g1_2.a_2 requestCallback = (g1_2.a_2) failCallback;
                        // The status is copied into field h of the listener before c is opened, so
                        // it is already in place when c opens.
                        requestCallback.h = position;
                        // wake up the caller waiting on this request
                        request.c.open();
                        return;
                    } catch (Throwable th2) {
                        Log.e("g1", "Exception in Fail callback", th2);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * The caller supplies the mode. A mode of 1 routes run() to the value callback, and any value
     * other than 0 or 1 routes it to the failure callback. Passing 0 here would make run() cast
     * the request to a ViewHolder.
     */
    public CallbackRunnable(g1_2 request, BluetoothDevice device, int status, int mode) {
        this.mode = mode;
        this.target = request;
        this.payload = device;
        this.position = status;
    }
}
