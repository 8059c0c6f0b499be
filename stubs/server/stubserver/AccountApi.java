/*
 * Stand-in for the app's own server: the signed-in user's own profile. The profile
 * editor stores one field of the employee's record (1 name, 2 email, 3 title, 4 address), and the
 * profile page reads the employee's record back by its code. The account and security screen lists
 * the accounts bound to the user (the phone number; no third-party account is ever bound here), and
 * changing the phone number moves the account to the new number with the code that was texted to it.
 * Resetting the password stores the new one on the account of the posted number and uid, with the
 * code that was texted to that number.
 * Today's point tasks are the caller's: using the app today (3001) is done by the request itself, the
 * attendance task (3005) once the caller has clocked today; the schedule tasks (3052, 3003, 3051) are
 * not tracked here and stay open. The enterprise's employee quota is its active members against its
 * seed's "maxEmployees" (-1, no limit, where it has none).
 * A customer's order account is opened (with the ordering switch of the enterprise's seed on) and
 * enabled or disabled, its password reset, on the customer's record, which the customer detail reads back.
 * A head photo that the user uploads is kept, served back and becomes the user's image.
 * Each user's schedule sharing setting (on/off, schedule types, receiving chats) is kept and read back.
 * An administrator removes a departed colleague (user/removeUser, by uid): the colleague's record
 * leaves the enterprise and the account, left without one, keeps the name it had there, so that its
 * next sign-in answers 8 (removed by the administrator).
 * A PC client's sign-in, confirmed on the phone by its scanned code (the tenant centre's
 * setPcQuickMarkInfo, by the user's uid and session), is kept on the account until the phone signs
 * the PC out (user/pcLoginOut).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class AccountApi implements StubServer.Part {

    private static final String[] FIELDS = {null, "name", "email", "title", "address", "birthday"};

    /** The tenant centre's answer (ApiResponse): status 0 with the data, or 1 with the reason. */
    static JsonObject setPcQuickMarkInfo(JsonObject params) {
        JsonObject account = StubServer.store().account(StubServer.Requests.first(params, "uid"));
        JsonObject answer = new JsonObject();
        if (account == null || StubServer.Requests.first(params, "sessionId") == null || StubServer.Requests.first(params, "pcKey") == null) {
            answer.addProperty("status", 1);
            answer.addProperty("desc", account == null ? "no such user" : "no session or PC key");
            return answer;
        }
        JsonObject pcLogin = new JsonObject();
        pcLogin.addProperty("pcKey", StubServer.Requests.first(params, "pcKey"));
        pcLogin.addProperty("osTypeName", StubServer.Requests.first(params, "osTypeName"));
        account.add("pcLogin", pcLogin);
        answer.addProperty("status", 0);
        answer.addProperty("data", true);
        return answer;
    }

    static JsonObject pcLoginOut(JsonObject account) {
        if (account == null || account.remove("pcLogin") == null) {
            return StubServer.reply("-1", "no PC signed in", null);
        }
        return StubServer.reply("0", "", null);
    }

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        switch (path) {
            case "emplInfo/uploadEmplInfo":
                return uploadEmplInfo(ent, params);
            case "organization/getOrganizationDetail": {
                JsonObject employee = StubServer.store().employee(ent, StubServer.Requests.first(params, "code"));
                if (employee == null) {
                    return StubServer.reply("-1", "no such employee", null);
                }
                JsonObject detail = employee.deepCopy();
                if (!detail.has("userFlags")) {
                    detail.add("userFlags", new JsonArray());
                }
                return StubServer.reply("0", "", detail);
            }
            case "user/removeUser": {
                JsonObject admin = StubServer.caller(ent);
                JsonObject account = StubServer.store().account(StubServer.Requests.first(params, "uid"));
                if (admin == null || !("0".equals(StubServer.Requests.first(admin, "isSysAdmin")) || "1".equals(StubServer.Requests.first(admin, "isSysAdmin")))) {
                    return StubServer.reply("-1", "only an administrator removes a colleague", null);
                }
                if (account == null || !ent.get("entCode").getAsString().equals(StubServer.Requests.first(account, "entCode"))) {
                    return StubServer.reply("-1", "no such colleague", null);
                }
                JsonObject employee = StubServer.store().employee(ent, account.get("empCode").getAsString());
                StubServer.store().removeEmployee(ent, account);
                account.add("removedName", employee.get("name"));
                return StubServer.reply("0", "", null);
            }
            case "setting/getAccountBinding": {
                JsonObject employee = StubServer.caller(ent);
                JsonArray bound = new JsonArray();
                if (employee != null) {
                    JsonObject phone = new JsonObject();
                    phone.addProperty("accType", "0");
                    phone.add("accName", employee.get("tel"));
                    phone.addProperty("isBinding", "1");
                    bound.add(phone);
                }
                return StubServer.reply("0", "", bound);
            }
            case "integral/getDailyTask": {
                JsonObject employee = StubServer.caller(ent);
                JsonArray tasks = new JsonArray();
                for (int code : new int[]{3001, 3052, 3003, 3051, 3005}) {
                    boolean done = code == 3001 || code == 3005 && employee != null
                            && AttendanceApi.clocks(ent, employee.get("code").getAsString(), System.currentTimeMillis()).size() > 0;
                    JsonObject task = new JsonObject();
                    task.addProperty("taskCode", code);
                    task.addProperty("status", done ? 1 : 0);
                    tasks.add(task);
                }
                return StubServer.reply("0", "", tasks);
            }
            case "ent/getUserLimit": {
                JsonObject quota = new JsonObject();
                int members = 0;
                for (com.google.gson.JsonElement e : Store.array(ent, "employees")) {
                    members += e.getAsJsonObject().get("activeState").getAsInt();
                }
                quota.addProperty("currentNum", members);
                quota.addProperty("entMaxEmployeeNum", ent.has("maxEmployees") ? ent.get("maxEmployees").getAsLong() : -1);
                return StubServer.reply("0", "", quota);
            }
            case "setting/updateAccountBinding":
                return updatePhone(ent, params);
            case "user/resetPassword":
                return resetPassword(params);
            case "ent/getDingHuoAuth": {
                // the enterprise's ordering (dinghuo) switch, from its seed
                JsonObject dingHuo = new JsonObject();
                dingHuo.addProperty("isOpen", ent.has("dingHuoOpen") ? ent.get("dingHuoOpen").getAsInt() : 0);
                JsonObject settings = new JsonObject();
                settings.add("DingHuo", dingHuo);
                return StubServer.reply("0", "", settings);
            }
            case "psi/customer/account/accountOpen":
                return openOrderAccount(ent, params);
            case "psi/customer/account/changeState": {
                JsonObject customer = accountHolder(ent, StubServer.Requests.first(params, "account"));
                String state = StubServer.Requests.first(params, "state");
                if (customer == null || !"0".equals(state) && !"1".equals(state)) {
                    return StubServer.reply("-1", customer == null ? "no such account" : "state is 0 or 1", null);
                }
                customer.getAsJsonArray("customerAccounts").get(0).getAsJsonObject().addProperty("status", state);
                StubServer.store().save(StubServer.customers(ent), customer);
                return StubServer.reply("0", "", null);
            }
            case "psi/customer/account/resetPassword": {
                JsonObject customer = accountHolder(ent, StubServer.Requests.first(params, "account"));
                String password = StubServer.Requests.first(params, "password");
                if (customer == null || password == null || !password.equals(StubServer.Requests.first(params, "repeatPassword"))) {
                    return StubServer.reply("-1", customer == null ? "no such account" : "the passwords differ", null);
                }
                customer.getAsJsonArray("customerAccounts").get(0).getAsJsonObject().addProperty("passwordMd5", Store.passwordMd5(password));
                StubServer.store().save(StubServer.customers(ent), customer);
                return StubServer.reply("0", "", null);
            }
            case "emplInfo/uploadEmplPhoto":
                return uploadPhoto(ent, params);
            case "scheduleManage/setShareConfig":
                return setShareConfig(ent, params);
            case "scheduleManage/queryShareConfig": {
                JsonObject employee = StubServer.caller(ent);
                JsonObject setting = new JsonObject();
                for (com.google.gson.JsonElement row : StubServer.store().list(shareConfigs(ent), null)) {
                    if (employee != null && row.getAsJsonObject().get("id").getAsString().equals(Store.text(employee, "uid"))) {
                        setting = row.getAsJsonObject();
                    }
                }
                return StubServer.reply("0", "", setting);
            }
            default:
                return null;
        }
    }

    /** The stored customer whose order account is the given one, or null. */
    private static JsonObject accountHolder(JsonObject ent, String account) {
        for (com.google.gson.JsonElement row : StubServer.store().list(StubServer.customers(ent), null)) {
            JsonObject customer = row.getAsJsonObject();
            if (account != null && customer.has("customerAccounts")
                    && account.equals(Store.text(customer.getAsJsonArray("customerAccounts").get(0).getAsJsonObject(), "account"))) {
                return customer;
            }
        }
        return null;
    }

    /**
     * Opens the customer's order account (status "0", open): "-2" when the passwords differ, "-1" with
     * the reason when another customer has the account name or the customer has one already.
     */
    private static JsonObject openOrderAccount(JsonObject ent, JsonObject params) {
        JsonObject customer = StubServer.customer(ent, StubServer.Requests.first(params, "customerCode"));
        String account = StubServer.Requests.first(params, "account");
        String password = StubServer.Requests.first(params, "password");
        if (customer == null || account == null || password == null) {
            return StubServer.reply("-1", customer == null ? "no such customer" : "account and password are needed", null);
        }
        if (!password.equals(StubServer.Requests.first(params, "repeatPassword"))) {
            return StubServer.reply("-2", "the passwords differ", null);
        }
        if (accountHolder(ent, account) != null) {
            return StubServer.reply("-1", "the account belongs to another customer", null);
        }
        if (customer.has("customerAccounts") && customer.getAsJsonArray("customerAccounts").size() > 0) {
            return StubServer.reply("-1", "the customer has an account already", null);
        }
        JsonObject opened = new JsonObject();
        opened.addProperty("account", account);
        opened.addProperty("status", "0");
        opened.addProperty("passwordMd5", Store.passwordMd5(password));
        opened.add("phone", params.get("phone"));
        JsonArray accounts = new JsonArray();
        accounts.add(opened);
        customer.add("customerAccounts", accounts);
        StubServer.store().save(StubServer.customers(ent), customer);
        return StubServer.reply("0", "", null);
    }

    /**
     * Keeps the posted head photo where uploaded files are served (as ImApi's attachment/upload) and
     * makes its address the caller's image.
     */
    private static JsonObject uploadPhoto(JsonObject ent, JsonObject params) {
        JsonObject employee = StubServer.caller(ent);
        if (employee == null || !params.has("fileContent")) {
            return StubServer.reply("-1", employee == null ? "no such employee" : "no photo posted", null);
        }
        String entCode = ent.get("entCode").getAsString();
        String url = ImApi.keepFile(entCode, params, "file");
        synchronized (StubServer.store()) {
            employee.addProperty("image", url);
            employee.addProperty("lastupdatetime", System.currentTimeMillis());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("imageUrls", url);
        return StubServer.reply("0", "", answer);
    }

    private static String shareConfigs(JsonObject ent) {
        return ent.get("entCode").getAsString() + "/scheduleManage:ShareConfig";
    }

    /**
     * Keeps the caller's schedule sharing: on or off ("isOpen" 1/0), the schedule type codes (1-4) and
     * the receiving chats. Switched on, it needs a type and a receiver.
     */
    private static JsonObject setShareConfig(JsonObject ent, JsonObject params) {
        JsonObject employee = StubServer.caller(ent);
        String open = StubServer.Requests.first(params, "isOpen");
        if (employee == null || !"1".equals(open) && !"0".equals(open)) {
            return StubServer.reply("-1", employee == null ? "no such employee" : "isOpen is 1 or 0", null);
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("id", Store.text(employee, "uid"));
        setting.addProperty("isOpen", open);
        for (String list : new String[]{"type", "ic"}) {
            boolean given = params.has(list) && params.get(list).isJsonArray() && params.getAsJsonArray(list).size() > 0;
            if ("1".equals(open) && !given) {
                return StubServer.reply("-1", "no " + list + " to share", null);
            }
            setting.add(list, given ? params.get(list) : new JsonArray());
        }
        return StubServer.reply("0", "", StubServer.store().save(shareConfigs(ent), setting));
    }

    /** Sets the field that the type names on the employee whose uid is posted. */
    private static JsonObject uploadEmplInfo(JsonObject ent, JsonObject params) {
        String type = StubServer.Requests.first(params, "type");
        String content = StubServer.Requests.first(params, "content");
        int field = type != null && type.matches("[1-5]") ? Integer.parseInt(type) : 0;
        JsonObject employee = null;
        for (com.google.gson.JsonElement e : Store.array(ent, "employees")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(StubServer.Requests.first(params, "uid"))) {
                employee = e.getAsJsonObject();
            }
        }
        if (employee == null || field == 0 || content == null) {
            return StubServer.reply("-1", employee == null ? "no such employee" : "no field to set", null);
        }
        synchronized (StubServer.store()) {
            employee.addProperty(FIELDS[field], content);
            employee.addProperty("lastupdatetime", System.currentTimeMillis());
        }
        return StubServer.reply("0", "", null);
    }

    /** Binds the caller's account to the posted phone number, once the code texted to that number is given. */
    private static JsonObject updatePhone(JsonObject ent, JsonObject params) {
        JsonObject employee = StubServer.caller(ent);
        String phone = StubServer.Requests.first(params, "account");
        JsonObject account = employee == null ? null : StubServer.store().account(Store.text(employee, "tel"));
        if (account == null || !"0".equals(StubServer.Requests.first(params, "accType"))) {
            return StubServer.reply("-1", "no such account", null);
        }
        if (!StubServer.store().codeMatches(phone, StubServer.Requests.first(params, "verificationCode"))) {
            return StubServer.reply("-2", "wrong verification code", null);
        }
        if (StubServer.store().account(phone) != null) {
            return StubServer.reply("2", "the number belongs to another account", null);
        }
        StubServer.store().changePhone(account, employee, phone);
        return StubServer.reply("0", "", null);
    }

    /** Sets the posted password on the account of the posted number and uid, once the code texted to it is given. */
    private static JsonObject resetPassword(JsonObject params) {
        String phone = StubServer.Requests.first(params, "telPhone");
        String password = StubServer.Requests.first(params, "password");
        JsonObject account = StubServer.store().account(phone);
        if (account == null || !Store.text(account, "uid").equals(StubServer.Requests.first(params, "uid")) || password == null) {
            return StubServer.reply("-1", "no such account", null);
        }
        if (!StubServer.store().codeMatches(phone, StubServer.Requests.first(params, "verificationCode"))) {
            return StubServer.reply("-2", "wrong verification code", null);
        }
        synchronized (StubServer.store()) {
            account.addProperty("passwordMd5", Store.passwordMd5(password));
        }
        return StubServer.reply("0", "", null);
    }
}
