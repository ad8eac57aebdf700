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
        this.owner = service;
        super(port);
    }

    @Override
    public final Response serve(IHTTPSession session) {
        StreamService server = owner;
        HTTPSession httpSession = (HTTPSession) session;
        Logger.instance.info("Process request on port: " + server.port + " with uri" + httpSession.f);
        long usedMb = ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L);
        if (server.config != null && usedMb > BackupPreferences.memoryClassMb * 0.7 && !server.cleanMemory(1)) {
            return NanoHTTPD.c(Response.Status.BAD_REQUEST, "No available memory");
        }
        //log headers
        for (Map.Entry<String, String> stringStringEntry : httpSession.i.entrySet()) {
            Logger.instance.info(stringStringEntry.getKey() + ":" + stringStringEntry.getValue());
        }

        String uri3;
        try {
            uri3 = URLEncoder.encode(httpSession.f, "UTF8");
        } catch (UnsupportedEncodingException e) {
            Logger.instance.error("Can't encode uri " + httpSession.f);
            uri3 = null;
        }

        FileEntry2 source;
        try {
            source = StreamService.resolveSource(server, URLDecoder.decode(uri3, "UTF8"));
        } catch (Exception e) {
            Logger.instance.error("HTTP url" + uri3 + " isn't valid: " + e.getMessage());
            return NanoHTTPD.c(Response.Status.BAD_REQUEST, "Bad URL: " + uri3);
        }
        if (source == null) {
            return NanoHTTPD.c(Response.Status.NOT_FOUND, "Source for" + uri3 + " isn't found");
        }

        String encodingRequest = httpSession.i.get("accept-encoding");
        boolean gz = encodingRequest != null && encodingRequest.contains("gzip");

        StreamSession streamSession = new StreamSession();
        streamSession.provider = App2.component.fileRepositoryProvider.get();
        streamSession.source = source;
        streamSession.gzip = gz;

        long startFrom = 0L;
        long endAt = -1L;
        String range = httpSession.i.get("range");
        long fileLen;
        fileLen = source.size;
        if (range == null) {
            Logger.instance.info("Full content response for " + source);
            streamSession.stream = streamSession.new CacheInputStream(source, startFrom, fileLen - 1);
            Response res = new Response(Response.Status.OK, StreamSession.getMimeType(source), streamSession.stream, fileLen);
            res.addHeader("Accept-Ranges", "bytes");
            res.addHeader("Content-Length", "" + fileLen);
            if (gz) {
                res.p = true;
            }
            return res;
        } else {
            // Partial content range-request
            if (range.startsWith("bytes=")) {
                String headerValue = range.substring(6);
                int dashPosition = headerValue.indexOf(45);
                if (dashPosition > 0) {
                    try {
                        startFrom = Long.parseLong(headerValue.substring(0, dashPosition));
                        endAt = Long.parseLong(headerValue.substring(dashPosition + 1));
                    } catch (NumberFormatException e) {
                        Logger.instance.error("Can't parse range header");
                    }
                }
            }
            if (endAt == -1) {
                endAt = fileLen - 1;
            }
            if (startFrom > endAt) {
                return NanoHTTPD.c(Response.Status.RANGE_NOT_SATISFIABLE, "");
            } else {

                String path = source.name;
                Logger.instance.info("Partial response for " + path + " from: " + startFrom + " to:" + endAt);

                streamSession.stream = streamSession.new CacheInputStream(streamSession.source, startFrom, endAt);
                long newLen = endAt - startFrom + 1;
                Response res = new Response(Response.Status.PARTIAL_CONTENT, StreamSession.getMimeType(source), streamSession.stream, newLen);
                res.addHeader("Accept-Ranges", "bytes");
                res.addHeader("Content-Length", "" + newLen);
                res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                if (streamSession.gzip) {
                    res.p = true;
                }
                return res;
            }
        }

    }
}
