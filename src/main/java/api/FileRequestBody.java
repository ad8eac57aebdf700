/*
 * OkHttp request body that sends file as raw octet-stream bytes. contentLength reports the file's
 * size. writeTo copies the file into the sink in chunks and works out the whole percentage after
 * each chunk.
 */
package api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import upgrade.UpgradeListener;

/**
 * Request body that streams file and tells listener how far the upload has got, in whole percent,
 * each time the percentage moves on.
 */
public final class FileRequestBody extends RequestBody {
    public File file;
    public UpgradeListener listener;

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long sent = 0;
        // Starts at -1 so that the first chunk always reports, even at 0 percent.
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                sent += read;
                // Whole percent of the bytes sent; for example, 4096 of 10000 gives 40. A total of
                // 0 gives 100 without dividing.
                int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    listener.onUpgradeProgress2(percent);
                }
            }
        }
    }
}
