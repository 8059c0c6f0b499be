/*
 * Sends product and category create, update and delete requests to the server through the app's
 * shared AsyncHttpClient, and copies each accepted change into the local ProductRepository. Each
 * public method builds form parameters with RequestBuilder and posts them. Its response handler
 * first updates the repository, then reports the outcome by sending a numbered message through the
 * inherited mHandler, with the server's desc text attached on some rejections. Results reach
 * callers only through those messages, never as return values. loadProduct is the only local read,
 * handed to runWithMessage with code 10.
 */
package com.talnodex.product.manager;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.product.model.Product;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.concurrent.Callable;

public class ProductClassicManager extends TaskRunner {

    /**
     * Repository shared by every handler in this class; each local write through it happens only
     * after the server reports success.
     */
    public ProductRepository productDao = new ProductRepository();

    public ProductClassicManager(BaseView view) {
        super(view);
    }

    /**
     * 保存产品信息
     */
    public void saveProduct(Product product) {
        // A non-empty id selects an update: id "42" posts to the update URL with an id parameter,
        // while a null or empty id posts to the add URL without one.
        boolean isUpdate = !TextUtils.isEmpty(product.getId());

        AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
        RequestBuilder builder = RequestBuilder.create()
                .put("name", product.getName())
                .put("parent_code", product.getParentCode())
                .put("is_sale", product.getIsSales())
                .put("config_json", product.getTemplateJson());

        String url;
        if (isUpdate) {
            builder.put("id", product.getId());
            url = ApiUrls.getUpdateProductUrl();
        } else {
            url = ApiUrls.getAddProductUrl();
        }

        RequestParams params = builder.buildParams();

        httpClient.post(SOSApplication.getAppContext(), url, params, new ApiResponseHandler<List<ProductEntity>>() {
            @Override
            protected void onSuccess(ApiResponse<List<ProductEntity>> response, String rawResponse) {
                Logs.info("ProductItemLogicDataManager", "modifyProject response success = " + rawResponse);

                if (response.isSuccess()) {
                    String productId = "";
                    // productId ends as the id of the last returned entity, or stays "" when the
                    // list is empty; every entity is still cached.
                    for (ProductEntity entity : response.getConvertedData()) {
                        productId = entity.getId();
                        productDao.saveProduct(entity);
                    }

                    Logs.debug("ProductItemLogicDataManager", "productId:" + productId);
                    mHandler.obtainMessage(16, productId)
                            .sendToTarget();
                } else {
                    // A result code of "-10" becomes message 18 and any other rejection becomes
                    // 17; both carry the server's desc text.
                    if (response.getResult().equals("-10")) {
                        mHandler.obtainMessage(18, response.getDesc())
                                .sendToTarget();
                    } else {
                        mHandler.obtainMessage(17, response.getDesc())
                                .sendToTarget();
                    }

                }
            }

            @Override
            protected void onFailure(int statusCode, boolean netError, String rawResponse) {
                Logs.info("ProductItemLogicDataManager", "modifyProject response faild = " + rawResponse);

                // Transport or HTTP failures also send 17, but with no object, so a receiver must
                // handle a null obj.
                mHandler.obtainMessage(17).sendToTarget();
            }
        });
    }

    /**
     * Creates a category under parentCode; on success it caches every returned entity and sends
     * message 14, otherwise it sends 15.
     */
    public void addCategory(final String name, final String parentCode) {
        Logs.info("ProductItemLogicDataManager", "addProjectClassic");

        AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("name", name);
        builder.put("parent_code", parentCode);

        httpClient.post(SOSApplication.getAppContext(), ApiUrls.getAddProductClassUrl(), builder.buildParams(), new ApiResponseHandler<List<ProductEntity>>() {
            @Override
            protected void onSuccess(ApiResponse<List<ProductEntity>> response, String rawResponse) {
                Message message = new Message();
                if (response.isSuccess()) {
                    message.what = 14;
                    for (ProductEntity entity : response.getConvertedData()) {
                        productDao.saveProduct(entity);
                    }
                } else {
                    message.what = 15;
                    // The rejection text is read from the raw body by parseDesc below, not from
                    // response.
                    message.obj = parseDesc(rawResponse);
                }
                mHandler.sendMessage(message);
            }

            @Override
            protected void onFailure(int statusCode, boolean netError, String rawResponse) {
                Message message = new Message();
                // Failure leaves obj null, which a receiver cannot tell apart from a rejection
                // whose body has no desc.
                message.what = 15;
                mHandler.sendMessage(message);
            }

            // Returns the top-level desc string of a JSON object body, or null when the key is
            // missing or JSON null; {"desc":"exists"} gives "exists".
            private String parseDesc(String rawResponse) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(rawResponse).getAsJsonObject();
                JsonElement descElement = jsonObject.get("desc");
                String desc = descElement == null || descElement.isJsonNull() ? null : descElement.getAsString();
                return desc;
            }
        });
    }

    /**
     * Deletes the category with this id; only a successful response removes the cached row and
     * sends 13, while rejection and failure both send 12 with no text.
     */
    public void deleteCategory(final String id) {
        AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("id", id);

        httpClient.post(SOSApplication.getAppContext(), ApiUrls.getDeleteProductUrl(), builder.buildParams(), new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> response, String rawResponse) {
                if (response.isSuccess()) {
                    productDao.deleteByKey(id);
                    mHandler.obtainMessage(13).sendToTarget();
                } else {
                    mHandler.obtainMessage(12).sendToTarget();
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean netError, String rawResponse) {
                mHandler.obtainMessage(12).sendToTarget();
            }
        });

    }

    /**
     * Moves or renames a category; on success the cached entity is fetched by uid, given the new
     * parent and name, and saved back, so the local copy matches the server without a reload.
     */
    public void updateCategory(final String id, final String parentId, final String name) {
        AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("id", id)
                .put("parent_code", parentId)
                .put("name", name);

        httpClient.post(SOSApplication.getAppContext(), ApiUrls.getUpdateProductClassUrl(), builder.buildParams(), new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String rawResponse) {
                if (response.isSuccess()) {
                    ProductEntity entity = productDao.findByUid(id);
                    entity.setParent_code(parentId);
                    entity.setName(name);
                    productDao.saveProduct(entity);
                    mHandler.obtainMessage(21).sendToTarget();
                } else {
                    mHandler.obtainMessage(22, response.getDesc()).sendToTarget();
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean netError, String rawResponse) {

                // Unlike a rejection, which attaches desc to 22, failure sends 22 with no obj.
                mHandler.obtainMessage(22).sendToTarget();
            }
        });
    }

    /**
     * Deletes a product by id; success removes the cached row and sends 19, rejection sends 20
     * with desc, and failure sends 20 alone.
     */
    public void deleteProduct(final String id) {
        AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("id", id);

        httpClient.post(SOSApplication.getAppContext(), ApiUrls.getDeleteClassProductUrl(), builder.buildParams(), new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String rawResponse) {
                if (response.isSuccess()) {
                    productDao.deleteByKey(id);
                    mHandler.obtainMessage(19).sendToTarget();
                } else {
                    mHandler.obtainMessage(20, response.getDesc()).sendToTarget();
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean netError, String rawResponse) {

                mHandler.obtainMessage(20).sendToTarget();
            }
        });
    }

    /**
     * Looks up the cached entity whose alt code equals code and hands that lookup to
     * runWithMessage with code 10 instead of returning it.
     */
    public void loadProduct(final String code) {
        runWithMessage(new Callable<ProductEntity>() {
            @Override
            public ProductEntity call() throws Exception {
                return productDao.findByAltCode(code);
            }
        }, 10);
    }

}
