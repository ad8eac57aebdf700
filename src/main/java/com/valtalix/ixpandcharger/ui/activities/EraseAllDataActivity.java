/*
 * Guards erasing the backup folder on the charger storage behind a random four-digit code that the
 * user must type. If the code matches and the storage is connected, one folder entry for
 * BackupService.defaultBackupPath is built. A DeleteTask then passes it to the delete manager on a
 * background thread, with this activity as the listener, and a progress overlay is shown. The
 * success and error callbacks may come on that background thread, so each posts an EraseResultTask
 * to the UI thread. A wrong code shows a toast and an error layout, which its close button hides
 * again.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.callbacks2.EraseResultTask;
import base.App2;
import app.listener.DeleteListener;
import logging.Logger;
import storage.ConnectionState;
import storage.StorageLocation;
import transfer.TransferEventListener;
import base.BaseActivity;
import app.ui.binding.EraseDataBaseBinding;
import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.widget.pinview.OtpView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EraseAllDataActivity extends BaseActivity implements TransferEventListener, DeleteListener {
  public EraseDataBaseBinding binding;
  /**
   * A new code is made on each onCreate, so a recreated activity shows and expects a different
   * code.
   */
  public String confirmationCode;
  public OtpView otpView;
  /**
   * Holds the most recent task, so that a repeated erase can cancel it before starting another.
   */
  public DeleteTask deleteTask;

  @Override
  public final void onTMDeleteStateChanged() {
    Logger.instance.log("onTMDeleteStateChanged");
  }

  @OnClick
  public void hideOtpErrorLayout() {
    binding.otpErrorLayout.setVisibility(View.GONE);
  }

  @Override
  public final void onDeleteTransferItemsPreparationProgressChanged() {
    Logger.instance.log("onDeleteTransferItemsPreparationProgressChanged");
  }

  @Override
  public final void onTMDeleteItemsReady() {
    Logger.instance.log("onTMDeleteItemsReady");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = (EraseDataBaseBinding) DataBindingUtil.setContentView(this, R.layout.activity_erase_all_data);
    ButterKnife.bind(this);
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    otpView = binding.otpView;
    otpView.setOtpCompletionListener(this);
    // nextInt(10000) gives 0 to 9999, and %04d pads it to four digits. For example, 42 becomes
    // "0042", which the user must type with its leading zeros.
    confirmationCode = String.format("%04d", new Random().nextInt(10000));
    binding.eraseDataMessage.setText(getString(R.string.str_erase_all_data_message, confirmationCode));
    ((InputMethodManager) getSystemService("input_method")).showSoftInput(otpView, 1);
  }

  @OnClick
  public void onEraseAllClick() {
    // This is an exact string comparison. Empty or partial input never matches.
    if (this.confirmationCode.equals(this.otpView.getText().toString())) {
      Logger.instance.log("Confirmation code matched");
      String str = BackupService.defaultBackupPath;
      StorageLocation storageLocation = App.storageLocation;
      FileEntry2 fileEntry = new FileEntry2(storageLocation, "", str, false);
      fileEntry.type = FileType.FOLDER;
      // The task starts only while storage reports CONNECTED. Any other state stops at the toast
      // below.
      if (storageLocation.getConnectionState() == ConnectionState.CONNECTED) {
        List<FileEntry2> list = new ArrayList<>();
        list.add(fileEntry);

        AsyncTask asyncTask = this.deleteTask;
        if (asyncTask != null) {
          // cancel(true) only asks the earlier task to stop. A deleteItems call already running
          // may still finish.
          asyncTask.cancel(true);
        }
        DeleteTask deleteTask = new DeleteTask();
        deleteTask.items = list;
        deleteTask.listener = this;
        this.deleteTask = deleteTask;
        // items and listener are set before execute, since doInBackground reads them.
        deleteTask.execute(new Void[0]);
        binding.progressOverlay.setVisibility(View.VISIBLE);
        return;
      }
      Logger.instance.log("Charger is not connected!!");
      Toast.makeText(this, getString(R.string.str_charger_not_connected), Toast.LENGTH_SHORT).show();
      return;
    }
    Logger.instance.log(getString(R.string.str_confirmation_code_not_matched));
    Toast.makeText(this, getString(R.string.str_confirmation_code_not_matched), Toast.LENGTH_SHORT).show();
    binding.otpErrorLayout.setVisibility(View.VISIBLE);
  }

  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public final void onTMDeleteSuccess() {
    Logger.instance.log("onTMDeleteSuccess");
    // Hands the success result to the UI thread, because this callback may come from the delete
    // work thread.
    runOnUiThread(new EraseResultTask(this, true));
  }

  @Override
  public final void onTMDeleteStarted() {
    //NO-OP
  }

  @Override
  public final void onTMDeleteError(OperationStatus deleteError) {
    Logger.instance.log("onTMDeleteError");
    // The error is only logged by name. The UI is told just that the erase failed.
    runOnUiThread(new EraseResultTask(this, false));
  }

  /**
   * Public so the activity's stop also stands for DeleteListener.onStop (a batch hook with no
   * work here); it only does the default stop.
   */
  @Override
  public void onStop() {
    super.onStop();
  }

  /* Deletes the given items in the background and reports to the listener. */
  public final class DeleteTask extends AsyncTask {
    public List<FileEntry2> items;
    public DeleteListener listener;

    @Override
    public final Object doInBackground(Object[] voids) {
      // Gets a delete manager from the app component's provider for each run. It then deletes the
      // items and reports through the listener.
      App2.component.deleteManagerProvider.get().deleteItems(this.items, this.listener);
      return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
      // doInBackground always returns null, so this cast to Void cannot fail.
      super.onPostExecute((Void) obj);
    }
  }
}
