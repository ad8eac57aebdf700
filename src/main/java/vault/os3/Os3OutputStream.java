/*
 * Writes to a remote OS3 file by sending each bulk write as one updateFileContents call at the
 * current remote position. position starts at 0 and grows by len after each accepted write, so
 * successive writes land back to back. Failures are retried by recursion according to the status
 * that OS3Helper maps the exception to.
 */
package vault.os3;

import app.backup.OperationStatus;
import app.os3.OS3Helper;
import ble.api.BleOperations;
import com.valtalix.everest.sdk.os3.OS3Exception;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import logging.Logger;

public final class Os3OutputStream extends OutputStream {

    public final String baseUrl;
    public final String path;
    public final String userDeviceId;
    public final String userAuthCode;
    public final BleOperations client;
    /**
     * Remote offset of the next write; for example, after accepted writes of 512 and 256 bytes it
     * is 768.
     */
    public long position;

    public Os3OutputStream(String path, String baseUrl, String userAuthCode, String userDeviceId, BleOperations client) {
        this.path = path;
        this.baseUrl = baseUrl;
        this.userAuthCode = userAuthCode;
        this.userDeviceId = userDeviceId;
        this.client = client;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        String log = "Vault OS3OutputStream is writing  to " + path + " with offset " + off + " len " + len;
        Logger.log.info(log, new Object[]{});
        // Each bulk write starts with a retry count of 0.
        writeWithRetry(off, len, 0, b);
    }

    public void writeWithRetry(int off, int len, int currentTry, byte[] b) throws OS3Exception {
        Logger.log.info("Vault OS3OutputStream is writing   with retry %s", new Object[]{currentTry});
        try {
            // Only the len bytes of b starting at off are sent, at the current remote position.
            byte[] slice = Arrays.copyOfRange(b, off, off + len);
            if (client.getGattCallback().updateFileContents(baseUrl, path, slice, position, 0L, null, true, userDeviceId, userAuthCode).isSuccess()) {
                Logger.log.info("successful write to" + position + off);
                // Moves forward by len, and only when the write succeeds.
                position = position + len;
            } else {
                // A rejected status is turned into an OS3Exception so that it goes through the
                // same catch block and retry rules as a thrown error.
                throw new OS3Exception("Write to " + path + " was not accepted");
            }
        } catch (OS3Exception e) {
            Logger.log.error("write: write with offset %s, len %s, message %s", off, len, e.getMessage());
            OperationStatus status = OS3Helper.toOs3ErrorCode(e);
            if (status == OperationStatus.NETWORK_NOT_REACHABLE) {
                // Network-unreachable errors get up to five retries and UNKNOWN ones up to three,
                // while any other status is rethrown at once. Each retry resends the same slice at
                // the same position, since position only moves on success.
                if (currentTry < 5) {
                    currentTry++;
                    Logger.log.error("Write operation failed:Retries:" + currentTry);
                    writeWithRetry(off, len, currentTry, b);
                } else {
                    throw e;
                }

            } else if (status == OperationStatus.UNKNOWN) {
                if (currentTry < 3) {
                    currentTry++;
                    Logger.log.error("Write operation failed:Retries:" + currentTry);
                    writeWithRetry(off, len, currentTry, b);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
    }

    @Override
    public void write(int i) throws IOException {
    }
}
