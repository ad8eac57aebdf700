/*
 * Serves local HTTP requests by mapping the request URI to a storage file through
 * StreamService.resolveSource. It then answers with a StreamSession whose CacheInputStream pulls
 * the bytes from storage chunk by chunk while NanoHTTPD writes the response. Requests are refused
 * when memory stays high after cleanup. Both full-content and single byte-range requests are
 * handled, with optional gzip.
 */
package app.stream;

import fi.iki.elonen.NanoHTTPD;

import app.backup.BackupPreferences;
import app.backup.FileEntry2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import logging.Logger;

import base.App2;

public final class StreamHttpServer extends NanoHTTPD {
    public final StreamService owner;

    public StreamHttpServer(StreamService service, int port) {
        super(port);
        this.owner = service;
    }

    @Override
    public final Response serve(IHTTPSession session) {
        StreamService server = owner;
        HTTPSession httpSession = (HTTPSession) session;
        Logger.tree.info("Process request on port: " + server.port + " with uri" + httpSession.getUri());
        // Integer division gives whole megabytes in use (1048576 bytes each).
        long usedMb = ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L);
        // The request is rejected only when config is set, usage is above 70% of memoryClassMb,
        // and cleanMemory cannot bring it back under that limit. For example, with memoryClassMb
        // 256 the limit is 179.2 MB.
        if (server.config != null && usedMb > BackupPreferences.memoryClassMb * 0.7 && !server.cleanMemory(1)) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, "No available memory");
        }
        //log headers
        for (Map.Entry<String, String> stringStringEntry : httpSession.getHeaders().entrySet()) {
            Logger.tree.info(stringStringEntry.getKey() + ":" + stringStringEntry.getValue());
        }

        String uri3;
        try {
            // The URI is encoded here and decoded again below before parsing. If encoding fails,
            // uri3 is null, and the catch below turns any decode or resolve failure into a 400.
            uri3 = URLEncoder.encode(httpSession.getUri(), "UTF8");
        } catch (UnsupportedEncodingException e) {
            Logger.tree.error("Can't encode uri " + httpSession.getUri());
            uri3 = null;
        }

        FileEntry2 source;
        try {
            source = StreamService.resolveSource(server, URLDecoder.decode(uri3, "UTF8"));
        } catch (Exception e) {
            Logger.tree.error("HTTP url" + uri3 + " isn't valid: " + e.getMessage());
            return NanoHTTPD.newFixedLengthResponse(Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, "Bad URL: " + uri3);
        }
        // A null source means no storage location matched the type and serial taken from the URL.
        if (source == null) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Source for" + uri3 + " isn't found");
        }

        String encodingRequest = httpSession.getHeaders().get("accept-encoding");
        // With gzip, the Content-Length header is left out below, because the compressed body
        // length differs from the file length.
        boolean gz = encodingRequest != null && encodingRequest.contains("gzip");

        StreamSession streamSession = new StreamSession();
        streamSession.provider = App2.appComponent.syncProvider.get();
        streamSession.source = source;
        streamSession.gzip = gz;

        long startFrom = 0L;
        long endAt = -1L;
        String range = httpSession.getHeaders().get("range");
        long fileLen;
        fileLen = source.size;
        if (range == null) {
            Logger.tree.info("Full content response for " + source);
            // The end offset is inclusive, so a full read spans 0 to fileLen - 1.
            streamSession.stream = streamSession.new CacheInputStream(source, startFrom, fileLen - 1);
            Response res = NanoHTTPD.newFixedLengthResponse(Response.Status.OK, StreamSession.getMimeType(source), streamSession.stream, fileLen);
            res.addHeader("Accept-Ranges", "bytes");
            if (gz) {
                res.setGzipEncoding(true);
            } else {
                res.addHeader("Content-Length", "" + fileLen);
            }
            return res;
        } else {
            // Partial content range-request
            if (range.startsWith("bytes=")) {
                // Only a single "bytes=start-end" range is parsed. For "bytes=100-199", startFrom
                // is 100 and endAt is 199. For "bytes=100-", startFrom is set before the empty end
                // throws, so endAt stays -1. A suffix form such as "bytes=-500" has the dash at 0
                // and is skipped, leaving 0 and -1.
                String headerValue = range.substring(6);
                int dashPosition = headerValue.indexOf(45);
                if (dashPosition > 0) {
                    try {
                        startFrom = Long.parseLong(headerValue.substring(0, dashPosition));
                        endAt = Long.parseLong(headerValue.substring(dashPosition + 1));
                    } catch (NumberFormatException e) {
                        Logger.tree.error("Can't parse range header");
                    }
                }
            }
            // A missing or oversized end is clamped to the last byte. For example, with fileLen
            // 1000, "bytes=900-2000" becomes 900-999.
            if (endAt == -1 || endAt >= fileLen) {
                endAt = fileLen - 1;
            }
            // A start past the clamped end gets a 416. For example, "bytes=1500-" on a 1000-byte
            // file gives start 1500 and end 999.
            if (startFrom > endAt) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, NanoHTTPD.MIME_PLAINTEXT, "");
            } else {

                String path = source.name;
                Logger.tree.info("Partial response for " + path + " from: " + startFrom + " to:" + endAt);

                streamSession.stream = streamSession.new CacheInputStream(streamSession.source, startFrom, endAt);
                // Both ends are inclusive, so 100-199 gives 100 bytes.
                long newLen = endAt - startFrom + 1;
                Response res = NanoHTTPD.newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, StreamSession.getMimeType(source), streamSession.stream, newLen);
                res.addHeader("Accept-Ranges", "bytes");
                // For example, this produces "bytes 100-199/1000".
                res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                if (streamSession.gzip) {
                    res.setGzipEncoding(true);
                } else {
                    res.addHeader("Content-Length", "" + newLen);
                }
                return res;
            }
        }

    }
}
