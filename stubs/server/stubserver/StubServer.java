/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on
 * 127.0.0.1 that answers the paths config.ApiUrls builds (host + "mobile-0.0.1-SNAPSHOT/rcm/...").
 * Sign-in checks phone number and password against the accounts in the Store, registration and
 * enterprise creation add to it, the post-login sync reads the enterprise's departments, employees
 * and settings from it, and every other path stores what the app posts and lists it back (see
 * handleGeneric). Verification codes are not texted: the server prints them on its console.
 *
 * Run: java -cp gson-2.8.9.jar:CLASSES stubserver.StubServer PORT SEED_FILE   (PORT 0 = any free port)
 * In-process: int port = StubServer.start(0, Paths.get("stubs/server/seed.json")); ... StubServer.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** ApiUrls.webRootPath, which every API path starts with. */
    static final String WEB_ROOT = "mobile-0.0.1-SNAPSHOT/";

    /** Reads whose names don't say that they answer a list, but whose callers parse one. */
    static final java.util.Set<String> LIST_ACTIONS = java.util.Set.of("authEngine/getAuth", "entmodule/dataReportModules");
    /** Reading actions whose answer holds the stored records in one field of an object. */
    static final Map<String, String> LIST_FIELDS = Map.of("customer2/syncContactPhoneInfo", "details");

    /** The signed-in user that sends the request being answered: the uid of its "uid" header. */
    private static final ThreadLocal<String> CALLER = new ThreadLocal<>();
    /** When the request being answered arrived: records saved from then on are newer than its answer. */
    private static final ThreadLocal<Long> ARRIVED = new ThreadLocal<>();

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    /** The folder beside the seed file whose files the server hands out as they are (ImApi.emojiFile). */
    static Path data;

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("stub server listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server on the port (0 = any free port) and returns the bound port. */
    public static synchronized int start(int port, Path seedFile) throws IOException {
        if (server != null) {
            throw new IllegalStateException("stub server already running");
        }
        store = Store.load(seedFile);
        data = seedFile.toAbsolutePath().getParent().resolve("data");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
        openTunnel(seedFile.toAbsolutePath().getParent().resolve("amap-standin.p12"));
        return server.getAddress().getPort();
    }

    private static java.net.ServerSocket tunnel;

    /** The TLS of the tunnel, made by the first CONNECT (tls) and dropped when the server stops. */
    private static javax.net.ssl.SSLContext secureContext;

    /** The port of the AMap web service's tunnel (openTunnel): tests set https.proxyPort to it. */
    public static int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /**
     * The AMap web service, which can't be had, reached through this server: its search
     * jar asks https://restapi.amap.com/... through a CONNECT tunnel when https.proxyHost names this
     * port. The tunnel ends the TLS with the stand-in's own certificate (amap-standin.p12, made with
     * keytool; the tests trust it through javax.net.ssl.trustStore) and hands the plain request to
     * this server's routes (the "v3/" paths).
     */
    private static void openTunnel(Path keyStore) throws IOException {
        java.net.ServerSocket listener = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        tunnel = listener;
        int backend = server.getAddress().getPort();
        executor.submit(() -> {
            while (!listener.isClosed()) {
                try {
                    java.net.Socket client = listener.accept();
                    executor.submit(() -> connect(client, keyStore, backend));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /**
     * One request to the proxy: a CONNECT is answered, its TLS ended and its requests piped to this
     * server and back; a plain proxied request (http.proxyHost) is piped as it is.
     */
    private static void connect(java.net.Socket client, Path keyStore, int backend) {
        try (java.net.Socket raw = client; java.net.Socket plain = new java.net.Socket("127.0.0.1", backend)) {
            InputStream in = raw.getInputStream();
            StringBuilder head = new StringBuilder();
            for (String line = line(in); !line.isEmpty(); line = line(in)) {
                head.append(line).append("\r\n");
            }
            java.net.Socket asking = raw;
            if (head.toString().startsWith("CONNECT ")) {
                raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                raw.getOutputStream().flush();
                javax.net.ssl.SSLSocket secure = (javax.net.ssl.SSLSocket) tls(keyStore).getSocketFactory().createSocket(raw, "127.0.0.1", raw.getPort(), true);
                secure.setUseClientMode(false);
                secure.startHandshake();
                asking = secure;
            } else {
                plain.getOutputStream().write((head + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            java.net.Socket from = asking;
            executor.submit(() -> pipe(from, plain));
            pipe(plain, asking);
        } catch (IOException | RuntimeException | LinkageError e) {
            e.printStackTrace();
        }
    }

    /**
     * The TLS of the stand-in's certificate, made when a tunnel first asks for it: by then the test
     * host has installed its security provider, whose TLS the server's must be.
     */
    private static synchronized javax.net.ssl.SSLContext tls(Path keyStore) throws IOException {
        if (secureContext != null) {
            return secureContext;
        }
        try (InputStream in = java.nio.file.Files.newInputStream(keyStore)) {
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            javax.net.ssl.KeyManagerFactory managers = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, "standin".toCharArray());
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            secureContext = tls;
            return tls;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Copies what one socket reads to the other until it ends, then ends the other's output. */
    private static void pipe(java.net.Socket from, java.net.Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.close();
        } catch (IOException e) {
            try {
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** One line of a request's head, without its CRLF. */
    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                tunnel.close();
            } catch (IOException ignored) {
                // already closed
            }
            server.stop(0);
            executor.shutdownNow();
            server = null;
            secureContext = null;
        }
    }

    public static Store store() {
        return store;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        if (maintenance != null) {
            send(exchange, 599, new Gson().toJson(maintenance));
            return;
        }
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith(WEB_ROOT)) {
                path = path.substring(WEB_ROOT.length());
            }
            if (path.equals("h5mobile/appstore/api/checkversion")) {
                send(exchange, 200, new Gson().toJson(PluginApi.appList(Requests.params(exchange))));
                return;
            }
            if (path.startsWith("h5mobile/")) {
                sendPage(exchange, path);
                return;
            }
            if (path.startsWith("emoji/")) {
                sendFile(exchange, ImApi.emojiFile(path.substring("emoji/".length())));
                return;
            }
            if (path.equals("system/status.json")) {
                // the status file that GLOBAL_SYSTEMSTATUS_URL names: the latest announced maintenance, else none
                JsonArray announced = store.list("system:status", null);
                send(exchange, 200, announced.size() == 0 ? "{\"systemSoftwareMaintenance\": false}" : new Gson().toJson(announced.get(announced.size() - 1)));
                return;
            }
            if (path.startsWith("attachment/")) {
                String[] parts = path.split("/");
                sendAttachment(exchange, find(collection(parts[1], "attachment", "upload"), "id", parts[2]));
                return;
            }
            if (path.startsWith("v3/place/")) {
                JsonObject params = Requests.params(exchange);
                send(exchange, 200, new Gson().toJson(AttendanceApi.amapPlaceSearch(path.startsWith("v3/place/around"), params)));
                return;
            }
            if (path.startsWith("v3/geocode/regeo")) {
                send(exchange, 200, new Gson().toJson(AttendanceApi.amapRegeo(Requests.params(exchange))));
                return;
            }
            if (path.startsWith("baidu/place/v2/search")) {
                send(exchange, 200, new Gson().toJson(AttendanceApi.placeSearch(Requests.params(exchange))));
                return;
            }
            if (path.startsWith("baidu/reverse_geocoding/")) {
                send(exchange, 200, new Gson().toJson(AttendanceApi.reverseGeocoding(Requests.params(exchange))));
                return;
            }
            if (path.startsWith("baidu/geocoding/")) {
                send(exchange, 200, new Gson().toJson(AttendanceApi.geocoding(Requests.params(exchange))));
                return;
            }
            if (path.equals("upgrade/check")) {
                send(exchange, 200, new Gson().toJson(AppShellApi.upgradeCheck(Requests.params(exchange))));
                return;
            }
            if (!path.endsWith(".do")) {
                send(exchange, 404, "{}");
                return;
            }
            if (degraded != null && path.replaceFirst("^rcm/e/[^/]*/+", "").startsWith(degraded)) {
                send(exchange, 520, "{}");
                return;
            }
            JsonObject params = Requests.params(exchange);
            CALLER.set(exchange.getRequestHeaders().getFirst("uid"));
            ARRIVED.set(System.currentTimeMillis());
            reply = route(path.substring(0, path.length() - 3), params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply("-1", e.toString(), null);
        }
        send(exchange, 200, new Gson().toJson(reply));
    }

    /** The server's own address, which the H5 pages' addresses start with. */
    public static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * An H5 page (plugin, template, market) that the app's web view loads: a page that names itself
     * and calls the bridge that the app registers, as the pages do; Robolectric's web view runs no
     * script, so a test calls the bridge in its place (AppStart.callBridge).
     */
    private static void sendPage(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><title>" + path + "</title></head><body>"
                + "<script>window.JsBridge && JsBridge.call('biz.navigation.setTitle', '{\"title\":\"" + path
                + "\"}', 1);</script></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An uploaded file (ImApi's attachment/upload) at the address that the upload answered. */
    private static void sendAttachment(HttpExchange exchange, JsonObject file) throws IOException {
        if (file == null) {
            send(exchange, 404, "{}");
            return;
        }
        sendFile(exchange, java.util.Base64.getDecoder().decode(file.get("content").getAsString()));
    }

    /** A file's bytes as they are, or 404 when there is none. */
    static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(exchange, 404, "{}");
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The envelope lib.http.response.ApiResponse reads: result "0" is success. */
    static JsonObject reply(String result, String desc, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("desc", desc);
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        // the time before the records were read, so that one saved meanwhile comes with the next sync
        Long arrived = ARRIVED.get();
        reply.addProperty("lastUpdateTime", String.valueOf(arrived != null ? arrived - 1 : System.currentTimeMillis()));
        return reply;
    }

    static JsonObject route(String path, JsonObject params) {
        if (path.startsWith("rcm/common/user/")) {
            return handleUser(path.substring("rcm/common/user/".length()), params);
        }
        if (path.startsWith("rcm/e/")) {
            String rest = path.substring("rcm/e/".length());
            int slash = rest.indexOf('/');
            JsonObject ent = store.enterprise(slash < 0 ? null : rest.substring(0, slash));
            if (ent == null) {
                return reply("-1", "unknown enterprise", null);
            }
            // a doubled slash ("e100//psi/...", as some of the app's addresses are written) counts once, as on a web server
            return handleEnterprise(ent, rest.substring(slash + 1).replaceFirst("^/+", ""), params);
        }
        if (path.startsWith("market/")) {
            return PluginApi.market(path.substring("market/".length()), params);
        }
        if (path.equals("tenancy/setPcQuickMarkInfo")) {
            return AccountApi.setPcQuickMarkInfo(params);
        }
        int slash = path.lastIndexOf('/');
        return handleGeneric("", slash < 0 ? "" : path.substring(0, slash), path.substring(slash + 1), params);
    }

    private static JsonObject handleUser(String action, JsonObject params) {
        String phone = Requests.first(params, "telPhone", "phoneNumber", "loginId", "account", "phone");
        JsonObject account = store.account(phone);
        switch (action) {
            case "pcLoginOut":
                return AccountApi.pcLoginOut(store.account(CALLER.get()));
            case "login":
                if (account == null) {
                    return reply("3", "account not found", null);
                }
                if (!store.passwordMatches(account, Requests.first(params, "password"))) {
                    return reply("2", "wrong password", null);
                }
                return signIn(account);
            case "verificationCodeLogin":
                if (account == null) {
                    return reply("3", "account not found", null);
                }
                if (!store.codeMatches(phone, Requests.first(params, "verificationCode", "verifyCode"))) {
                    return reply("-2", "wrong verification code", null);
                }
                // the code signs in with the new password that the user set beside it
                if (Requests.first(params, "password") != null) {
                    account.addProperty("passwordMd5", Store.passwordMd5(Requests.first(params, "password")));
                }
                return signIn(account);
            case "sendSmsCodeByVerifyCode":
            case "sendVerifyCode":
                System.out.println("stub server: verification code for " + phone + " is " + store.sendCode(phone));
                return reply("0", "", null);
            case "checkSmsCode":
            case "verifyCode":
                return store.codeMatches(phone, Requests.first(params, "verificationCode", "verifyCode", "smsCode"))
                        ? reply("0", "", null) : reply("-1", "wrong verification code", null);
            case "registerUser":
                if (account != null) {
                    return reply("2", "account exists", null);
                }
                if (!store.codeMatches(phone, Requests.first(params, "verificationCode"))) {
                    return reply("4", "wrong verification code", null);
                }
                account = store.addAccount(phone, Requests.first(params, "password"));
                return reply("0", "", userInfo(account));
            case "registerEnt":
                if (account == null) {
                    return reply("3", "account not found", null);
                }
                store.createEnterprise(account, Requests.first(params, "entName"), Requests.first(params, "userName", "name", "realName"));
                return signIn(account);
            case "joinEnt": {
                // a new account applies with its password; an account that exists applies without one
                JsonObject ent = store.enterpriseByUserEntCode(Requests.first(params, "userEntCode"));
                if (ent == null) {
                    return reply("4", "unknown enterprise", null);
                }
                if (account != null && Requests.first(params, "password") != null) {
                    return reply("2", "account exists", null);
                }
                boolean created = account == null;
                if (account == null) {
                    account = store.addAccount(phone, Requests.first(params, "password"));
                }
                String dept = Requests.first(params, "deptCode");
                JsonObject employee = store.addEmployee(ent, account, Requests.first(params, "userName"),
                        dept != null ? dept : Store.array(ent, "departments").get(0).getAsJsonObject().get("code").getAsString(), 0);
                employee.add("userRemark", params.get("userRemark"));
                employee.addProperty("createdAccount", created);
                return reply("0", "", userInfo(account));
            }
            case "getEntInfo": {
                // the enterprise's card, or where the phone's application to it stands
                JsonObject ent = store.enterpriseByUserEntCode(Requests.first(params, "userEntCode"));
                if (ent == null) {
                    return reply("2", "unknown enterprise", null);
                }
                JsonObject employee = application(ent, account);
                if (employee != null && employee.get("activeState").getAsInt() == 1) {
                    JsonObject member = signIn(account);
                    member.addProperty("result", "01");
                    return member;
                }
                if (employee != null) {
                    return reply("6", "waiting for approval", null);
                }
                JsonObject info = new JsonObject();
                for (String key : new String[]{"entCode", "entName", "userEntCode", "createDate", "entLogo"}) {
                    info.add(key, ent.get(key));
                }
                int members = 0;
                for (JsonElement e : Store.array(ent, "employees")) {
                    JsonObject row = e.getAsJsonObject();
                    members += row.get("activeState").getAsInt();
                    if ("1".equals(Requests.first(row, "isOwner"))) {
                        info.add("createEmpName", row.get("name"));
                    }
                }
                info.addProperty("empNumber", members);
                return reply("0", "", info);
            }
            case "againJoinEnt": {
                JsonObject ent = store.enterpriseByUserEntCode(Requests.first(params, "userEntCode"));
                JsonObject employee = ent == null ? null : application(ent, account);
                if (employee == null) {
                    return reply("4", "no application to this enterprise", null);
                }
                if (employee.get("activeState").getAsInt() == 1) {
                    return reply("2", "already a member", null);
                }
                employee.addProperty("reminders", employee.has("reminders") ? employee.get("reminders").getAsInt() + 1 : 1);
                return reply("0", "", null);
            }
            case "cancelJoinEnt": {
                if (account == null) {
                    return reply("3", "account not found", null);
                }
                JsonObject ent = store.enterprise(Requests.first(account, "entCode"));
                JsonObject employee = ent == null ? null : application(ent, account);
                if (employee == null) {
                    return reply("5", "no enterprise", null);
                }
                if (employee.get("activeState").getAsInt() == 1) {
                    return reply("6", "already decided", null);
                }
                store.removeEmployee(ent, account);
                // an application that registered the phone takes its account with it: the app
                // applies again as a new phone, with a password
                if (employee.has("createdAccount") && employee.get("createdAccount").getAsBoolean()) {
                    store.removeAccount(account);
                }
                return reply("0", "", null);
            }
            case "verificationPhoneAndCode":
                if (!store.codeMatches(phone, Requests.first(params, "verificationCode"))) {
                    return reply("-2", "wrong verification code", null);
                }
                return account == null ? reply("3", "account not found", null) : reply("0", "", userInfo(account));
            case "queryAccountByPhone":
            case "verificationPhone":
                if (account == null) {
                    return reply("3", "account not found", null);
                }
                // 5: no enterprise yet, 6: its application waits for approval
                JsonObject ent = store.enterprise(Requests.first(account, "entCode"));
                JsonObject employee = ent == null ? null : application(ent, account);
                return employee == null ? reply("5", "no enterprise", null)
                        : employee.get("activeState").getAsInt() == 0 ? reply("6", "waiting for approval", null)
                        : reply("0", "", userInfo(account));
            case "checkPassword":
                return account != null && store.passwordMatches(account, Requests.first(params, "password"))
                        ? reply("0", "", null) : reply("1", "wrong password", null);
            case "logout":
                return reply("0", "", null);
            default:
                return handleGeneric("", "user", action, params);
        }
    }

    /**
     * Code "0" with the LoginResultData fields once the account belongs to an active employee;
     * "5" with UserInfo2 when it has no enterprise ("8" where an administrator removed it from one),
     * "6" while its application waits for approval.
     */
    private static JsonObject signIn(JsonObject account) {
        JsonObject ent = account.has("entCode") ? store.enterprise(account.get("entCode").getAsString()) : null;
        if (ent == null && account.has("removedName")) {
            // 8: an administrator removed the user (user/removeUser); the name known there is kept
            JsonObject info = userInfo(account);
            info.add("userName", account.get("removedName"));
            return reply("8", "removed by the administrator", info);
        }
        if (ent == null) {
            return reply("5", "no enterprise", userInfo(account));
        }
        JsonObject employee = store.employee(ent, account.get("empCode").getAsString());
        JsonObject info = userInfo(account);
        info.add("userEntCode", ent.get("userEntCode"));
        if (ent.has("dissolved")) {
            // 9: the enterprise was dissolved (ent/deleteEnt); the user keeps the name known in it
            info.add("userName", employee.get("name"));
            return reply("9", "the enterprise was dissolved", info);
        }
        if (employee.get("activeState").getAsInt() == 0) {
            return reply("6", "waiting for approval", info);
        }
        JsonObject data = new JsonObject();
        data.add("uid", account.get("uid"));
        data.add("account", account.get("telPhone"));
        data.add("telPhone", account.get("telPhone"));
        data.add("imLoginId", account.get("uid"));
        for (String key : new String[]{"entCode", "entName", "entStatus", "userEntCode", "endTime"}) {
            if (ent.has(key)) {
                data.add(key, ent.get(key));
            }
        }
        if (ent.has("endTime")) {
            long left = ent.get("endTime").getAsLong() - System.currentTimeMillis();
            data.addProperty("remainDays", (int) Math.floorDiv(left, 86_400_000L));
        }
        data.add("empCode", employee.get("code"));
        data.add("orgCode", employee.get("deptCode"));
        for (String key : new String[]{"name", "title", "email", "isOwner", "isSysAdmin"}) {
            if (employee.has(key)) {
                data.add(key, employee.get(key));
            }
        }
        data.addProperty("sessionId", store.newSessionId());
        data.addProperty("lastupdateon", System.currentTimeMillis());
        return reply("0", "", data);
    }

    /** The account's employee record in the enterprise (an application while it is inactive), or null. */
    private static JsonObject application(JsonObject ent, JsonObject account) {
        if (account == null || !ent.get("entCode").getAsString().equals(Requests.first(account, "entCode"))) {
            return null;
        }
        return store.employee(ent, account.get("empCode").getAsString());
    }

    private static JsonObject userInfo(JsonObject account) {
        JsonObject info = new JsonObject();
        info.add("uid", account.get("uid"));
        info.add("telPhone", account.get("telPhone"));
        info.add("imLoginId", account.get("uid"));
        return info;
    }

    /** An enterprise's endpoints of one part of the app: the answer, or null where the path isn't its own. */
    interface Part {
        JsonObject handle(JsonObject ent, String path, JsonObject params);
    }

    /** The parts' endpoints, asked in turn before the ones below. */
    static final List<Part> PARTS = List.of(new AuthorityApi(), new AppShellApi(), new CustomerApi(), new VisitApi(), new PssApi(), new ImApi(), new PluginApi(), new CommodityApi(), new PickersApi(), new AttendanceApi(), new AccountApi(), new ReportApi(), new ProductApi());

    /** The employee of the enterprise that the request's user is, or null. */
    static JsonObject caller(JsonObject ent) {
        for (JsonElement e : Store.array(ent, "employees")) {
            if (e.getAsJsonObject().has("uid") && e.getAsJsonObject().get("uid").getAsString().equals(CALLER.get())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject handleEnterprise(JsonObject ent, String path, JsonObject params) {
        for (Part part : PARTS) {
            JsonObject answer = part.handle(ent, path, params);
            if (answer != null) {
                return answer;
            }
        }
        switch (path) {
            case "organization/getEmployeeListByPaging": {
                // each employee with the name of its department, which the app shows beside it
                JsonObject answer = page(ent, "employees", params, "userCode");
                for (JsonElement e : answer.getAsJsonArray("data")) {
                    for (JsonElement d : Store.array(ent, "departments")) {
                        if (d.getAsJsonObject().get("code").equals(e.getAsJsonObject().get("deptCode"))) {
                            e.getAsJsonObject().add("deptName", d.getAsJsonObject().get("name"));
                        }
                    }
                }
                return answer;
            }
            case "organization/getUnActiveEmployeeList":
                return reply("0", "", new Gson().toJsonTree(store.page(ent, "employees", Long.MIN_VALUE, null, Integer.MAX_VALUE, 0)));
            case "organization/getOrgListByPaging":
                return page(ent, "departments", params, "orgCode");
            case "ent/getEntConf": {
                // where the conf sets no working days and hours (employeeInfo), the caller's are its
                // attendance group's class, from its first start to its last end, on every day as in
                // the work rules (0 = Sunday)
                JsonObject conf = ent.has("conf") ? ent.getAsJsonObject("conf").deepCopy() : new JsonObject();
                JsonObject caller = caller(ent);
                JsonObject group = caller == null ? null : AttendanceApi.group(ent, caller.get("code").getAsString());
                JsonArray times = group == null ? new JsonArray() : Store.array(Store.object(group, "clazz"), "classTimeList");
                if (!conf.has("employeeInfo") && times.size() > 0) {
                    JsonObject info = new JsonObject();
                    info.addProperty("days", "0123456");
                    info.add("begin", times.get(0).getAsJsonObject().get("startWorkTime"));
                    info.add("end", times.get(times.size() - 1).getAsJsonObject().get("endWorkTime"));
                    conf.add("employeeInfo", info);
                }
                return reply("0", "", conf);
            }
            case "time/sync":
                return reply("0", "", new JsonPrimitive(System.currentTimeMillis()));
            case "link/getImGroups": {
                JsonObject groups = new JsonObject();
                groups.add("groups", store.list(collection(ent.get("entCode").getAsString(), "link", "saveGroup"), null));
                return reply("0", "", groups);
            }
            case "download/batchDownload":
                return batchDownload(ent, params);
            case "ent/deleteEnt": {
                // the administrator dissolves the enterprise, giving a reason
                JsonObject admin = caller(ent);
                if (admin == null || !"0".equals(Requests.first(admin, "isSysAdmin"))) {
                    return reply("-1", "only the administrator dissolves the enterprise", null);
                }
                ent.addProperty("dissolved", String.valueOf(Requests.first(params, "reason")));
                return reply("0", "", null);
            }
            case "user/loginValidate": {
                JsonObject account = store.account(Requests.first(params, "telPhone"));
                return account == null ? reply("3", "account not found", null) : signIn(account);
            }
            case "customer/addCustomerPz": {
                // a new customer's code is its id, its name the posted customerName, and it has no
                // work record yet (time 0); the posted psiInfo and finance texts are kept as the
                // objects that the detail reads
                JsonObject customer = store.save(customers(ent), params);
                customer.add("code", customer.get("id"));
                customer.add("name", params.get("customerName"));
                customer.addProperty("latestDynamicTime", "0");
                for (String key : new String[]{"psiInfo", "finance"}) {
                    if (String.valueOf(Requests.first(customer, key)).startsWith("{")) {
                        customer.add(key, JsonParser.parseString(Requests.first(customer, key)));
                    }
                }
                CustomerApi.log(ent, Requests.first(customer, "code"), "1", " created the customer", Requests.first(customer, "name"));
                return reply("0", "", customer);
            }
            case "customer/queryCustomerDetailInfoPz": {
                // the detail shows the customer's three latest history logs, whether the caller follows it
                // and its marked position
                JsonObject customer = customer(ent, Requests.first(params, "customerCode"));
                JsonArray logs = customer == null ? null : CustomerApi.history(ent, customer.get("code").getAsString());
                while (logs != null && logs.size() > 3) {
                    logs.remove(3);
                }
                if (logs != null) {
                    customer = customer.deepCopy();
                    customer.add("historyLogs", logs);
                    customer.addProperty("isTop", CustomerApi.followed(ent, customer.get("code").getAsString()));
                    customer.addProperty("receiveAddressCount", PssApi.addresses(ent.get("entCode").getAsString(), customer.get("code").getAsString()).size());
                    if (customer.has("latitude") && customer.has("longitude")) {
                        customer.add("locLatitude", customer.get("latitude"));
                        customer.add("locLongitude", customer.get("longitude"));
                        customer.addProperty("is_mark", "1");
                    }
                }
                return customer == null ? reply("-1", "no such customer", null) : reply("0", "", customer);
            }
            case "customer/queryCustomerList":
                if ("1".equals(Requests.first(params, "actionType"))) {
                    return addContacts(ent, params);
                }
                // other action types fall through to the stored records
            default:
                int slash = path.lastIndexOf('/');
                return handleGeneric(ent.get("entCode").getAsString(), slash < 0 ? "" : path.substring(0, slash),
                        path.substring(slash + 1), params);
        }
    }

    /** The customers that customer/addCustomerPz stores. */
    static String customers(JsonObject ent) {
        return collection(ent.get("entCode").getAsString(), "customer", "addCustomerPz");
    }

    /** The schedules that schedule/createSchedule stores. */
    static String schedules(JsonObject ent) {
        return collection(ent.get("entCode").getAsString(), "schedule", "createSchedule");
    }

    /** The stored customer with the code, or null. */
    static JsonObject customer(JsonObject ent, String code) {
        return find(customers(ent), "code", code);
    }

    /** The first stored record of the collection whose field holds the value, or null. */
    static JsonObject find(String collection, String field, String value) {
        for (JsonElement row : store.list(collection, null)) {
            if (value != null && value.equals(Requests.first(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Action type "1" of customer/queryCustomerList: stores each posted contact with the customer's
     * code and name, adds it to the customer's contact list, and answers the stored contacts.
     */
    private static JsonObject addContacts(JsonObject ent, JsonObject params) {
        JsonObject customer = customer(ent, Requests.first(params, "customerCode"));
        if (customer == null) {
            return reply("-1", "no such customer", null);
        }
        JsonArray added = new JsonArray();
        for (JsonElement e : JsonParser.parseString(Requests.first(params, "addedContactJsonArrayStr")).getAsJsonArray()) {
            JsonObject contact = e.getAsJsonObject();
            contact.add("customer_code", customer.get("code"));
            contact.add("customer_name", customer.get("name"));
            contact = store.save(collection(ent.get("entCode").getAsString(), "customer", "addContact"), contact);
            contact.add("contacts_id", contact.get("id"));
            JsonObject listed = new JsonObject();
            listed.add("contacts_id", contact.get("id"));
            listed.add("name", contact.getAsJsonObject("fixedColumn").get("name"));
            listed.add("phone", contact.getAsJsonObject("fixedColumn").get("phone"));
            Store.array(customer, "contactList").add(listed);
            added.add(contact);
            CustomerApi.log(ent, customer.get("code").getAsString(), "5", " added the contact", Requests.first(contact.getAsJsonObject("fixedColumn"), "name"));
        }
        store.save(customers(ent), customer);
        return reply("0", "", added);
    }

    /**
     * The table sync: the answer holds one entry per sync type named in the posted lastUpdateTime
     * object, plus the product and project types, each with the records saved since that time.
     */
    private static JsonObject batchDownload(JsonObject ent, JsonObject params) {
        JsonObject since = new JsonObject();
        String times = Requests.first(params, "lastUpdateTime");
        if (times != null && times.trim().startsWith("{")) {
            since = JsonParser.parseString(times).getAsJsonObject();
        }
        String entCode = ent.get("entCode").getAsString();
        Map<String, String> collections = new java.util.LinkedHashMap<>();
        collections.put("m60SyncProduct", collection(entCode, "product3", "addProduct"));
        collections.put("m60SyncProjects", collection(entCode, "project", "add"));
        for (String type : since.keySet()) {
            collections.putIfAbsent(type, collection(entCode, "sync", type));
        }
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, String> e : collections.entrySet()) {
            JsonArray rows = store.list(e.getValue(), Requests.first(since, e.getKey()));
            JsonObject part = reply("0", "", e.getKey().equals("m60SyncProduct") ? ProductApi.entities(rows) : rows);
            part.addProperty("lastUpdateTime", System.currentTimeMillis());
            answer.add(e.getKey(), part);
        }
        return answer;
    }

    /** Department and employee sync: pages after the client's (lastUpdateTime, last code) cursor. */
    static JsonObject page(JsonObject ent, String kind, JsonObject params, String cursorKey) {
        String since = String.valueOf(Requests.first(params, "lastUpdateTime"));
        String size = String.valueOf(Requests.first(params, "pageSize"));
        List<JsonObject> rows = store.page(ent, kind, since.matches("-?\\d+") ? Long.parseLong(since) : Long.MIN_VALUE,
                Requests.first(params, cursorKey), size.matches("\\d+") ? Integer.parseInt(size) : 1000, null);
        return reply("0", "", new Gson().toJsonTree(rows));
    }

    /**
     * Every other path: the folder of the path and the noun of the action name a collection (per
     * enterprise; addCustomer, editCustomerV662 and getCustomerList share one), and the verb of the
     * action name says what to do with it. Saving actions store the posted fields as a record (replacing
     * the one with the same id), deleting actions remove the record with the posted id, and reading
     * actions answer with the stored records: the one with the posted id, else a list when the
     * name asks for a list (and not for a detail, setting or count), else the latest record.
     * A posted lastUpdateTime leaves out the records saved before it.
     */
    static JsonObject handleGeneric(String owner, String dir, String action, JsonObject params) {
        String verb = action.replaceAll("^([a-z]+).*", "$1");
        String collection = collection(owner, dir, action);
        switch (verb) {
            case "save": case "add": case "create": case "upload": case "insert": case "edit":
            case "update": case "modify": case "set": case "submit": case "uplink": case "send":
                return reply("0", "", store.save(collection, params));
            case "delete": case "remove": case "del":
                return store.delete(collection, Requests.first(params, "id"))
                        ? reply("0", "", null) : reply("-1", "no such record", null);
            default:
                JsonArray rows = store.list(collection, Requests.first(params, "lastUpdateTime"));
                String id = Requests.first(params, "id");
                for (JsonElement row : rows) {
                    if (id != null && id.equals(row.getAsJsonObject().get("id").getAsString())) {
                        return reply("0", "", row);
                    }
                }
                if (LIST_FIELDS.containsKey(dir + "/" + action)) {
                    JsonObject holder = new JsonObject();
                    holder.add(LIST_FIELDS.get(dir + "/" + action), rows);
                    return reply("0", "", holder);
                }
                if (LIST_ACTIONS.contains(dir + "/" + action)
                        || !action.matches("(?i).*(detail|conf|setting|info|auth|state|status|count).*")
                        && action.matches("(?i)(sys.*|.*(list|paging|search|query|sync|all|downlink).*)")) {
                    return reply("0", "", rows);
                }
                return reply("0", "", rows.size() == 0 ? new JsonObject() : rows.get(rows.size() - 1));
        }
    }

    /**
     * The collection of an action: its verb and the endings that only say how much is asked for
     * are cut from the name, so "queryCustomerDetailInfoPz" and "addCustomer" give "Customer".
     */
    static String collection(String owner, String dir, String action) {
        String noun = action.replaceFirst("^[a-z]+", "");
        String shorter;
        while (!(shorter = noun.replaceFirst("(List|ByPaging|Pz|V\\d+|Detail|Info|s)$", "")).equals(noun)) {
            noun = shorter;
        }
        return owner + "/" + dir + ":" + noun;
    }

    /** Reads the request's fields from the query, a url-encoded or multipart form, or a JSON body. */
    static class Requests {

        static JsonObject params(HttpExchange exchange) throws IOException {
            JsonObject params = new JsonObject();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(exchange.getRequestBody());
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params);
            } else if (type.startsWith("application/json") && body.length > 0) {
                merge(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)), params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            // BaseRequest and RequestBuilder send all fields as JSON in one form field, "userStr";
            // other requests use "downlinkReqStr", "userImReqStr" and the like.
            for (String key : params.keySet().toArray(new String[0])) {
                String value = params.get(key).isJsonPrimitive() ? params.get(key).getAsString() : "";
                if (key.endsWith("Str") && value.trim().startsWith("{")) {
                    params.remove(key);
                    merge(JsonParser.parseString(value), params);
                }
            }
            return params;
        }

        private static void merge(JsonElement json, JsonObject params) {
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            }
        }

        private static void parseForm(String text, JsonObject params) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        /** Text parts become fields; a file part is recorded by its file name, its bytes in NAMEContent. */
        private static void parseMultipart(byte[] body, String boundary, JsonObject params) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                if (headers.contains("filename=\"")) {
                    // the file's bytes are kept beside its name, for the parts that serve them back
                    params.addProperty(name + "Content", java.util.Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.ISO_8859_1)));
                    value = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                }
                params.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }

        /** The first of the named fields that is present and not empty, as text. */
        static String first(JsonObject params, String... names) {
            for (String name : names) {
                JsonElement value = params.get(name);
                if (value != null && !value.isJsonNull()) {
                    String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
                    if (!text.isEmpty()) {
                        return text;
                    }
                }
            }
            return null;
        }
    }

    /** The notice that every request is answered with (HTTP 599) while the server is down for maintenance. */
    private static volatile JsonObject maintenance;
    /** The port that the server listened on before it was made unreachable. */
    private static int downPort;

    /**
     * For a test's own call only: with a title the server answers every request with HTTP 599 and
     * that maintenance notice (title, content); with null it serves again.
     */
    public static void setMaintenance(String title, String content) {
        if (title == null) {
            maintenance = null;
            return;
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        JsonObject status = new JsonObject();
        status.addProperty("systemSoftwareMaintenance", true);
        status.add("data", notice);
        maintenance = status;
    }

    /** The service (a path such as "daily/") that is degraded: its requests are answered with HTTP 520. */
    private static volatile String degraded;

    /** For a test's own call only: degrades the service whose paths start so; null serves all again. */
    public static void setDegraded(String service) {
        degraded = service;
    }

    /** "520" while a service is degraded, else "200", as ent/getServiceStatus answers. */
    static String serviceStatus() {
        return degraded == null ? "200" : "520";
    }

    /**
     * For a test's own call only: false stops listening, so the app finds the server unreachable;
     * true listens again on the same port with the same store.
     */
    public static synchronized void setReachable(boolean reachable) throws IOException {
        if (!reachable && server != null) {
            downPort = server.getAddress().getPort();
            stop();
        } else if (reachable && server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", downPort), 0);
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", StubServer::handle);
            server.start();
        }
    }
}
