/*
 * Wraps the commodity back-end endpoints (units, brands, tags, specs, commodity settings, barcodes
 * and one scoped configuration list) behind CommodityApi, turning each HTTP reply into a callback.
 * Every method builds its form parameters with a RequestBuilder, sends them through the
 * application's synchronous HTTP client and then runs a fixed series of checks before calling
 * back. Methods with a DataCallback check four things in order: transport success, a present
 * response body, the server's own success flag and a non-null converted payload. Methods with a
 * SimpleCallback only guard against a null result and hand the rest to HttpCallbacks.handleJson.
 * No fields are kept between calls, so the methods can be called in any order, but each one blocks
 * the calling thread until the reply is returned.
 */
package com.talnodex.commodity.api;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.commodity.entity.BrandTagUsage;
import com.talnodex.commodity.entity.CheckResult2;
import com.talnodex.commodity.entity.CommodityBrand;
import com.talnodex.commodity.entity.CommoditySetting;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.entity.CommoditySettings;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.commodity.entity.CommodityUnit;
import com.talnodex.commodity.entity.CommodityWithSpecs;
import com.talnodex.commodity.entity.OperationResult2;
import com.talnodex.commodity.entity.ScopedValue;
import com.talnodex.commodity.entity.TagEntity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.response.HttpCallbacks;

import java.util.ArrayList;
import java.util.List;

