/*
 * The callbacks carry no arguments, so a listener learns only that a stage happened, not its
 * values.
 */
package transfer;

/**
 * Told by the transfer manager how a delete batch is being prepared: its state changed, progress
 * of collecting the items to delete, and the items being ready.
 */
public interface TransferEventListener {

    void onTMDeleteStateChanged();

    void onDeleteTransferItemsPreparationProgressChanged();

    void onTMDeleteItemsReady();
}
