/*
 * Stand-in for the app's server, purchase-sale-stock part (issue 43): goods categories and
 * warehouses as the app's PSS screens post and read them, stored per enterprise in the Store.
 * Paths that aren't this part's answer null, so StubServer asks the next handler.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PssApi implements StubServer.Part {

    @Override
    public JsonObject handle(JsonObject ent, String path, JsonObject params) {
        String types = ent.get("entCode").getAsString() + "/psi:types";
        String commodities = ent.get("entCode").getAsString() + "/psi:commodities";
        String orders = ent.get("entCode").getAsString() + "/psi:orders";
        if (path.startsWith("psi/") && !ent.has("psiSeeded")) {
            // the seed's categories and goods (goods are made only on an H5 page) join the store once
            ent.addProperty("psiSeeded", true);
            for (JsonElement type : Store.array(ent, "psiTypes")) {
                StubServer.store().save(types, type.getAsJsonObject());
            }
            for (JsonElement goods : Store.array(ent, "commodities")) {
                StubServer.store().save(commodities, goods.getAsJsonObject());
            }
            for (String kind : new String[]{"warehouses", "stock", "models", "stockRecords", "inventories"}) {
                for (JsonElement row : Store.array(ent, kind)) {
                    JsonObject stored = row.getAsJsonObject().deepCopy();
                    if ("stockRecords".equals(kind) || "inventories".equals(kind)) {
                        stored.addProperty("stockRecords".equals(kind) ? "storageOn" : "inventoryOn", System.currentTimeMillis()); // made when the enterprise begins
                    }
                    if (!stored.has("id")) {
                        stored.addProperty("id", stored.get("warehouseId").getAsString() + "-" + stored.get("modelId").getAsString());
                    }
                    StubServer.store().save(ent.get("entCode").getAsString() + "/psi:" + kind, stored);
                }
            }
            for (String kind : new String[]{"orders", "returns"}) {
                for (JsonElement order : Store.array(ent, kind)) {
                    JsonObject stored = order.getAsJsonObject().deepCopy();
                    stored.add("id", stored.get("orderId"));
                    StubServer.store().save(ent.get("entCode").getAsString() + "/psi:" + kind, stored);
                }
            }
        }
        JsonObject stockAnswer = stockRecords(ent, path, params);
        if (stockAnswer != null) {
            return stockAnswer;
        }
        switch (path) {
            case "psi/promotion/list": {
                // the seed's promotions that run within the asked time, of the asked status and type,
                // whose title or goods hold the search text; the app reads {items, pageNum, pageSize, totalCount}
                JsonArray found = new JsonArray();
                for (JsonElement row : Store.array(ent, "promotions")) {
                    JsonObject promotion = row.getAsJsonObject();
                    String text = String.valueOf(StubServer.Requests.first(params, "searchText"));
                    if (promotion.get("startTime").getAsLong() <= number(params, "endTime", Long.MAX_VALUE)
                            && promotion.get("endTime").getAsLong() >= number(params, "startTime", 0)
                            && matches(params, "status", promotion) && matches(params, "type", promotion)
                            && (!params.has("searchText") || (promotion.get("promotionTitle").getAsString()
                            + StubServer.Requests.first(promotion, "commodityName")).contains(text))) {
                        found.add(promotion);
                    }
                }
                JsonObject paging = new JsonObject();
                paging.add("pageSize", params.get("pageSize"));
                paging.add("pageIndex", params.get("pageNum"));
                JsonObject page = new JsonObject();
                page.add("items", CustomerApi.slice(found, paging));
                page.add("pageNum", params.get("pageNum"));
                page.add("pageSize", params.get("pageSize"));
                page.addProperty("totalCount", found.size());
                return StubServer.reply("0", "", page);
            }
            case "psi/promotion/detail": {
                // the seed's promotion with the asked id
                for (JsonElement row : Store.array(ent, "promotions")) {
                    if (row.getAsJsonObject().get("promotionId").getAsString().equals(StubServer.Requests.first(params, "id"))) {
                        return StubServer.reply("0", "", row);
                    }
                }
                return StubServer.reply("-1", "no such promotion", null);
            }
            case "psi/order/list":
                return orders(ent, orders, params);
            case "psi/order/customer/getCustomerOrderRecord": {
                // the posted customer's orders and returns of this year; the app reads {purchaseOrder, returnOrder}
                JsonObject record = new JsonObject();
                record.add("purchaseOrder", yearSummary(orders, StubServer.Requests.first(params, "customerCode")));
                record.add("returnOrder", yearSummary(ent.get("entCode").getAsString() + "/psi:returns", StubServer.Requests.first(params, "customerCode")));
                return StubServer.reply("0", "", record);
            }
            case "psi/warehouse/searchWarehouse": {
                // the stored warehouses whose name holds the search text; the app reads {result}
                String text = StubServer.Requests.first(params, "searchText", "name");
                JsonArray found = new JsonArray();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:warehouses", null)) {
                    if (text == null || row.getAsJsonObject().get("name").getAsString().contains(text)) {
                        found.add(row);
                    }
                }
                JsonObject page = new JsonObject();
                page.add("result", found);
                page.addProperty("totalCount", found.size());
                return StubServer.reply("0", "", page);
            }
            case "psi/commodity/model/search": {
                // the models whose goods name, code, barcode or keyword holds the search text, with
                // their goods' name; the app reads {modelPage: {records, ...}, promoList}
                String text = StubServer.Requests.first(params, "searchText");
                JsonArray found = new JsonArray();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:models", null)) {
                    JsonObject model = row.getAsJsonObject();
                    JsonObject goods = StubServer.find(commodities, "id", model.get("commodityId").getAsString());
                    model.addProperty("commodityName", goods == null ? "" : goods.get("name").getAsString());
                    if (text == null || (model.get("commodityName").getAsString() + "\n" + model.get("code").getAsString() + "\n"
                            + model.get("barcode").getAsString() + "\n" + model.get("keyword").getAsString()).contains(text)) {
                        found.add(model);
                    }
                }
                JsonObject paging = new JsonObject();
                paging.add("pageSize", params.get("pageSize"));
                paging.add("pageIndex", params.get("pageNum"));
                JsonObject page = new JsonObject();
                page.add("records", CustomerApi.slice(found, paging));
                page.add("pageNo", params.get("pageNum"));
                page.add("pageSize", params.get("pageSize"));
                page.addProperty("recordCount", found.size());
                JsonObject result = new JsonObject();
                result.add("modelPage", page);
                result.add("promoList", new JsonArray());
                return StubServer.reply("0", "", result);
            }
            case "psi/inventory/queryInStorageRecord":
            case "psi/inventory/queryOutStorageRecord": {
                // the stock-in (or stock-out) records made within the asked time, of the asked type
                // (storageType) and warehouse, newest first, one row a document (its lines share a
                // serial number); the app reads {result}
                int inOut = path.endsWith("InStorageRecord") ? 1 : 2;
                long from = number(params, "startTime", 0);
                long to = number(params, "endTime", Long.MAX_VALUE);
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:stockRecords", null)) {
                    JsonObject record = row.getAsJsonObject();
                    long on = record.get("storageOn").getAsLong();
                    if (record.get("inOutType").getAsInt() == inOut && on >= from && on <= to
                            && matches(params, "warehouseId", record) && (params.has("type") ? params.get("type").getAsString()
                            .equals(record.get("storageType").getAsString()) : true)
                            && found.stream().noneMatch(other -> other.get("serialNum").equals(record.get("serialNum")))) {
                        found.add(record);
                    }
                }
                found.sort((a, b) -> Long.compare(b.get("storageOn").getAsLong(), a.get("storageOn").getAsLong()));
                JsonArray rows = new JsonArray();
                found.forEach(rows::add);
                JsonObject paging = new JsonObject();
                paging.add("pageSize", params.get("pageSize"));
                paging.add("pageIndex", params.get("pageNum"));
                JsonObject page = new JsonObject();
                page.add("result", CustomerApi.slice(rows, paging));
                return StubServer.reply("0", "", page);
            }
            case "psi/inventory/updateInventoryLimit": {
                // the limits of a model's stock in a warehouse; a limit left out is cleared
                String stockKey = StubServer.Requests.first(params, "warehouseId") + "-" + StubServer.Requests.first(params, "modelId");
                JsonObject stock = StubServer.find(ent.get("entCode").getAsString() + "/psi:stock", "id", stockKey);
                if (stock == null) {
                    return StubServer.reply("-1", "no such stock", null);
                }
                for (String limit : new String[]{"upperLimit", "lowerLimit"}) {
                    String value = StubServer.Requests.first(params, limit);
                    stock.addProperty(limit, value == null ? "" : value);
                }
                StubServer.store().save(ent.get("entCode").getAsString() + "/psi:stock", stock);
                return StubServer.reply("0", "", new com.google.gson.JsonPrimitive("success"));
            }
            case "psi/inventory/queryWarehouseInventoryByFilter":
            case "psi/inventory/searchWarehouseInventory":
                return stock(ent, commodities, params);
            case "psi/order/detail": {
                // the stored order of the asked id, under the detail's names; its goods total and the
                // count of models and pieces of goods and of giveaways come from its goods lines
                JsonObject order = StubServer.find(orders, "id", StubServer.Requests.first(params, "orderId"));
                if (order == null) {
                    return StubServer.reply("-1", "no such order", null);
                }
                JsonObject detail = order.deepCopy();
                detail.add("orderNo", order.get("orderNO"));
                java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
                JsonObject[] summaries = {new JsonObject(), new JsonObject()};
                for (JsonObject summary : summaries) {
                    summary.addProperty("modelNum", 0);
                    summary.addProperty("totalNum", 0);
                }
                for (JsonElement row : Store.array(detail, "items")) {
                    JsonObject item = row.getAsJsonObject();
                    JsonObject summary = summaries[item.has("giveaway") && item.get("giveaway").getAsBoolean() ? 1 : 0];
                    summary.addProperty("modelNum", summary.get("modelNum").getAsLong() + 1);
                    summary.addProperty("totalNum", summary.get("totalNum").getAsBigDecimal().add(item.get("num").getAsBigDecimal()));
                    amount = amount.add(item.get("price").getAsBigDecimal().multiply(item.get("num").getAsBigDecimal()));
                }
                detail.addProperty("orderAmount", amount);
                // the order's comments: how many, and the latest
                JsonArray comments = new JsonArray();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:orderComments", null)) {
                    if (order.get("id").getAsString().equals(row.getAsJsonObject().get("orderId").getAsString())) {
                        comments.add(row);
                    }
                }
                detail.addProperty("commentNum", comments.size());
                if (comments.size() > 0) {
                    detail.add("lastComment", comments.get(comments.size() - 1));
                }
                detail.add("commodityInfo", summaries[0]);
                detail.add("giveawayInfo", summaries[1]);
                return StubServer.reply("0", "", detail);
            }
            case "psi/order/comment/add": {
                // a comment on a stored order, by the caller, now; an empty one is refused
                JsonObject order = StubServer.find(orders, "id", StubServer.Requests.first(params, "orderId"));
                String content = StubServer.Requests.first(params, "content");
                if (order == null || content == null) {
                    return StubServer.reply("-1", order == null ? "no such order" : "no content", null);
                }
                JsonObject caller = StubServer.caller(ent);
                JsonObject comment = new JsonObject();
                comment.add("orderId", order.get("id"));
                comment.addProperty("content", content);
                comment.addProperty("createUserName", caller == null ? "" : caller.get("name").getAsString());
                comment.addProperty("createdOn", System.currentTimeMillis());
                return StubServer.reply("0", "", StubServer.store().save(ent.get("entCode").getAsString() + "/psi:orderComments", comment));
            }
            case "psi/order/comment/list": {
                // the stored order's comments, oldest first, each with its author (operatorName)
                JsonObject order = StubServer.find(orders, "id", StubServer.Requests.first(params, "orderId"));
                if (order == null) {
                    return StubServer.reply("-1", "no such order", null);
                }
                JsonArray comments = new JsonArray();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:orderComments", null)) {
                    if (order.get("id").getAsString().equals(row.getAsJsonObject().get("orderId").getAsString())) {
                        JsonObject comment = row.getAsJsonObject();
                        comment.add("operatorName", comment.get("createUserName"));
                        comments.add(comment);
                    }
                }
                return StubServer.reply("0", "", comments);
            }
            case "psi/order/return/list":
                return orders(ent, ent.get("entCode").getAsString() + "/psi:returns", params);
            case "psi/commodity/list4mobile": {
                // the page of goods that the filter's categories, brands, tags and shelf status allow
                JsonObject filter = params.has("filter") && params.get("filter").isJsonObject()
                        ? params.getAsJsonObject("filter") : new JsonObject();
                JsonArray found = new JsonArray();
                for (JsonElement row : StubServer.store().list(commodities, null)) {
                    JsonObject goods = row.getAsJsonObject();
                    if (matches(filter, "typeId", goods) && matches(filter, "brandId", goods)
                            && matches(filter, "tagId", goods) && matches(filter, "shelve", goods)) {
                        found.add(goods);
                    }
                }
                JsonObject page = new JsonObject();
                JsonObject paging = new JsonObject();
                paging.add("pageSize", params.get("pageSize"));
                paging.add("pageIndex", params.get("pageNum"));
                page.add("records", CustomerApi.slice(found, paging));
                return StubServer.reply("0", "", page);
            }
            case "psi/commodity/type/add": {
                // a new category goes last among its siblings; the app reads {info, entity}
                if (StubServer.Requests.first(params, "name") == null) {
                    return StubServer.reply("-1", "name missing", null);
                }
                JsonObject type = new JsonObject();
                type.add("name", params.get("name"));
                type.addProperty("parentId", String.valueOf(StubServer.Requests.first(params, "parentId")));
                type.addProperty("sortNum", children(types, type.get("parentId").getAsString()).size() + 1);
                type.addProperty("status", 1);
                JsonObject added = new JsonObject();
                added.addProperty("info", "OK");
                added.add("entity", StubServer.store().save(types, type));
                return StubServer.reply("0", "", added);
            }
            case "psi/commodity/type/list": {
                // isQueryChild "y" answers all descendants of parentId, else its children only
                String parent = String.valueOf(StubServer.Requests.first(params, "parentId"));
                JsonArray found = children(types, parent);
                if ("y".equals(StubServer.Requests.first(params, "isQueryChild"))) {
                    for (int i = 0; i < found.size(); i++) {
                        found.addAll(children(types, found.get(i).getAsJsonObject().get("id").getAsString()));
                    }
                }
                return StubServer.reply("0", "", found);
            }
            case "psi/commodity/type/modify": {
                // a name that a sibling already has is refused with the code the app names (1000)
                JsonObject type = StubServer.find(types, "id", StubServer.Requests.first(params, "id"));
                String name = StubServer.Requests.first(params, "name");
                if (type == null || name == null) {
                    return StubServer.reply("-1", "no such category", null);
                }
                String parent = String.valueOf(StubServer.Requests.first(params, "parentId"));
                for (JsonElement sibling : children(types, parent)) {
                    JsonObject other = sibling.getAsJsonObject();
                    if (name.equals(other.get("name").getAsString()) && !other.get("id").equals(type.get("id"))) {
                        return StubServer.reply("1000", "name exists", null);
                    }
                }
                type.addProperty("name", name);
                type.addProperty("parentId", parent);
                return StubServer.reply("0", "", StubServer.store().save(types, type));
            }
            case "psi/commodity/type/isUse": {
                // a category is in use while a stored commodity names it
                JsonObject used = new JsonObject();
                String id = StubServer.Requests.first(params, "id");
                used.addProperty("result", StubServer.find(ent.get("entCode").getAsString() + "/psi:commodities", "typeId", id) != null ? "y" : "n");
                return StubServer.reply("0", "", used);
            }
            case "psi/promotion/advertisement/checkIsExistsAd": {
                // an advertisement stored for the linked record and type
                JsonObject exists = new JsonObject();
                boolean found = false;
                for (JsonElement ad : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:advertisements", null)) {
                    found |= String.valueOf(StubServer.Requests.first(params, "linkId")).equals(StubServer.Requests.first(ad.getAsJsonObject(), "linkId"))
                            && String.valueOf(StubServer.Requests.first(params, "type")).equals(StubServer.Requests.first(ad.getAsJsonObject(), "type"));
                }
                exists.addProperty("isExistsAd", found ? "1" : "0");
                return StubServer.reply("0", "", exists);
            }
            case "psi/commodity/type/delete": {
                // a category with sub-categories stays
                String id = String.valueOf(StubServer.Requests.first(params, "id"));
                if (children(types, id).size() > 0 || !StubServer.store().delete(types, id)) {
                    return StubServer.reply("-1", "category can't be deleted", null);
                }
                JsonObject deleted = new JsonObject();
                deleted.addProperty("result", "success");
                return StubServer.reply("0", "", deleted);
            }
            default:
                return null;
        }
    }

    /**
     * How many of the customer's orders (or returns) were made this year, their paid total, and the
     * days between one and the next on average (empty with fewer than two).
     */
    private static JsonObject yearSummary(String orders, String customerCode) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        int year = java.time.LocalDate.now(zone).getYear();
        java.util.List<Long> times = new java.util.ArrayList<>();
        java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
        for (JsonElement row : StubServer.store().list(orders, null)) {
            JsonObject order = row.getAsJsonObject();
            long time = order.get("createdOn").getAsLong();
            if (order.get("customerCode").getAsString().equals(customerCode)
                    && java.time.Instant.ofEpochMilli(time).atZone(zone).getYear() == year) {
                times.add(time);
                amount = amount.add(order.get("payAmount").getAsBigDecimal());
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("orderNum", String.valueOf(times.size()));
        summary.addProperty("orderAmount", amount.toPlainString());
        summary.addProperty("betweenDays", times.size() < 2 ? "" : String.valueOf(
                (java.util.Collections.max(times) - java.util.Collections.min(times)) / 86400000L / (times.size() - 1)));
        return summary;
    }

    /**
     * The orders (or returns) of the scope (5: made by the caller, 6: the caller's own, 3 and 2: in an
     * audit step, else all)
     * with the filter's statuses whose number or customer holds the search key, newest first when
     * sorted by time; the app reads {records, waitMeExiameNum}.
     */
    private static JsonObject orders(JsonObject ent, String orders, JsonObject params) {
        JsonObject caller = StubServer.caller(ent);
        String scope = String.valueOf(StubServer.Requests.first(params, "orderScope"));
        JsonObject filter = params.has("filter") && params.get("filter").isJsonObject()
                ? params.getAsJsonObject("filter") : new JsonObject();
        String key = StubServer.Requests.first(params, "searchKey");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(orders, null)) {
            JsonObject order = row.getAsJsonObject();
            boolean mine = caller != null && caller.get("code").getAsString().equals(order.get("employeeCode").getAsString());
            // 3 and 2 (waiting for my approval, approvable by me; the owner approves all): the ones in an audit step
            boolean audit = java.util.Arrays.asList(11, 12, 13, 21).contains(order.get("orderStatus").getAsInt());
            if (("5".equals(scope) || "6".equals(scope)) && !mine || ("3".equals(scope) || "2".equals(scope)) && !audit
                    || !matches(filter, "orderStatus", order)
                    || key != null && !(order.get("orderNO").getAsString() + order.get("customerName").getAsString()).contains(key)) {
                continue;
            }
            order.addProperty("hasStatusAuthority", true);
            found.add(order);
        }
        boolean newest = "desc".equals(StubServer.Requests.first(params, "sortRule"));
        found.sort((a, b) -> Long.compare(a.get("createdOn").getAsLong(), b.get("createdOn").getAsLong()) * (newest ? -1 : 1));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        JsonObject page = new JsonObject();
        page.add("records", CustomerApi.slice(rows, params));
        page.addProperty("waitMeExiameNum", 0);
        return StubServer.reply("0", "", page);
    }

    /**
     * The stock of the filter's warehouses (all when none is asked) whose goods name or model code
     * holds the search text, each model in each warehouse, or each model summed over the warehouses
     * when showEach is false; available is stock less what orders hold; the totals of the quantity
     * and of its cost price. The app reads {result, totalCount, totalPages, totalStorageNum, totalCost}.
     */
    private static JsonObject stock(JsonObject ent, String commodities, JsonObject params) {
        JsonElement filters = params.has("filters") ? params.get("filters") : new JsonObject();
        JsonObject filter = filters.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(filters.getAsString()).getAsJsonObject()
                : filters.isJsonObject() ? filters.getAsJsonObject() : new JsonObject();
        java.util.Set<String> warehouseIds = new java.util.HashSet<>();
        if (filter.has("warehouseIds") && filter.get("warehouseIds").isJsonArray()) {
            filter.getAsJsonArray("warehouseIds").forEach(id -> warehouseIds.add(id.getAsString()));
        }
        String text = StubServer.Requests.first(params, "searchText");
        boolean each = !"false".equals(String.valueOf(StubServer.Requests.first(params, "showEach")));
        java.util.Map<String, JsonObject> rows = new java.util.LinkedHashMap<>();
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        java.math.BigDecimal cost = java.math.BigDecimal.ZERO;
        for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:stock", null)) {
            JsonObject stock = row.getAsJsonObject();
            JsonObject goods = StubServer.find(commodities, "id", stock.get("commodityId").getAsString());
            JsonObject warehouse = StubServer.find(ent.get("entCode").getAsString() + "/psi:warehouses", "id", stock.get("warehouseId").getAsString());
            String name = goods == null ? "" : goods.get("name").getAsString();
            if (!warehouseIds.isEmpty() && !warehouseIds.contains(stock.get("warehouseId").getAsString())
                    || text != null && !(name + stock.get("modelCode").getAsString()).contains(text)) {
                continue;
            }
            java.math.BigDecimal amount = stock.get("storageAmount").getAsBigDecimal();
            total = total.add(amount);
            cost = cost.add(amount.multiply(stock.get("costPrice").getAsBigDecimal()));
            JsonObject item = rows.get(each ? stock.get("id").getAsString() : stock.get("modelId").getAsString());
            if (item == null) {
                item = stock.deepCopy();
                item.addProperty("commodityName", name);
                item.addProperty("warehouseName", warehouse == null ? "" : warehouse.get("name").getAsString());
                rows.put(each ? stock.get("id").getAsString() : stock.get("modelId").getAsString(), item);
            } else {
                for (String field : new String[]{"storageAmount", "preOrderAmount", "transmitAmount"}) {
                    item.addProperty(field, item.get(field).getAsBigDecimal().add(stock.get(field).getAsBigDecimal()));
                }
            }
            item.addProperty("availableAmount", item.get("storageAmount").getAsBigDecimal().subtract(item.get("preOrderAmount").getAsBigDecimal()));
        }
        JsonArray found = new JsonArray();
        rows.values().forEach(found::add);
        JsonObject paging = new JsonObject();
        paging.add("pageSize", params.get("pageSize"));
        paging.add("pageIndex", params.get("pageNum"));
        JsonObject page = new JsonObject();
        page.add("result", CustomerApi.slice(found, paging));
        page.addProperty("totalCount", found.size());
        page.addProperty("totalPages", 1);
        page.addProperty("totalStorageNum", total.toPlainString());
        page.addProperty("totalCost", cost);
        return StubServer.reply("0", "", page);
    }

    /**
     * The warehouse jobs' stock records, transfers and counts; null for another path.
     */
    private static JsonObject stockRecords(JsonObject ent, String path, JsonObject params) {
        String records = ent.get("entCode").getAsString() + "/psi:stockRecords";
        switch (path) {
            case "psi/inventory/inStorageRecordDetail":
            case "psi/inventory/outStorageRecordDetail": {
                // the asked record with its goods lines (details)
                JsonObject record = StubServer.find(records, "id", StubServer.Requests.first(params, "id"));
                if (record == null) {
                    return StubServer.reply("-1", "no such record", null);
                }
                JsonObject detail = record.deepCopy();
                detail.add("details", lines(ent, record));
                detail.addProperty("totalModelKind", detail.getAsJsonArray("details").size());
                detail.add("type", record.get("inOutType"));
                return StubServer.reply("0", "", detail);
            }
            case "psi/inventory/storageRecordPagedFilter": {
                // the stored records' lines of the filter's warehouses, direction (inOutType 1 or 2, 0 both),
                // record types (direction and storage type, "11") and time whose goods name, model
                // code or number holds the search text, newest first; the app reads {result}
                JsonElement filters = params.has("filters") ? params.get("filters") : new JsonObject();
                JsonObject filter = filters.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(filters.getAsString()).getAsJsonObject()
                        : filters.isJsonObject() ? filters.getAsJsonObject() : new JsonObject();
                String text = StubServer.Requests.first(filter, "searchText");
                String inOut = String.valueOf(StubServer.Requests.first(filter, "inOutType"));
                JsonObject time = filter.has("timeFilter") ? filter.getAsJsonObject("timeFilter") : new JsonObject();
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                JsonArray all = new JsonArray();
                StubServer.store().list(records, null).forEach(record -> all.addAll(lines(ent, record.getAsJsonObject())));
                for (JsonElement row : all) {
                    JsonObject line = row.getAsJsonObject();
                    line.add("type", line.get("inOutType"));
                    String code = line.get("inOutType").getAsString() + line.get("storageType").getAsString();
                    long on = line.get("storageOn").getAsLong();
                    if ((!filter.has("warehouseIds") || filter.getAsJsonArray("warehouseIds").contains(new com.google.gson.JsonPrimitive(line.get("warehouseId").getAsLong())))
                            && (!inOut.matches("[12]") || inOut.equals(line.get("inOutType").getAsString()))
                            && (!filter.has("recordType") || filter.getAsJsonArray("recordType").contains(new com.google.gson.JsonPrimitive(code)))
                            && on >= number(time, "startTime", 0) && on <= number(time, "endTime", Long.MAX_VALUE)
                            && (text == null || (line.get("commodityName").getAsString() + "\n" + StubServer.Requests.first(line, "modelCode")
                            + "\n" + line.get("serialNum").getAsString()).contains(text))) {
                        found.add(line);
                    }
                }
                found.sort((a, b) -> Long.compare(b.get("storageOn").getAsLong(), a.get("storageOn").getAsLong()));
                JsonArray rows = new JsonArray();
                found.forEach(rows::add);
                JsonObject paging = new JsonObject();
                paging.add("pageSize", params.get("pageSize"));
                paging.add("pageIndex", params.get("pageNum"));
                JsonObject page = new JsonObject();
                page.add("result", CustomerApi.slice(rows, paging));
                return StubServer.reply("0", "", page);
            }
            case "psi/inventory/queryInventoryInventoryRecordsByFilter": {
                // the stored stock counts made within the asked time, of the asked warehouse (all
                // when none is asked), newest first, each with the count of its models that it found
                // short (out) or over (in) the stock on the books; the app reads {result}
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:inventories", null)) {
                    JsonObject count = row.getAsJsonObject().deepCopy();
                    long on = count.get("inventoryOn").getAsLong();
                    if (on < number(params, "startTime", 0) || on > number(params, "endTime", Long.MAX_VALUE) || !matches(params, "warehouseId", count)) {
                        continue;
                    }
                    int[] kinds = new int[3];
                    for (JsonElement line : Store.array(count, "details")) {
                        kinds[1 + line.getAsJsonObject().get("num").getAsBigDecimal().compareTo(line.getAsJsonObject().get("originalNum").getAsBigDecimal())]++;
                    }
                    count.addProperty("storageOutCommodityKind", kinds[0]);
                    count.addProperty("storageInCommodityKind", kinds[2]);
                    count.addProperty("totalCommodityKind", Store.array(count, "details").size());
                    found.add(count);
                }
                found.sort((a, b) -> Long.compare(b.get("inventoryOn").getAsLong(), a.get("inventoryOn").getAsLong()));
                JsonArray rows = new JsonArray();
                found.forEach(rows::add);
                JsonObject paging = new JsonObject();
                paging.add("pageSize", params.get("pageSize"));
                paging.add("pageIndex", params.get("pageNum"));
                JsonObject page = new JsonObject();
                page.add("result", CustomerApi.slice(rows, paging));
                return StubServer.reply("0", "", page);
            }
            case "psi/inventory/queryCommodityCostByFilter":
            case "report/commodityCostReport": {
                // each model's stock in each of the filter's warehouses (all when none is asked) whose
                // goods name or model code holds the search text: what came in and went out within
                // the filter's time (the stored records' lines), what stood at its end (the stock now,
                // less what came in after it, plus what went out after it) and at its beginning (the
                // end less what came in, plus what went out), each at the stock's cost price, and
                // their sums; the app reads {summary, pagination: {result}}
                JsonElement filters = params.has("filters") ? params.get("filters") : new JsonObject();
                JsonObject filter = filters.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(filters.getAsString()).getAsJsonObject()
                        : filters.isJsonObject() ? filters.getAsJsonObject() : new JsonObject();
                JsonObject time = filter.has("timeFilter") ? filter.getAsJsonObject("timeFilter") : new JsonObject();
                long from = number(time, "startTime", 0);
                long to = number(time, "endTime", Long.MAX_VALUE);
                String text = StubServer.Requests.first(params, "searchText");
                JsonArray all = new JsonArray();
                StubServer.store().list(records, null).forEach(record -> all.addAll(lines(ent, record.getAsJsonObject())));
                java.math.BigDecimal[] sums = {java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO};
                String[] names = {"begin", "inStorage", "outStorage", "end"};
                JsonArray rows = new JsonArray();
                for (JsonElement row : stock(ent, ent.get("entCode").getAsString() + "/psi:commodities", new JsonObject())
                        .getAsJsonObject("data").getAsJsonArray("result")) {
                    JsonObject item = row.getAsJsonObject();
                    if (filter.has("warehouseIds") && filter.getAsJsonArray("warehouseIds").size() > 0
                            && !filter.getAsJsonArray("warehouseIds").contains(new com.google.gson.JsonPrimitive(item.get("warehouseId").getAsLong()))
                            || text != null && !(item.get("commodityName").getAsString() + "\n" + item.get("modelCode").getAsString()).contains(text)) {
                        continue;
                    }
                    java.math.BigDecimal[] nums = {java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, item.get("storageAmount").getAsBigDecimal()};
                    for (JsonElement one : all) {
                        JsonObject line = one.getAsJsonObject();
                        if (line.get("warehouseId").getAsLong() == item.get("warehouseId").getAsLong() && line.get("modelId").getAsLong() == item.get("modelId").getAsLong()) {
                            long on = line.get("storageOn").getAsLong();
                            java.math.BigDecimal num = line.get("num").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(line.get("inOutType").getAsInt() == 1 ? 1 : -1));
                            if (on > to) {
                                nums[3] = nums[3].subtract(num);
                            } else if (on >= from) {
                                nums[num.signum() > 0 ? 1 : 2] = nums[num.signum() > 0 ? 1 : 2].add(num.abs());
                            }
                        }
                    }
                    nums[0] = nums[3].subtract(nums[1]).add(nums[2]);
                    JsonObject costs = new JsonObject();
                    for (int i = 0; i < 4; i++) {
                        JsonObject cost = new JsonObject();
                        cost.addProperty("num", nums[i]);
                        cost.addProperty("cost", nums[i].multiply(item.get("costPrice").getAsBigDecimal()));
                        sums[i] = sums[i].add(cost.get("cost").getAsBigDecimal());
                        costs.add(names[i], cost);
                    }
                    item.add("costs", costs);
                    rows.add(item);
                }
                JsonObject summary = new JsonObject();
                summary.addProperty("beginningCost", sums[0]);
                summary.addProperty("inStorageCost", sums[1]);
                summary.addProperty("outStorageCost", sums[2]);
                summary.addProperty("finalCost", sums[3]);
                JsonObject paging = new JsonObject();
                paging.add("pageSize", params.get("pageSize"));
                paging.add("pageIndex", params.get("pageNum"));
                JsonObject pagination = new JsonObject();
                pagination.add("result", CustomerApi.slice(rows, paging));
                JsonObject answer = new JsonObject();
                answer.add("summary", summary);
                answer.add("pagination", pagination);
                return StubServer.reply("0", "", answer);
            }
            default:
                return null;
        }
    }

    /**
     * A stock record's goods lines: each of its details (a model and its quantity), else the record's
     * own model, with the record's fields and the model's goods name, code and unit.
     */
    private static JsonArray lines(JsonObject ent, JsonObject record) {
        JsonArray lines = new JsonArray();
        JsonArray details = new JsonArray();
        details.add(record);
        for (JsonElement detail : record.has("details") ? record.getAsJsonArray("details") : details) {
            JsonObject line = record.deepCopy();
            line.remove("details");
            line.add("modelId", detail.getAsJsonObject().get("modelId"));
            line.add("num", detail.getAsJsonObject().get("num"));
            JsonObject model = StubServer.find(ent.get("entCode").getAsString() + "/psi:models", "id", line.get("modelId").getAsString());
            JsonObject goods = model == null ? null : StubServer.find(ent.get("entCode").getAsString() + "/psi:commodities", "id", model.get("commodityId").getAsString());
            line.add("modelCode", model == null ? null : model.get("code"));
            line.add("unitName", model == null ? null : model.get("unitName"));
            line.add("commodityName", goods == null ? line.get("commodityName") : goods.get("name"));
            lines.add(line);
        }
        return lines;
    }

    /** The request's number field, else the given one (an empty or missing field). */
    private static long number(JsonObject params, String field, long otherwise) {
        String value = String.valueOf(StubServer.Requests.first(params, field));
        return value.matches("-?\\d+") && !"0".equals(value) ? Long.parseLong(value) : otherwise;
    }

    /** Whether the record's field is one of the filter's values for it (a value or a list), or the filter has none. */
    private static boolean matches(JsonObject filter, String field, JsonObject record) {
        if (StubServer.Requests.first(filter, field) == null) {
            return true;
        }
        // the app's filter writes a list as its text, "[9001, 9002]"
        JsonElement value = filter.get(field);
        if (value.isJsonPrimitive() && value.getAsString().startsWith("[")) {
            value = com.google.gson.JsonParser.parseString(value.getAsString());
        }
        JsonArray wanted = value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
        if (!value.isJsonArray()) {
            wanted.add(value);
        }
        for (JsonElement one : wanted) {
            if (record.has(field) && one.getAsString().equals(record.get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The stored records of the collection whose parentId is the given one. */
    private static JsonArray children(String collection, String parentId) {
        JsonArray children = new JsonArray();
        for (JsonElement row : StubServer.store().list(collection, null)) {
            if (parentId.equals(StubServer.Requests.first(row.getAsJsonObject(), "parentId"))) {
                children.add(row);
            }
        }
        return children;
    }
}