public class CommodityRemoteImpl implements CommodityApi{
    /**
     * Requests the unit list endpoint with no parameters and delivers the list of CommodityUnit.
     * requestTyped is given a Gson TypeToken because the generic List<CommodityUnit> cannot be
     * expressed as a Class object after type erasure. The anonymous subclass keeps the full type
     * for deserialization.
     */
    @Override
    public void getTags(DataCallback<List<CommodityUnit>> callback){
        RequestBuilder builder = new RequestBuilder();
        HttpResult<List<CommodityUnit>> tagsResult = SOSApplication.getInstance().getSyncHttpClient().requestTyped(ApiUrls.getUnitListUrl(), builder.buildParams(),
                new TypeToken<List<CommodityUnit>>() {});
        // A transport-level failure is the only branch that reports the real HTTP status code.
        // Every later failure uses the fixed code -256, so a caller can tell a failed request
        // apart from a reply that arrived but could not be used.
        if (!tagsResult.isSuccess()) {
            callback.onFailure(tagsResult.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<List<CommodityUnit>> apiResponse = tagsResult.data;
        // A successful transport can still carry no parsed body, so the body is checked before its
        // success flag is read. Without this check the next line would throw a
        // NullPointerException.
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        // The server's own failure flag is honoured even over a good connection, and its desc text
        // is passed through unchanged as the failure message.
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        // An empty list counts as a success here and only a null payload is treated as a failure,
        // so callers must handle a zero-length result themselves.
        List<CommodityUnit> tags = apiResponse.getConvertedData();
        if (tags == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        // Every path through the method calls exactly one callback method and then returns, so the
        // caller is notified once per call.
        callback.onSuccess(tags);
    }

    /**
     * Sends the id to the unit-in-use endpoint and returns the server's BrandTagUsage record. The
     * plain Class overload of request is enough here because BrandTagUsage has no type parameters.
     */
    @Override
    public void verify(String id, DataCallback<BrandTagUsage> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", id);
        HttpResult<BrandTagUsage> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.isUnitUsedUrl(), builder.buildParams(),
                BrandTagUsage.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<BrandTagUsage> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        BrandTagUsage entity = apiResponse.getConvertedData();
        if (entity == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(entity);
    }

    /**
     * Uses the same checks as verify but calls the brand-in-use endpoint. The id is sent under the
     * key "id" in both methods, so only the endpoint decides what kind of entity is looked up.
     */
    @Override
    public void checkAvailable(String id, DataCallback<BrandTagUsage> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", id);
        HttpResult<BrandTagUsage> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.isBrandUsedUrl(), builder.buildParams(),
                BrandTagUsage.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<BrandTagUsage> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        BrandTagUsage entity = apiResponse.getConvertedData();
        if (entity == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(entity);
    }

    /**
     * Fetches the brand list without parameters. As in getTags, a zero-length list reaches
     * onSuccess while a null payload becomes a -256 failure.
     */
    @Override
    public void getBrands(DataCallback<List<CommodityBrand>> callback) {
        RequestBuilder builder = new RequestBuilder();
        HttpResult<List<CommodityBrand>> brandsResult = SOSApplication.getInstance().getSyncHttpClient()
                .requestTyped(ApiUrls.getBrandListUrl(), builder.buildParams(), new TypeToken<List<CommodityBrand>>() {
                });
        if (!brandsResult.isSuccess()) {
            callback.onFailure(brandsResult.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }

        ApiResponse<List<CommodityBrand>> apiResponse = brandsResult.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }

        List<CommodityBrand> brands = apiResponse.getConvertedData();
        if (brands == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(brands);
    }

    /**
     * Fetches the tag list and delivers CommodityTag entries, with the same four-step failure
     * handling as the other list calls.
     */
    @Override
    public void getLabels(DataCallback<List<CommodityTag>> callback) {
        RequestBuilder builder = new RequestBuilder();
        HttpResult<List<CommodityTag>> labelsResult = SOSApplication.getInstance().getSyncHttpClient()
                .requestTyped(ApiUrls.getTagListUrl(), builder.buildParams(), new TypeToken<List<CommodityTag>>() {
                });
        if (!labelsResult.isSuccess()) {
            callback.onFailure(labelsResult.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }

        ApiResponse<List<CommodityTag>> apiResponse = labelsResult.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }

        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }

        List<CommodityTag> labels = apiResponse.getConvertedData();
        if (labels == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(labels);
    }

    /**
     * Posts originalId and latestId to the brand transfer endpoint and returns the server's
     * OperationResult2.
     */
    @Override
    public void saveCommodityInfo(String originalId, String latestId, boolean isDelOriginal, DataCallback<OperationResult2> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("originalId", originalId);
        builder.put("latestId", latestId);
        // The boolean is encoded as a string flag because the form parameters carry text. For
        // example, true becomes isDelOriginal=y and false becomes isDelOriginal=n.
        builder.put("isDelOriginal", isDelOriginal ? "y" : "n");
        HttpResult<OperationResult2> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getBrandTransferUrl(), builder.buildParams(),
                OperationResult2.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<OperationResult2> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        OperationResult2 entity = apiResponse.getConvertedData();
        if (entity == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(entity);
    }

    /**
     * Reads the commodity configuration detail with an empty parameter set and returns the
     * server's CommoditySettings object as it was parsed.
     */
    @Override
    public void getSettings(DataCallback<CommoditySettings> callback){
        RequestBuilder builder = new RequestBuilder();
        HttpResult<CommoditySettings> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getCommodityConfigDetailUrl(), builder.buildParams(),
                CommoditySettings.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<CommoditySettings> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        CommoditySettings entity = apiResponse.getConvertedData();
        if (entity == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(entity);
    }

    /**
     * Writes the commodity configuration taken from a CommoditySetting. The argument must be
     * non-null, because all of its getters are read before any request is made.
     */
    @Override
    public void submit(CommoditySetting commoditySetting, DataCallback<OperationResult2> callback) {
        RequestBuilder builder = new RequestBuilder();
        // boolean switches are sent as "y"/"n"
        builder.put("pictureSwitch", commoditySetting.isEnableCommodityImages() ? "y" : "n");
        builder.put("minOrderQuantitySwitch", commoditySetting.isEnableCommodityMinOrderAmount() ? "y" : "n");
        builder.put("maxOrderQuantitySwitch", commoditySetting.isEnableCommodityMaxOrderAmount() ? "y" : "n");
        // The precision and unit values are put exactly as the getters return them, without the
        // y/n conversion used for the switches.
        builder.put("priceDecimalPrecision", commoditySetting.getCommodityPriceDecimal());
        builder.put("quantityDecimalPrecision", commoditySetting.getCommodityAmountDecimal());
        builder.put("barcodeRepeatSwitch", commoditySetting.isCommodityBarcodeRepeatAllow() ? "y" : "n");
        builder.put("weightUnit", commoditySetting.getCommodityUnit());
        // The update reply must parse as OperationResult2. A reply with a success flag but no body
        // data still fails with -256.
        HttpResult<OperationResult2> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(ApiUrls.getCommodityConfigUpdateUrl(), builder.buildParams(), OperationResult2.class);
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<OperationResult2> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        OperationResult2 entity = apiResponse.getConvertedData();
        if (entity == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(entity);
    }

    /**
     * Asks the code generation endpoint for barcodeCount codes and returns the strings in the
     * order the server sends them. requestTyped is needed for ArrayList<String> for the same
     * erasure reason as the list calls. The number of strings returned is not compared with
     * barcodeCount.
     */
    @Override
    public void generateCodes(int barcodeCount, DataCallback<ArrayList<String>> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("count", barcodeCount);
        HttpResult<ArrayList<String>> result = SOSApplication.getInstance()
                .getSyncHttpClient().requestTyped(ApiUrls.getGenerateCodeUrl(), builder.buildParams(), new TypeToken<ArrayList<String>>() {
                });
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<ArrayList<String>> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        ArrayList<String> barcodes = apiResponse.getConvertedData();
        if (barcodes == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(barcodes);
    }

    /**
     * Loads the spec groups of one commodity. Besides commodityId it always sends
     * isContainSpecVal=y, so callers cannot choose a different value for that flag.
     */
    @Override
    public void getUnits(String commodityId, DataCallback<ArrayList<CommoditySpecGroup>> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("commodityId", commodityId);
        builder.put("isContainSpecVal", "y");
        HttpResult<ArrayList<CommoditySpecGroup>> result = SOSApplication.getInstance().getSyncHttpClient()
                .requestTyped(ApiUrls.getSpecListUrl(), builder.buildParams(), new TypeToken<ArrayList<CommoditySpecGroup>>() {});
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<ArrayList<CommoditySpecGroup>> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        ArrayList<CommoditySpecGroup> units = apiResponse.getConvertedData();
        if (units == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(units);
    }

    /**
     * Loads the model spec list for one commodity, passing only commodityId, and returns the
     * entries as CommodityWithSpecs.
     */
    @Override
    public void getReceiptAddresses(String commodityId, DataCallback<ArrayList<CommodityWithSpecs>> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("commodityId", commodityId);
        HttpResult<ArrayList<CommodityWithSpecs>> result = SOSApplication.getInstance()
                .getSyncHttpClient().requestTyped(ApiUrls.getModelSpecListUrl(), builder.buildParams(), new TypeToken<ArrayList<CommodityWithSpecs>>() {
                });
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<ArrayList<CommodityWithSpecs>> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        ArrayList<CommodityWithSpecs> receiptAddresses = apiResponse.getConvertedData();
        if (receiptAddresses == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(receiptAddresses);
    }

    /**
     * Sends the tag's id, name and sortNum to the modify-tag endpoint. A null tag is rejected with
     * code -251 before any request is made; this method and deleteBrand are the only places that
     * code appears.
     */
    @Override
    public void deleteLabel(final CommodityTag deletedLabel, SimpleCallback callback) {
        if (deletedLabel == null) {
            callback.onFailure(-251, ResourceHelper.getString(R.string.qingshuruzhengquedecanshu_));
            return;
        }
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", deletedLabel.getId());
        builder.put("name", deletedLabel.getName());
        builder.put("sortNum", deletedLabel.getSortNum());
        // The reply is kept as an untyped JsonElement and handed, together with the callback, to
        // HttpCallbacks.handleJson. Once a result exists, this method does not call the callback
        // itself.
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getModifyTagUrl(), builder.buildParams(),
                JsonElement.class);
        // Unlike the DataCallback methods, this path tests the result object for null instead of
        // calling isSuccess. A non-null result from a failed transport is therefore left to
        // handleJson.
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(result, callback);
    }

    /**
     * Works the same way as deleteLabel, but for brands: the same null guard and the same three
     * fields, sent to the modify-brand endpoint.
     */
    @Override
    public void deleteBrand(final CommodityBrand deletedBrand, SimpleCallback callback) {
        if (deletedBrand == null) {
            callback.onFailure(-251, ResourceHelper.getString(R.string.qingshuruzhengquedecanshu_));
            return;
        }
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", deletedBrand.getId());
        builder.put("name", deletedBrand.getName());
        builder.put("sortNum", deletedBrand.getSortNum());
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getModifyBrandUrl(), builder.buildParams(),
                JsonElement.class);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(result, callback);
    }

    /**
     * Sends only the id to the delete-unit endpoint. It reports -256 only when no result object
     * exists at all and leaves every other outcome to HttpCallbacks.handleJson.
     */
    @Override
    public void cancel(String id, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", id);
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getDeleteUnitUrl(), builder.buildParams(),
                JsonElement.class);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(result, callback);
    }

    /**
     * Has the same shape as cancel, but the id goes to the delete-tag endpoint.
     */
    @Override
    public void disable(String id, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", id);
        HttpResult<JsonElement> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(ApiUrls.getDeleteTagUrl(), builder.buildParams(), JsonElement.class);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(result, callback);
    }

    /**
     * Has the same shape again, with the id posted to the delete-brand endpoint.
     */
    @Override
    public void enable(String id, final SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", id);
        HttpResult<JsonElement> result = SOSApplication.getInstance()
                .getSyncHttpClient().request(ApiUrls.getDeleteBrandUrl(), builder.buildParams(), JsonElement.class);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(result, callback);
    }

    /**
     * Posts the name and sortNum of newBrand to the create-brand endpoint and delivers the brand
     * the server sends back, not the argument. No id is sent, so callers should use the returned
     * object, because only it reflects the server's reply.
     */
    @Override
    public void updateBrand(CommodityBrand newBrand, DataCallback<CommodityBrand> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("name", newBrand.getName());
        builder.put("sortNum", newBrand.getSortNum());
        HttpResult<CommodityBrand> result =
                SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(ApiUrls.getCreateBrandUrl(), builder.buildParams(), new TypeToken<CommodityBrand>() {
                        });
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<CommodityBrand> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        CommodityBrand brand = apiResponse.getConvertedData();
        if (brand == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(brand);
    }

    /**
     * Works like updateBrand but for tags: name and sortNum go to the create-tag endpoint and the
     * server's CommodityTag is delivered.
     */
    @Override
    public void updateLabel(CommodityTag newTag, DataCallback<CommodityTag> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("name", newTag.getName());
        builder.put("sortNum", newTag.getSortNum());
        HttpResult<CommodityTag> newLabelResult =
                SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(ApiUrls.getCreateTagUrl(), builder.buildParams(), new TypeToken<CommodityTag>() {
                        });
        if (!newLabelResult.isSuccess()) {
            callback.onFailure(newLabelResult.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<CommodityTag> apiResponse = newLabelResult.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        CommodityTag tag = apiResponse.getConvertedData();
        if (tag == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(tag);
    }

    /**
     * Follows the same pattern for units: the CommodityUnit's name and sortNum are posted to the
     * create-unit endpoint and the parsed CommodityUnit is returned.
     */
    @Override
    public void updateTag(CommodityUnit newTag, DataCallback<CommodityUnit> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("name", newTag.getName());
        builder.put("sortNum", newTag.getSortNum());
        HttpResult<CommodityUnit> newTagResult =
                SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(ApiUrls.getCreateUnitUrl(), builder.buildParams(), new TypeToken<CommodityUnit>() {
                        });
        if (!newTagResult.isSuccess()) {
            callback.onFailure(newTagResult.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<CommodityUnit> apiResponse = newTagResult.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        CommodityUnit tag = apiResponse.getConvertedData();
        if (tag == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        callback.onSuccess(tag);
    }

    /**
     * Sends the name under the key "code" to the commodity code check endpoint. The CheckResult2
     * reply is reduced to one boolean.
     */
    @Override
    public void checkNameExists(String name, DataCallback<Boolean> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("code", name);
        HttpResult<CheckResult2> result =
                SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(ApiUrls.getCheckCommodityCodeUrl(), builder.buildParams(), new TypeToken<CheckResult2>() {
                        });
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<CheckResult2> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        CheckResult2 checkResult = apiResponse.getConvertedData();
        if (checkResult == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }

        // This method reports isRepeat, while the three check methods below report isSucess, so a
        // true result means different things across them.
        callback.onSuccess(checkResult.isRepeat());
    }

    /**
     * Posts the id to the unit top endpoint and delivers only isSucess from the reply. A missing
     * CheckResult2 becomes a -256 failure rather than false.
     */
    @Override
    public void checkCodeExists(String id, DataCallback<Boolean> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", id);
        HttpResult<CheckResult2> result =
                SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(ApiUrls.getUnitTopUrl(), builder.buildParams(), new TypeToken<CheckResult2>() {
                        });
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<CheckResult2> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        CheckResult2 checkResult = apiResponse.getConvertedData();
        if (checkResult == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }

        callback.onSuccess(checkResult.isSucess());
    }

    /**
     * Reduces the reply the same way as checkCodeExists, but the value passed as code is sent
     * under the key "id" to the tag top endpoint.
     */
    @Override
    public void checkBarcodeExists(String code, DataCallback<Boolean> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", code);
        HttpResult<CheckResult2> result =
                SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(ApiUrls.getTagTopUrl(), builder.buildParams(), new TypeToken<CheckResult2>() {
                        });
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<CheckResult2> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        CheckResult2 checkResult = apiResponse.getConvertedData();
        if (checkResult == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }

        callback.onSuccess(checkResult.isSucess());
    }

    /**
     * Reduces the reply the same way again, with the id sent to the brand top endpoint.
     */
    @Override
    public void checkSkuExists(String id, DataCallback<Boolean> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("id", id);
        HttpResult<CheckResult2> result =
                SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(ApiUrls.getBrandTopUrl(), builder.buildParams(), new TypeToken<CheckResult2>() {
                        });
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<CheckResult2> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        CheckResult2 checkResult = apiResponse.getConvertedData();
        if (checkResult == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }

        callback.onSuccess(checkResult.isSucess());
    }

    /**
     * Reads the string list stored under the fixed key GLOBAL_PSI_ORDER_INVOICE_CON_SET. Product
     * and user scope are the literal GLOBAL, while tenant scope is the current user's enterprise
     * code, so the value read depends on that code.
     */
    @Override
    public void getItems(DataCallback<ArrayList<TagEntity>> callback){
        RequestBuilder builder = new RequestBuilder();
        // UserInfo.getUserInfo() is called while the parameters are built, so a current user must
        // be available before this method runs.
        builder.put("productScope", "GLOBAL")
                .put("tenantScope", UserInfo.getUserInfo().getEntCode())
                .put("userScope", "GLOBAL")
                .put("key", "GLOBAL_PSI_ORDER_INVOICE_CON_SET");
        // The reply is parsed as ArrayList<String> and then converted below, so callers receive
        // TagEntity objects rather than raw strings.
        HttpResult<ArrayList<String>> result = SOSApplication.getInstance().getSyncHttpClient().requestTyped(ApiUrls.getConfigByDefaultValueUrl(), builder
                        .buildParams(),
                new TypeToken<ArrayList<String>>() {
                });
        if (!result.isSuccess()) {
            callback.onFailure(result.statusCode, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        ApiResponse<ArrayList<String>> apiResponse = result.data;
        if (apiResponse == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.return_erro));
            return;
        }
        if (!apiResponse.isSuccess()) {
            callback.onFailure(-256, apiResponse.desc);
            return;
        }
        ArrayList<String> items = apiResponse.getConvertedData();
        if (items == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wufahuoqushuju));
            return;
        }
        // wrap each returned string with its position
        ArrayList<TagEntity> list = new ArrayList<>();
        // For example, a reply of ["a", "b"] becomes two TagEntity objects: content "a" at index 0
        // and "b" at index 1. An empty reply yields an empty list that still goes to onSuccess.
        for (int i = 0; i < items.size(); i++) {
            TagEntity entity = new TagEntity();
            entity.setContent(items.get(i));
            entity.setSortedIndex(i);
            list.add(entity);
        }
        callback.onSuccess(list);
    }

    /**
     * deletedItems must be non-null because its size is read at once. An empty list still posts,
     * with an empty value list.
     */
    @Override
    public void deleteItems(ArrayList<TagEntity> deletedItems, SimpleCallback callback){
        // saves the given contents as the value of the scoped config key
        ScopedValue scopedValue = new ScopedValue("GLOBAL_PSI_ORDER_INVOICE_CON_SET");
        // Content strings are copied in list order, so the order of deletedItems becomes the
        // stored order. That order matches the indexes getItems assigns on the next read.
        ArrayList valueList = new ArrayList();
        for (int i = 0; i < deletedItems.size(); i++) {
            valueList.add(deletedItems.get(i).getContent());
        }
        scopedValue.setValue(valueList);
        RequestBuilder builder = new RequestBuilder();
        // The scopes here come from ScopedValue's getters rather than the literals used in
        // getItems. The two methods therefore address the same entry only while those getters
        // return matching scopes.
        builder.put("productScope", scopedValue.getProductScope());
        builder.put("tenantScope", scopedValue.getTenantScope());
        builder.put("userScope", scopedValue.getUserScope());
        builder.put("key", scopedValue.getKey());
        // putList is used instead of put because the value being sent is a list of strings rather
        // than a single one.
        builder.putList("value", (List) scopedValue.getValue());
        HttpResult<JsonElement> saveResult = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getSetConfigUrl(), builder.buildParams(),
                JsonElement.class);
        // As with the other SimpleCallback methods, only a missing result yields -256 here; every
        // other outcome is left to HttpCallbacks.handleJson.
        if (saveResult == null) {
            callback.onFailure(-256, ResourceHelper.getString(R.string.wangluolianjieshibai));
            return;
        }
        HttpCallbacks.handleJson(saveResult, callback);
    }
}
