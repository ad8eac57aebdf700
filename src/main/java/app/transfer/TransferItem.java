/*
 * Pairs a source and a target file entry with an order id and a random UUID. The UUID gives items
 * an ordering for sorted collections and also takes part in equality and hashing, so two items
 * built from the same entries and order id still differ unless their random UUIDs collide.
 */
package app.transfer;

import java.util.UUID;

import app.backup.FileEntry2;

public final class TransferItem implements Comparable {
  /**
   * Random id that gives every item its own ordering.
   */
  public final UUID uuid;
  public final FileEntry2 source;
  public final FileEntry2 target;
  public int orderId;

  public TransferItem(FileEntry2 fileEntry, FileEntry2 fileEntry2, int i) {
    this.uuid = UUID.randomUUID();
    this.source = fileEntry;
    this.target = fileEntry2;
    this.orderId = i;
  }

  /**
   * True only when the source is local, both entries have createdTime.internal set, and neither
   * entry is selected; for example a local source whose target is selected gives false.
   */
  public final boolean isTransferable() {
    if (!this.source.isLocal || !this.source.createdTime.internal) {
      return false;
    }
    return this.target.createdTime.internal && !this.source.isSelected && !this.target.isSelected;
  }

  /**
   * Orders by UUID alone, so the order is random with respect to orderId and the entries; a
   * non-TransferItem argument fails the cast with ClassCastException.
   */
  @Override
  public final int compareTo(Object obj) {
    return this.uuid.compareTo(((TransferItem) obj).uuid);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    TransferItem transferItem = (TransferItem) obj;
    if (this.orderId != transferItem.orderId) {
      return false;
    }
    FileEntry2 fileEntry = this.source;
    if (fileEntry == null) {
      if (transferItem.source != null) {
        return false;
      }
    } else if (!fileEntry.equals(transferItem.source)) {
      return false;
    }
    FileEntry2 fileEntry2 = this.target;
    if (fileEntry2 == null) {
      if (transferItem.target != null) {
        return false;
      }
    } else if (!fileEntry2.equals(transferItem.target)) {
      return false;
    }
    UUID u = this.uuid;
    if (u == null) {
      if (transferItem.uuid != null) {
        return false;
      }
    } else if (!this.uuid.equals(transferItem.uuid)) {
      return false;
    }
    return true;
  }

  /**
   * Combines the same four fields that equals compares, with a multiplier of 31 per step, so items
   * that are equal get equal hashes.
   */
  @Override
  public final int hashCode() {
    FileEntry2 fileEntry = this.source;
    int hashCode = fileEntry == null ? 0 : fileEntry.hashCode();
    FileEntry2 fileEntry2 = this.target;
    int hashCode2 = fileEntry2 == null ? 0 : fileEntry2.hashCode();
    UUID u = this.uuid;
    return ((((hashCode * 31) + hashCode2) * 31 + (u != null ? u.hashCode() : 0)) * 31) + this.orderId;
  }
}
