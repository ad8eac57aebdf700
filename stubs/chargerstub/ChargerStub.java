/*
 * Stand-in for the charger device: the charger's REST API (http://host:port/api/2.6/rest/...) as
 * the app calls it, served with NanoHTTPD on this machine. The charger's storage is the folder it
 * is given: listing, folders, uploads, downloads, moves, copies and deletes act on real files there,
 * and every answer is computed from that folder and from the state the calls build up (admin
 * password, session cookies, device users, jobs, date/time settings, remembered Wi-Fi networks,
 * firmware images). Nothing is answered from canned values.
 *
 * Start: new ChargerStub().start(root, port) / stop().
 * Point the app at it with the preferences key_dw_known_ip_address ("127.0.0.1") and
 * key_dw_known_port (an int, 80 unless set).
 *
 * JSON shapes follow the app's models: every answer is one object named after the resource
 * ("local_login", "dir", "file", ...); errors are {"resource": {"error_code", "http_status_code",
 * "error_id", "error_message"}} with the ids the app maps in OS3Helper.statusToErrorCode.
 */
package chargerstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

public final class ChargerStub {

    public static final String API = "/api/2.6/rest/";
    public static final String COOKIE = "PHPSESSID";
    /** Hidden folder inside the root that keeps the charger's own files (uploaded firmware). */
    public static final String SYSTEM_DIR = ".system";

    private File root;
    private Server server;

    /** Firmware version reported by "version"; set at start, kept until changed. */
    public volatile String firmwareVersion = "1.0.0";
    /** Capacity reported as storage_usage size; 0 means the capacity of the disk holding root. */
    public volatile long capacity;

    private volatile String adminPassword = "";
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final List<DeviceUser> deviceUsers = new ArrayList<>();
    private final Map<Integer, Job> jobs = new LinkedHashMap<>();
    private final AtomicInteger nextJobId = new AtomicInteger(1);
    private final AtomicInteger nextDeviceUserId = new AtomicInteger(1);
    private final List<String[]> networks = new ArrayList<>(); // {ssid, mac}
    private final Map<String, String> dateTime = new LinkedHashMap<>();

    public static final class DeviceUser {
        public String id;
        public String authCode;
        public String username;
        public String alias;
        public long regDate;
    }

    public static final class Job {
        public int id;
        public String state;
        public int total;
        public int complete;
        public String error;
        public String comment;
        public long creationTime;
    }

    public synchronized void start(File root, int port) throws IOException {
        root.mkdirs();
        this.root = root.getCanonicalFile();
        server = new Server(port);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    public synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }

    public int getPort() {
        return server.getListeningPort();
    }

