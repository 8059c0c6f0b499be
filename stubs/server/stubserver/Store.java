/*
 * Stand-in for the app's own server: the in-memory data store behind StubServer. It holds
 * enterprises with their departments and employees, the sign-in accounts, verification codes sent
 * to phones, and every other record the app saves, grouped by collection. It starts from a seed
 * file (stubs/server/seed.json) and keeps what the app sends until the server stops.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

    private final Map<String, JsonObject> enterprises = new LinkedHashMap<>();
    private final Map<String, JsonObject> accountsByPhone = new LinkedHashMap<>();
    private final Map<String, String> codesByPhone = new HashMap<>();
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final AtomicLong sequence = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    /**
     * Seed layout: {"enterprises":[{entCode, entName, userEntCode, entStatus, endTime, conf,
     * departments:[...], employees:[...]}], "accounts":[{uid, telPhone, password, entCode, empCode}],
     * "packages":[{version, downloadUrl, title, desc, forced}]} (the app's released packages).
     * Passwords in the seed are plain text; the store keeps only their MD5.
     */
    public static Store load(Path seedFile) throws IOException {
        Store store = new Store();
        if (seedFile == null) {
            return store;
        }
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement e : array(seed, "enterprises")) {
                JsonObject ent = e.getAsJsonObject();
                for (JsonElement row : array(ent, "departments")) {
                    stamp(row.getAsJsonObject());
                }
                for (JsonElement row : array(ent, "employees")) {
                    stamp(row.getAsJsonObject());
                }
                store.enterprises.put(ent.get("entCode").getAsString(), ent);
            }
            for (JsonElement e : array(seed, "packages")) {
                store.save("upgrade:Package", e.getAsJsonObject());
            }
            for (JsonElement e : array(seed, "accounts")) {
                JsonObject account = e.getAsJsonObject();
                account.addProperty("passwordMd5", md5(account.remove("password").getAsString()));
                store.accountsByPhone.put(account.get("telPhone").getAsString(), account);
            }
        }
        return store;
    }

    private static void stamp(JsonObject row) {
        if (!row.has("lastupdatetime")) {
            row.addProperty("lastupdatetime", System.currentTimeMillis());
        }
    }

    static JsonArray array(JsonObject owner, String name) {
        if (!owner.has(name)) {
            owner.add(name, new JsonArray());
        }
        return owner.getAsJsonArray(name);
    }

    static JsonObject object(JsonObject owner, String name) {
        if (!owner.has(name)) {
            owner.add(name, new JsonObject());
        }
        return owner.getAsJsonObject(name);
    }

    /** The field as text, or null. */
    static String text(JsonObject owner, String name) {
        return owner.has(name) && !owner.get(name).isJsonNull() ? owner.get(name).getAsString() : null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app sends the MD5 of the typed password (StringUtils.md5) on sign-in and the plain text
     * on registration; a 32-digit hex value is taken as an MD5.
     */
    static String passwordMd5(String password) {
        return password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : md5(password);
    }

    /** The account of the phone number, or of the uid that the app names a signed-in account by (the gesture reset's password check). */
    public synchronized JsonObject account(String phone) {
        for (JsonObject account : accountsByPhone.values()) {
            if (account.get("uid").getAsString().equals(phone)) {
                return account;
            }
        }
        return phone == null ? null : accountsByPhone.get(phone);
    }

    public synchronized boolean passwordMatches(JsonObject account, String password) {
        return password != null && account.get("passwordMd5").getAsString().equals(passwordMd5(password));
    }

    public synchronized JsonObject addAccount(String phone, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("uid", nextId("u"));
        account.addProperty("telPhone", phone);
        account.addProperty("passwordMd5", passwordMd5(password));
        accountsByPhone.put(phone, account);
        return account;
    }

    public synchronized List<JsonObject> enterprises() {
        return new ArrayList<>(enterprises.values());
    }

    public synchronized JsonObject enterprise(String entCode) {
        return entCode == null ? null : enterprises.get(entCode);
    }

    public synchronized JsonObject enterpriseByUserEntCode(String userEntCode) {
        for (JsonObject ent : enterprises.values()) {
            if (ent.has("userEntCode") && ent.get("userEntCode").getAsString().equals(userEntCode)) {
                return ent;
            }
        }
        return null;
    }

    /** Creates an enterprise with one root department and makes the account its owner. */
    public synchronized JsonObject createEnterprise(JsonObject account, String entName, String userName) {
        JsonObject ent = new JsonObject();
        String entCode = nextId("e");
        ent.addProperty("entCode", entCode);
        ent.addProperty("entName", entName);
        ent.addProperty("userEntCode", String.valueOf(sequence.incrementAndGet()));
        ent.addProperty("entStatus", "0");
        ent.add("conf", new JsonObject());
        JsonObject dept = new JsonObject();
        dept.addProperty("code", entCode);
        dept.addProperty("name", entName);
        dept.addProperty("parentCode", "");
        dept.addProperty("status", 0);
        stamp(dept);
        array(ent, "departments").add(dept);
        enterprises.put(entCode, ent);
        JsonObject employee = addEmployee(ent, account, userName, dept.get("code").getAsString(), 1);
        employee.addProperty("isOwner", "1");
        employee.addProperty("isSysAdmin", "0");
        return ent;
    }

    /** activeState 1 is an active member, 0 one that has applied and waits for approval. */
    public synchronized JsonObject addEmployee(JsonObject ent, JsonObject account, String name, String deptCode, int activeState) {
        JsonObject employee = new JsonObject();
        String code = nextId("emp");
        employee.addProperty("code", code);
        employee.addProperty("uid", account.get("uid").getAsString());
        employee.addProperty("name", name);
        employee.addProperty("tel", account.get("telPhone").getAsString());
        employee.addProperty("deptCode", deptCode);
        employee.addProperty("isOwner", "0");
        employee.addProperty("isSysAdmin", "2");
        employee.addProperty("activeState", activeState);
        employee.addProperty("status", 0);
        stamp(employee);
        array(ent, "employees").add(employee);
        account.addProperty("entCode", ent.get("entCode").getAsString());
        account.addProperty("empCode", code);
        return employee;
    }

    public synchronized JsonObject employee(JsonObject ent, String code) {
        for (JsonElement e : array(ent, "employees")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One page of an enterprise's departments or employees after the client's sync cursor: rows
     * updated later than lastUpdateTime, or at that time with a code after the last code seen.
     */
    public synchronized List<JsonObject> page(JsonObject ent, String kind, long since, String lastCode, int pageSize, Integer activeState) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(ent, kind)) {
            JsonObject row = e.getAsJsonObject();
            long time = row.get("lastupdatetime").getAsLong();
            String code = row.get("code").getAsString();
            boolean after = time > since || (time == since && lastCode != null && code.compareTo(lastCode) > 0);
            boolean state = activeState == null || row.get("activeState").getAsInt() == activeState;
            if (after && state) {
                rows.add(row.deepCopy());
            }
        }
        rows.sort(Comparator.<JsonObject>comparingLong(r -> r.get("lastupdatetime").getAsLong())
                .thenComparing(r -> r.get("code").getAsString()));
        return rows.size() > pageSize ? new ArrayList<>(rows.subList(0, pageSize)) : rows;
    }

    public synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codesByPhone.put(phone, code);
        return code;
    }

    /** The last code sent to the phone; a code is good until another one is sent. */
    public synchronized String verificationCode(String phone) {
        return codesByPhone.get(phone);
    }

    public synchronized boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codesByPhone.get(phone));
    }

    /** Inserts the record, or replaces the stored one with the same id. Returns the stored copy. */
    public synchronized JsonObject save(String collection, JsonObject record) {
        List<JsonObject> rows = collections.computeIfAbsent(collection, k -> new ArrayList<>());
        JsonObject copy = record.deepCopy();
        if (!copy.has("id")) {
            copy.addProperty("id", nextId(""));
        }
        copy.addProperty("lastupdatetime", System.currentTimeMillis());
        // a customer keeps the time it was first stored: the customer reports count new customers by it
        if (collection.endsWith("/customer:Customer") && !copy.has("createTime")) {
            JsonObject old = rows.stream().filter(r -> r.get("id").equals(copy.get("id"))).findFirst().orElse(null);
            copy.addProperty("createTime", old != null && old.has("createTime") ? old.get("createTime").getAsLong() : System.currentTimeMillis());
        }
        rows.removeIf(r -> r.get("id").equals(copy.get("id")));
        rows.add(copy);
        return copy;
    }

    public synchronized boolean delete(String collection, String id) {
        List<JsonObject> rows = collections.get(collection);
        return rows != null && rows.removeIf(r -> r.get("id").getAsString().equals(id));
    }

    /** The records of the collection, only those saved after the given time when it is a number. */
    public synchronized JsonArray list(String collection, String since) {
        long after = since != null && since.matches("-?\\d+") ? Long.parseLong(since) : Long.MIN_VALUE;
        JsonArray out = new JsonArray();
        for (JsonObject row : collections.getOrDefault(collection, new ArrayList<>())) {
            if (row.get("lastupdatetime").getAsLong() > after) {
                out.add(row.deepCopy());
            }
        }
        return out;
    }

    /** Withdraws the account's employee record (an application) from the enterprise. */
    public synchronized void removeEmployee(JsonObject ent, JsonObject account) {
        JsonObject employee = employee(ent, account.get("empCode").getAsString());
        array(ent, "employees").remove(employee);
        account.remove("entCode");
        account.remove("empCode");
    }

    public synchronized void removeAccount(JsonObject account) {
        accountsByPhone.remove(account.get("telPhone").getAsString());
    }

    /** Moves the account, and its employee's phone, to the new number. */
    public synchronized void changePhone(JsonObject account, JsonObject employee, String phone) {
        accountsByPhone.remove(account.get("telPhone").getAsString());
        account.addProperty("telPhone", phone);
        accountsByPhone.put(phone, account);
        employee.addProperty("tel", phone);
        employee.addProperty("lastupdatetime", System.currentTimeMillis());
    }

    public String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String nextId(String prefix) {
        return prefix + sequence.incrementAndGet();
    }
}
