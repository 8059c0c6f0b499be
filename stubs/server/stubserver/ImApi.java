/*
 * Part of the stand-in for the app's own server: the IM endpoints (groups and their members,
 * group notices, a customer conversation's notes, the attachments that messages carry, Duang reminders,
 * the roles that a role manager gives a contact, the emoji packages that the chat's emoji panel downloads). The chat itself runs through the Hyphenate SDK stand-in (stubs/java/com/hyphenate).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ImApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        String entCode = ent.get("entCode").getAsString();
        String groups = StubServer.collection(entCode, "link", "saveGroup");
        switch (path) {
            case "configuration/getConfig": {
                // the enterprise's setting of the key, as a string; an address (the emoji package list,
                // the system status file) is a path on this server; a key that the enterprise has not
                // set is an empty value, which the callers' defaults take
                String key = StubServer.Requests.first(params, "key");
                JsonObject settings = ent.has("objConfigs") ? ent.getAsJsonObject("objConfigs") : new JsonObject();
                if (!settings.has(key)) {
                    return StubServer.reply("0", "", new JsonPrimitive(""));
                }
                return settings.get(key).isJsonPrimitive() ? StubServer.reply("0", "", new JsonPrimitive(
                        (key.endsWith("_URL") ? StubServer.base() : "") + settings.get(key).getAsString())) : null;
            }
            case "im/conversation/pull": {
                // the account's conversations (ChatInfo): each group that it is a member of
                JsonArray chats = new JsonArray();
                for (JsonElement g : StubServer.store().list(groups, null)) {
                    for (JsonElement m : g.getAsJsonObject().getAsJsonArray("members")) {
                        if (m.getAsJsonObject().get("imAccount").getAsString().equals(StubServer.Requests.first(params, "account"))) {
                            JsonObject chat = new JsonObject();
                            chat.add("chatId", g.getAsJsonObject().get("groupId"));
                            chat.addProperty("type", 1);
                            chats.add(chat);
                        }
                    }
                }
                return StubServer.reply("0", "", chats);
            }
            case "link/saveGroup": {
                // the creator owns the group; the posted members ("u2,u3") join it
                JsonObject group = new JsonObject();
                group.add("name", params.get("groupName"));
                group.addProperty("ent_code", entCode);
                group.addProperty("createon", System.currentTimeMillis());
                JsonObject caller = StubServer.caller(ent);
                JsonArray members = new JsonArray();
                JsonArray owners = new JsonArray();
                if (caller != null) {
                    members.add(member(ent, caller.get("uid").getAsString(), "2"));
                    owners.add(member(ent, caller.get("uid").getAsString(), "2"));
                }
                addMembers(ent, members, StubServer.Requests.first(params, "groupMembers"));
                group.add("members", members);
                group.add("owners", owners);
                group = StubServer.store().save(groups, group);
                group.addProperty("groupId", "g" + group.get("id").getAsString());
                group.add("code", group.get("groupId"));
                return StubServer.reply("0", "", StubServer.store().save(groups, group));
            }
            case "link/editGroup": {
                JsonObject group = StubServer.find(groups, "groupId", StubServer.Requests.first(params, "imGroupCode"));
                if (group == null) {
                    return StubServer.reply("-1", "no such group", null);
                }
                if (StubServer.Requests.first(params, "groupName") != null) {
                    group.add("name", params.get("groupName"));
                }
                JsonArray members = group.getAsJsonArray("members");
                addMembers(ent, members, StubServer.Requests.first(params, "addMembers"));
                String removed = "," + StubServer.Requests.first(params, "removeMembers") + ",";
                for (int i = members.size() - 1; i >= 0; i--) {
                    if (removed.contains("," + members.get(i).getAsJsonObject().get("imAccount").getAsString() + ",")) {
                        members.remove(i);
                    }
                }
                String owner = StubServer.Requests.first(params, "turnOwner");
                if (owner != null) {
                    // the owner hands the group to a member: the member becomes its one owner, the old owner a member
                    JsonObject next = null;
                    for (JsonElement m : members) {
                        boolean turned = m.getAsJsonObject().get("imAccount").getAsString().equals(owner);
                        m.getAsJsonObject().addProperty("identity", turned ? "2" : "0");
                        next = turned ? m.getAsJsonObject() : next;
                    }
                    if (next == null) {
                        return StubServer.reply("-1", "not a member", null);
                    }
                    JsonArray owners = new JsonArray();
                    owners.add(next.deepCopy());
                    group.add("owners", owners);
                }
                return StubServer.reply("0", "", StubServer.store().save(groups, group));
            }
            case "attachment/upload": {
                // each file part is kept with its name; the answer is their addresses, joined by ';', where the server serves them
                StringBuilder urls = new StringBuilder();
                for (String field : params.keySet()) {
                    if (!field.matches("file\\d+")) {
                        continue;
                    }
                    urls.append(urls.length() == 0 ? "" : ";").append(keepFile(entCode, params, field));
                }
                return StubServer.reply("0", "", new com.google.gson.JsonPrimitive(urls.toString()));
            }
            case "link/duang": {
                // a Duang reminder from the caller to the posted receivers, none of whom has confirmed it yet
                JsonArray to = com.google.gson.JsonParser.parseString(String.valueOf(StubServer.Requests.first(params, "toUsers"))).getAsJsonArray();
                String content = StubServer.Requests.first(params, "sendContent");
                JsonObject caller = StubServer.caller(ent);
                if (to.size() == 0 || content == null || caller == null) {
                    return StubServer.reply("-1", "no receiver or content", null);
                }
                JsonObject duang = new JsonObject();
                duang.add("uid", caller.get("uid"));
                duang.add("name", caller.get("name"));
                duang.add("content", params.get("sendContent"));
                duang.add("sendType", params.get("sendType"));
                duang.add("sendTime", params.get("sendTime"));
                duang.addProperty("sendState", "1");
                duang.addProperty("createon", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                duang.add("receivers", to);
                duang.addProperty("allCount", String.valueOf(to.size()));
                duang.addProperty("entCount", "0");
                duang.addProperty("isMyCreate", "1");
                duang.addProperty("isReveExistCreate", to.toString().contains("\"" + caller.get("uid").getAsString() + "\"") ? "1" : "0");
                duang = StubServer.store().save(entCode + "/link:Duang", duang);
                duang.addProperty("duangCode", "d" + duang.get("id").getAsString());
                duang = StubServer.store().save(entCode + "/link:Duang", duang);
                JsonObject answer = duang.deepCopy();
                answer.addProperty("receivers", to.toString());
                return StubServer.reply("0", "", answer);
            }
            case "link/setGroupNotice": {
                // a group's notice from the caller; a known code edits that notice
                String content = StubServer.Requests.first(params, "content");
                String groupCode = StubServer.Requests.first(params, "groupCode");
                JsonObject caller = StubServer.caller(ent);
                if (content == null || content.isEmpty() || StubServer.find(groups, "groupId", groupCode) == null || caller == null) {
                    return StubServer.reply("-1", "no content or no such group", null);
                }
                JsonObject notice = StubServer.find(entCode + "/link:GroupNotice", "code", StubServer.Requests.first(params, "code"));
                notice = notice == null ? new JsonObject() : notice;
                notice.add("code", params.get("code"));
                notice.addProperty("groupCode", groupCode);
                notice.addProperty("content", content);
                notice.add("uid", caller.get("uid"));
                notice.addProperty("updateon", String.valueOf(System.currentTimeMillis()));
                notice.addProperty("state", "0");
                notice.addProperty("readState", "0");
                return StubServer.reply("0", "", StubServer.store().save(entCode + "/link:GroupNotice", notice));
            }
            case "link/delGroupNotice": {
                // deletes the group's notice with that code
                JsonObject notice = StubServer.find(entCode + "/link:GroupNotice", "code", StubServer.Requests.first(params, "code"));
                if (notice == null || !notice.get("groupCode").getAsString().equals(StubServer.Requests.first(params, "groupCode"))) {
                    return StubServer.reply("-1", "no such notice in the group", null);
                }
                StubServer.store().delete(entCode + "/link:GroupNotice", notice.get("id").getAsString());
                return StubServer.reply("0", "", null);
            }
            case "link/getGroupNotice": {
                // a page of the group's notices, newest first: handStyle "2" older than time, "1" newer
                String groupCode = StubServer.Requests.first(params, "code");
                long time = Long.parseLong(StubServer.Requests.first(params, "time"));
                boolean older = "2".equals(StubServer.Requests.first(params, "handStyle"));
                java.util.List<JsonObject> page = new java.util.ArrayList<>();
                for (JsonElement e : StubServer.store().list(entCode + "/link:GroupNotice", null)) {
                    JsonObject notice = e.getAsJsonObject();
                    long updateon = Long.parseLong(notice.get("updateon").getAsString());
                    if (notice.get("groupCode").getAsString().equals(groupCode) && (older ? updateon < time : updateon > time)) {
                        page.add(notice);
                    }
                }
                page.sort((a, b) -> Long.compare(Long.parseLong(b.get("updateon").getAsString()), Long.parseLong(a.get("updateon").getAsString())));
                JsonArray answer = new JsonArray();
                for (JsonObject notice : page.subList(0, Math.min(page.size(), Integer.parseInt(StubServer.Requests.first(params, "pageSize"))))) {
                    answer.add(notice);
                }
                return StubServer.reply("0", "", answer);
            }
            case "link/sendCustomerMemo": {
                // a note from the caller on a customer's conversation (type "-1"); the answer carries its code
                String customerCode = StubServer.Requests.first(params, "customerCode");
                JsonObject caller = StubServer.caller(ent);
                if (customerCode == null || StubServer.Requests.first(params, "content") == null || caller == null) {
                    return StubServer.reply("-1", "no customer or content", null);
                }
                JsonObject memo = new JsonObject();
                memo.addProperty("customerCode", customerCode);
                memo.addProperty("content", StubServer.Requests.first(params, "content"));
                memo.addProperty("type", "-1");
                memo.add("uid", caller.get("uid"));
                memo.addProperty("createon", System.currentTimeMillis());
                if (params.has("soundLength")) {
                    memo.addProperty("soundLength", StubServer.Requests.first(params, "soundLength"));
                }
                memo = StubServer.store().save(entCode + "/link:CustomerMemo", memo);
                memo.addProperty("code", "m" + memo.get("id").getAsString());
                return StubServer.reply("0", "", StubServer.store().save(entCode + "/link:CustomerMemo", memo));
            }
            case "link/getCircleMessageForCustomer": {
                // a page of the customer's notes, newest first: handStyle "2" those before lastId's
                String customerCode = StubServer.Requests.first(params, "customerCode");
                JsonObject last = StubServer.find(entCode + "/link:CustomerMemo", "code", StubServer.Requests.first(params, "lastId"));
                long before = "2".equals(StubServer.Requests.first(params, "handStyle")) && last != null
                        ? last.get("createon").getAsLong() : Long.MAX_VALUE;
                java.util.List<JsonObject> page = new java.util.ArrayList<>();
                for (JsonElement e : StubServer.store().list(entCode + "/link:CustomerMemo", null)) {
                    JsonObject memo = e.getAsJsonObject();
                    if (memo.get("customerCode").getAsString().equals(customerCode) && memo.get("createon").getAsLong() < before) {
                        page.add(memo);
                    }
                }
                page.sort((a, b) -> Long.compare(b.get("createon").getAsLong(), a.get("createon").getAsLong()));
                JsonArray answer = new JsonArray();
                for (JsonObject memo : page.subList(0, Math.min(page.size(), Integer.parseInt(StubServer.Requests.first(params, "pageSize"))))) {
                    answer.add(memo);
                }
                return StubServer.reply("0", "", answer);
            }
            case "link/getGroupInfo": {
                JsonObject group = StubServer.find(groups, "groupId",
                        StubServer.Requests.first(params, "imGroupCode", "imGroupId", "groupId"));
                return group == null ? StubServer.reply("-1", "no such group", null) : StubServer.reply("0", "", group);
            }
            case "role/queryAuthRolesByEmp":
                // the roles that the caller may give: all of the enterprise's, where the caller manages roles
                return StubServer.reply("0", "", managesRoles(ent) ? Store.array(ent, "roles").deepCopy() : new JsonArray());
            case "role/modifyEmpRole":
                return modifyRoles(ent, params);
            default:
                return null;
        }
    }

    private static boolean managesRoles(JsonObject ent) {
        JsonObject caller = StubServer.caller(ent);
        return caller != null && !(caller.has("functionsOff") && caller.getAsJsonArray("functionsOff").contains(new com.google.gson.JsonPrimitive("F_ROLE_MGT")));
    }

    /** Gives the employee (empCode) the enterprise's roles of the posted codes (roleCodes), in their order. */
    private static JsonObject modifyRoles(JsonObject ent, JsonObject params) {
        JsonObject employee = StubServer.store().employee(ent, StubServer.Requests.first(params, "empCode"));
        JsonElement codes = params.get("roleCodes");
        if (codes != null && codes.isJsonPrimitive()) {
            codes = com.google.gson.JsonParser.parseString(codes.getAsString());
        }
        if (!managesRoles(ent) || employee == null || codes == null || !codes.isJsonArray()) {
            return StubServer.reply("-1", "cannot change the roles", null);
        }
        JsonArray roles = new JsonArray();
        for (JsonElement code : codes.getAsJsonArray()) {
            for (JsonElement role : Store.array(ent, "roles")) {
                if (role.getAsJsonObject().get("code").equals(code)) {
                    roles.add(role.deepCopy());
                }
            }
        }
        if (roles.size() < codes.getAsJsonArray().size()) {
            return StubServer.reply("-1", "unknown role", null);
        }
        employee.add("roles", roles);
        employee.addProperty("lastupdatetime", System.currentTimeMillis());
        return StubServer.reply("0", "", null);
    }

    /** Adds the employees of the comma-separated uids that aren't members yet. */
    private static void addMembers(JsonObject ent, JsonArray members, String uids) {
        if (uids == null) {
            return;
        }
        for (String uid : uids.split(",")) {
            boolean known = uid.trim().isEmpty();
            for (JsonElement m : members) {
                known |= m.getAsJsonObject().get("imAccount").getAsString().equals(uid.trim());
            }
            if (!known) {
                members.add(member(ent, uid.trim(), "0"));
            }
        }
    }

    /** A group member as IMGroup.Member reads it: identity 0 member, 1 admin, 2 owner. */
    private static JsonObject member(JsonObject ent, String uid, String identity) {
        JsonObject member = new JsonObject();
        member.addProperty("imAccount", uid);
        member.addProperty("identity", identity);
        member.add("entCode", ent.get("entCode"));
        member.add("entName", ent.get("entName"));
        for (JsonElement e : Store.array(ent, "employees")) {
            JsonObject employee = e.getAsJsonObject();
            if (uid.equals(employee.get("uid").getAsString())) {
                member.add("name", employee.get("name"));
                member.add("telPhone", employee.get("tel"));
            }
        }
        return member;
    }

    /** Keeps the posted file part (its name under field, its bytes under field + "Content") and gives the address where the server serves it. */
    static String keepFile(String entCode, JsonObject params, String field) {
        JsonObject file = new JsonObject();
        file.add("fileName", params.get(field));
        file.add("content", params.get(field + "Content"));
        file = StubServer.store().save(StubServer.collection(entCode, "attachment", "upload"), file);
        return StubServer.base() + "attachment/" + entCode + "/" + file.get("id").getAsString() + "/" + params.get(field).getAsString();
    }

    /**
     * A file of the emoji packages kept under the server's data/emoji: the package list, each
     * package's address (a path on this server) made whole, or a package's folder packed as the zip
     * that the app unpacks (its readme.info, language files and pictures); null for anything else.
     */
    static byte[] emojiFile(String name) throws IOException {
        Path dir = StubServer.data.resolve("emoji");
        Path folder = dir.resolve(name.replaceFirst("\\.zip$", ""));
        if (name.endsWith(".zip") && Files.isDirectory(folder)) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip); java.util.stream.Stream<Path> files = Files.list(folder)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    out.putNextEntry(new ZipEntry(file.getFileName().toString()));
                    out.write(Files.readAllBytes(file));
                    out.closeEntry();
                }
            }
            return zip.toByteArray();
        } else if (name.endsWith(".json") && Files.isRegularFile(dir.resolve(name))) {
            JsonArray list = JsonParser.parseString(Files.readString(dir.resolve(name))).getAsJsonArray();
            for (JsonElement e : list) {
                e.getAsJsonObject().addProperty("fileUrl", StubServer.base() + e.getAsJsonObject().get("fileUrl").getAsString());
            }
            return list.toString().getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }
}
