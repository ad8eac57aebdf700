/*
 * Stand-in for the cloud sign-in service (identity, secrets, recovery and the config service) that
 * the app reaches through retrofitclient/ApiInterface and app/cloudconfig/CloudConfigApiClient,
 * served with NanoHTTPD on this machine. It keeps its own state: accounts (e-mail, password, names,
 * confirmed or not), issued access/refresh tokens, one secret per account and domain, and the
 * e-mails it would have sent (confirmation and password-reset links), which a caller can follow
 * with GET /confirm?code=... and GET /reset?code=...&password=... . The app's placeholder hosts are
 * pointed here by the "key_cloud_host" setting (AppSettings.cloudUrl).
 */
package accountstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

public final class AccountStub extends NanoHTTPD {

    /** One account of the service. */
    public static final class Account {
        public String userId;
        public String email;
        public String password;
        public String givenName;
        public String familyName;
        public boolean confirmed;
        public final Map<String, String> secrets = new HashMap<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    public final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** Codes of the mails sent: code -> e-mail, for confirmation and for password reset. */
    private final Map<String, String> confirmCodes = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    /** The mails sent, oldest first: "to|link". */
    public final List<String> outbox = new ArrayList<>();

    private AccountStub(int port) {
        super("127.0.0.1", port);
    }

    public static AccountStub launch(int port) throws IOException {
        AccountStub stub = new AccountStub(port);
        stub.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    /** Makes an account that has not confirmed its e-mail yet (what sign-up does before mailing). */
    public synchronized Account add(String email, String password, String givenName, String familyName) {
        Account account = new Account();
        account.userId = UUID.randomUUID().toString();
        account.email = email;
        account.password = password;
        account.givenName = givenName;
        account.familyName = familyName;
        accounts.put(email.toLowerCase(), account);
        return account;
    }

    /** The link of the last mail sent to the address, or null. */
    public synchronized String lastLink(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            String[] mail = outbox.get(i).split("\\|", 2);
            if (mail[0].equalsIgnoreCase(email)) {
                return mail[1];
            }
        }
        return null;
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
            String text = files.get("postData");
            JsonObject body = text == null ? new JsonObject() : gson.fromJson(text, JsonObject.class);
            if (body == null) {
                body = new JsonObject();
            }
            String path = session.getUri();
            Map<String, String> query = session.getParms();
            Account caller = bearer(session);
            if (path.endsWith("/config/v1/config")) {
                return config();
            } else if (path.endsWith("/v9/identity/signup")) {
                return signUp(body);
            } else if (path.endsWith("/v9/identity/signup/resend")) {
                return resend(body);
            } else if (path.endsWith("/v9/identity/tokens")) {
                return tokens(body);
            } else if (path.endsWith("/v9/identity/tokens/revoke")) {
                String email = refreshTokens.remove(str(body, "refresh_token"));
                accessTokens.values().removeIf(e -> e.equals(email));
                return json(Response.Status.OK, new JsonObject());
            } else if (path.endsWith("/recovery-key")) {
                return recovery(body);
            } else if (path.equals("/confirm")) {
                Account account = accounts.get(confirmCodes.remove(query.get("code")));
                if (account == null) {
                    return error(Response.Status.NOT_FOUND, "invalid_code");
                }
                account.confirmed = true;
                return json(Response.Status.OK, new JsonObject());
            } else if (path.equals("/reset")) {
                Account account = accounts.get(resetCodes.remove(query.get("code")));
                if (account == null) {
                    return error(Response.Status.NOT_FOUND, "invalid_code");
                }
                account.password = query.get("password");
                return json(Response.Status.OK, new JsonObject());
            } else if (caller == null) {
                return error(Response.Status.UNAUTHORIZED, "invalid_token");
            } else if (path.endsWith("/v9/identity/userinfo")) {
                JsonObject info = new JsonObject();
                info.addProperty("sub", caller.userId);
                info.addProperty("email", caller.email);
                info.addProperty("given_name", caller.givenName);
                info.addProperty("family_name", caller.familyName);
                return json(Response.Status.OK, info);
            } else if (path.endsWith("/v9/identity/passwords/check")) {
                if (!caller.password.equals(str(body, "password"))) {
                    return error(Response.Status.FORBIDDEN, "invalid_password");
                }
                return json(Response.Status.OK, new JsonObject());
            } else if (path.endsWith("/v9/secrets")) {
                String domain = str(body, "domain");
                String secret = caller.secrets.computeIfAbsent(domain == null ? "" : domain, d -> code());
                JsonObject answer = new JsonObject();
                answer.addProperty("secret", secret);
                return json(Response.Status.OK, answer);
            }
            return error(Response.Status.NOT_FOUND, "not_found");
        } catch (Exception e) {
            return error(Response.Status.BAD_REQUEST, "invalid_request");
        }
    }

