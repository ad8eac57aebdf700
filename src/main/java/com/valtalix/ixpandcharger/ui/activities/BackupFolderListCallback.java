/*
 * Collects backup profiles from a listing of the storage root and releases the caller's latch once
 * the collection is done. The root entries are filtered, and each remaining entry is listed again
 * with its own child listener. Each child listener adds the entry to the loader's shared profiles
 * list if it holds the vault folder or a known backup folder. onBatch waits on a second latch
 * until every child listing has answered, then counts down the caller's latch. The caller's latch
 * is counted down once on every path, failure included.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.text.TextUtils;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.callback2.ProgressListener;
import logging.Logger;
import app.operation.OperationFactory;
import app.prefs.AppSettings;
import app.prefs.SelectedItem;

import com.valtalix.ixpandcharger.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class BackupFolderListCallback implements ProgressListener {
    public final ChooseProfileActivity.LoadProfilesTask outer;
    /**
     * Supplied by the profile loader, which waits on it; each callback method counts it down
     * exactly once.
     */
    public final CountDownLatch latch;

    public BackupFolderListCallback(ChooseProfileActivity.LoadProfilesTask profileLoader, CountDownLatch countDownLatch) {
        outer = profileLoader;
        latch = countDownLatch;
    }

    @Override
    public void onFailure(OperationStatus error) {
        // A failed root listing still releases the waiter, which then sees no profiles added by
        // this callback.
        latch.countDown();
        Logger.tree.debug("getBackupMainFolderPath onListFilesError error = " + error, new Object[0]);
    }

    @Override
    public void onBatch(List<FileEntry2> fileItems) {
        // A null or empty batch skips all work but still reaches the final countDown.
        if (!(fileItems == null || fileItems.isEmpty())) {
            ArrayList<FileEntry2> arrayList = new ArrayList<>();
            Logger.tree.debug("setDorrezaRootFoldersinUI onListFilesSuccess fileItems = " + fileItems.size(), new Object[0]);
            String str = AppSettings.getCurrentBackupFolder();
            Logger.tree.debug("setDorrezaRootFoldersinUI currentBackupFolder = " + str);
            // The current backup folder is reduced to a bare name so it can be compared with entry
            // names, e.g. Storage/Alpha/ becomes Alpha.
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith("Storage/")) {
                    str = str.replaceFirst("Storage/", "");
                }
                if (str.endsWith("/")) {
                    str = str.substring(0, str.length() - 1);
                }
            }
            Logger.tree.debug("setDorrezaRootFoldersinUI currentBackupFolder = " + str);
            // Entries whose names match this resource list, ignoring case, are left out of the
            // candidates.
            String[] stringArray = outer.activity.getResources().getStringArray(R.array.backup_folder_filter_list);
            Iterator<FileEntry2> it = fileItems.iterator();
            while (it.hasNext()) {
                FileEntry2 next = it.next();
                // A candidate must not be local, must not be marked as a directory, must have a
                // non-empty name not starting with a dot, and must not equal the current backup
                // folder.
                if (!next.isLocal && !next.isDirectory && !TextUtils.isEmpty(next.name) && !next.name.startsWith(".")) {
                    if (TextUtils.isEmpty(str) || !str.equals(next.name)) {
                        String str2 = next.name;
                        int i = ChooseProfileActivity.DEFAULT_RESULT;
                        String[] strArr = stringArray;
                        int length = strArr.length;
                        int i2 = 0;
                        // The entry is added only when the whole filter array is scanned without a
                        // case-insensitive match.
                        while (true) {
                            if (i2 >= length) {
                                arrayList.add(next);
                                break;
                            } else if (strArr[i2].equalsIgnoreCase(str2)) {
                                break;
                            } else {
                                i2++;
                            }
                        }
                    }
                }
            }
            if (!arrayList.isEmpty()) {
                // Sized to the number of candidates, so the await below returns only after each
                // child listing has reported success or failure.
                CountDownLatch countDownLatch = new CountDownLatch(arrayList.size());

                for (FileEntry2 fileItem : arrayList) {
                    ProgressListener childListener = new ProgressListener() {
                        @Override
                        public void onBatch(List<FileEntry2> fileItems) {
                            if (!(fileItems == null || fileItems.isEmpty())) {
                                Iterator<FileEntry2> it = fileItems.iterator();
                                // isOpen: a vault or a known backup folder was found; hasVault: it was the vault
                                boolean isOpen = false;
                                boolean hasVault = false;

                                // The scan stops at the first name that is either the fixed vault
                                // folder or an entry of backup_folder_list, ignoring case.
                                search:
                                while (it.hasNext()) {
                                    String str = it.next().name;
                                    if (str.equalsIgnoreCase("Acme PrivateAccess Vault")) {
                                        isOpen = true;
                                        hasVault = true;
                                        break;
                                    }
                                    String[] stringArray = BackupFolderListCallback.this.outer.activity.getResources().getStringArray(R.array.backup_folder_list);
                                    for (String folderName : stringArray) {
                                        if (folderName.equalsIgnoreCase(str)) {
                                            hasVault = false;
                                            isOpen = true;
                                            break search;
                                        }
                                    }
                                }
                                // A folder whose children match neither is dropped; a match adds
                                // it as a profile, marked selected only when the vault folder was
                                // the hit.
                                if (fileItem != null && isOpen) {
                                    ArrayList<SelectedItem> profiles = BackupFolderListCallback.this.outer.profiles;
                                    SelectedItem selectedItem = new SelectedItem();
                                    selectedItem.item = fileItem;
                                    selectedItem.selected = hasVault;
                                    profiles.add(selectedItem);
                                }
                            }
                            // Counted down for every batch, even an empty one, so one reply per
                            // listing is enough to release the waiter.
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFailure(OperationStatus error) {
                            countDownLatch.countDown();
                            Logger.tree.debug("getBackupMainFolderPath onListFilesError error = " + error, new Object[0]);
                        }
                    };
                    Priority priority = Priority.CRITICAL;
                    // Each child listing runs at critical priority with a null second argument.
                    OperationFactory.createListing(fileItem, null, childListener, priority).execute();
                }
                try {
                    // The await has no timeout, so this thread stays blocked until every child
                    // listener has called back; an interruption is printed and the code carries
                    // on.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Releases the profile loader only after the candidate listings are done, whatever the
        // batch held.
        BackupFolderListCallback.this.latch.countDown();
    }
}