    public File getRoot() {
        return root;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    /** A network the charger remembers (the app saves them over Bluetooth, not over REST). */
    public synchronized void addNetwork(String ssid, String mac) {
        networks.add(new String[]{ssid, mac});
    }

    public synchronized List<DeviceUser> getDeviceUsers() {
        return new ArrayList<>(deviceUsers);
    }

    public synchronized Map<String, String> getDateTimeConfiguration() {
        return new LinkedHashMap<>(dateTime);
    }

    // ---------------------------------------------------------------- HTTP

    /** Error answer carrying the HTTP status and an error id of the charger's REST API. */
    static final class ApiError extends Exception {
        final NanoHTTPD.Response.Status status;
        final String errorId;

        ApiError(NanoHTTPD.Response.Status status, String errorId, String message) {
            super(message);
            this.status = status;
            this.errorId = errorId;
        }
    }

    /** Body of the request being served (PUT/POST other than multipart). */
    private final ThreadLocal<byte[]> body = new ThreadLocal<>();

    private final class Server extends NanoHTTPD {
        Server(int port) {
            super(port);
        }

        /**
         * NanoHTTPD decodes "+" in the request target as a space, while the app sends "+" of file
         * names literally; the request line is rewritten so "+" arrives as "%2B". Each connection
         * carries one request (answers say Connection: close), so only the first line is touched.
         */
        @Override
        protected ClientHandler createClientHandler(java.net.Socket socket, InputStream in) {
            return super.createClientHandler(socket, new PlusEscapingStream(in));
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            if (!uri.startsWith(API)) {
                return closing(newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found"));
            }
            String rest = uri.substring(API.length());
            int slash = rest.indexOf('/');
            String resource = slash < 0 ? rest : rest.substring(0, slash);
            String sub = slash < 0 ? "" : rest.substring(slash + 1);
            try {
                // The body is read before anything is checked, so an error answer never leaves
                // an unread upload on the connection.
                String type = session.getHeaders().get("content-type");
                boolean hasBody = session.getMethod() == Method.PUT || session.getMethod() == Method.POST;
                body.set(hasBody && (type == null || !type.startsWith("multipart/")) ? readBody(session) : new byte[0]);
                synchronized (ChargerStub.this) {
                    return closing(handle(session, resource, sub));
                }
            } catch (ApiError e) {
                return closing(error(resource, e.status, e.errorId, e.getMessage()));
            } catch (Exception e) {
                return closing(error(resource, Response.Status.INTERNAL_ERROR, "0", String.valueOf(e)));
            }
        }
    }

    /** Close after each answer, so a connection's first line is always its request line. */
    private NanoHTTPD.Response closing(NanoHTTPD.Response r) {
        r.addHeader("Connection", "close");
        return r;
    }

    private static final class PlusEscapingStream extends java.io.FilterInputStream {
        private int spaces;
        private boolean lineDone;
        private int pending;
        private final byte[] escape = {'2', 'B'};

        PlusEscapingStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            if (pending > 0) return escape[2 - pending--];
            int b = super.read();
            if (lineDone || b < 0) return b;
            if (b == '\n') lineDone = true;
            else if (b == ' ') spaces++;
            else if (b == '+' && spaces == 1) {
                pending = 2;
                return '%';
            }
            return b;
        }

        @Override
        public int read(byte[] buf, int off, int len) throws IOException {
            if (lineDone && pending == 0) return super.read(buf, off, len);
            if (len == 0) return 0;
            int n = 0;
            while (n < len && (!lineDone || pending > 0)) {
                int b = read();
                if (b < 0) return n == 0 ? -1 : n;
                buf[off + n++] = (byte) b;
                if (lineDone && pending == 0) break;
            }
            return n;
        }

        @Override
        public long skip(long n) throws IOException {
            long k = 0;
            while (k < n && (!lineDone || pending > 0) && read() >= 0) k++;
            return k < n ? k + super.skip(n - k) : k;
        }

        @Override
        public boolean markSupported() {
            return false;
        }
    }

    private NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession s, String resource, String sub) throws Exception {
        NanoHTTPD.Method method = s.getMethod();
        switch (resource) {
            case "local_login":
                return localLogin(s);
            case "login":
                return login(s);
            case "logout":
                return logout(s);
            case "version":
                return version();
            default:
                break;
        }
        authorize(s);
        switch (resource) {
            case "users":
                return users(s, sub);
            case "device_user":
                return deviceUser(s, sub);
            case "storage_usage":
                return storageUsage();
            case "dir":
                return dir(s, sub);
            case "file":
                return file(s, sub);
            case "file_contents":
                return fileContents(s, sub);
            case "share":
                return share(s);
            case "jobs":
                return jobs(s, sub);
            case "system_factory_restore":
                return factoryRestore(s);
            case "date_time_configuration":
                return dateTimeConfiguration(s);
            case "firmware_update":
                return firmwareUpdate(s);
            case "wifi_client_access_points":
                return accessPoints(s);
            case "wifi_client_connection":
                return wifiClientConnection(s);
            case "internet_access":
                return internetAccess(s);
            default:
                throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "223", "Unsupported resource " + resource + " " + method);
        }
    }

    private static String param(NanoHTTPD.IHTTPSession s, String name) {
        List<String> values = s.getParameters().get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static boolean flag(NanoHTTPD.IHTTPSession s, String name, boolean dflt) {
        String v = param(s, name);
        return v == null ? dflt : "true".equalsIgnoreCase(v);
    }

    private static String sessionCookie(NanoHTTPD.IHTTPSession s) {
        String header = s.getHeaders().get("cookie");
        if (header == null) return null;
        String found = null;
        for (String part : header.split("[;,]")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals(COOKIE)) found = kv[1].trim();
        }
        return found;
    }

    private DeviceUser findDeviceUser(String id) {
        for (DeviceUser u : deviceUsers) if (u.id.equals(id)) return u;
        return null;
    }

    /** A session cookie from local_login/login, or a device user id with its auth code. */
    private void authorize(NanoHTTPD.IHTTPSession s) throws ApiError {
        String id = param(s, "device_user_id");
        String code = param(s, "device_user_auth_code");
        if (id != null || code != null) {
            DeviceUser u = id == null ? null : findDeviceUser(id);
            if (u == null || !u.authCode.equals(code)) {
                throw new ApiError(NanoHTTPD.Response.Status.UNAUTHORIZED, "30", "Invalid device user or auth code");
            }
            return;
        }
        String cookie = sessionCookie(s);
        if (cookie == null || !sessions.contains(cookie)) {
            throw new ApiError(NanoHTTPD.Response.Status.UNAUTHORIZED, "57", "User not authorized");
        }
    }

    private static NanoHTTPD.Response json(String name, JsonObject body) {
        JsonObject outer = new JsonObject();
        outer.add(name, body);
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", outer.toString());
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    private static NanoHTTPD.Response error(String name, NanoHTTPD.Response.Status status, String errorId, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", String.valueOf(status.getRequestStatus()));
        o.addProperty("http_status_code", String.valueOf(status.getRequestStatus()));
        o.addProperty("error_id", errorId);
        o.addProperty("error_message", message);
        JsonObject outer = new JsonObject();
        outer.add(name, o);
        return NanoHTTPD.newFixedLengthResponse(status, "application/json", outer.toString());
    }

    private static ApiError badMethod(NanoHTTPD.IHTTPSession s) {
        return new ApiError(NanoHTTPD.Response.Status.METHOD_NOT_ALLOWED, "223", "Unsupported method " + s.getMethod());
    }

    // ---------------------------------------------------------------- auth and users

    private NanoHTTPD.Response newSession(String name, JsonObject body) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.add(token);
        NanoHTTPD.Response r = json(name, body);
        r.addHeader("Set-Cookie", COOKIE + "=" + token + "; path=/");
        return r;
    }

    private NanoHTTPD.Response localLogin(NanoHTTPD.IHTTPSession s) throws ApiError {
        String username = param(s, "username");
        String password = param(s, "password");
        if (!"admin".equals(username) || !adminPassword.equals(password == null ? "" : password)) {
            throw new ApiError(NanoHTTPD.Response.Status.UNAUTHORIZED, "57", "Invalid username or password");
        }
        JsonObject o = success();
        o.addProperty("wd2go_server", "");
        return newSession("local_login", o);
    }

    private NanoHTTPD.Response login(NanoHTTPD.IHTTPSession s) throws ApiError {
        DeviceUser u = findDeviceUser(String.valueOf(param(s, "device_user_id")));
        if (u == null || !u.authCode.equals(param(s, "device_user_auth_code"))) {
            throw new ApiError(NanoHTTPD.Response.Status.UNAUTHORIZED, "30", "Invalid device user or auth code");
        }
        JsonObject o = success();
        o.addProperty("user_id", "1");
        o.addProperty("username", "admin");
        return newSession("login", o);
    }

    private NanoHTTPD.Response logout(NanoHTTPD.IHTTPSession s) {
        String cookie = sessionCookie(s);
        if (cookie != null) sessions.remove(cookie);
        return json("logout", success());
    }

    private NanoHTTPD.Response users(NanoHTTPD.IHTTPSession s, String sub) throws ApiError {
        if (s.getMethod() == NanoHTTPD.Method.GET) {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", "1");
            user.addProperty("username", "admin");
            user.addProperty("fullname", "");
            user.addProperty("is_admin", true);
            user.addProperty("is_password", adminPassword.isEmpty() ? "false" : "true");
            JsonObject groups = new JsonObject();
            JsonArray names = new JsonArray();
            names.add("administrators");
            groups.add("group_name", names);
            user.add("group_names", groups);
            user.add("emails", new JsonArray());
            JsonArray list = new JsonArray();
            if (sub.isEmpty() || sub.equals("admin")) list.add(user);
            JsonObject o = new JsonObject();
            o.add("user", list);
            return json("users", o);
        }
        if (s.getMethod() == NanoHTTPD.Method.PUT) {
            String name = sub.isEmpty() ? param(s, "username") : sub;
            if (!"admin".equals(name)) {
                throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "236", "User not found: " + name);
            }
            String encoded = param(s, "new_password");
            if (encoded == null) {
                throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "33", "new_password missing");
            }
            try {
                adminPassword = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "33", "new_password is not base64");
            }
            return json("users", success());
        }
        throw badMethod(s);
    }

    private static JsonObject deviceUserJson(DeviceUser u) {
        JsonObject o = new JsonObject();
        o.addProperty("device_user_id", u.id);
        o.addProperty("device_user_auth_code", u.authCode);
        o.addProperty("username", u.username);
        o.addProperty("device_reg_date", String.valueOf(u.regDate));
        o.addProperty("type", "1");
        o.addProperty("active", "1");
        o.addProperty("email", "");
        o.addProperty("dac", "");
        o.addProperty("dac_expiration", "");
        o.addProperty("type_name", "mobile");
        o.addProperty("application", u.alias == null ? "" : u.alias);
        o.addProperty("enable_wan_access", "false");
        return o;
    }

    private NanoHTTPD.Response deviceUser(NanoHTTPD.IHTTPSession s, String sub) throws ApiError {
        if (s.getMethod() == NanoHTTPD.Method.GET) {
            if (!sub.isEmpty()) {
                DeviceUser u = findDeviceUser(sub);
                if (u == null) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "236", "Device user not found: " + sub);
                return json("device_user", deviceUserJson(u));
            }
            String username = param(s, "username");
            JsonArray list = new JsonArray();
            for (DeviceUser u : deviceUsers) {
                if (username == null || username.equals(u.username)) list.add(deviceUserJson(u));
            }
            JsonObject o = new JsonObject();
            o.add("device_user", list);
            return json("device_users", o);
        }
        if (s.getMethod() == NanoHTTPD.Method.POST) {
            String username = param(s, "username");
            if (username == null || username.isEmpty()) {
                throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "33", "username missing");
            }
            DeviceUser u = new DeviceUser();
            u.id = String.valueOf(nextDeviceUserId.getAndIncrement());
            u.authCode = UUID.randomUUID().toString().replace("-", "");
            u.username = username;
            u.alias = param(s, "alias");
            u.regDate = System.currentTimeMillis() / 1000L;
            deviceUsers.add(u);
            JsonObject o = success();
            o.addProperty("device_user_id", u.id);
            o.addProperty("device_user_auth_code", u.authCode);
            return json("device_user", o);
        }
        if (s.getMethod() == NanoHTTPD.Method.DELETE) {
            DeviceUser u = findDeviceUser(sub);
            if (u == null) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "236", "Device user not found: " + sub);
            deviceUsers.remove(u);
            return json("device_user", success());
        }
        throw badMethod(s);
    }

    // ---------------------------------------------------------------- device

    private NanoHTTPD.Response version() {
        JsonObject o = new JsonObject();
        o.addProperty("firmware", firmwareVersion);
        o.addProperty("restapi", "2.6");
        return json("version", o);
    }

    private static final List<String> VIDEO = Arrays.asList("mp4", "mov", "avi", "mkv", "3gp", "m4v", "wmv", "webm");
    private static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "heic", "heif", "webp", "tif", "tiff", "dng");
    private static final List<String> MUSIC = Arrays.asList("mp3", "m4a", "aac", "wav", "flac", "ogg", "wma", "amr");

    private void addUsage(File f, long[] sums) {
        File[] children = f.listFiles();
        if (children == null) return;
        for (File c : children) {
            if (c.isDirectory()) {
                addUsage(c, sums);
                continue;
            }
            long len = c.length();
            String n = c.getName().toLowerCase(Locale.US);
            String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
            sums[0] += len;
            if (VIDEO.contains(ext)) sums[1] += len;
            else if (PHOTO.contains(ext)) sums[2] += len;
            else if (MUSIC.contains(ext)) sums[3] += len;
            else sums[4] += len;
        }
    }

    private NanoHTTPD.Response storageUsage() {
        long[] sums = new long[5];
        addUsage(root, sums);
        JsonObject o = new JsonObject();
        o.addProperty("size", capacity > 0 ? capacity : root.getTotalSpace());
        o.addProperty("usage", sums[0]);
        o.addProperty("video", sums[1]);
        o.addProperty("photos", sums[2]);
        o.addProperty("music", sums[3]);
        o.addProperty("other", sums[4]);
        return json("storage_usage", o);
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    private NanoHTTPD.Response factoryRestore(NanoHTTPD.IHTTPSession s) throws ApiError {
        if (s.getMethod() != NanoHTTPD.Method.POST) throw badMethod(s);
        String erase = param(s, "erase");
        if ("format".equals(erase)) {
            File[] children = root.listFiles();
            if (children != null) for (File c : children) deleteTree(c);
        }
        adminPassword = "";
        sessions.clear();
        deviceUsers.clear();
        jobs.clear();
        networks.clear();
        dateTime.clear();
        return json("system_factory_restore", success());
    }

    private NanoHTTPD.Response dateTimeConfiguration(NanoHTTPD.IHTTPSession s) throws ApiError {
        if (s.getMethod() == NanoHTTPD.Method.PUT) {
            for (String key : new String[]{"datetime", "ntpservice", "ntpsrv0", "ntpsrv1", "ntpsrv_user", "time_zone_name", "time_zone_offset"}) {
                String v = param(s, key);
                if (v != null) dateTime.put(key, v);
            }
            return json("date_time_configuration", success());
        }
        if (s.getMethod() == NanoHTTPD.Method.GET) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : dateTime.entrySet()) o.addProperty(e.getKey(), e.getValue());
            return json("date_time_configuration", o);
        }
        throw badMethod(s);
    }

    private NanoHTTPD.Response firmwareUpdate(NanoHTTPD.IHTTPSession s) throws Exception {
        if (s.getMethod() != NanoHTTPD.Method.POST) throw badMethod(s);
        Map<String, String> files = new HashMap<>();
        s.parseBody(files);
        String tmp = files.get("file");
        if (tmp == null) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "92", "Firmware file part missing");
        String name = param(s, "file");
        if (name == null || name.isEmpty()) name = "firmware.bin";
        File dir = new File(root, SYSTEM_DIR + "/firmware");
        dir.mkdirs();
        File target = new File(dir, new File(name).getName());
        Files.copy(new File(tmp).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String version = imageVersion(target);
        if (version == null) {
            target.delete();
            throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "92", "Not a firmware image: " + name);
        }
        // The charger installs the image and reboots into it after it has answered.
        Thread reboot = new Thread(() -> reboot(version));
        reboot.setDaemon(true);
        reboot.start();
        JsonObject o = success();
        o.addProperty("size", target.length());
        return json("firmware_update", o);
    }

    /** How long the charger takes to reboot after a firmware upload. */
    public volatile long rebootMillis = 1000;

    /** A stand-in firmware image starts with the line "FIRMWARE <version>"; null for any other file. */
    private static String imageVersion(File image) throws IOException {
        try (java.io.BufferedReader r = Files.newBufferedReader(image.toPath(), StandardCharsets.ISO_8859_1)) {
            String line = r.readLine();
            return line != null && line.startsWith("FIRMWARE ") && line.length() > 9 ? line.substring(9).trim() : null;
        }
    }

    /** The reboot: sessions end and "version" then reports the installed image's version. */
    private void reboot(String version) {
        try {
            Thread.sleep(rebootMillis);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (this) {
            sessions.clear();
            firmwareVersion = version;
        }
    }

    /** The link quality the charger's network test reports while it is joined to a network. */
    public volatile int linkScore = 100;

    /** The charger's own Wi-Fi client link: joined to the first network it knows, if any. */
    private NanoHTTPD.Response wifiClientConnection(NanoHTTPD.IHTTPSession s) throws ApiError {
        if (s.getMethod() != NanoHTTPD.Method.GET) throw badMethod(s);
        JsonObject o = success();
        if (!networks.isEmpty()) {
            o.addProperty("ssid", networks.get(0)[0]);
            o.addProperty("score", String.valueOf(linkScore));
        }
        return json("wifi_client_connection", o);
    }

    /** Whether the charger reaches the internet: through a joined network only. */
    private NanoHTTPD.Response internetAccess(NanoHTTPD.IHTTPSession s) throws ApiError {
        if (s.getMethod() != NanoHTTPD.Method.GET) throw badMethod(s);
        JsonObject o = success();
        o.addProperty("internet_access", !networks.isEmpty());
        return json("internet_access", o);
    }

    private NanoHTTPD.Response accessPoints(NanoHTTPD.IHTTPSession s) throws ApiError {
        if (s.getMethod() == NanoHTTPD.Method.GET) {
            JsonArray list = new JsonArray();
            for (String[] n : networks) {
                JsonObject o = new JsonObject();
                o.addProperty("ssid", n[0]);
                o.addProperty("mac", n[1]);
                o.addProperty("remember_network", true);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("wifi_client_access_point", list);
            return json("wifi_client_access_points", o);
        }
        if (s.getMethod() == NanoHTTPD.Method.PUT) {
            String key = param(s, "mac_address");
            boolean remember = flag(s, "remember_network", true);
            String[] found = null;
            for (String[] n : networks) {
                if (n[0].equals(key) || (n[1] != null && n[1].equalsIgnoreCase(key))) found = n;
            }
            if (found == null) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "236", "Network not found: " + key);
            if (!remember) networks.remove(found);
            return json("wifi_client_access_points", success());
        }
        throw badMethod(s);
    }

    // ---------------------------------------------------------------- files

    /** The file under root that a request path names; paths leaving root are refused. */
    private File resolve(String path) throws ApiError {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        File f = p.isEmpty() ? root : new File(root, p);
        try {
            File c = f.getCanonicalFile();
            if (!c.equals(root) && !c.getPath().startsWith(root.getPath() + File.separator)) {
                throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "45", "Path not valid: " + path);
            }
            return f.getAbsoluteFile();
        } catch (IOException e) {
            throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "45", "Path not valid: " + path);
        }
    }

    /** The path of f as the charger names it: "/" + the path relative to root. */
    private String devicePath(File f) {
        String r = root.getPath();
        String p = f.getAbsolutePath();
        if (p.equals(r)) return "/";
        return "/" + p.substring(r.length() + 1).replace(File.separatorChar, '/');
    }

    private JsonObject entryJson(File f, boolean withDirCount, boolean permissions) {
        JsonObject o = new JsonObject();
        o.addProperty("is_dir", f.isDirectory());
        o.addProperty("path", devicePath(f.getParentFile()));
        o.addProperty("name", f.getName());
        o.addProperty("mtime", f.lastModified() / 1000L);
        o.addProperty("size", f.isDirectory() ? 0 : f.length());
        if (withDirCount && f.isDirectory()) {
            String[] names = f.list();
            o.addProperty("dir_count", names == null ? 0 : names.length);
        }
        if (permissions) {
            o.addProperty("mode", f.isDirectory() ? 0755 : 0644);
            o.addProperty("owner_id", 0);
            o.addProperty("group_id", 0);
            o.addProperty("permissions", (f.canRead() ? "r" : "-") + (f.canWrite() ? "w" : "-"));
            o.addProperty("owner_name", "admin");
            o.addProperty("group_name", "administrators");
        }
        o.addProperty("is_linked", "false");
        return o;
    }

    private NanoHTTPD.Response dir(NanoHTTPD.IHTTPSession s, String path) throws Exception {
        File d = resolve(path);
        switch (s.getMethod()) {
            case GET: {
                if (!d.exists()) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "20", "Folder not found: " + path);
                if (!d.isDirectory()) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "42", "Path is not a directory: " + path);
                boolean hidden = flag(s, "include_hidden", false);
                boolean files = flag(s, "files", true);
                boolean dirs = flag(s, "dirs", true);
                boolean dirCount = flag(s, "include_dir_count", false);
                boolean perms = flag(s, "include_permissions", false);
                JsonArray list = new JsonArray();
                File[] children = d.listFiles();
                if (children != null) {
                    Arrays.sort(children);
                    for (File c : children) {
                        if (!hidden && c.getName().startsWith(".")) continue;
                        if (c.isDirectory() ? !dirs : !files) continue;
                        list.add(entryJson(c, dirCount, perms));
                    }
                }
                JsonObject o = new JsonObject();
                o.add("entry", list);
                return json("dir", o);
            }
            case POST: {
                if (path.isEmpty()) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "19", "Folder name missing");
                if (d.exists()) throw new ApiError(NanoHTTPD.Response.Status.CONFLICT, "21", "Folder exists: " + path);
                if (!d.mkdirs()) throw new ApiError(NanoHTTPD.Response.Status.INTERNAL_ERROR, "17", "Cannot create folder: " + path);
                return json("dir", success());
            }
            case PUT:
                return moveOrCopy(s, "dir", d, path, true);
            case DELETE: {
                if (!d.exists()) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "20", "Folder not found: " + path);
                if (!d.isDirectory()) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "42", "Path is not a directory: " + path);
                if (d.equals(root)) throw new ApiError(NanoHTTPD.Response.Status.FORBIDDEN, "18", "The root cannot be deleted");
                String[] names = d.list();
                if (names != null && names.length > 0 && !flag(s, "recursive", false)) {
                    throw new ApiError(NanoHTTPD.Response.Status.CONFLICT, "22", "Folder not empty: " + path);
                }
                deleteTree(d);
                if (d.exists()) throw new ApiError(NanoHTTPD.Response.Status.INTERNAL_ERROR, "18", "Cannot delete: " + path);
                return json("dir", success());
            }
            default:
                throw badMethod(s);
        }
    }

    private NanoHTTPD.Response file(NanoHTTPD.IHTTPSession s, String path) throws Exception {
        File f = resolve(path);
        switch (s.getMethod()) {
            case GET: {
                if (!f.exists()) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "26", "File not found: " + path);
                JsonObject o = entryJson(f, false, flag(s, "include_permissions", false));
                o.remove("name");
                o.addProperty("path", devicePath(f));
                o.remove("is_linked");
                o.addProperty("is_linked", false);
                return json("file", o);
            }
            case PUT:
                return moveOrCopy(s, "file", f, path, false);
            case DELETE: {
                if (!f.exists()) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "26", "File not found: " + path);
                if (f.isDirectory()) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "43", "Not a file: " + path);
                if (!f.delete()) throw new ApiError(NanoHTTPD.Response.Status.INTERNAL_ERROR, "18", "Cannot delete: " + path);
                return json("file", success());
            }
            default:
                throw badMethod(s);
        }
    }

    private static int countFiles(File f) {
        if (!f.isDirectory()) return 1;
        int n = 0;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) n += countFiles(c);
        return Math.max(n, 1);
    }

    private static void copyTree(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) for (File c : children) copyTree(c, new File(to, c.getName()));
            to.setLastModified(from.lastModified());
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
    }

    /** PUT on dir/ or file/: rename, move or copy to dest_path, optionally as a job. */
    private NanoHTTPD.Response moveOrCopy(NanoHTTPD.IHTTPSession s, String name, File src, String path, boolean isDir) throws Exception {
        String notFound = isDir ? "20" : "26";
        if (!src.exists()) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, notFound, "Not found: " + path);
        if (isDir != src.isDirectory()) {
            throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, isDir ? "42" : "43", (isDir ? "Not a directory: " : "Not a file: ") + path);
        }
        String destPath = param(s, "dest_path");
        String mtime = param(s, "mtime");
        if (destPath == null || destPath.isEmpty()) {
            if (mtime == null) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "352", "Nothing to change");
            src.setLastModified(Long.parseLong(mtime) * 1000L);
            return json(name, success());
        }
        File dest = resolve(destPath);
        if (dest.equals(src)) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "287", "Source and destination are the same");
        if (isDir && dest.getPath().startsWith(src.getPath() + File.separator)) {
            throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "45", "Destination inside source");
        }
        boolean copy = flag(s, "copy", false);
        boolean overwrite = flag(s, "overwrite", false);
        if (dest.exists() && !overwrite) throw new ApiError(NanoHTTPD.Response.Status.CONFLICT, "37", "New path already exists: " + destPath);
        File parent = dest.getParentFile();
        if (!parent.isDirectory()) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "44", "Path not found: " + devicePath(parent));

        Job job = null;
        if (flag(s, "async", false)) {
            job = new Job();
            job.id = nextJobId.getAndIncrement();
            job.state = "running";
            job.total = countFiles(src);
            job.comment = param(s, "async_comment");
            job.creationTime = System.currentTimeMillis() / 1000L;
            jobs.put(job.id, job);
        }
        try {
            if (dest.exists()) deleteTree(dest);
            if (copy) {
                copyTree(src, dest);
            } else if (!src.renameTo(dest)) {
                copyTree(src, dest);
                deleteTree(src);
            }
            if (mtime != null) dest.setLastModified(Long.parseLong(mtime) * 1000L);
        } catch (IOException e) {
            if (job == null) throw new ApiError(NanoHTTPD.Response.Status.INTERNAL_ERROR, "27", e.toString());
            job.state = "failed";
            job.error = "OPERATION_FAILED";
        }
        JsonObject o = success();
        if (job != null) {
            if (!"failed".equals(job.state)) {
                job.state = "completed";
                job.complete = job.total;
            }
            o.addProperty("job_id", job.id);
        }
        return json(name, o);
    }

    private static byte[] readBody(NanoHTTPD.IHTTPSession s) throws IOException {
        String len = s.getHeaders().get("content-length");
        long n = len == null ? 0 : Long.parseLong(len.trim());
        InputStream in = s.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) break;
            out.write(buf, 0, r);
            n -= r;
        }
        return out.toByteArray();
    }

    /** Start of a "bytes=start-end" header, or -1 when there is none. */
    private static long rangeStart(String range) throws ApiError {
        if (range == null || !range.startsWith("bytes=")) return -1;
        String spec = range.substring(6).trim();
        try {
            return spec.startsWith("-") ? -1 : Long.parseLong(spec.substring(0, spec.indexOf('-')).trim());
        } catch (RuntimeException e) {
            throw new ApiError(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, "33", "Bad range: " + range);
        }
    }

    private NanoHTTPD.Response fileContents(NanoHTTPD.IHTTPSession s, String path) throws Exception {
        File f = resolve(path);
        switch (s.getMethod()) {
            case GET:
                return download(s, f, path);
            case PUT:
            case POST: {
                if (path.isEmpty()) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "92", "File path missing");
                byte[] body = this.body.get();
                if (f.isDirectory()) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "43", "Not a file: " + path);
                File parent = f.getParentFile();
                if (!parent.isDirectory()) {
                    if (!flag(s, "create_path", false)) {
                        throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "44", "Path not found: " + devicePath(parent));
                    }
                    parent.mkdirs();
                }
                long start = s.getMethod() == NanoHTTPD.Method.PUT ? rangeStart(s.getHeaders().get("range")) : -1;
                long free = capacity > 0 ? capacity - usedBytes() : root.getUsableSpace();
                if (body.length > free) throw new ApiError(NanoHTTPD.Response.Status.INTERNAL_ERROR, "27", "No free space");
                try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                    if (start < 0) {
                        raf.setLength(0);
                        start = 0;
                    } else if (start > raf.length()) {
                        throw new ApiError(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, "33", "Write starts past the end of the file");
                    }
                    raf.seek(start);
                    raf.write(body);
                } catch (IOException e) {
                    throw new ApiError(NanoHTTPD.Response.Status.INTERNAL_ERROR, "27", e.toString());
                }
                String mtime = param(s, "mtime");
                if (mtime != null) f.setLastModified(Long.parseLong(mtime) * 1000L);
                return json("file_contents", success());
            }
            case DELETE:
                return file(s, path);
            default:
                throw badMethod(s);
        }
    }

    private long usedBytes() {
        long[] sums = new long[5];
        addUsage(root, sums);
        return sums[0];
    }

    private static String mimeOf(File f) {
        String n = f.getName().toLowerCase(Locale.US);
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "mp4":
                return "video/mp4";
            case "mp3":
                return "audio/mpeg";
            case "txt":
                return "text/plain";
            case "json":
                return "application/json";
            case "vcf":
                return "text/vcard";
            default:
                return "application/octet-stream";
        }
    }

    private NanoHTTPD.Response download(NanoHTTPD.IHTTPSession s, File f, String path) throws Exception {
        if (!f.exists()) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "26", "File not found: " + path);
        if (f.isDirectory()) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "43", "Not a file: " + path);
        String tnType = param(s, "tn_type");
        if (tnType != null) {
            byte[] thumb = thumbnail(f, tnType);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/jpeg", new ByteArrayInputStream(thumb), thumb.length);
        }
        long length = f.length();
        String range = s.getHeaders().get("range");
        NanoHTTPD.Response r;
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6).trim();
            long start;
            long end;
            try {
                int dash = spec.indexOf('-');
                if (dash == 0) {
                    start = Math.max(0, length - Long.parseLong(spec.substring(1).trim()));
                    end = length - 1;
                } else {
                    start = Long.parseLong(spec.substring(0, dash).trim());
                    String e = spec.substring(dash + 1).trim();
                    end = e.isEmpty() ? length - 1 : Math.min(Long.parseLong(e), length - 1);
                }
            } catch (RuntimeException e) {
                throw new ApiError(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, "33", "Bad range: " + range);
            }
            if (start >= length || end < start) {
                NanoHTTPD.Response bad = error("file_contents", NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, "33", "Range not satisfiable: " + range);
                bad.addHeader("Content-Range", "bytes */" + length);
                return bad;
            }
            InputStream in = new FileInputStream(f);
            long skipped = 0;
            while (skipped < start) {
                long k = in.skip(start - skipped);
                if (k <= 0) break;
                skipped += k;
            }
            r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.PARTIAL_CONTENT, mimeOf(f), in, end - start + 1);
            r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        } else {
            r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mimeOf(f), new FileInputStream(f), length);
        }
        r.addHeader("Accept-Ranges", "bytes");
        if (flag(s, "is_download", false)) {
            r.addHeader("Content-Disposition", "attachment; filename=\"" + f.getName() + "\"");
        }
        return r;
    }

    /** A JPEG of the image scaled to fit the size of the thumbnail type ("l" large, others small). */
    private static byte[] thumbnail(File f, String tnType) throws Exception {
        BufferedImage image = ImageIO.read(f);
        if (image == null) {
            throw new ApiError(NanoHTTPD.Response.Status.UNSUPPORTED_MEDIA_TYPE, "223", "No thumbnail for " + f.getName());
        }
        int max = tnType.toLowerCase(Locale.US).startsWith("l") ? 1024 : 256;
        double scale = Math.min(1.0, (double) max / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return bytes.toByteArray();
    }

    private NanoHTTPD.Response share(NanoHTTPD.IHTTPSession s) throws ApiError {
        if (s.getMethod() != NanoHTTPD.Method.GET) throw badMethod(s);
        boolean hidden = flag(s, "include_hidden", false);
        JsonArray list = new JsonArray();
        File[] children = root.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File c : children) {
                if (!c.isDirectory() || (!hidden && c.getName().startsWith("."))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("share_name", c.getName());
                if (flag(s, "include_mtime", false)) o.addProperty("mtime", c.lastModified() / 1000L);
                if (flag(s, "include_dir_count", false)) {
                    String[] names = c.list();
                    o.addProperty("dir_count", names == null ? 0 : names.length);
                }
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("share", list);
        return json("shares", o);
    }

    // ---------------------------------------------------------------- jobs

    private static JsonObject jobJson(Job j) {
        JsonObject o = new JsonObject();
        o.addProperty("job_id", j.id);
        o.addProperty("state", j.state);
        o.addProperty("objects_total", String.valueOf(j.total));
        o.addProperty("objects_complete", String.valueOf(j.complete));
        o.addProperty("error", j.error == null ? "" : j.error);
        return o;
    }

    private NanoHTTPD.Response jobs(NanoHTTPD.IHTTPSession s, String sub) throws ApiError {
        Job job = null;
        if (!sub.isEmpty()) {
            try {
                job = jobs.get(Integer.parseInt(sub));
            } catch (NumberFormatException e) {
                throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "215", "Job id missing");
            }
            if (job == null) throw new ApiError(NanoHTTPD.Response.Status.NOT_FOUND, "220", "Job not found: " + sub);
        }
        switch (s.getMethod()) {
            case GET: {
                String status = param(s, "status");
                JsonArray items = new JsonArray();
                for (Job j : job != null ? java.util.Collections.singletonList(job) : new ArrayList<>(jobs.values())) {
                    if (status == null || status.equals(j.state)) items.add(jobJson(j));
                }
                JsonObject o = new JsonObject();
                o.add("items", items);
                return json("jobs", o);
            }
            case PUT: {
                if (job == null) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "215", "Job id missing");
                String action = param(s, "action");
                if (action == null) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "352", "No action given");
                if (!"cancel".equals(action)) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "350", "Invalid action: " + action);
                if (!"waiting".equals(job.state) && !"running".equals(job.state)) {
                    throw new ApiError(NanoHTTPD.Response.Status.CONFLICT, "351", "Job is not waiting: " + job.state);
                }
                job.state = "canceled";
                if (param(s, "async_comment") != null) job.comment = param(s, "async_comment");
                JsonObject o = success();
                o.addProperty("job_id", job.id);
                return json("jobs", o);
            }
            case DELETE: {
                if (job == null) throw new ApiError(NanoHTTPD.Response.Status.BAD_REQUEST, "215", "Job id missing");
                if ("running".equals(job.state)) throw new ApiError(NanoHTTPD.Response.Status.CONFLICT, "353", "Job is running");
                jobs.remove(job.id);
                JsonObject o = success();
                o.addProperty("job_id", job.id);
                return json("jobs", o);
            }
            default:
                throw badMethod(s);
        }
    }
}
