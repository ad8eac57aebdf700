/*
 * Loads one file entry as an image and shows it in a zoomable view. onViewCreated starts
 * LoadFileTask, which swaps fileItem for a local entry when one is returned and launches a
 * QueuedWrite with this fragment as its DataListener. onData decodes the bytes, downsampling large
 * images, applies the EXIF orientation and posts the bitmap to the UI thread, where showBitmap can
 * display it. A failed decode or an onChunk error marks the file unsupported and posts a UI
 * action. fileTask also serves as a liveness flag: onDestroyView cancels and clears it, and the
 * callbacks drop late results.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import base.App2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import butterknife.BindView;
import butterknife.ButterKnife;

import listeners.FragmentClickListener;

import com.github.chrisbanes.photoview.PhotoView;
import com.valtalix.ixpandcharger.R;

import app.callback2.DataListener;

import app.operation.OperationFactory;

import app.copy.QueuedWrite;

import app.operation.FileOperation;

import imagetasks.BitmapResultRunnable;

import logging.Logger;

import photozoom.PhotoAttacher;

import app.prefs.BackupUtils;

import tapactions.TapAction;

import uiactions.UiAction;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ImagePreviewFragment extends Fragment implements DataListener {

  public PhotoAttacher photoAttacher;
  @BindView(R.id.img_file)
  PhotoView img_file;
  /**
   * Read by LoadFileTask on a background thread, and replaced there when a local entry is found.
   */
  public FileEntry2 fileItem;
  public FileOperation loadTask;
  public ImagePreviewFragmentListener listener;
  public LoadFileTask fileTask;
  /**
   * Starts true. It is cleared on a failed decode, on a load error and in onDestroy, and
   * setUserVisibleHint reads it to decide whether to show the not-supported toast.
   */
  public boolean supported = true;

  @BindView(R.id.contentLoadingProgressBar)
  ContentLoadingProgressBar contentLoadingProgressBar;
  @BindView(R.id.rl_image_container)
  RelativeLayout rl_image_container;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host context must implement ImagePreviewFragmentListener; any other context makes attach
    // throw a RuntimeException.
    if (context instanceof ImagePreviewFragmentListener) {
      listener = (ImagePreviewFragmentListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement ImagePreviewFragmentListener");
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance is retained across configuration changes, so fields such as fileItem survive
    // while the views are rebuilt.
    setRetainInstance(true);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(com.valtalix.ixpandcharger.R.layout.fragment_image_preview, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroy() {
    supported = false;
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Tasks are cancelled and nulled before the views are dropped, so a late onData or onChunk
    // finds fileTask null and returns early.
    if (this.loadTask != null) {
      this.loadTask.cancel();
      this.loadTask = null;
    }

    if (this.fileTask != null) {
      this.fileTask.cancel(true);
      this.fileTask = null;
    }

    if (this.img_file != null) {
      // Recycles the displayed bitmap's pixels before the view reference is cleared.
      if (this.img_file.getDrawable() != null && ((BitmapDrawable) this.img_file.getDrawable()).getBitmap() != null) {
        ((BitmapDrawable) this.img_file.getDrawable()).getBitmap().recycle();
      }

      this.img_file.invalidate();
      this.img_file.setImageBitmap(null);
      this.img_file = null;
    }

    this.contentLoadingProgressBar = null;
    this.rl_image_container = null;
  }
  
  @Override
  public void onDetach() {
    super.onDetach();
    this.listener = null;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The spinner stays visible until a result arrives. The background task then resolves the
    // entry and starts the read.
    this.contentLoadingProgressBar.setVisibility(View.VISIBLE);
    this.fileTask = new ImagePreviewFragment.LoadFileTask(this);
    this.fileTask.execute(new Void[0]);
  }

  @Override
  public void onData(FileEntry2 fileItem, byte[] fileData) {
    Object[] args = new Object[] {fileItem};
    Logger.tree.debug("onGetFileSuccess: %s", args);
    if (this.fileTask == null) {
      return;
    }
    // Bounds are read first without allocating pixels. An image wider or taller than 8000 pixels
    // is then decoded with inSampleSize 3, so the decoder shrinks it.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(fileData, 0, fileData.length, options);
    if (options.outWidth > 8000 || options.outHeight > 8000) {
      options.inSampleSize = 3;
    }

    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length, options);
    // A null bitmap means the bytes could not be decoded as an image. The file is marked
    // unsupported and a UI-thread action is posted instead of a bitmap.
    if (bitmap == null) {
      this.supported = false;
      if (getActivity() != null) {
        getActivity().runOnUiThread(new UiAction(18, this));
      }
      return;
    }
    ByteArrayInputStream inputStream = new ByteArrayInputStream(fileData);

    // If the EXIF data cannot be read, the decoded bitmap is kept without rotation.
    try {
      bitmap = rotateBitmap(bitmap, new ExifInterface(inputStream));
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (getActivity() != null) {
      // The bitmap is posted only while an activity is attached; otherwise it is dropped.
      getActivity().runOnUiThread(new BitmapResultRunnable(this, 11, bitmap));
    }
  }

  @Override
  public void onChunk(OperationStatus status, FileEntry2 fileItem) {
    // Reports a load error. It reacts only while the task is live, marking the file unsupported
    // and posting the same UI action as a failed decode.
    Logger.tree.error("onGetFileError: " + fileItem + "error: " + status, new Object[] {});
    if (this.fileTask != null) {
      this.supported = false;
      if (getActivity() != null) {
        getActivity().runOnUiThread(new UiAction(18, this));
      }
    }

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // A page that becomes visible after a failed load shows the not-supported toast again.
    if (!this.supported && isVisibleToUser) {
      Toast.makeText(getActivity(), getString(com.valtalix.ixpandcharger.R.string.str_not_supported), Toast.LENGTH_SHORT).show();
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  public static void showBitmap(ImagePreviewFragment fragment, Bitmap bitmap) {
    // Runs on the UI thread. It displays the bitmap only while the task is live; otherwise it
    // recycles the late bitmap. The photo attacher is created once and reused on later calls.
    if (fragment.fileTask != null && !fragment.fileTask.isCancelled()) {
      fragment.img_file.setVisibility(View.VISIBLE);
      fragment.contentLoadingProgressBar.setVisibility(View.GONE);
      Object[] args = new Object[] {};
      Logger.tree.debug("onGetFileSuccess: setting image to imageview", args);
      fragment.img_file.setImageBitmap(bitmap);
      if (fragment.photoAttacher == null) {
        fragment.photoAttacher = new PhotoAttacher(fragment.img_file);
      }

      fragment.photoAttacher.update();
      fragment.photoAttacher.tapListener = new TapAction(9, fragment);
    } else {
      if (bitmap != null) {
        bitmap.recycle();
      }

    }
  }

  /**
   * Hides the spinner, shows a toast and makes the container clickable. It is skipped once the
   * task is gone or cancelled.
   */
  public static void showUnsupported(ImagePreviewFragment fragment) {
    if (fragment.fileTask != null && !fragment.fileTask.isCancelled()) {
      fragment.contentLoadingProgressBar.setVisibility(View.GONE);
      fragment.img_file.setVisibility(View.VISIBLE);
      Toast.makeText(fragment.getActivity(), fragment.getString(com.valtalix.ixpandcharger.R.string.str_not_supported), Toast.LENGTH_SHORT).show();
      fragment.rl_image_container.setOnClickListener(new FragmentClickListener(10, fragment));
    }
  }

  /**
   * Maps the EXIF orientation tag to a transform. Tag 1, a missing tag (read as 0) and any
   * unlisted value return the input unchanged. Tag 2 mirrors, 3 turns 180°, 6 turns 90° and 8
   * turns -90°, while 4, 5 and 7 combine a turn with a horizontal mirror. For example, tag 6 on a
   * 4000 by 3000 image yields a 3000 by 4000 bitmap.
   */
  public static Bitmap rotateBitmap(Bitmap original, ExifInterface ei) {
    int orientation = ei.getAttributeInt("Orientation", 0);
    Matrix matrix = new Matrix();
    switch (orientation) {
      case 1:
      default:
        return original;
      case 2:
        matrix.setScale(-1.0F, 1.0F);
        break;
      case 3:
        matrix.setRotate(180.0F);
        break;
      case 4:
        matrix.setRotate(180.0F);
        matrix.postScale(-1.0F, 1.0F);
        break;
      case 5:
        matrix.setRotate(90.0F);
        matrix.postScale(-1.0F, 1.0F);
        break;
      case 6:
        matrix.setRotate(90.0F);
        break;
      case 7:
        matrix.setRotate(-90.0F);
        matrix.postScale(-1.0F, 1.0F);
        break;
      case 8:
        matrix.setRotate(-90.0F);
    }

    // On success the input bitmap is recycled, so callers may use only the returned one. Running
    // out of memory returns null and leaves the input unrecycled.
    try {
      Bitmap bmRotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
      original.recycle();
      return bmRotated;
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      return null;
    }
  }

  public interface ImagePreviewFragmentListener {
    void onPreviewClosed();
  }
  
  /**
   * Runs on a background thread only to resolve a local entry and start the read. The bytes arrive
   * later through the DataListener callbacks.
   */
  public final class LoadFileTask extends AsyncTask {
    public final DataListener listener;

    public LoadFileTask(DataListener listener) {
      this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
      try {
        FileEntry2 local = BackupUtils.convertToLocalFileItem(ImagePreviewFragment.this.fileItem);
        if (local != null) {
          ImagePreviewFragment.this.fileItem = local;
        }

        Object[] args = new Object[] {ImagePreviewFragment.this.fileItem};
        Logger.tree.debug("onCreateView: Getting file: %s", args);
        OperationFactory factory = App2.instance.getOperationFactory();
        QueuedWrite operation = new QueuedWrite(this.listener, ImagePreviewFragment.this.fileItem);
        // Stored so that onDestroyView can cancel the read.
        ImagePreviewFragment.this.loadTask = operation;
        operation.execute();
      } catch (Exception e) {
        Logger.logException(e);
        e.printStackTrace();
      }

      return null;
    }

    @Override
    public void onPostExecute(Object result) {
      super.onPostExecute(result);
    }
  }


}