    private Response config() {
        JsonObject urls = new JsonObject();
        urls.addProperty("service.upthere.url", baseUrl() + "/authrouter/");
        urls.addProperty("analytics.device.dorreza.url", baseUrl() + "/logreceiver/");
        JsonObject map = new JsonObject();
        map.add("cloud.service.urls", urls);
        JsonObject data = new JsonObject();
        data.add("componentMap", map);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return json(Response.Status.OK, answer);
    }

    private Response signUp(JsonObject body) {
        String email = str(body, "email");
        String password = str(body, "password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return error(Response.Status.BAD_REQUEST, "invalid_request");
        }
        if (accounts.containsKey(email.toLowerCase())) {
            return error(Response.Status.CONFLICT, "user_exists");
        }
        JsonObject profile = body.has("profile") ? body.getAsJsonObject("profile") : new JsonObject();
        Account account = add(email, password, str(profile, "given_name"), str(profile, "family_name"));
        sendConfirmation(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", account.userId);
        answer.addProperty("parley_token", code());
        return json(Response.Status.CREATED, answer);
    }

    private Response resend(JsonObject body) {
        String userId = str(body, "user_id");
        String email = str(body, "email");
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId) || account.email.equalsIgnoreCase(email)) {
                if (account.confirmed) {
                    return error(Response.Status.BAD_REQUEST, "user_already_confirmed");
                }
                sendConfirmation(account);
                return json(Response.Status.OK, new JsonObject());
            }
        }
        return error(Response.Status.NOT_FOUND, "user_not_found");
    }

    private Response tokens(JsonObject body) {
        Account account;
        if ("refresh_token".equals(str(body, "grant_type"))) {
            account = accounts.get(refreshTokens.get(str(body, "refresh_token")));
        } else {
            String username = str(body, "username");
            account = username == null ? null : accounts.get(username.toLowerCase());
            if (account != null && !account.password.equals(str(body, "password"))) {
                account = null;
            }
        }
        if (account == null) {
            return error(Response.Status.UNAUTHORIZED, "access_denied");
        }
        if (!account.confirmed) {
            return error(Response.Status.FORBIDDEN, "user_unconfirmed");
        }
        String access = code();
        String refresh = code();
        accessTokens.put(access, account.email.toLowerCase());
        refreshTokens.put(refresh, account.email.toLowerCase());
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 3600);
        return json(Response.Status.OK, answer);
    }

    private Response recovery(JsonObject body) {
        String email = str(body, "user_email");
        Account account = email == null ? null : accounts.get(email.toLowerCase());
        if (account == null) {
            return error(Response.Status.NOT_FOUND, "user_not_found");
        }
        String code = code();
        resetCodes.put(code, account.email.toLowerCase());
        outbox.add(account.email + "|" + baseUrl() + "/reset?code=" + code);
        return json(Response.Status.OK, new JsonObject());
    }

    private void sendConfirmation(Account account) {
        String code = code();
        confirmCodes.put(code, account.email.toLowerCase());
        outbox.add(account.email + "|" + baseUrl() + "/confirm?code=" + code);
    }

    private Account bearer(IHTTPSession session) {
        String header = session.getHeaders().get("authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String email = accessTokens.get(header.substring(7));
        return email == null ? null : accounts.get(email);
    }

    private String code() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String str(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private Response json(Response.Status status, JsonObject answer) {
        return newFixedLengthResponse(status, "application/json", gson.toJson(answer));
    }

    private Response error(Response.Status status, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return json(status, answer);
    }
}
