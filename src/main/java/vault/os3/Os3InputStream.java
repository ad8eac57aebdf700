/*
 * Reads a remote OS3 file as a stream, turning each bulk read into one ranged getFileContents
 * request from the current position. position is the only mutable state: it starts at 0, advances
 * by the number of bytes actually returned and never moves back, so reads are strictly sequential.
 * A network-unreachable failure is retried by recursion with a counter, and other failures
 * propagate to the caller.
 */
package vault.os3;

import app.backup.OperationStatus;
import app.os3.OS3Helper;
import ble.api.BleOperations;
import com.valtalix.everest.sdk.os3.OS3Exception;
import java.io.InputStream;
import logging.Logger;

public final class Os3InputStream extends InputStream {

    public final String baseUrl;
    public final String path;
    public final String userDeviceId;
    public final String userAuthCode;
    public final BleOperations client;
    /**
     * Offset of the next byte to request; failed attempts leave it unchanged, so a retry asks for
     * the same range again.
     */
    public long position;

    public Os3InputStream(String path, String baseUrl, String userAuthCode, String userDeviceId, BleOperations client) {
        this.path = path;
        this.baseUrl = baseUrl;
        this.userAuthCode = userAuthCode;
        this.userDeviceId = userDeviceId;
        this.client = client;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        String log = "Vault OS3InputStream is reading  from " + path + " with offset " + off + " len " + len;
        Logger.log.info(log, new Object[]{});
        // Every bulk read starts a fresh retry sequence with a count of 0.
        return readWithRetry(off, len, 0, b);
    }

    public int readWithRetry(int off, int len, int currentTry, byte[] b) throws OS3Exception {
        String log = "Vault OS3InputStream is reading  from " + path + " with offset " + off + " len " + len;
        Logger.log.info(log, new Object[]{});
        try {
            // The end offset is inclusive: at position 1000 with len 500 the range requested is
            // 1000 to 1499.
            byte[] bytes = client.getGattCallback().getFileContents(baseUrl, path, Long.valueOf(position),
                    Long.valueOf(position + len - 1), false, false, userDeviceId, userAuthCode);
            Logger.log.info("Vault OS3InputStream read " + bytes.length + " bytes");
            if (bytes.length > 0) {
                // position moves forward by the number of bytes that came back.
                position = position + bytes.length;
                // Data is copied to b[off].
                System.arraycopy(bytes, 0, b, off, bytes.length);
                return bytes.length;
            } else {
                // An empty reply is taken as end of file and reported as -1, as InputStream
                // requires.
                return -1;
            }
        } catch (OS3Exception e) {
            Logger.log.error("read: read with offset %s, len %s, message %s", off, len, e.getMessage());
            OperationStatus status = OS3Helper.toOs3ErrorCode(e);
            if (status == OperationStatus.NETWORK_NOT_REACHABLE) {
                // Allows five retries after the first attempt, so at most six requests per read
                // before the exception is rethrown; any other status is rethrown at once.
                if (currentTry < 5) {
                    currentTry++;
                    Logger.log.error("Read operation failed:Retries:" + currentTry);
                    return readWithRetry(off, len, currentTry, b);
                } else {
                    throw e;
                }

            } else {
                throw e;
            }
        }
    }

    @Override
    public int read() {
        return -1;
    }

    @Override
    public String toString() {
        return "OS3InputStream{" +
                ", baseUrl='" + baseUrl + '\'' +
                ", path='" + path + '\'' +
                ", userDeviceId='" + userDeviceId + '\'' +
                ", userAuthCode='" + userAuthCode + '\'' +
                '}';
    }
}
