/*
 * Stand-in for the app's server, purchase-sale-stock part: goods categories and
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
        if ((path.startsWith("psi/") || path.equals("report/commodityCostSummaryReport")) && !ent.has("psiSeeded")) {
            // the seed's categories and goods (goods are made only on an H5 page) join the store once
            ent.addProperty("psiSeeded", true);
            for (JsonElement type : Store.array(ent, "psiTypes")) {
                StubServer.store().save(types, type.getAsJsonObject());
            }
            for (JsonElement goods : Store.array(ent, "commodities")) {
                StubServer.store().save(commodities, goods.getAsJsonObject());
            }
            long begun = System.currentTimeMillis(); // the enterprise's records are made at one moment, so that their order is the seed's
            for (String kind : new String[]{"warehouses", "stock", "models", "stockRecords", "inventories"}) {
                for (JsonElement row : Store.array(ent, kind)) {
                    JsonObject stored = row.getAsJsonObject().deepCopy();
                    if ("stockRecords".equals(kind) || "inventories".equals(kind)) {
                        stored.addProperty("stockRecords".equals(kind) ? "storageOn" : "inventoryOn", begun); // made when the enterprise begins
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
        JsonObject transferAnswer = transfers(ent, path, params);
        if (transferAnswer != null) {
            return transferAnswer;
        }
        JsonObject placing = placeOrder(ent, path, params);
        if (placing != null) {
            return placing;
        }
        JsonObject orderAnswer = orderActions(ent, path, params);
        if (orderAnswer != null) {
            return orderAnswer;
        }
        JsonObject auditAnswer = audits(ent, path, params);
        if (auditAnswer != null) {
            return auditAnswer;
        }
        JsonObject returnAnswer = returns(ent, path, params);
        if (returnAnswer != null) {
            return returnAnswer;
        }
        JsonObject shippingAnswer = shipping(ent, path, params);
        if (shippingAnswer != null) {
            return shippingAnswer;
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
                JsonObject page = new JsonObject();
                page.add("items", pageAsked(found, params));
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
            case "psi/order/overdue/statistics/customer": {
                // what the customer's orders leave unpaid, the overdue part of it and the longest days overdue;
                // checked 0: the app shows the orders' unpaid total
                java.math.BigDecimal unpaid = java.math.BigDecimal.ZERO;
                for (JsonElement row : StubServer.store().list(orders, null)) {
                    JsonObject order = row.getAsJsonObject();
                    if (order.get("customerCode").getAsString().equals(StubServer.Requests.first(params, "customerCode"))) {
                        unpaid = unpaid.add(order.get("payAmount").getAsBigDecimal()
                                .subtract(settlement(order, ent.get("entCode").getAsString() + "/psi:receipts").get("paid").getAsBigDecimal()));
                    }
                }
                java.math.BigDecimal money = java.math.BigDecimal.ZERO;
                long days = 0;
                for (JsonElement row : overdue(ent, orders, StubServer.Requests.first(params, "customerCode"))) {
                    money = money.add(row.getAsJsonObject().get("overdueMoney").getAsBigDecimal());
                    days = Math.max(days, row.getAsJsonObject().get("overdueTime").getAsLong());
                }
                JsonObject stats = new JsonObject();
                stats.addProperty("checked", 0);
                stats.addProperty("receiptTotal", unpaid);
                stats.addProperty("overdueMoney", money);
                stats.addProperty("overdueTime", days);
                return StubServer.reply("0", "", stats);
            }
            case "psi/order/overdue/list": {
                // the page asked of the customer's overdue deliveries; the app reads {list}
                JsonObject page = new JsonObject();
                page.add("list", pageAsked(overdue(ent, orders, StubServer.Requests.first(params, "customerCode")), params));
                return StubServer.reply("0", "", page);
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
                // their goods' name (for an order, also their price and stock); the app reads
                // {modelPage: {records, ...}, promoList}
                String text = StubServer.Requests.first(params, "searchText");
                JsonArray found = new JsonArray();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:models", null)) {
                    JsonObject model = row.getAsJsonObject();
                    JsonObject goods = StubServer.find(commodities, "id", model.get("commodityId").getAsString());
                    model.addProperty("commodityName", goods == null ? "" : goods.get("name").getAsString());
                    if (text == null || (model.get("commodityName").getAsString() + "\n" + model.get("code").getAsString() + "\n"
                            + model.get("barcode").getAsString() + "\n" + model.get("keyword").getAsString()).contains(text)) {
                        found.add("y".equals(StubServer.Requests.first(params, "is4Order")) && goods != null ? priced(ent.get("entCode").getAsString(), goods, model) : model);
                    }
                }
                JsonObject page = new JsonObject();
                page.add("records", pageAsked(found, params));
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
                JsonObject page = new JsonObject();
                page.add("result", pageAsked(rows, params));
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
            case "psi/commodity/model/list4web":
                return modelStock(ent, params);
            case "psi/order/return/detail":
            case "psi/order/detail": {
                // the stored order (or return) of the asked id, under the detail's names; its goods total and the
                // count of models and pieces of goods and of giveaways come from its goods lines
                JsonObject order = StubServer.find(path.contains("/return/") ? ent.get("entCode").getAsString() + "/psi:returns" : orders,
                        "id", StubServer.Requests.first(params, "orderId"));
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
                if (!path.contains("/return/")) { // the returns made against this order
                    int related = 0;
                    for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:returns", null)) {
                        JsonObject linked = row.getAsJsonObject();
                        related += linked.has("associateOrderId") && order.get("id").getAsString().equals(linked.get("associateOrderId").getAsString()) ? 1 : 0;
                    }
                    detail.addProperty("associateReturnOrderNum", String.valueOf(related));
                }
                return StubServer.reply("0", "", detail);
            }
            case "psi/order/comment/add": {
                // a comment on a stored order or return, by the caller, now; an empty one is refused
                JsonObject order = orderOrReturn(ent, orders, StubServer.Requests.first(params, "orderId"));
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
                // the stored order's (or return's) comments, oldest first, each with its author (operatorName)
                JsonObject order = orderOrReturn(ent, orders, StubServer.Requests.first(params, "orderId"));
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
            case "psi/order/listOrderByCustomerOrEmployee":
                return customerOrders("2".equals(StubServer.Requests.first(params, "orderType"))
                        ? ent.get("entCode").getAsString() + "/psi:returns" : orders, params);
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
                page.add("records", pageAsked(found, params));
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
     * The customer's delivered orders whose days to pay (paytimeLimit) after delivery have passed with
     * some of the amount not yet received (confirmed receipts), most days overdue first: the unpaid
     * part, the days past the limit, the order's owner and the owner's department.
     */
    private static JsonArray overdue(JsonObject ent, String orders, String customerCode) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(orders, null)) {
            JsonObject order = row.getAsJsonObject();
            if (!order.get("customerCode").getAsString().equals(customerCode) || !order.has("deliveryTime") || !order.has("paytimeLimit")) {
                continue;
            }
            long late = System.currentTimeMillis() - order.get("deliveryTime").getAsLong() - order.get("paytimeLimit").getAsLong() * 86400000L;
            java.math.BigDecimal unpaid = order.get("payAmount").getAsBigDecimal()
                    .subtract(settlement(order, ent.get("entCode").getAsString() + "/psi:receipts").get("paid").getAsBigDecimal());
            if (late <= 0 || unpaid.signum() <= 0) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.add("orderCode", order.get("orderNO"));
            for (String field : new String[]{"deliveryCode", "deliveryTime", "paytimeLimit", "customerCode", "customerName", "employeeCode", "employeeName"}) {
                entry.add(field, order.get(field));
            }
            entry.addProperty("overdueMoney", unpaid);
            entry.addProperty("overdueTime", String.valueOf(late / 86400000L));
            for (JsonElement employee : Store.array(ent, "employees")) {
                if (employee.getAsJsonObject().get("code").equals(order.get("employeeCode"))) {
                    for (JsonElement dept : Store.array(ent, "departments")) {
                        if (dept.getAsJsonObject().get("code").equals(employee.getAsJsonObject().get("deptCode"))) {
                            entry.add("deptName", dept.getAsJsonObject().get("name"));
                        }
                    }
                }
            }
            found.add(entry);
        }
        found.sort((a, b) -> Long.compare(b.get("overdueTime").getAsLong(), a.get("overdueTime").getAsLong()));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return rows;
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
        // a custom time, "from,to" days, keeps the orders made within those days
        String[] days = String.valueOf(StubServer.Requests.first(filter, "queryTime")).split(",");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(orders, null)) {
            JsonObject order = row.getAsJsonObject();
            String day = java.time.Instant.ofEpochMilli(order.get("createdOn").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
            if (days.length == 2 && (day.compareTo(days[0]) < 0 || day.compareTo(days[1]) > 0)) {
                continue;
            }
            boolean mine = caller != null && caller.get("code").getAsString().equals(order.get("employeeCode").getAsString());
            // 3 and 2 (waiting for my approval, approvable by me; the owner approves all): the ones in an audit step
            boolean audit = java.util.Arrays.asList(11, 12, 13, 21).contains(order.get("orderStatus").getAsInt());
            if (("5".equals(scope) || "6".equals(scope)) && !mine || ("3".equals(scope) || "2".equals(scope)) && !audit
                    || !matches(filter, "orderStatus", order) || !matches(filter, "associateOrderId", order)
                    || key != null && !(order.get("orderNO").getAsString() + order.get("customerName").getAsString()).contains(key)) {
                continue;
            }
            found.add(listed(order));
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

    /** An order as the lists give it: the caller may act on it, and a sent-back one counts 1 (its detail reads true). */
    private static JsonObject listed(JsonObject order) {
        order.addProperty("hasStatusAuthority", true);
        if (order.has("rollback")) {
            order.addProperty("rollback", order.get("rollback").getAsBoolean() ? 1 : 0);
        }
        return order;
    }

    /** The stored order of the id, else the stored return: both take remarks through the same endpoints. */
    private static JsonObject orderOrReturn(JsonObject ent, String orders, String id) {
        JsonObject order = StubServer.find(orders, "id", id);
        return order != null ? order : StubServer.find(ent.get("entCode").getAsString() + "/psi:returns", "id", id);
    }

    /**
     * The orders (or returns) of the posted customer, or employee, made within the time filter, of the
     * asked statuses and whose number holds the search key, newest first unless sorted "asc" (by
     * status first when summed by status), by page; with the count and paid total of all of them
     * per status (summaryType 1) or per day. The app reads {records, summary:[{orderStatus, dateTime, totalNum, totalAmount}]}.
     */
    private static JsonObject customerOrders(String orders, JsonObject params) {
        JsonObject time = params.has("timeFilter") && params.get("timeFilter").isJsonObject() ? params.getAsJsonObject("timeFilter") : new JsonObject();
        String customer = StubServer.Requests.first(params, "customerCode");
        String employee = StubServer.Requests.first(params, "employeeCode");
        String key = StubServer.Requests.first(params, "searchKey");
        boolean byStatus = !"2".equals(StubServer.Requests.first(params, "summaryType"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonElement row : StubServer.store().list(orders, null)) {
            JsonObject order = row.getAsJsonObject();
            long created = order.get("createdOn").getAsLong();
            if (customer != null && !customer.equals(Store.text(order, "customerCode")) || employee != null && !employee.equals(Store.text(order, "employeeCode"))
                    || created < number(time, "startTime", Long.MIN_VALUE) || created > number(time, "endTime", Long.MAX_VALUE)
                    || !matches(params, "orderStatus", order) || key != null && !order.get("orderNO").getAsString().contains(key)) {
                continue;
            }
            found.add(listed(order));
            long day = java.time.Instant.ofEpochMilli(created).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                    .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonObject group = groups.computeIfAbsent(byStatus ? order.get("orderStatus").getAsString() : String.valueOf(day), g -> {
                JsonObject summary = new JsonObject();
                if (byStatus) {
                    summary.addProperty("orderStatus", g);
                } else {
                    summary.addProperty("dateTime", day);
                }
                summary.addProperty("totalNum", 0);
                summary.addProperty("totalAmount", java.math.BigDecimal.ZERO);
                return summary;
            });
            group.addProperty("totalNum", group.get("totalNum").getAsLong() + 1);
            group.addProperty("totalAmount", group.get("totalAmount").getAsBigDecimal().add(order.get("payAmount").getAsBigDecimal()));
        }
        boolean oldest = "asc".equalsIgnoreCase(StubServer.Requests.first(params, "sortRule"));
        found.sort((a, b) -> Long.compare(a.get("createdOn").getAsLong(), b.get("createdOn").getAsLong()) * (oldest ? 1 : -1));
        if (byStatus) {
            // the list titles each run of one status, so the orders of a status come together
            found.sort(java.util.Comparator.comparingInt(o -> o.get("orderStatus").getAsInt()));
        }
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        JsonArray summary = new JsonArray();
        groups.values().forEach(summary::add);
        JsonObject page = new JsonObject();
        page.add("records", CustomerApi.slice(rows, params));
        page.add("summary", summary);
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
        JsonObject page = new JsonObject();
        page.add("result", pageAsked(found, params));
        page.addProperty("totalCount", found.size());
        page.addProperty("totalPages", 1);
        page.addProperty("totalStorageNum", total.toPlainString());
        page.addProperty("totalCost", cost);
        return StubServer.reply("0", "", page);
    }

    /**
     * The whole-warehouse count's goods: each model with its stock in the filter's warehouses, as
     * list4mobile computes it; the app reads {modelPage: {records: [{id, commodityId, modelInventoryQuantity}]}}.
     */
    private static JsonObject modelStock(JsonObject ent, JsonObject params) {
        JsonObject result = new JsonObject();
        result.add("modelPage", transfers(ent, "psi/commodity/model/list4mobile", params).get("data"));
        return StubServer.reply("0", "", result);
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
            case "psi/inventory/addInStorageRecord":
            case "psi/inventory/addOutStorageRecord": {
                // a stock-in (or stock-out) record of the asked warehouse, its goods lines counted
                // in the models' own unit (num times the unit's rate) and moved into (or out of) stock
                JsonObject warehouse = StubServer.find(ent.get("entCode").getAsString() + "/psi:warehouses", "id", StubServer.Requests.first(params, "warehouseId"));
                JsonArray details = new JsonArray();
                for (JsonElement row : Store.array(params, "commodities")) {
                    JsonObject line = row.getAsJsonObject();
                    JsonObject detail = new JsonObject();
                    detail.add("modelId", line.get("modelId"));
                    detail.addProperty("num", line.get("num").getAsBigDecimal().multiply(line.has("exchangeRate") ? line.get("exchangeRate").getAsBigDecimal() : java.math.BigDecimal.ONE));
                    details.add(detail);
                }
                if (warehouse == null || details.size() == 0) {
                    return StubServer.reply("-1", "no warehouse or goods", null);
                }
                storageRecord(ent, path.endsWith("InStorageRecord") ? 1 : 2, params.get("type"), params, warehouse, details);
                return StubServer.reply("0", "", null);
            }
            case "psi/inventory/inventoryInventory": {
                // a stock count of the asked warehouse: each line's counted quantity in the models' own
                // unit (minUnitNum, else num) beside the stock on the books (originalNum); what it finds
                // over comes into stock on a stock-in record, what it finds short goes out on a
                // stock-out record (both of storageType 4, a count's), so the stock is what was counted
                JsonObject warehouse = StubServer.find(ent.get("entCode").getAsString() + "/psi:warehouses", "id", StubServer.Requests.first(params, "warehouseId"));
                JsonObject count = new JsonObject();
                JsonArray details = new JsonArray();
                JsonArray[] moved = {new JsonArray(), new JsonArray()};
                for (JsonElement row : Store.array(params, "detail")) {
                    JsonObject line = row.getAsJsonObject();
                    JsonObject stock = StubServer.find(ent.get("entCode").getAsString() + "/psi:stock", "id",
                            StubServer.Requests.first(params, "warehouseId") + "-" + line.get("modelId").getAsString());
                    JsonObject detail = new JsonObject();
                    detail.add("modelId", line.get("modelId"));
                    detail.add("originalNum", stock == null ? new com.google.gson.JsonPrimitive(0) : stock.get("storageAmount"));
                    detail.add("num", line.has("minUnitNum") ? line.get("minUnitNum") : line.get("num"));
                    detail.add("remark", line.get("remark"));
                    details.add(detail);
                    java.math.BigDecimal difference = detail.get("num").getAsBigDecimal().subtract(detail.get("originalNum").getAsBigDecimal());
                    if (difference.signum() != 0) {
                        JsonObject change = new JsonObject();
                        change.add("modelId", line.get("modelId"));
                        change.addProperty("num", difference.abs());
                        moved[difference.signum() > 0 ? 0 : 1].add(change);
                    }
                }
                if (warehouse == null || details.size() == 0) {
                    return StubServer.reply("-1", "no warehouse or goods", null);
                }
                for (String field : new String[]{"warehouseId", "inventoryOn", "managerCode", "remark"}) {
                    count.add(field, params.get(field));
                }
                count.add("warehouseName", warehouse.get("name"));
                count.add("createdBy", StubServer.caller(ent) == null ? null : StubServer.caller(ent).get("code"));
                count.add("details", details);
                params.add("storageOn", params.get("inventoryOn"));
                for (int i = 0; i < 2; i++) {
                    if (moved[i].size() > 0) {
                        JsonObject record = storageRecord(ent, i + 1, new com.google.gson.JsonPrimitive(4), params, warehouse, moved[i]);
                        count.add(i == 0 ? "storageInId" : "storageOutId", record.get("id"));
                        count.add(i == 0 ? "storageInSn" : "storageOutSn", record.get("serialNum"));
                    }
                }
                StubServer.store().save(ent.get("entCode").getAsString() + "/psi:inventories", count);
                return StubServer.reply("0", "", null);
            }
            case "psi/inventory/inventoryInventoryDetail": {
                // the asked count with its lines found over (storageInDetail) and short (storageOutDetail),
                // each with its goods name, model code and unit
                JsonObject count = StubServer.find(ent.get("entCode").getAsString() + "/psi:inventories", "id", StubServer.Requests.first(params, "inventoryId"));
                if (count == null) {
                    return StubServer.reply("-1", "no such count", null);
                }
                JsonObject detail = count.deepCopy();
                JsonArray lines = lines(ent, count);
                detail.add("storageInDetail", new JsonArray());
                detail.add("storageOutDetail", new JsonArray());
                for (int i = 0; i < lines.size(); i++) {
                    JsonObject line = lines.get(i).getAsJsonObject();
                    JsonObject counted = count.getAsJsonArray("details").get(i).getAsJsonObject();
                    line.add("originalNum", counted.get("originalNum"));
                    line.add("remark", counted.get("remark"));
                    int difference = line.get("num").getAsBigDecimal().compareTo(line.get("originalNum").getAsBigDecimal());
                    if (difference != 0) {
                        detail.getAsJsonArray(difference > 0 ? "storageInDetail" : "storageOutDetail").add(line);
                    }
                }
                return StubServer.reply("0", "", detail);
            }
            case "psi/inventory/storageRecordSearch":
            case "psi/inventory/storageRecordPagedFilter": {
                // the stored records' lines of the filter's warehouses, direction (inOutType 1 or 2, 0 both),
                // record types (direction and storage type, "11") and time whose goods name, model
                // code or number holds the search text (the search asks it with no filter), newest
                // first; the app reads {result}
                JsonElement filters = params.has("filters") ? params.get("filters") : new JsonObject();
                JsonObject filter = filters.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(filters.getAsString()).getAsJsonObject()
                        : filters.isJsonObject() ? filters.getAsJsonObject() : new JsonObject();
                String text = StubServer.Requests.first(filter.has("searchText") ? filter : params, "searchText");
                String inOut = String.valueOf(StubServer.Requests.first(filter, "inOutType"));
                JsonObject time = filter.has("timeFilter") ? filter.getAsJsonObject("timeFilter")
                        : path.endsWith("SummaryReport") ? params : new JsonObject(); // the report tab's card asks its time plainly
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
                JsonObject page = new JsonObject();
                page.add("result", pageAsked(rows, params));
                return StubServer.reply("0", "", page);
            }
            case "psi/inventory/queryInventoryInventoryRecordsByFilter": {
                // the stored stock counts made within the asked time, of the asked warehouse (all
                // when none is asked), newest first, each with the count of its models that it found
                // short (out) or over (in) the stock on the books; the app reads {result}
                // the range is of days: its last day counts whole (the list asks up to the time it
                // opened, and reloads when a count is made)
                java.util.Calendar end = java.util.Calendar.getInstance();
                end.setTimeInMillis(number(params, "endTime", Long.MAX_VALUE / 2));
                end.set(java.util.Calendar.HOUR_OF_DAY, 23);
                end.set(java.util.Calendar.MINUTE, 59);
                end.set(java.util.Calendar.SECOND, 59);
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:inventories", null)) {
                    JsonObject count = row.getAsJsonObject().deepCopy();
                    long on = count.get("inventoryOn").getAsLong();
                    if (on < number(params, "startTime", 0) || on > end.getTimeInMillis() + 999 || !matches(params, "warehouseId", count)) {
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
                JsonObject page = new JsonObject();
                page.add("result", pageAsked(rows, params));
                return StubServer.reply("0", "", page);
            }
            case "psi/inventory/queryCommodityCostByFilter":
            case "report/commodityCostReport":
            case "report/commodityCostSummaryReport": {
                // each model's stock in each of the filter's warehouses (all when none is asked) whose
                // goods name or model code holds the search text: what came in and went out within
                // the filter's time (the stored records' lines), what stood at its end (the stock now,
                // less what came in after it, plus what went out after it) and at its beginning (the
                // end less what came in, plus what went out), each at the stock's cost price, and
                // their sums; the app reads {summary, pagination: {result}}
                JsonElement filters = params.has("filters") ? params.get("filters") : new JsonObject();
                JsonObject filter = filters.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(filters.getAsString()).getAsJsonObject()
                        : filters.isJsonObject() ? filters.getAsJsonObject() : new JsonObject();
                JsonObject time = filter.has("timeFilter") ? filter.getAsJsonObject("timeFilter")
                        : path.endsWith("SummaryReport") ? params : new JsonObject(); // the report tab's card asks its time plainly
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
                JsonObject pagination = new JsonObject();
                pagination.add("result", pageAsked(rows, params));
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
     * Transfers between warehouses: a new document number, the models to pick with
     * their stock in the source warehouse, and the transfer itself. Adding one takes its goods out
     * of the source warehouse's stock and puts them in transit to the destination (state 1);
     * checking it in moves them into the destination's stock (state 2); cancelling it puts them
     * back into the source's (state 3). Null for other paths.
     */
    private static JsonObject transfers(JsonObject ent, String path, JsonObject params) {
        String code = ent.get("entCode").getAsString();
        String transfers = code + "/psi:transfers";
        switch (path) {
            case "psi/purchase/getSerialNum": {
                // a transfer's number (funType 33): DB, the day and the count of the transfers; a
                // stock-in's (30) RK and a stock-out's (32) CK, with the count of the stock records
                String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
                String funType = String.valueOf(StubServer.Requests.first(params, "funType"));
                return StubServer.reply("0", "", new com.google.gson.JsonPrimitive(String.format("%s%s%03d",
                        "33".equals(funType) ? "DB" : "30".equals(funType) ? "RK" : "32".equals(funType) ? "CK" : "NO", day,
                        StubServer.store().list(funType.matches("3[02]") ? code + "/psi:stockRecords" : transfers, null).size() + 1)));
            }
            case "psi/commodity/model/list4mobile": {
                // each model with its goods' name and unit, and its stock in the filter's warehouses
                // (all when none is asked); the app reads {records}
                JsonElement filters = params.has("filter") ? params.get("filter") : new JsonObject();
                JsonObject filter = filters.isJsonPrimitive() ? com.google.gson.JsonParser.parseString(filters.getAsString()).getAsJsonObject()
                        : filters.isJsonObject() ? filters.getAsJsonObject() : new JsonObject();
                JsonArray found = new JsonArray();
                for (JsonElement row : StubServer.store().list(code + "/psi:models", null)) {
                    JsonObject model = row.getAsJsonObject().deepCopy();
                    JsonObject goods = StubServer.find(code + "/psi:commodities", "id", model.get("commodityId").getAsString());
                    model.add("commodityName", goods == null ? null : goods.get("name"));
                    JsonArray units = new JsonArray();
                    units.add(unit(code, model));
                    model.add("unitList", units);
                    java.math.BigDecimal[] amounts = {java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO};
                    for (JsonElement stock : StubServer.store().list(code + "/psi:stock", null)) {
                        JsonObject one = stock.getAsJsonObject();
                        if (one.get("modelId").getAsString().equals(model.get("id").getAsString()) && matches(filter, "warehouseId", one)) {
                            amounts[0] = amounts[0].add(one.get("storageAmount").getAsBigDecimal());
                            amounts[1] = amounts[1].add(one.get("transmitAmount").getAsBigDecimal());
                        }
                    }
                    model.addProperty("modelInventoryQuantity", amounts[0]);
                    model.addProperty("modelIntransitQuantity", amounts[1]);
                    found.add(model);
                }
                JsonObject page = new JsonObject();
                page.add("records", pageAsked(found, params));
                page.addProperty("recordCount", found.size());
                return StubServer.reply("0", "", page);
            }
            case "psi/inventory/addTransferRecord": {
                JsonObject transfer = params.deepCopy();
                transfer.addProperty("state", 1);
                transfer.add("outTime", params.get("transferOn"));
                JsonObject caller = StubServer.caller(ent);
                transfer.add("creatorCode", caller == null ? null : caller.get("code"));
                transfer = StubServer.store().save(transfers, transfer);
                transfer.add("recordId", transfer.get("id"));
                StubServer.store().save(transfers, transfer);
                for (JsonElement line : Store.array(transfer, "detail")) {
                    move(code, transfer.get("fromWarehouseId").getAsString(), line.getAsJsonObject(), "storageAmount", -1);
                    move(code, transfer.get("toWarehouseId").getAsString(), line.getAsJsonObject(), "transmitAmount", 1);
                }
                return StubServer.reply("0", "", transfer.get("id"));
            }
            case "psi/inventory/transferCheckIn": {
                JsonObject transfer = StubServer.find(transfers, "id", StubServer.Requests.first(params, "transferId"));
                if (transfer == null || transfer.get("state").getAsInt() != 1) {
                    return StubServer.reply("-1", "no transfer to check in", null);
                }
                transfer.addProperty("state", 2);
                transfer.add("inTime", params.get("storageOn"));
                transfer.add("checkInCode", StubServer.caller(ent) == null ? null : StubServer.caller(ent).get("code"));
                StubServer.store().save(transfers, transfer);
                for (JsonElement line : Store.array(transfer, "detail")) {
                    move(code, transfer.get("toWarehouseId").getAsString(), line.getAsJsonObject(), "transmitAmount", -1);
                    move(code, transfer.get("toWarehouseId").getAsString(), line.getAsJsonObject(), "storageAmount", 1);
                }
                return StubServer.reply("0", "", null);
            }
            case "psi/inventory/cancelTransfer": {
                // a transfer not yet checked in is cancelled with its reason: its goods go back
                // into the source's stock and are no longer in transit (state 3)
                JsonObject transfer = StubServer.find(transfers, "id", StubServer.Requests.first(params, "transferId"));
                String reason = StubServer.Requests.first(params, "reason");
                if (transfer == null || transfer.get("state").getAsInt() != 1 || reason == null || reason.trim().isEmpty()) {
                    return StubServer.reply("-1", transfer == null ? "no such transfer" : reason == null || reason.trim().isEmpty() ? "no reason" : "not waiting", null);
                }
                transfer.addProperty("state", 3);
                transfer.addProperty("cancelTime", System.currentTimeMillis());
                transfer.add("cancelCode", StubServer.caller(ent) == null ? null : StubServer.caller(ent).get("code"));
                transfer.addProperty("cancelReason", reason);
                StubServer.store().save(transfers, transfer);
                for (JsonElement line : Store.array(transfer, "detail")) {
                    move(code, transfer.get("fromWarehouseId").getAsString(), line.getAsJsonObject(), "storageAmount", 1);
                    move(code, transfer.get("toWarehouseId").getAsString(), line.getAsJsonObject(), "transmitAmount", -1);
                }
                return StubServer.reply("0", "", null);
            }
            case "psi/inventory/transferOperationHistory": {
                // what was done to the transfer, newest first: made, then checked in or cancelled (with its reason)
                JsonObject transfer = StubServer.find(transfers, "id", StubServer.Requests.first(params, "transferId"));
                if (transfer == null) {
                    return StubServer.reply("-1", "no such transfer", null);
                }
                JsonArray history = new JsonArray();
                String[][] steps = {{"cancelCode", "cancelTime", " cancelled the transfer", "cancelReason"},
                        {"checkInCode", "inTime", " checked the transfer in", null}, {"creatorCode", "outTime", " made the transfer", "remark"}};
                for (String[] step : steps) {
                    if (transfer.has(step[0]) && !transfer.get(step[0]).isJsonNull()) {
                        JsonObject entry = new JsonObject();
                        entry.add("operatorCode", transfer.get(step[0]));
                        entry.add("time", transfer.get(step[1]));
                        entry.addProperty("title", step[2]);
                        entry.add("content", step[3] == null ? null : transfer.get(step[3]));
                        history.add(entry);
                    }
                }
                return StubServer.reply("0", "", history);
            }
            case "psi/inventory/searchTransferRecord":
            case "psi/inventory/queryTransferRecordsByFilter":
            case "psi/inventory/transferDetail": {
                // the transfers with their warehouses' names and their goods lines, the list's
                // narrowed by its filters, sorted as asked (out time by default, newest first); or the asked one
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                for (JsonElement row : StubServer.store().list(transfers, null)) {
                    JsonObject transfer = row.getAsJsonObject().deepCopy();
                    for (String end : new String[]{"from", "to"}) {
                        JsonObject warehouse = StubServer.find(code + "/psi:warehouses", "id", transfer.get(end + "WarehouseId").getAsString());
                        transfer.add(end + "WarehouseName", warehouse == null ? null : warehouse.get("name"));
                        transfer.add(end + "WarehouseDeptCode", warehouse == null ? null : warehouse.get("deptCode"));
                    }
                    JsonArray lines = new JsonArray();
                    for (JsonElement line : Store.array(transfer, "detail")) {
                        JsonObject item = line.getAsJsonObject().deepCopy();
                        JsonObject model = StubServer.find(code + "/psi:models", "id", item.get("modelId").getAsString());
                        JsonObject goods = model == null ? null : StubServer.find(code + "/psi:commodities", "id", model.get("commodityId").getAsString());
                        item.add("modelCode", model == null ? null : model.get("code"));
                        item.add("unitName", model == null ? null : model.get("unitName"));
                        item.add("commodityName", goods == null ? null : goods.get("name"));
                        lines.add(item);
                    }
                    transfer.add("detail", lines);
                    transfer.addProperty("totalCommodityKind", lines.size());
                    transfer.addProperty("totalKind", lines.size());
                    String text = StubServer.Requests.first(params, "searchText");
                    if (path.endsWith("searchTransferRecord") && (text == null || !(StubServer.Requests.first(transfer, "serialNum") + " "
                            + StubServer.Requests.first(transfer, "fromWarehouseName") + " " + StubServer.Requests.first(transfer, "toWarehouseName")).contains(text))) {
                        continue; // the search finds the transfers whose number or warehouses hold its text
                    }
                    if (path.endsWith("queryTransferRecordsByFilter") && !transferMatches(transfer, params.get("filters"))) {
                        continue;
                    }
                    found.add(transfer);
                }
                if (path.endsWith("transferDetail")) {
                    String id = StubServer.Requests.first(params, "transferId");
                    JsonObject transfer = found.stream().filter(one -> one.get("id").getAsString().equals(id)).findFirst().orElse(null);
                    return transfer == null ? StubServer.reply("-1", "no such transfer", null) : StubServer.reply("0", "", transfer);
                }
                String sort = "inTime".equals(StubServer.Requests.first(params, "sortType")) ? "inTime"
                        : "serialNum".equals(StubServer.Requests.first(params, "sortType")) ? "serialNum" : "outTime";
                found.sort((a, b) -> String.format("%20s", StubServer.Requests.first(a, sort)).compareTo(String.format("%20s", StubServer.Requests.first(b, sort))));
                if (!"false".equals(StubServer.Requests.first(params, "desc"))) {
                    java.util.Collections.reverse(found);
                }
                JsonArray rows = new JsonArray();
                found.forEach(rows::add);
                JsonObject page = new JsonObject();
                page.add("result", pageAsked(rows, params));
                return StubServer.reply("0", "", page);
            }
            default:
                return null;
        }
    }

    /**
     * Whether the transfer passes the transfer list's filters: its number holds the asked text, its
     * maker is one of the asked, its source and target warehouse are the asked ones (0 is any), its
     * state is one of the asked, and its out and in time fall on the asked days (start and end are
     * the first and the last day's midnight).
     */
    private static boolean transferMatches(JsonObject transfer, JsonElement asked) {
        if (asked == null || !asked.isJsonObject()) {
            return true;
        }
        JsonObject filters = asked.getAsJsonObject();
        String number = StubServer.Requests.first(filters, "serialNum");
        if (number != null && !String.valueOf(StubServer.Requests.first(transfer, "serialNum")).contains(number)) {
            return false;
        }
        JsonArray creators = Store.array(filters, "creator");
        if (creators.size() > 0 && !creators.contains(transfer.get("creatorCode"))) {
            return false;
        }
        for (String end : new String[]{"fromWarehouseId", "toWarehouseId"}) {
            String warehouse = StubServer.Requests.first(filters, end);
            if (warehouse != null && !"0".equals(warehouse) && !warehouse.equals(StubServer.Requests.first(transfer, end))) {
                return false;
            }
        }
        JsonArray states = Store.array(filters, "state");
        if (states.size() > 0 && !states.contains(new com.google.gson.JsonPrimitive(transfer.get("state").getAsInt()))) {
            return false;
        }
        JsonObject times = filters.has("timeFilter") && filters.get("timeFilter").isJsonObject() ? filters.getAsJsonObject("timeFilter") : new JsonObject();
        for (String time : new String[]{"outTime", "inTime"}) {
            if (times.has(time) && times.get(time).isJsonObject()) {
                JsonObject range = times.getAsJsonObject(time);
                String at = StubServer.Requests.first(transfer, time);
                if (at == null || Long.parseLong(at) < range.get("startTime").getAsLong()
                        || Long.parseLong(at) >= range.get("endTime").getAsLong() + 24 * 3600 * 1000L) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Adds the line's quantity (with the sign given) to the field of its model's stock in the warehouse, made when it has none.
     * The quantity is the line's num, or, on an order's out record, its outInfo's amount.
     */
    private static void move(String code, String warehouseId, JsonObject line, String field, int sign) {
        JsonObject stock = StubServer.find(code + "/psi:stock", "id", warehouseId + "-" + line.get("modelId").getAsString());
        if (stock == null) {
            JsonObject model = StubServer.find(code + "/psi:models", "id", line.get("modelId").getAsString());
            stock = new JsonObject();
            stock.addProperty("id", warehouseId + "-" + line.get("modelId").getAsString());
            stock.addProperty("warehouseId", Long.parseLong(warehouseId));
            stock.add("modelId", line.get("modelId"));
            stock.add("commodityId", model.get("commodityId"));
            stock.add("modelCode", model.get("code"));
            stock.add("unitName", model.get("unitName"));
            for (String amount : new String[]{"storageAmount", "preOrderAmount", "transmitAmount"}) {
                stock.addProperty(amount, 0);
            }
            stock.addProperty("lowerLimit", "");
            stock.addProperty("upperLimit", "");
            JsonObject other = null;
            for (JsonElement row : StubServer.store().list(code + "/psi:stock", null)) {
                other = row.getAsJsonObject().get("modelId").getAsString().equals(line.get("modelId").getAsString()) ? row.getAsJsonObject() : other;
            }
            stock.addProperty("costPrice", other == null ? java.math.BigDecimal.ZERO : other.get("costPrice").getAsBigDecimal());
        }
        java.math.BigDecimal quantity = (line.has("outInfo") ? line.getAsJsonObject("outInfo").get("amount") : line.get("num")).getAsBigDecimal();
        stock.addProperty(field, stock.get(field).getAsBigDecimal().add(quantity.multiply(java.math.BigDecimal.valueOf(sign))));
        StubServer.store().save(code + "/psi:stock", stock);
    }

    /**
     * Stores a stock-in (inOut 1) or stock-out (2) record of the warehouse with the given lines and
     * the request's number, time, manager and remark (a count's records are numbered here, as
     * getSerialNum numbers a form's), and moves its lines into (or out of) the warehouse's stock.
     */
    private static JsonObject storageRecord(JsonObject ent, int inOut, JsonElement storageType, JsonObject params, JsonObject warehouse, JsonArray details) {
        String records = ent.get("entCode").getAsString() + "/psi:stockRecords";
        JsonObject record = new JsonObject();
        record.addProperty("inOutType", inOut);
        for (String field : new String[]{"serialNum", "warehouseId", "storageOn", "managerCode", "remark"}) {
            record.add(field, params.get(field));
        }
        if (!params.has("serialNum")) {
            record.addProperty("serialNum", String.format("%s%s%03d", inOut == 1 ? "RK" : "CK",
                    new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), StubServer.store().list(records, null).size() + 1));
        }
        record.add("warehouseName", warehouse.get("name"));
        record.add("storageType", storageType);
        record.add("modelId", details.get(0).getAsJsonObject().get("modelId"));
        record.add("num", details.get(0).getAsJsonObject().get("num"));
        record.add("commodityName", lines(ent, record).get(0).getAsJsonObject().get("commodityName"));
        record.add("createBy", StubServer.caller(ent) == null ? null : StubServer.caller(ent).get("code"));
        record.add("details", details);
        record = StubServer.store().save(records, record);
        for (JsonElement line : details) {
            move(ent.get("entCode").getAsString(), record.get("warehouseId").getAsString(), line.getAsJsonObject(), "storageAmount", inOut == 1 ? 1 : -1);
        }
        return record;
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

    /**
     * Placing an order: the goods that a customer can order, each single-model goods
     * with its model, unit, price and available stock (a goods of several models is picked by
     * model elsewhere); and the customer's cart, kept per customer and model, whose lines, counts
     * and amounts are computed from the goods. Null for other paths.
     */
    private static JsonObject placeOrder(JsonObject ent, String path, JsonObject params) {
        String code = ent.get("entCode").getAsString();
        String customer = StubServer.Requests.first(params, "customerCode");
        String carts = code + (path.startsWith("psi/cart/return/") ? "/psi:returnCart" : "/psi:cart");
        String consignees = code + "/psi:consignees";
        switch (path) {
            case "psi/commodity/listByCustomer":
            case "psi/commodity/recentByCustomer": {
                // recent: the goods of the customer's orders; else the goods of the filter's category
                java.util.Set<String> recent = new java.util.HashSet<>();
                for (JsonElement order : StubServer.store().list(code + "/psi:orders", null)) {
                    if (String.valueOf(customer).equals(StubServer.Requests.first(order.getAsJsonObject(), "customerCode"))) {
                        Store.array(order.getAsJsonObject(), "items").forEach(item -> recent.add(item.getAsJsonObject().get("commodityId").getAsString()));
                    }
                }
                JsonObject filter = params.has("filter") && params.get("filter").isJsonObject() ? params.getAsJsonObject("filter") : new JsonObject();
                JsonArray found = new JsonArray();
                for (JsonElement row : StubServer.store().list(code + "/psi:commodities", null)) {
                    JsonObject goods = row.getAsJsonObject();
                    if (path.endsWith("recentByCustomer") ? recent.contains(goods.get("id").getAsString())
                            : matches(filter, "typeId", goods) && !"n".equals(StubServer.Requests.first(goods, "shelve"))) {
                        found.add(orderable(code, goods));
                    }
                }
                JsonObject result = new JsonObject();
                if (path.endsWith("recentByCustomer")) {
                    result.add("commodityList", found);
                } else {
                    JsonObject page = new JsonObject();
                    page.add("records", pageAsked(found, params));
                    result.add("commodityPage", page);
                }
                result.add("promoList", new JsonArray());
                return StubServer.reply("0", "", result);
            }
            case "psi/cart/commodity/update":
            case "psi/cart/commodity/delete":
            case "psi/cart/commodity/list":
            case "psi/cart/return/commodity/update":
            case "psi/cart/return/commodity/delete":
            case "psi/cart/return/commodity/list": {
                if (customer == null) {
                    return StubServer.reply("-1", "no customer", null);
                }
                if (path.endsWith("update") && params.has("modelList")) {
                    // a line's count and unit; a count of 0 takes the line out
                    for (JsonElement row : params.getAsJsonArray("modelList")) {
                        JsonObject line = row.getAsJsonObject();
                        String id = customer + "-" + line.get("modelId").getAsString();
                        if (line.get("num").getAsBigDecimal().signum() <= 0) {
                            StubServer.store().delete(carts, id);
                            continue;
                        }
                        line.addProperty("id", id);
                        line.addProperty("customerCode", customer);
                        StubServer.store().save(carts, line);
                    }
                }
                if (path.endsWith("delete") && params.has("modelIds")) {
                    params.getAsJsonArray("modelIds").forEach(id -> StubServer.store().delete(carts, customer + "-" + id.getAsString()));
                }
                return StubServer.reply("0", "", cart(code, customer, carts));
            }
            case "psi/order/detail": {
                // without an order: the order that the customer's cart makes, as the order form shows it
                if (params.has("orderId") || customer == null) {
                    return null;
                }
                JsonObject summary = cart(code, customer);
                JsonObject preview = new JsonObject();
                JsonObject buyer = StubServer.customer(ent, customer);
                preview.addProperty("customerCode", customer);
                preview.add("customerName", buyer == null ? null : buyer.get("name"));
                java.math.BigDecimal freight = freight(code, summary, StubServer.find(consignees, "id", StubServer.Requests.first(params, "consigneeId")));
                summary.addProperty("payAmount", summary.get("payAmount").getAsBigDecimal().add(freight));
                for (String field : new String[]{"orderAmount", "discountAmount", "payAmount"}) {
                    preview.addProperty(field, summary.get(field).getAsBigDecimal().toPlainString());
                }
                preview.addProperty("freightAmount", freight.toPlainString());
                JsonObject goods = new JsonObject();
                goods.add("modelNum", summary.get("modelNum"));
                goods.add("totalNum", summary.get("totalNum"));
                preview.add("commodityInfo", goods);
                java.math.BigDecimal weight = java.math.BigDecimal.ZERO; // each line's model weight times its count
                for (JsonElement row : summary.getAsJsonArray("modelList")) {
                    JsonObject model = StubServer.find(code + "/psi:models", "id", row.getAsJsonObject().get("modelId").getAsString());
                    weight = model.has("weight") ? weight.add(model.get("weight").getAsBigDecimal().multiply(row.getAsJsonObject().get("num").getAsBigDecimal())) : weight;
                }
                preview.addProperty("weight", weight);
                preview.add("weightUnit", CommodityApi.config(code + "/psi:commodityConfig").get("weightUnit"));
                return StubServer.reply("0", "", preview);
            }
            case "psi/order/submit": {
                // the customer's cart becomes an order waiting for its order audit; the cart is emptied
                JsonObject summary = cart(code, customer == null ? "" : customer);
                JsonObject buyer = StubServer.customer(ent, String.valueOf(customer));
                JsonObject receiver = StubServer.find(consignees, "id", StubServer.Requests.first(params, "consigneeId"));
                if (buyer == null || receiver == null || summary.getAsJsonArray("modelList").size() == 0) {
                    return StubServer.reply("-1", buyer == null ? "no such customer" : receiver == null ? "no such address" : "no goods", null);
                }
                JsonObject caller = StubServer.caller(ent);
                JsonObject order = new JsonObject();
                long now = System.currentTimeMillis();
                int number = StubServer.store().list(code + "/psi:orders", null).size() + 1;
                order.addProperty("orderNO", "DH" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now)) + String.format("%03d", number));
                order.addProperty("customerCode", customer);
                order.add("customerName", buyer.get("name"));
                order.addProperty("custLevelName", "");
                order.add("employeeCode", caller.get("code"));
                order.add("employeeName", caller.get("name"));
                order.add("operatorName", caller.get("name"));
                order.addProperty("createdOn", now);
                order.addProperty("orderStatus", 11);
                java.math.BigDecimal freight = freight(code, summary, receiver);
                order.addProperty("freightAmount", freight);
                order.addProperty("payAmount", summary.get("payAmount").getAsBigDecimal().add(freight));
                order.addProperty("payStatus", 0);
                order.addProperty("deliveryStatus", 0);
                order.addProperty("warehOutStatus", 0);
                order.addProperty("showTime", true);
                order.add("consigneeInfo", receiver);
                order.add("invoiceInfo", CommodityApi.orderInvoice(ent, params.get("invoiceInfo")));
                JsonArray items = new JsonArray();
                for (JsonElement row : summary.getAsJsonArray("modelList")) {
                    JsonObject item = new JsonObject();
                    item.add("commodityId", row.getAsJsonObject().get("commodityId"));
                    item.add("price", row.getAsJsonObject().get("unitPrice"));
                    item.add("num", row.getAsJsonObject().get("num"));
                    items.add(item);
                    StubServer.store().delete(carts, customer + "-" + row.getAsJsonObject().get("modelId").getAsString());
                }
                order.add("items", items);
                order = StubServer.store().save(code + "/psi:orders", order);
                order.add("orderId", order.get("id"));
                StubServer.store().save(code + "/psi:orders", order);
                JsonObject result = new JsonObject();
                result.add("orderId", order.get("id"));
                result.add("orderNo", order.get("orderNO"));
                result.add("customerName", order.get("customerName"));
                result.addProperty("orderAmount", summary.get("orderAmount").getAsBigDecimal().toPlainString());
                result.addProperty("time", now);
                return StubServer.reply("0", "", result);
            }
            case "psi/freight/detail": {
                return StubServer.reply("0", "", freightSetting(code));
            }
            case "psi/order/consignee/addConsigneeInfo":
            case "psi/order/consignee/updateConsigneeInfo": {
                // a customer's receipt address, its area names looked up from the posted area codes;
                // a customer's first address is its default
                JsonObject address = path.endsWith("addConsigneeInfo") ? new JsonObject()
                        : StubServer.find(consignees, "id", StubServer.Requests.first(params, "id"));
                if (address == null || StubServer.customer(ent, String.valueOf(customer)) == null) {
                    return StubServer.reply("-1", address == null ? "no such address" : "no such customer", null);
                }
                for (String field : new String[]{"customerCode", "customerName", "consignee", "phone", "telephone", "nation",
                        "address", "poiName", "poiDesc", "longitude", "latitude"}) {
                    address.add(field, params.get(field));
                }
                for (String level : new String[]{"province", "city", "county"}) {
                    address.add(level, params.get(level));
                    address.addProperty(level + "Name", areaName(StubServer.Requests.first(params, level)));
                }
                if (!address.has("isDefault")) {
                    address.addProperty("isDefault", addresses(code, customer).size() == 0);
                }
                JsonObject answer = new JsonObject();
                answer.add("id", StubServer.store().save(consignees, address).get("id"));
                return StubServer.reply("0", "", answer);
            }
            case "psi/order/consignee/getConsigneeInfoDetail": {
                JsonObject address = StubServer.find(consignees, "id", StubServer.Requests.first(params, "consigneeId"));
                return address == null ? StubServer.reply("-1", "no such address", null) : StubServer.reply("0", "", address);
            }
            case "psi/order/consignee/setConsigneeInfoAsDefault":
            case "psi/order/consignee/deleteConsigneeInfo": {
                // the address becomes its customer's only default, or is removed; the default one stays
                JsonObject address = StubServer.find(consignees, "id", StubServer.Requests.first(params, "id"));
                if (address == null || path.endsWith("deleteConsigneeInfo") && address.get("isDefault").getAsBoolean()) {
                    return StubServer.reply("-1", address == null ? "no such address" : "the default address stays", null);
                }
                if (path.endsWith("deleteConsigneeInfo")) {
                    StubServer.store().delete(consignees, address.get("id").getAsString());
                } else {
                    for (JsonElement row : addresses(code, address.get("customerCode").getAsString())) {
                        row.getAsJsonObject().addProperty("isDefault", row.getAsJsonObject().get("id").equals(address.get("id")));
                        StubServer.store().save(consignees, row.getAsJsonObject());
                    }
                }
                return StubServer.reply("0", "", null);
            }
            case "psi/order/consignee/queryConsigneeInfoList": {
                // the customer's stored receipt addresses
                JsonObject result = new JsonObject();
                result.add("list", addresses(code, customer));
                return StubServer.reply("0", "", result);
            }
            default:
                return null;
        }
    }

    /**
     * What is done to an existing order: its operation log; null for another path.
     */
    private static JsonObject orderActions(JsonObject ent, String path, JsonObject params) {
        String logs = ent.get("entCode").getAsString() + "/psi:orderLogs";
        if (!ent.has("psiLogsSeeded")) {
            ent.addProperty("psiLogsSeeded", true);
            for (JsonElement row : Store.array(ent, "orderLogs")) {
                StubServer.store().save(logs, row.getAsJsonObject().deepCopy());
            }
            for (JsonElement row : Store.array(ent, "fundAccounts")) {
                StubServer.store().save(ent.get("entCode").getAsString() + "/psi:fundAccounts", row.getAsJsonObject().deepCopy());
            }
        }
        String receipts = ent.get("entCode").getAsString() + "/psi:receipts";
        JsonObject order = StubServer.find(ent.get("entCode").getAsString() + "/psi:orders", "id", StubServer.Requests.first(params, "orderId"));
        switch (path) {
            case "psi/order/operationlog/list": {
                // the order's submission, then what the log holds for it, oldest first
                if (order == null) {
                    return StubServer.reply("-1", "no such order", null);
                }
                java.util.List<JsonObject> found = new java.util.ArrayList<>();
                JsonObject submitted = new JsonObject();
                submitted.add("createdOn", order.get("createdOn"));
                submitted.add("operatorName", order.get("operatorName"));
                submitted.addProperty("operatorContent", " submitted the order");
                found.add(submitted);
                for (JsonElement row : StubServer.store().list(logs, null)) {
                    if (order.get("id").getAsString().equals(row.getAsJsonObject().get("orderId").getAsString())) {
                        found.add(row.getAsJsonObject());
                    }
                }
                found.sort((a, b) -> Long.compare(a.get("createdOn").getAsLong(), b.get("createdOn").getAsLong()));
                JsonArray rows = new JsonArray();
                found.forEach(rows::add);
                return StubServer.reply("0", "", rows);
            }
            case "psi/order/flow/orderAuditRollback": {
                // an order past its order audit and not yet received (12 to 14) is sent back, with the
                // reason given, to wait for its order audit again; the goods that went out come back
                // into their warehouses and its out records are voided
                String code = ent.get("entCode").getAsString();
                String reason = StubServer.Requests.first(params, "comment");
                int status = order == null ? 0 : order.get("orderStatus").getAsInt();
                if (order == null || status < 12 || status > 14 || reason == null || reason.trim().isEmpty()) {
                    return StubServer.reply("-1", order == null ? "no such order" : reason == null || reason.trim().isEmpty() ? "no reason" : "not at this step", null);
                }
                putBack(code, order, reason);
                order.addProperty("orderStatus", 11);
                order.addProperty("warehOutStatus", 0);
                order.addProperty("deliveryStatus", 0);
                order.addProperty("rollback", true);
                order.addProperty("rollbackReason", reason);
                StubServer.store().save(code + "/psi:orders", order);
                return StubServer.reply("0", "", order);
            }
            case "psi/fund/manager/account/getAccount": {
                // the customer's prepaid account, then its rebate account, with what they hold
                JsonArray accounts = new JsonArray();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:fundAccounts", null)) {
                    if (row.getAsJsonObject().get("customerCode").getAsString().equals(StubServer.Requests.first(params, "customerCode"))) {
                        accounts.add(row);
                    }
                }
                return StubServer.reply("0", "", accounts);
            }
            case "psi/fund/manager/receivaAccount/listForOrder":
                // the enterprise's collecting accounts, cash (isBank 0) and bank ones
                return StubServer.reply("0", "", Store.array(ent, "receivaAccounts"));
            case "psi/order/receipt/queryReceiptList": {
                // the order's amount, what its confirmed and unconfirmed receipts cover, what is left, and the receipts
                if (order == null) {
                    return StubServer.reply("-1", "no such order", null);
                }
                JsonObject settlement = settlement(order, receipts);
                JsonObject page = new JsonObject();
                JsonArray records = settlement.remove("records").getAsJsonArray();
                page.add("records", records);
                page.addProperty("recordCount", records.size());
                page.addProperty("pageNo", 1);
                page.addProperty("pageCount", 1);
                page.add("pageSize", params.get("pageSize"));
                settlement.add("paymentList", page);
                return StubServer.reply("0", "", settlement);
            }
            case "psi/order/receipt/addReceiptInfo": {
                // a receipt for the order, to be confirmed, paid from the customer's prepaid and rebate
                // accounts (which it draws down) and in cash; no more than is left unpaid
                if (order == null) {
                    return StubServer.reply("-1", "no such order", null);
                }
                java.math.BigDecimal[] parts = new java.math.BigDecimal[3];
                String[] fields = {"advanceAccount", "returnAccount", "offlineAccount"};
                java.math.BigDecimal money = java.math.BigDecimal.ZERO;
                for (int i = 0; i < 3; i++) {
                    String part = StubServer.Requests.first(params, fields[i]);
                    parts[i] = part == null ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(part);
                    money = money.add(parts[i]);
                }
                java.util.List<JsonObject> accounts = new java.util.ArrayList<>();
                for (JsonElement row : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:fundAccounts", null)) {
                    if (row.getAsJsonObject().get("customerCode").getAsString().equals(order.get("customerCode").getAsString())) {
                        accounts.add(row.getAsJsonObject());
                    }
                }
                JsonObject collecting = null;
                for (JsonElement row : Store.array(ent, "receivaAccounts")) {
                    collecting = row.getAsJsonObject().get("id").getAsString().equals(StubServer.Requests.first(params, "collectingAccountId")) ? row.getAsJsonObject() : collecting;
                }
                StringBuilder payment = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    JsonObject account = i < 2 && i < accounts.size() ? accounts.get(i) : null;
                    if (parts[i].signum() < 0 || i < 2 && parts[i].signum() > 0 && (account == null || account.get("money").getAsBigDecimal().compareTo(parts[i]) < 0)) {
                        return StubServer.reply("-1", "not enough in the account", null);
                    }
                    if (parts[i].signum() > 0) {
                        // cash is named by the account that collects it
                        payment.append(payment.length() == 0 ? "" : ", ").append(account != null ? account.get("value").getAsString()
                                : collecting == null ? "Cash" : collecting.get(collecting.get("isBank").getAsInt() == 0 ? "name" : "bankName").getAsString());
                    }
                }
                if (money.signum() == 0 || money.compareTo(settlement(order, receipts).get("unpaid").getAsBigDecimal()) > 0) {
                    return StubServer.reply("-1", "the amount must be above 0 and at most what is unpaid", null);
                }
                for (int i = 0; i < 2 && i < accounts.size(); i++) {
                    accounts.get(i).addProperty("money", accounts.get(i).get("money").getAsBigDecimal().subtract(parts[i]));
                    StubServer.store().save(ent.get("entCode").getAsString() + "/psi:fundAccounts", accounts.get(i));
                }
                JsonObject receipt = new JsonObject();
                receipt.add("orderId", order.get("id"));
                receipt.addProperty("serialNumber", String.format("SK%s%03d", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()),
                        StubServer.store().list(receipts, null).size() + 1));
                receipt.addProperty("tradeType", 1);
                receipt.addProperty("state", 1);
                receipt.addProperty("money", money.toPlainString());
                receipt.addProperty("payTime", number(params, "payTime", System.currentTimeMillis()));
                receipt.addProperty("paymentStr", payment.toString());
                receipt.addProperty("comment", StubServer.Requests.first(params, "comment"));
                receipt.addProperty("collectingAccountId", StubServer.Requests.first(params, "collectingAccountId"));
                JsonObject customer = new JsonObject();
                customer.add("name", order.get("customerName"));
                receipt.add("customer", customer);
                StubServer.store().save(receipts, receipt);
                log(ent, order, " added a receipt of " + money.toPlainString(), new JsonArray());
                return StubServer.reply("0", "", receipt);
            }
            case "psi/order/commodity/list": {
                // the order's goods lines to edit, each as its model with its unit, price and stock,
                // and its giveaways; an item without a modelId is its goods' first model; a return's lines alike
                order = orderOrReturn(ent, ent.get("entCode").getAsString() + "/psi:orders", StubServer.Requests.first(params, "orderId"));
                if (order == null) {
                    return StubServer.reply("-1", "no such order", null);
                }
                JsonObject lines = new JsonObject();
                JsonArray bought = new JsonArray();
                JsonArray given = new JsonArray();
                java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
                java.math.BigDecimal pieces = java.math.BigDecimal.ZERO;
                for (JsonElement row : Store.array(order, "items")) {
                    JsonObject item = row.getAsJsonObject();
                    JsonObject model = null;
                    for (JsonElement one : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:models", null)) {
                        JsonObject candidate = one.getAsJsonObject();
                        if (item.has("modelId") ? item.get("modelId").getAsString().equals(candidate.get("id").getAsString())
                                : model == null && item.get("commodityId").getAsString().equals(candidate.get("commodityId").getAsString())) {
                            model = candidate;
                        }
                    }
                    JsonObject goods = StubServer.find(ent.get("entCode").getAsString() + "/psi:commodities", "id", item.get("commodityId").getAsString());
                    java.math.BigDecimal stock = java.math.BigDecimal.ZERO;
                    for (JsonElement one : StubServer.store().list(ent.get("entCode").getAsString() + "/psi:stock", null)) {
                        if (one.getAsJsonObject().get("modelId").getAsString().equals(model.get("id").getAsString())) {
                            stock = stock.add(one.getAsJsonObject().get("storageAmount").getAsBigDecimal()).subtract(one.getAsJsonObject().get("preOrderAmount").getAsBigDecimal());
                        }
                    }
                    JsonObject line = new JsonObject();
                    line.addProperty("commodityId", item.get("commodityId").getAsString());
                    line.add("commodityName", goods.get("name"));
                    line.add("modelId", model.get("id"));
                    line.add("modelCode", model.get("code"));
                    line.add("storageNum", new com.google.gson.JsonPrimitive(stock));
                    line.add("availableStorageNum", new com.google.gson.JsonPrimitive(stock));
                    line.addProperty("weight", model.has("weight") ? model.get("weight").getAsDouble() : 0);
                    line.add("weightUnit", CommodityApi.config(ent.get("entCode").getAsString() + "/psi:commodityConfig").get("weightUnit"));
                    if (item.has("giveaway") && item.get("giveaway").getAsBoolean()) {
                        line.add("minUnitId", model.get("id"));
                        line.add("minUnitName", model.get("unitName"));
                        line.add("minUnitNum", item.get("num"));
                        given.add(line);
                        continue;
                    }
                    JsonObject unit = new JsonObject();
                    unit.add("unitId", model.get("id"));
                    unit.add("unitName", model.get("unitName"));
                    unit.addProperty("exchangeRate", 1);
                    unit.addProperty("isMinUnit", "y");
                    unit.addProperty("isPermitOrder", "y");
                    JsonArray units = new JsonArray();
                    units.add(unit);
                    line.add("unitList", units);
                    line.add("unitId", model.get("id"));
                    line.add("unitName", model.get("unitName"));
                    line.add("num", item.get("num"));
                    line.add("minUnitNum", item.get("num"));
                    line.add("unitPrice", item.get("price"));
                    line.add("originalPrice", item.get("price"));
                    java.math.BigDecimal subtotal = item.get("price").getAsBigDecimal().multiply(item.get("num").getAsBigDecimal());
                    line.addProperty("subtotal", subtotal);
                    line.addProperty("specialAmount", 0); // no special price asked
                    amount = amount.add(subtotal);
                    pieces = pieces.add(item.get("num").getAsBigDecimal());
                    bought.add(line);
                }
                lines.add("modelList", bought);
                lines.add("giveawayList", given);
                lines.addProperty("modelNum", bought.size());
                lines.addProperty("totalNum", pieces);
                lines.addProperty("orderAmount", amount);
                lines.addProperty("payAmount", amount);
                return StubServer.reply("0", "", lines);
            }
            case "psi/order/submitModify": {
                // the order's goods lines and giveaways become the posted ones, at their posted prices;
                // its amount is what they add up to, and the change is logged
                if (order == null) {
                    return StubServer.reply("-1", "no such order", null);
                }
                JsonArray items = new JsonArray();
                JsonArray changes = new JsonArray();
                java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
                for (String list : new String[]{"commodityList", "giveawayList"}) {
                    JsonElement posted = params.get(list);
                    JsonArray rows = posted == null ? new JsonArray() : posted.isJsonArray() ? posted.getAsJsonArray()
                            : com.google.gson.JsonParser.parseString(posted.getAsString()).getAsJsonArray();
                    for (JsonElement row : rows) {
                        JsonObject line = row.getAsJsonObject();
                        JsonObject model = StubServer.find(ent.get("entCode").getAsString() + "/psi:models", "id", line.get("modelId").getAsString());
                        if (model == null) {
                            return StubServer.reply("-1", "no such goods model", null);
                        }
                        JsonObject item = new JsonObject();
                        item.add("commodityId", model.get("commodityId"));
                        item.add("modelId", model.get("id"));
                        java.math.BigDecimal price = "giveawayList".equals(list) ? java.math.BigDecimal.ZERO : line.get("unitPrice").getAsBigDecimal();
                        item.addProperty("price", price);
                        item.add("num", line.get("num"));
                        if ("giveawayList".equals(list)) {
                            item.addProperty("giveaway", true);
                        }
                        amount = amount.add(price.multiply(line.get("num").getAsBigDecimal()));
                        items.add(item);
                        JsonObject change = new JsonObject();
                        change.add("key", model.get("code"));
                        change.addProperty("value", line.get("num").getAsBigDecimal().stripTrailingZeros().toPlainString() + " x " + price.toPlainString());
                        changes.add(change);
                    }
                }
                order.add("items", items);
                order.addProperty("payAmount", amount);
                StubServer.store().save(ent.get("entCode").getAsString() + "/psi:orders", order);
                JsonObject section = new JsonObject();
                section.add("list", changes);
                JsonArray sections = new JsonArray();
                sections.add(section);
                log(ent, order, " modified the order", sections);
                return StubServer.reply("0", "", new JsonObject());
            }
            default:
                return null;
        }
    }

    /**
     * The freight that the enterprise's setting charges for the cart's goods sent to the address: none
     * when it is off or the order reaches its free amount; else, by the template of the address's
     * province and city (the general one where none names them), its fee for the first pieces (or
     * weight) and its further fee for each further step begun.
     */
    private static java.math.BigDecimal freight(String code, JsonObject summary, JsonObject address) {
        JsonObject setting = freightSetting(code);
        if (freightSwitch(code) == 0 || "1".equals(StubServer.Requests.first(setting, "isFullOpen"))
                && summary.get("payAmount").getAsBigDecimal().compareTo(setting.get("fullMoney").getAsBigDecimal()) >= 0) {
            return java.math.BigDecimal.ZERO;
        }
        JsonObject general = null;
        JsonObject local = null;
        for (JsonElement row : Store.array(setting, "detail")) {
            JsonObject template = row.getAsJsonObject();
            general = "1".equals(StubServer.Requests.first(template, "isCurrency")) ? template : general;
            for (JsonElement area : Store.array(template, "area")) {
                JsonArray cities = Store.array(area.getAsJsonObject(), "city");
                if (address != null && String.valueOf(StubServer.Requests.first(address, "province")).equals(StubServer.Requests.first(area.getAsJsonObject(), "province"))
                        && (cities.size() == 0 || cities.contains(address.get("city")))) {
                    local = template;
                }
            }
        }
        JsonObject template = local != null ? local : general;
        if (template == null) {
            return java.math.BigDecimal.ZERO;
        }
        java.math.BigDecimal basis = java.math.BigDecimal.ZERO;
        for (JsonElement row : summary.getAsJsonArray("modelList")) {
            JsonObject model = StubServer.find(code + "/psi:models", "id", row.getAsJsonObject().get("modelId").getAsString());
            java.math.BigDecimal each = !"2".equals(StubServer.Requests.first(setting, "billingBasis")) ? java.math.BigDecimal.ONE
                    : model.has("weight") ? model.get("weight").getAsBigDecimal() : java.math.BigDecimal.ZERO;
            basis = basis.add(each.multiply(row.getAsJsonObject().get("num").getAsBigDecimal()));
        }
        java.math.BigDecimal fee = template.get("freight").getAsBigDecimal();
        java.math.BigDecimal beyond = basis.subtract(template.get("initialAmount").getAsBigDecimal());
        java.math.BigDecimal step = template.has("addPiece") ? template.get("addPiece").getAsBigDecimal() : java.math.BigDecimal.ZERO;
        if (beyond.signum() > 0 && step.signum() > 0) {
            fee = fee.add(template.get("addFreight").getAsBigDecimal().multiply(beyond.divide(step, 0, java.math.RoundingMode.CEILING)));
        }
        return fee;
    }

    /** The customer's stored receipt addresses. */
    static JsonArray addresses(String code, String customer) {
        JsonArray found = new JsonArray();
        for (JsonElement row : StubServer.store().list(code + "/psi:consignees", null)) {
            if (String.valueOf(customer).equals(StubServer.Requests.first(row.getAsJsonObject(), "customerCode"))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The name of an area code in the area table that the app ships too (assets/m60_areas.db); null for none. */
    private static String areaName(String areaCode) {
        if (areaCode == null) {
            return null;
        }
        try (android.database.sqlite.SQLiteDatabase areas = android.database.sqlite.SQLiteDatabase.openDatabase(
                new java.io.File("src/main/assets/m60_areas.db").getAbsolutePath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
             android.database.Cursor row = areas.rawQuery("SELECT NAME FROM m60_areas WHERE CODE = ?", new String[]{areaCode})) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /** The customer's cart: each line with its goods, unit and price, its subtotal, and the cart's counts and amounts. */
    static JsonObject cart(String code, String customer) {
        return cart(code, customer, code + "/psi:cart");
    }

    /** The customer's lines of the given cart (the order cart or the return cart), as above. */
    static JsonObject cart(String code, String customer, String carts) {
        JsonArray lines = new JsonArray();
        java.math.BigDecimal amount = java.math.BigDecimal.ZERO;
        java.math.BigDecimal count = java.math.BigDecimal.ZERO;
        for (JsonElement row : StubServer.store().list(carts, null)) {
            JsonObject line = row.getAsJsonObject();
            JsonObject model = StubServer.find(code + "/psi:models", "id", line.get("modelId").getAsString());
            if (!customer.equals(line.get("customerCode").getAsString()) || model == null) {
                continue;
            }
            JsonObject goods = orderable(code, StubServer.find(code + "/psi:commodities", "id", model.get("commodityId").getAsString()));
            JsonObject unit = unit(code, model);
            java.math.BigDecimal price = goods.get("minPrice").getAsBigDecimal();
            java.math.BigDecimal num = line.get("num").getAsBigDecimal();
            JsonObject item = new JsonObject();
            item.add("commodityId", model.get("commodityId"));
            item.add("commodityName", goods.get("name"));
            item.add("modelId", model.get("id"));
            item.add("modelCode", model.get("code"));
            item.add("barcode", model.get("barcode"));
            JsonArray units = new JsonArray();
            units.add(unit);
            item.add("unitList", units);
            for (String prefix : new String[]{"", "min"}) {
                item.add(prefix.isEmpty() ? "unitId" : "minUnitId", unit.get("unitId"));
                item.add(prefix.isEmpty() ? "unitName" : "minUnitName", unit.get("unitName"));
                item.addProperty(prefix.isEmpty() ? "unitPrice" : "minUnitPrice", price);
                item.addProperty(prefix.isEmpty() ? "originalPrice" : "minOriginalPrice", price);
            }
            item.addProperty("num", num);
            item.addProperty("minUnitNum", num);
            item.addProperty("subtotal", price.multiply(num));
            item.add("availableStorageNum", priced(code, goods, model).get("modelAvailableInventoryQuantity"));
            item.add("promoIdList", new JsonArray());
            lines.add(item);
            amount = amount.add(price.multiply(num));
            count = count.add(num);
        }
        JsonObject summary = new JsonObject();
        summary.add("modelList", lines);
        summary.addProperty("modelNum", lines.size());
        summary.addProperty("totalNum", count);
        summary.addProperty("orderAmount", amount);
        summary.addProperty("discountAmount", 0);
        summary.addProperty("payAmount", amount);
        return summary;
    }

    /**
     * The goods as the order's goods list reads it: a goods of one model carries that model, its
     * unit, its price (the goods' one price) and the stock available in all warehouses.
     */
    private static JsonObject orderable(String code, JsonObject stored) {
        JsonObject goods = stored.deepCopy();
        JsonArray models = new JsonArray();
        for (JsonElement row : StubServer.store().list(code + "/psi:models", null)) {
            if (goods.get("id").getAsString().equals(row.getAsJsonObject().get("commodityId").getAsString())) {
                models.add(row);
            }
        }
        goods.addProperty("multiPrice", goods.get("minPrice").getAsBigDecimal().compareTo(goods.get("maxPrice").getAsBigDecimal()) != 0);
        JsonArray goodsUnits = new JsonArray();
        for (JsonElement model : models) {
            JsonObject unit = unit(code, model.getAsJsonObject());
            unit.addProperty("isMinUnit", goodsUnits.size() == 0 ? "y" : "n");
            goodsUnits.add(unit);
        }
        goods.add("unitList", goodsUnits);
        if (models.size() == 1) {
            goods.add("model", priced(code, goods, models.get(0).getAsJsonObject()));
        }
        return goods;
    }

    /** The model as an order offers it: its spec description, its unit, its price (the goods' one price) and the stock available in all warehouses. */
    private static JsonObject priced(String code, JsonObject goods, JsonObject stored) {
        JsonObject model = stored.deepCopy();
        if (!model.has("specDesc")) {
            model.addProperty("specDesc", ""); // a model without specs
        }
        JsonArray units = new JsonArray();
        units.add(unit(code, model));
        model.add("unitList", units);
        JsonArray prices = new JsonArray();
        JsonObject price = new JsonObject();
        price.add("orderPrice", goods.get("minPrice"));
        prices.add(price);
        model.add("priceList", prices);
        model.add("marketPrice", goods.get("minPrice"));
        java.math.BigDecimal available = java.math.BigDecimal.ZERO;
        for (JsonElement stock : StubServer.store().list(code + "/psi:stock", null)) {
            if (model.get("id").getAsString().equals(stock.getAsJsonObject().get("modelId").getAsString())) {
                available = available.add(stock.getAsJsonObject().get("storageAmount").getAsBigDecimal())
                        .subtract(stock.getAsJsonObject().get("preOrderAmount").getAsBigDecimal());
            }
        }
        model.addProperty("modelAvailableInventoryQuantity", available);
        return model;
    }

    /** The model's unit, the goods' smallest and orderable one; units are numbered by name in the order the models name them. */
    private static JsonObject unit(String code, JsonObject model) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (JsonElement row : StubServer.store().list(code + "/psi:models", null)) {
            String name = row.getAsJsonObject().get("unitName").getAsString();
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        JsonObject unit = new JsonObject();
        unit.add("commodityId", model.get("commodityId"));
        unit.addProperty("unitId", names.indexOf(model.get("unitName").getAsString()) + 1);
        unit.add("unitName", model.get("unitName"));
        unit.addProperty("isMinUnit", "y");
        unit.addProperty("isPermitOrder", "y");
        unit.addProperty("exchangeRate", 1);
        return unit;
    }

    /** The order's amount and its receipts: confirmed (paid), to be confirmed, what is left (unpaid). */
    private static JsonObject settlement(JsonObject order, String receipts) {
        java.math.BigDecimal paid = java.math.BigDecimal.ZERO;
        java.math.BigDecimal unconfirmed = java.math.BigDecimal.ZERO;
        JsonArray records = new JsonArray();
        for (JsonElement row : StubServer.store().list(receipts, null)) {
            JsonObject receipt = row.getAsJsonObject();
            if (order.get("id").getAsString().equals(receipt.get("orderId").getAsString())) {
                records.add(receipt);
                if (receipt.get("state").getAsInt() == 2) {
                    paid = paid.add(receipt.get("money").getAsBigDecimal());
                } else if (receipt.get("state").getAsInt() == 1) {
                    unconfirmed = unconfirmed.add(receipt.get("money").getAsBigDecimal());
                }
            }
        }
        JsonObject settlement = new JsonObject();
        for (String field : new String[]{"customerCode", "customerName", "orderId", "payStatus"}) {
            settlement.add(field, order.get(field));
        }
        settlement.add("orderNo", order.get("orderNO"));
        java.math.BigDecimal total = order.get("payAmount").getAsBigDecimal();
        settlement.addProperty("total", total);
        settlement.addProperty("paid", paid);
        settlement.addProperty("unconfirm", unconfirmed);
        settlement.addProperty("unpaid", total.subtract(paid).subtract(unconfirmed));
        for (String field : new String[]{"refund", "unconfirmRefund", "yingShou", "daiShou"}) {
            settlement.addProperty(field, 0); // no goods returned or delivered yet
        }
        settlement.add("records", records);
        return settlement;
    }

    /**
     * The order's audits from its detail: its order audit (11) and finance audit (12) passed, each
     * to the next step that the enterprise's order flow holds, and an order waiting for its order
     * audit, or finished (16), voided (10) with the reason given. Null for other paths.
     */
    private static JsonObject audits(JsonObject ent, String path, JsonObject params) {
        String code = ent.get("entCode").getAsString();
        JsonObject order = StubServer.find(code + "/psi:orders", "id", StubServer.Requests.first(params, "orderId"));
        String comment = StubServer.Requests.first(params, "comment");
        int status = order == null ? 0 : order.get("orderStatus").getAsInt();
        switch (path) {
            case "psi/order/flow/approvalOrderInfo":
            case "psi/order/flow/passOrderFinanceAudit": {
                boolean finance = path.endsWith("FinanceAudit");
                if (order == null || status != (finance ? 12 : 11)) {
                    return StubServer.reply("-1", order == null ? "no such order" : "not at this step", null);
                }
                int next = !finance && step(code, "DH_FINANCE_EXAMINE") ? 12 : step(code, "DH_WAREHOUSE_OUT_EXAMINE") ? 13 : 14;
                order.addProperty(finance ? "financeComment" : "approvalComment", comment);
                order.addProperty("orderStatus", next);
                StubServer.store().save(code + "/psi:orders", order);
                log(ent, order, finance ? " passed the finance audit" : " passed the order audit", new JsonArray());
                return StubServer.reply("0", "", order);
            }
            case "psi/order/flow/cancelOrder": {
                if (order == null || status != 11 && status != 16 || comment == null) {
                    return StubServer.reply("-1", order == null ? "no such order" : comment == null ? "no reason" : "not at this step", null);
                }
                putBack(code, order, comment);
                order.addProperty("orderStatus", 10);
                order.addProperty("cancelReason", comment);
                StubServer.store().save(code + "/psi:orders", order);
                log(ent, order, " voided the order", new JsonArray());
                return StubServer.reply("0", "", order);
            }
            default:
                return null;
        }
    }

    /** Whether the enterprise's order flow, as its order settings store it (every step at first), holds the step. */
    private static boolean step(String code, String node) {
        for (JsonElement flow : StubServer.store().list(code + "/psi:orderFlow", null)) {
            for (JsonElement row : Store.array(flow.getAsJsonObject(), "purchase")) {
                if (node.equals(row.getAsJsonObject().get("nodeCode").getAsString())) {
                    return "1".equals(row.getAsJsonObject().get("isSelected").getAsString());
                }
            }
        }
        return true;
    }

    /** The order's out records that stand are voided with the reason, and their goods go back into their warehouses. */
    private static void putBack(String code, JsonObject order, String reason) {
        for (JsonElement row : StubServer.store().list(code + "/psi:orderOuts", null)) {
            JsonObject out = row.getAsJsonObject();
            if (out.get("orderId").getAsString().equals(order.get("id").getAsString()) && !out.has("cancelReason")) {
                for (JsonElement line : Store.array(out, "list")) {
                    move(code, out.get("warehouseId").getAsString(), line.getAsJsonObject(), "storageAmount", 1);
                }
                out.remove("deliveryInfo");
                out.addProperty("cancelReason", reason);
                StubServer.store().save(code + "/psi:orderOuts", out);
            }
        }
    }

    /** Writes down in the order's operation log that the caller did something, with its details. */
    private static void log(JsonObject ent, JsonObject order, String content, JsonArray details) {
        JsonObject caller = StubServer.caller(ent);
        JsonObject entry = new JsonObject();
        entry.add("orderId", order.get("id"));
        entry.addProperty("createdOn", System.currentTimeMillis());
        entry.addProperty("operatorName", caller == null ? "" : caller.get("name").getAsString());
        entry.addProperty("operatorContent", content);
        entry.add("operationList", details);
        StubServer.store().save(ent.get("entCode").getAsString() + "/psi:orderLogs", entry);
    }

    /**
     * Returns: the customer's return cart becomes a return waiting for its approval
     * (21), of the amount that the user agreed to refund, with the comment and refund account
     * posted; the cart is emptied. Null for other paths.
     */
    private static JsonObject returns(JsonObject ent, String path, JsonObject params) {
        String code = ent.get("entCode").getAsString();
        String returns = code + "/psi:returns";
        switch (path) {
            case "psi/order/return/add": {
                String customer = String.valueOf(StubServer.Requests.first(params, "customerCode"));
                JsonObject summary = cart(code, customer, code + "/psi:returnCart");
                JsonObject buyer = StubServer.customer(ent, customer);
                String amount = StubServer.Requests.first(params, "returnAmount");
                if (buyer == null || summary.getAsJsonArray("modelList").size() == 0 || amount == null || new java.math.BigDecimal(amount).signum() <= 0) {
                    return StubServer.reply("-1", buyer == null ? "no such customer" : amount == null ? "no amount" : "no goods", null);
                }
                JsonObject caller = StubServer.caller(ent);
                long now = System.currentTimeMillis();
                JsonObject order = new JsonObject();
                order.addProperty("orderNO", "TH" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now))
                        + String.format("%03d", StubServer.store().list(returns, null).size() + 1));
                order.addProperty("customerCode", customer);
                order.add("customerName", buyer.get("name"));
                order.addProperty("custLevelName", "");
                order.add("employeeCode", caller.get("code"));
                order.add("employeeName", caller.get("name"));
                order.add("operatorName", caller.get("name"));
                order.addProperty("createdOn", now);
                order.addProperty("orderStatus", 21);
                order.addProperty("payAmount", amount);
                order.addProperty("returnAmount", amount);
                order.addProperty("payStatus", 5);
                order.addProperty("deliveryStatus", 0);
                order.addProperty("warehOutStatus", 0);
                order.addProperty("showTime", true);
                order.add("comment", params.get("comment"));
                order.add("refundInfo", params.get("refundInfo"));
                JsonArray items = new JsonArray();
                for (JsonElement row : summary.getAsJsonArray("modelList")) {
                    JsonObject item = new JsonObject();
                    item.add("commodityId", row.getAsJsonObject().get("commodityId"));
                    item.add("modelId", row.getAsJsonObject().get("modelId"));
                    item.add("price", row.getAsJsonObject().get("unitPrice"));
                    item.add("num", row.getAsJsonObject().get("num"));
                    items.add(item);
                    StubServer.store().delete(code + "/psi:returnCart", customer + "-" + row.getAsJsonObject().get("modelId").getAsString());
                }
                order.add("items", items);
                order = StubServer.store().save(returns, order);
                order.add("orderId", order.get("id"));
                StubServer.store().save(returns, order);
                if (params.has("comment")) { // the return's remark is the first of the remarks that its detail lists
                    JsonObject remark = new JsonObject();
                    remark.add("orderId", order.get("id"));
                    remark.add("content", params.get("comment"));
                    remark.add("createUserName", caller.get("name"));
                    remark.addProperty("createdOn", now);
                    StubServer.store().save(code + "/psi:orderComments", remark);
                }
                JsonObject result = new JsonObject();
                result.add("id", order.get("id"));
                result.add("orderId", order.get("id"));
                result.add("chargebackNo", order.get("orderNO"));
                result.add("customerName", order.get("customerName"));
                result.addProperty("amount", amount);
                return StubServer.reply("0", "", result);
            }
            case "psi/order/receipt/queryRefundList": {
                // what the return refunds: all of it once its refund is confirmed (25), else nothing yet
                JsonObject order = StubServer.find(returns, "id", StubServer.Requests.first(params, "orderId"));
                if (order == null) {
                    return StubServer.reply("-1", "no such return", null);
                }
                java.math.BigDecimal total = order.get("payAmount").getAsBigDecimal();
                java.math.BigDecimal paid = order.get("orderStatus").getAsInt() == 25 ? total : java.math.BigDecimal.ZERO;
                JsonObject settlement = new JsonObject();
                settlement.addProperty("total", total);
                settlement.addProperty("paid", paid);
                settlement.addProperty("unpaid", total.subtract(paid));
                JsonObject page = new JsonObject();
                page.add("records", new JsonArray());
                settlement.add("paymentList", page);
                return StubServer.reply("0", "", settlement);
            }
            case "psi/order/flow/approvalReturnOrder": {
                // the return's approval (21 to 22) with the approver's comment; a special amount
                // posted is the refund approved
                JsonObject order = StubServer.find(returns, "id", StubServer.Requests.first(params, "orderId"));
                if (order == null || order.get("orderStatus").getAsInt() != 21) {
                    return StubServer.reply("-1", order == null ? "no such return" : "not at this step", null);
                }
                if (params.has("specialAmount")) {
                    order.addProperty("payAmount", StubServer.Requests.first(params, "specialAmount"));
                }
                order.addProperty("approvalComment", StubServer.Requests.first(params, "comment"));
                order.addProperty("orderStatus", 22);
                StubServer.store().save(returns, order);
                return StubServer.reply("0", "", order);
            }
            case "psi/order/flow/cancelReturnOrder": {
                // a return waiting for its approval, or finished, is voided (20) with the reason given;
                // the goods that a finished one put into its warehouse come back out
                JsonObject order = StubServer.find(returns, "id", StubServer.Requests.first(params, "orderId"));
                String reason = StubServer.Requests.first(params, "comment");
                int status = order == null ? 0 : order.get("orderStatus").getAsInt();
                if (order == null || status != 21 && status != 25 || reason == null || reason.trim().isEmpty()) {
                    return StubServer.reply("-1", order == null ? "no such return" : reason == null || reason.trim().isEmpty() ? "no reason" : "not at this step", null);
                }
                for (JsonElement row : status == 25 && order.has("warehouseId") ? Store.array(order, "items") : new JsonArray()) {
                    move(code, order.get("warehouseId").getAsString(), row.getAsJsonObject(), "storageAmount", -1);
                }
                order.addProperty("orderStatus", 20);
                order.addProperty("cancelReason", reason);
                StubServer.store().save(returns, order);
                return StubServer.reply("0", "", order);
            }
            case "psi/order/flow/returnOrderRollback": {
                // a return waiting for its goods or its refund is sent back, with the reason given, to
                // wait for its approval again; the goods that it put into its warehouse come back out
                JsonObject order = StubServer.find(returns, "id", StubServer.Requests.first(params, "orderId"));
                String reason = StubServer.Requests.first(params, "comment");
                int status = order == null ? 0 : order.get("orderStatus").getAsInt();
                if (order == null || status != 22 && status != 23 || reason == null || reason.trim().isEmpty()) {
                    return StubServer.reply("-1", order == null ? "no such return" : reason == null || reason.trim().isEmpty() ? "no reason" : "not at this step", null);
                }
                for (JsonElement row : status == 23 ? Store.array(order, "items") : new JsonArray()) {
                    move(code, order.get("warehouseId").getAsString(), row.getAsJsonObject(), "storageAmount", -1);
                }
                order.addProperty("orderStatus", 21);
                order.addProperty("rollback", true);
                order.addProperty("rollbackReason", reason);
                StubServer.store().save(returns, order);
                return StubServer.reply("0", "", order);
            }
            case "psi/order/flow/returnOrderReceiveConfirm":
            case "psi/order/flow/returnOrderRefundConfirm": {
                // the returned goods are received into the chosen warehouse's stock (22 to 23), then
                // the refund is confirmed (23 to 25)
                JsonObject order = StubServer.find(returns, "id", StubServer.Requests.first(params, "orderId"));
                boolean receive = path.endsWith("ReceiveConfirm");
                JsonObject warehouse = StubServer.find(code + "/psi:warehouses", "id", StubServer.Requests.first(params, "warehouseId"));
                if (order == null || order.get("orderStatus").getAsInt() != (receive ? 22 : 23) || receive && warehouse == null) {
                    return StubServer.reply("-1", order == null ? "no such return" : warehouse == null && receive ? "no such warehouse" : "not at this step", null);
                }
                if (receive) {
                    for (JsonElement row : Store.array(order, "items")) {
                        JsonObject item = row.getAsJsonObject();
                        String id = warehouse.get("id").getAsString() + "-" + item.get("modelId").getAsString();
                        JsonObject stock = StubServer.find(code + "/psi:stock", "id", id);
                        if (stock == null) {
                            stock = new JsonObject();
                            stock.addProperty("id", id);
                            stock.add("warehouseId", warehouse.get("id"));
                            stock.add("modelId", item.get("modelId"));
                            stock.add("commodityId", item.get("commodityId"));
                            stock.addProperty("storageAmount", 0);
                            stock.addProperty("preOrderAmount", 0);
                            stock.addProperty("transmitAmount", 0);
                        }
                        stock.addProperty("storageAmount", stock.get("storageAmount").getAsBigDecimal().add(item.get("num").getAsBigDecimal()));
                        StubServer.store().save(code + "/psi:stock", stock);
                    }
                    order.add("warehouseId", warehouse.get("id"));
                    order.add("warehouseName", warehouse.get("name"));
                } else {
                    order.addProperty("payStatus", 6);
                }
                order.addProperty("orderStatus", receive ? 23 : 25);
                StubServer.store().save(returns, order);
                return StubServer.reply("0", "", receive ? new JsonArray() : order);
            }
            default:
                return null;
        }
    }

    /**
     * An order's goods out of a warehouse and their delivery: the lines still to go out (ordered less
     * taken out), an out record that takes them from the warehouse's stock, and a delivery record
     * for an out record. All out moves the order to delivery (13 to 14), all delivered to receipt (15).
     */
    private static JsonObject shipping(JsonObject ent, String path, JsonObject params) {
        String code = ent.get("entCode").getAsString();
        String outs = code + "/psi:orderOuts";
        switch (path) {
            case "psi/warehouse/getWarehouseConfig": {
                JsonObject config = new JsonObject();
                config.addProperty("allowOutNumLargerThanOrderNum", false);
                config.addProperty("allowOutboundWhileStorageNotEnough", false);
                return StubServer.reply("0", "", config);
            }
            case "psi/order/out/queryWarehouseList": {
                JsonArray list = new JsonArray();
                for (JsonElement row : StubServer.store().list(code + "/psi:warehouses", null)) {
                    JsonObject warehouse = new JsonObject();
                    warehouse.add("warehouseId", row.getAsJsonObject().get("id"));
                    warehouse.add("warehouseName", row.getAsJsonObject().get("name"));
                    list.add(warehouse);
                }
                JsonObject info = new JsonObject();
                info.add("list", list);
                return StubServer.reply("0", "", info);
            }
            case "psi/order/out/queryPreOutModelList":
            case "psi/order/out/queryOutAndDeliveryList":
            case "psi/order/out/queryOrderAndSendFreight": {
                JsonObject order = StubServer.find(code + "/psi:orders", "id", StubServer.Requests.first(params, "orderId"));
                if (order == null) {
                    return StubServer.reply("-1", "no such order", null);
                }
                String warehouseId = StubServer.Requests.first(params, "warehouseId");
                JsonArray preList = new JsonArray();
                for (JsonElement row : Store.array(order, "items")) {
                    JsonObject line = orderLine(code, order, row.getAsJsonObject());
                    if (warehouseId != null) {
                        JsonObject stock = StubServer.find(code + "/psi:stock", "id", warehouseId + "-" + line.get("modelId").getAsString());
                        line.add("storage", quantity(stock == null ? java.math.BigDecimal.ZERO : stock.get("storageAmount").getAsBigDecimal(), line));
                    }
                    if (line.getAsJsonObject("pre").get("amount").getAsBigDecimal().signum() > 0) {
                        preList.add(line);
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("freightSwitch", freightSwitch(code));
                if (path.endsWith("queryPreOutModelList")) {
                    info.add("list", preList);
                    return StubServer.reply("0", "", info);
                }
                JsonArray outList = new JsonArray();
                JsonArray deliveryList = new JsonArray();
                JsonArray cancelList = new JsonArray();
                java.math.BigDecimal sent = java.math.BigDecimal.ZERO;
                for (JsonElement row : StubServer.store().list(outs, null)) {
                    JsonObject out = row.getAsJsonObject();
                    if (!out.get("orderId").getAsString().equals(order.get("id").getAsString())) {
                        continue;
                    }
                    JsonObject record = new JsonObject();
                    record.addProperty("stateName", out.has("cancelReason") ? "已作废" : out.has("deliveryInfo") ? "已发货" : "已出库");
                    record.add("operatorName", out.get("managerName"));
                    record.add("operateTime", out.get("outTime"));
                    record.add("outInfo", out);
                    record.add("list", out.get("list"));
                    if (out.has("cancelReason")) {
                        cancelList.add(record);
                    } else if (out.has("deliveryInfo")) {
                        record.add("deliveryInfo", out.get("deliveryInfo"));
                        sent = sent.add(out.getAsJsonObject("deliveryInfo").get("freight").getAsBigDecimal());
                        deliveryList.add(record);
                    } else {
                        outList.add(record);
                    }
                }
                if (path.endsWith("queryOrderAndSendFreight")) {
                    java.math.BigDecimal freight = order.has("freightAmount") ? order.get("freightAmount").getAsBigDecimal() : java.math.BigDecimal.ZERO;
                    info.addProperty("orderFreight", freight);
                    info.addProperty("sendFreight", sent);
                    info.addProperty("remainFreight", freight.subtract(sent).max(java.math.BigDecimal.ZERO));
                    return StubServer.reply("0", "", info);
                }
                info.add("orderStatus", order.get("orderStatus"));
                info.add("customerCode", order.get("customerCode"));
                JsonObject pre = new JsonObject();
                pre.add("list", preList);
                info.add("preList", pre);
                info.add("outList", outList);
                info.add("deliveryList", deliveryList);
                info.add("cancelList", cancelList);
                return StubServer.reply("0", "", info);
            }
            case "psi/order/out/commodityOut":
            case "psi/order/out/commodityOutAndSend": {
                // the asked amounts leave the warehouse's stock; none may pass what is still to go out or what is in stock.
                // Without a separate delivery step (out check or delivery confirmation off) they are delivered at once.
                boolean send = path.endsWith("AndSend");
                JsonObject order = StubServer.find(code + "/psi:orders", "id", StubServer.Requests.first(params, "orderId"));
                JsonObject warehouse = StubServer.find(code + "/psi:warehouses", "id", StubServer.Requests.first(params, "warehouseId"));
                if (order == null || warehouse == null || order.get("orderStatus").getAsInt() != 13 && !(send && order.get("orderStatus").getAsInt() == 14) || !params.has("list")) {
                    return StubServer.reply("-1", order == null ? "no such order" : warehouse == null ? "no such warehouse" : "not at this step", null);
                }
                JsonArray lines = new JsonArray();
                for (JsonElement row : params.getAsJsonArray("list")) {
                    JsonObject asked = row.getAsJsonObject();
                    java.math.BigDecimal amount = asked.get("amount").getAsBigDecimal();
                    JsonObject line = null;
                    for (JsonElement item : Store.array(order, "items")) {
                        JsonObject candidate = orderLine(code, order, item.getAsJsonObject());
                        if (candidate.get("modelId").getAsString().equals(asked.get("modelId").getAsString())) {
                            line = candidate;
                        }
                    }
                    JsonObject stock = StubServer.find(code + "/psi:stock", "id", warehouse.get("id").getAsString() + "-" + asked.get("modelId").getAsString());
                    if (line == null || amount.compareTo(line.getAsJsonObject("pre").get("amount").getAsBigDecimal()) > 0
                            || stock == null || amount.compareTo(stock.get("storageAmount").getAsBigDecimal()) > 0) {
                        return StubServer.reply("-1", line == null ? "not in this order" : "more than is to go out or in stock", null);
                    }
                    line.add("outInfo", quantity(amount, line));
                    line.remove("pre");
                    lines.add(line);
                }
                for (JsonElement row : lines) {
                    move(code, warehouse.get("id").getAsString(), row.getAsJsonObject(), "storageAmount", -1);
                }
                long now = System.currentTimeMillis();
                JsonObject out = new JsonObject();
                out.add("orderId", order.get("id"));
                out.addProperty("warehouseOutCode", "CK" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now))
                        + String.format("%03d", StubServer.store().list(outs, null).size() + 1));
                out.add("warehouseId", warehouse.get("id"));
                out.add("warehouseName", warehouse.get("name"));
                out.addProperty("outTime", now);
                out.add("managerCode", StubServer.caller(ent).get("code"));
                out.add("managerName", StubServer.caller(ent).get("name"));
                out.add("list", lines);
                out = StubServer.store().save(outs, out);
                out.add("warehouseOutId", out.get("id"));
                if (send) {
                    JsonObject delivery = params.getAsJsonObject("deliveryInfo").deepCopy();
                    delivery.add("sendId", out.get("id"));
                    delivery.add("comments", delivery.remove("comment"));
                    delivery.add("managerName", out.get("managerName"));
                    if (!delivery.has("freight")) {
                        delivery.addProperty("freight", 0);
                    }
                    out.add("deliveryInfo", delivery);
                }
                StubServer.store().save(outs, out);
                boolean allOut = true;
                for (JsonElement item : Store.array(order, "items")) {
                    allOut &= orderLine(code, order, item.getAsJsonObject()).getAsJsonObject("pre").get("amount").getAsBigDecimal().signum() <= 0;
                }
                order.addProperty("warehOutStatus", allOut ? 2 : 1);
                if (send) {
                    order.addProperty("deliveryStatus", allOut ? 2 : 1);
                }
                order.addProperty("orderStatus", allOut ? (send ? 15 : 14) : order.get("orderStatus").getAsInt());
                StubServer.store().save(code + "/psi:orders", order);
                return StubServer.reply("0", "", out.get("warehouseOutId"));
            }
            case "psi/order/out/commoditySend": {
                // the delivery of one out record; the order waits for its receipt once every out record is delivered
                JsonObject out = StubServer.find(outs, "id", StubServer.Requests.first(params, "warehouseOutId"));
                JsonObject order = out == null ? null : StubServer.find(code + "/psi:orders", "id", out.get("orderId").getAsString());
                if (out == null || out.has("deliveryInfo") || order == null || order.get("orderStatus").getAsInt() != 14) {
                    return StubServer.reply("-1", out == null ? "no such out record" : "not at this step", null);
                }
                JsonObject delivery = new JsonObject();
                delivery.add("sendId", out.get("id")); // one delivery for each out record
                for (String field : new String[]{"deliveryDate", "expressEntName", "expressEntCode", "expressNo"}) {
                    delivery.add(field, params.get(field));
                }
                delivery.add("comments", params.get("comment"));
                delivery.addProperty("freight", params.has("freight") ? params.get("freight").getAsBigDecimal() : java.math.BigDecimal.ZERO);
                delivery.add("managerName", StubServer.caller(ent).get("name"));
                out.add("deliveryInfo", delivery);
                StubServer.store().save(outs, out);
                boolean allSent = order.get("warehOutStatus").getAsInt() == 2;
                for (JsonElement row : StubServer.store().list(outs, null)) {
                    allSent &= !row.getAsJsonObject().get("orderId").equals(order.get("id")) || row.getAsJsonObject().has("deliveryInfo") || row.getAsJsonObject().has("cancelReason");
                }
                order.addProperty("deliveryStatus", allSent ? 2 : 1);
                order.addProperty("orderStatus", allSent ? 15 : 14);
                StubServer.store().save(code + "/psi:orders", order);
                return StubServer.reply("0", "", delivery.get("sendId"));
            }
            case "psi/order/out/cancelCommodityOutOrder":
            case "psi/order/out/deleteCommodityOutOrder": {
                // voiding an out record that has no delivery puts its goods back into the warehouse, and the order waits
                // to go out again; only a voided record may be deleted
                boolean delete = path.endsWith("deleteCommodityOutOrder");
                JsonObject out = StubServer.find(outs, "id", StubServer.Requests.first(params, "warehouseOutId"));
                JsonObject order = out == null ? null : StubServer.find(code + "/psi:orders", "id", out.get("orderId").getAsString());
                if (order == null || out.has("cancelReason") != delete || out.has("deliveryInfo") || !delete && order.get("orderStatus").getAsInt() != 13 && order.get("orderStatus").getAsInt() != 14) {
                    return StubServer.reply("-1", out == null ? "no such out record" : "not at this step", null);
                }
                if (delete) {
                    StubServer.store().delete(outs, out.get("id").getAsString());
                    return StubServer.reply("0", "", out.get("id"));
                }
                for (JsonElement row : Store.array(out, "list")) {
                    move(code, out.get("warehouseId").getAsString(), row.getAsJsonObject(), "storageAmount", 1);
                }
                out.add("cancelReason", params.get("comment"));
                StubServer.store().save(outs, out);
                boolean anyOut = false;
                for (JsonElement row : StubServer.store().list(outs, null)) {
                    anyOut |= row.getAsJsonObject().get("orderId").equals(order.get("id")) && !row.getAsJsonObject().has("cancelReason");
                }
                order.addProperty("warehOutStatus", anyOut ? 1 : 0);
                order.addProperty("orderStatus", 13);
                StubServer.store().save(code + "/psi:orders", order);
                return StubServer.reply("0", "", out.get("id"));
            }
            case "psi/order/out/cancelCommoditySendOrder":
            case "psi/order/out/modifyDeliveryInfo": {
                // a delivery voided leaves its out record waiting for delivery again, and the order waits for delivery;
                // an edit keeps the posted carrier, number, date, freight and remark
                boolean edit = path.endsWith("modifyDeliveryInfo");
                JsonObject out = delivered(outs, StubServer.Requests.first(params, "sendId"));
                JsonObject order = out == null ? null : StubServer.find(code + "/psi:orders", "id", out.get("orderId").getAsString());
                if (order == null || !edit && order.get("orderStatus").getAsInt() != 14 && order.get("orderStatus").getAsInt() != 15) {
                    return StubServer.reply("-1", out == null ? "no such delivery" : "not at this step", null);
                }
                JsonObject delivery = out.getAsJsonObject("deliveryInfo");
                if (edit) {
                    for (String field : new String[]{"deliveryDate", "expressEntName", "expressEntCode", "expressNo", "freight"}) {
                        if (params.has(field) && !params.get(field).isJsonNull()) {
                            delivery.add(field, params.get(field));
                        }
                    }
                    delivery.add("comments", params.get("comment"));
                    StubServer.store().save(outs, out);
                    return StubServer.reply("0", "", delivery.get("sendId"));
                }
                out.remove("deliveryInfo");
                StubServer.store().save(outs, out);
                order.addProperty("deliveryStatus", 1);
                order.addProperty("orderStatus", 14);
                StubServer.store().save(code + "/psi:orders", order);
                return StubServer.reply("0", "", delivery.get("sendId"));
            }
            case "psi/order/out/querySendAndReceiveList": {
                // an order's deliveries, each line with what was sent (at the order's price) and what was
                // received (as sent until the receiver's figures are saved), their freight, and the totals
                JsonObject order = StubServer.find(code + "/psi:orders", "id", StubServer.Requests.first(params, "orderId"));
                JsonArray list = new JsonArray();
                java.math.BigDecimal[] totals = {java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO};
                int different = 0;
                for (JsonElement row : order == null ? new JsonArray() : StubServer.store().list(outs, null)) {
                    JsonObject out = row.getAsJsonObject();
                    if (!out.get("orderId").getAsString().equals(order.get("id").getAsString()) || !out.has("deliveryInfo")) {
                        continue;
                    }
                    JsonObject delivery = out.getAsJsonObject("deliveryInfo");
                    java.math.BigDecimal[] counts = {java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO, java.math.BigDecimal.ZERO};
                    JsonArray models = new JsonArray();
                    for (JsonElement done : Store.array(out, "list")) {
                        JsonObject line = done.getAsJsonObject();
                        JsonObject model = new JsonObject();
                        model.addProperty("modelSendId", modelSendId(out, line));
                        for (String field : new String[]{"commodityName", "commodityCode", "remark"}) {
                            model.add(field, line.get(field));
                        }
                        model.add("unitName", line.get("unit"));
                        java.math.BigDecimal num = line.getAsJsonObject("outInfo").get("amount").getAsBigDecimal();
                        java.math.BigDecimal price = price(code, order, line.get("modelId"));
                        java.math.BigDecimal[] receipt = received(code, order, line);
                        java.math.BigDecimal[] values = {num, price, num.multiply(price), receipt[0], receipt[1], receipt[2]};
                        String[] names = {"sendNum", "sendUnitPrice", "sendAmount", "receiveNum", "receiveUnitPrice", "receiveAmount"};
                        for (int i = 0; i < names.length; i++) {
                            model.addProperty(names[i], values[i]);
                        }
                        counts[0] = counts[0].add(values[0]);
                        counts[1] = counts[1].add(values[2]);
                        counts[2] = counts[2].add(values[3]);
                        counts[3] = counts[3].add(values[5]);
                        models.add(model);
                    }
                    java.math.BigDecimal freight = delivery.get("freight").getAsBigDecimal();
                    JsonObject record = new JsonObject();
                    record.add("sendId", delivery.get("sendId"));
                    record.add("sendNo", out.get("warehouseOutCode"));
                    record.add("managerName", delivery.get("managerName"));
                    record.add("makeTime", delivery.get("deliveryDate"));
                    record.add("freight", delivery.get("freight"));
                    record.addProperty("amount", counts[3].add(freight));
                    record.add("countInfo", sendCount(counts));
                    record.add("modelList", models);
                    record.add("outInfo", out);
                    record.add("deliveryInfo", delivery);
                    record.addProperty("stateName", order.get("orderStatus").getAsInt() == 15 ? "待收货" : "已收货");
                    record.addProperty("editAble", 1);
                    record.add("logList", out.has("receiveLogs") ? out.get("receiveLogs") : new JsonArray());
                    list.add(record);
                    different += counts[0].compareTo(counts[2]) != 0 || counts[1].compareTo(counts[3]) != 0 ? 1 : 0;
                    for (int i = 0; i < 4; i++) {
                        totals[i] = totals[i].add(counts[i]);
                    }
                    totals[4] = totals[4].add(freight);
                }
                JsonObject states = new JsonObject();
                boolean waiting = order != null && order.get("orderStatus").getAsInt() == 15;
                states.addProperty("unReceive", waiting ? list.size() : 0);
                states.addProperty("received", waiting ? 0 : list.size());
                states.addProperty("canceled", 0);
                states.addProperty("different", different);
                JsonObject summary = new JsonObject();
                summary.add("countInfo", sendCount(totals));
                summary.addProperty("freight", totals[4]);
                summary.addProperty("amount", totals[3].add(totals[4]));
                summary.add("stateInfo", states);
                JsonObject info = new JsonObject();
                info.add("summary", summary);
                info.add("list", list);
                info.addProperty("freightSwitch", freightSwitch(code));
                return StubServer.reply("0", "", info);
            }
            case "psi/order/out/saveReceiveInfo": {
                // the receiver's figures of a delivery's lines, kept while the order waits for its receipt
                JsonObject out = delivered(outs, StubServer.Requests.first(params, "sendId"));
                JsonObject order = out == null ? null : StubServer.find(code + "/psi:orders", "id", out.get("orderId").getAsString());
                if (order == null || order.get("orderStatus").getAsInt() != 15 || !params.has("list")) {
                    return StubServer.reply("-1", out == null ? "no such delivery" : "not at this step", null);
                }
                // each changed line goes into the delivery's change log: its goods, then each figure from the old to the new
                JsonArray changes = new JsonArray();
                for (JsonElement row : params.getAsJsonArray("list")) {
                    JsonObject asked = row.getAsJsonObject();
                    for (JsonElement done : Store.array(out, "list")) {
                        JsonObject line = done.getAsJsonObject();
                        if (modelSendId(out, line).equals(asked.get("modelSendId").getAsString())) {
                            JsonArray items = new JsonArray();
                            String[] fields = {"receiveNum", "receiveUnitPrice", "receiveAmount"};
                            java.math.BigDecimal[] before = received(code, order, line);
                            for (int i = 0; i < fields.length; i++) {
                                if (asked.get(fields[i]).getAsBigDecimal().signum() < 0) {
                                    return StubServer.reply("-1", "a negative " + fields[i], null);
                                }
                                if (before[i].compareTo(asked.get(fields[i]).getAsBigDecimal()) != 0) {
                                    JsonObject item = new JsonObject();
                                    item.addProperty("key", fields[i]);
                                    item.addProperty("value", before[i].toPlainString() + " -> " + asked.get(fields[i]).getAsBigDecimal().toPlainString());
                                    items.add(item);
                                }
                                line.add(fields[i], asked.get(fields[i]));
                            }
                            if (items.size() > 0) {
                                JsonObject change = new JsonObject();
                                change.add("subTitle", line.get("commodityName"));
                                change.add("list", items);
                                changes.add(change);
                            }
                        }
                    }
                }
                JsonObject log = new JsonObject();
                log.addProperty("createdOn", System.currentTimeMillis());
                log.add("operatorCode", StubServer.caller(ent).get("code"));
                log.add("operatorName", StubServer.caller(ent).get("name"));
                log.addProperty("operatorContent", " edited the receiving info");
                log.add("operationList", changes);
                JsonArray logs = out.has("receiveLogs") ? out.getAsJsonArray("receiveLogs") : new JsonArray();
                logs.add(log);
                out.add("receiveLogs", logs);
                StubServer.store().save(outs, out);
                return StubServer.reply("0", "", out.getAsJsonObject("deliveryInfo").get("sendId"));
            }
            case "psi/order/out/saveReceiveCommodityComment":
            case "psi/order/out/saveReceiveFreight": {
                // a delivered line's remark, or the delivery's freight (not negative), kept while the order waits for its receipt
                boolean freight = path.endsWith("Freight");
                JsonObject out = delivered(outs, StubServer.Requests.first(params, "sendId"));
                JsonObject order = out == null ? null : StubServer.find(code + "/psi:orders", "id", out.get("orderId").getAsString());
                JsonObject line = null;
                for (JsonElement done : out == null ? new JsonArray() : Store.array(out, "list")) {
                    line = modelSendId(out, done.getAsJsonObject()).equals(StubServer.Requests.first(params, "modelSendId")) ? done.getAsJsonObject() : line;
                }
                if (order == null || order.get("orderStatus").getAsInt() != 15 || (freight ? !params.has("freight") || params.get("freight").getAsBigDecimal().signum() < 0 : line == null)) {
                    return StubServer.reply("-1", out == null ? "no such delivery" : order == null || order.get("orderStatus").getAsInt() != 15 ? "not at this step" : freight ? "no freight" : "no such line", null);
                }
                if (freight) {
                    out.getAsJsonObject("deliveryInfo").addProperty("freight", params.get("freight").getAsBigDecimal());
                } else {
                    line.add("remark", params.get("remark"));
                }
                StubServer.store().save(outs, out);
                return StubServer.reply("0", "", out.getAsJsonObject("deliveryInfo").get("sendId"));
            }
            default:
                return null;
        }
    }

    /** An order's goods line as the out screens show it: the model, its goods, the ordered amount and what is still to go out. */
    private static JsonObject orderLine(String code, JsonObject order, JsonObject item) {
        JsonObject model = null;
        for (JsonElement row : StubServer.store().list(code + "/psi:models", null)) {
            JsonObject candidate = row.getAsJsonObject();
            if (item.has("modelId") ? candidate.get("id").equals(item.get("modelId")) : model == null && candidate.get("commodityId").equals(item.get("commodityId"))) {
                model = candidate;
            }
        }
        JsonObject goods = StubServer.find(code + "/psi:commodities", "id", item.get("commodityId").getAsString());
        JsonObject line = new JsonObject();
        line.add("modelId", model.get("id"));
        line.add("commodityName", goods.get("name"));
        line.add("commodityCode", model.get("code"));
        line.add("unit", model.get("unitName"));
        java.math.BigDecimal out = java.math.BigDecimal.ZERO;
        for (JsonElement row : StubServer.store().list(code + "/psi:orderOuts", null)) {
            if (row.getAsJsonObject().get("orderId").equals(order.get("id")) && !row.getAsJsonObject().has("cancelReason")) {
                for (JsonElement done : Store.array(row.getAsJsonObject(), "list")) {
                    if (done.getAsJsonObject().get("modelId").equals(model.get("id"))) {
                        out = out.add(done.getAsJsonObject().getAsJsonObject("outInfo").get("amount").getAsBigDecimal());
                    }
                }
            }
        }
        line.add("order", quantity(item.get("num").getAsBigDecimal(), line));
        line.add("out", quantity(out, line));
        line.add("pre", quantity(item.get("num").getAsBigDecimal().subtract(out), line));
        return line;
    }

    /** The out record whose delivery has the send id, else null. */
    private static JsonObject delivered(String outs, String sendId) {
        JsonObject out = null;
        for (JsonElement row : StubServer.store().list(outs, null)) {
            JsonObject delivery = row.getAsJsonObject().getAsJsonObject("deliveryInfo");
            out = delivery != null && delivery.get("sendId").getAsString().equals(sendId) ? row.getAsJsonObject() : out;
        }
        return out;
    }

    /** A delivered line's id, as the receipt lists and edits name it: its out record's id and its model's. */
    private static String modelSendId(JsonObject out, JsonObject line) {
        return out.get("id").getAsString() + "-" + line.get("modelId").getAsString();
    }

    /** The enterprise's freight setting, as its admin keeps it on the web (empty when none). */
    private static JsonObject freightSetting(String code) {
        JsonArray settings = StubServer.store().list(code + "/psi:freightSetting", null);
        return settings.size() == 0 ? new JsonObject() : settings.get(0).getAsJsonObject();
    }

    /** Whether the enterprise charges freight: 1 when its setting's isOpen is "1". */
    private static int freightSwitch(String code) {
        return "1".equals(StubServer.Requests.first(freightSetting(code), "isOpen")) ? 1 : 0;
    }

    /** The order's price of the model. */
    private static java.math.BigDecimal price(String code, JsonObject order, JsonElement modelId) {
        java.math.BigDecimal price = java.math.BigDecimal.ZERO;
        for (JsonElement item : Store.array(order, "items")) {
            price = orderLine(code, order, item.getAsJsonObject()).get("modelId").getAsString().equals(modelId.getAsString()) ? item.getAsJsonObject().get("price").getAsBigDecimal() : price;
        }
        return price;
    }

    /** A delivered line's received number, price and amount: as sent, at the order's price, until the receiver's are saved. */
    private static java.math.BigDecimal[] received(String code, JsonObject order, JsonObject line) {
        java.math.BigDecimal num = line.getAsJsonObject("outInfo").get("amount").getAsBigDecimal();
        java.math.BigDecimal price = price(code, order, line.get("modelId"));
        return new java.math.BigDecimal[]{line.has("receiveNum") ? line.get("receiveNum").getAsBigDecimal() : num,
                line.has("receiveUnitPrice") ? line.get("receiveUnitPrice").getAsBigDecimal() : price,
                line.has("receiveAmount") ? line.get("receiveAmount").getAsBigDecimal() : num.multiply(price)};
    }

    /** The sent and received counts and values, as a delivery and the order's summary give them. */
    private static JsonObject sendCount(java.math.BigDecimal[] counts) {
        JsonObject count = new JsonObject();
        count.addProperty("sendNum", counts[0]);
        count.addProperty("sendAmount", counts[1]);
        count.addProperty("receiveNum", counts[2]);
        count.addProperty("receiveAmount", counts[3]);
        return count;
    }

    private static JsonObject quantity(java.math.BigDecimal amount, JsonObject line) {
        JsonObject quantity = new JsonObject();
        quantity.addProperty("amount", amount);
        quantity.add("unit", line.get("unit"));
        return quantity;
    }

    /** The page of the rows that the request asks by pageSize and pageNum (counted from 1). */
    private static JsonArray pageAsked(JsonArray rows, JsonObject params) {
        JsonObject paging = new JsonObject();
        paging.add("pageSize", params.get("pageSize"));
        paging.add("pageIndex", params.get("pageNum"));
        return CustomerApi.slice(rows, paging);
    }
}
