/*
 * Loads products from the local repository in pages of 20 and turns cached entities into Product
 * models with parent name, parsed config JSON and child standards. Paged and single reads go
 * through runWithMessage with codes 1, 2 and 3. updateProduct refreshes one product from the
 * server detail endpoint and then posts the cached copy as message 3. The page number is state
 * shared across calls: resetPageIndex sets it to 1, loadNextPage advances it, and loadFirstPage
 * uses it unchanged. resetPager forwards to the ProductSyncPresenter built from the same view.
 */
package com.talnodex.product.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.product.model.Product;
import com.talnodex.product.model.ProductStandard;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductItemManager extends TaskRunner {

    private ProductSyncPresenter pager;
    /**
     * Current page, starting at 1; only resetPageIndex and loadNextPage change it.
     */
    private int pageNo = 1;
    private ProductRepository productDao = new ProductRepository();

    public ProductItemManager(BaseView view) {
        super(view);
        this.pager = new ProductSyncPresenter(view);
    }

    public void resetPageIndex() {
        pageNo = 1;
    }

    public void resetPager() {
        pager.syncProducts();
    }

    /**
     * Queries whatever page pageNo holds and does not reset it, so resetPageIndex must run first
     * to read page 1 again.
     */
    public void loadFirstPage(final ArrayList<String> codes) {
        runWithMessage(new Callable<List<Product>>() {
            @Override
            public List<Product> call() throws Exception {
                return queryProducts(codes);
            }
        }, 1);
    }

    public void loadNextPage(final ArrayList<String> codes) {
        runWithMessage(new Callable<List<Product>>() {
            @Override
            public List<Product> call() throws Exception {
                // Incremented before the query, so after page 1 this call reads page 2.
                pageNo++;
                return queryProducts(codes);
            }
        }, 2);
    }

    /**
     * Status "1" is always included and "0" only for admins, so non-admin queries cover status-1
     * rows alone.
     */
    private ArrayList<String> buildStatusFilter() {
        ArrayList<String> statusFilter = new ArrayList<String>();
        statusFilter.add("1");
        if (ApiUrls.isAnyAdmin()) {
            statusFilter.add("0");
        }
        return statusFilter;
    }

    private List<Product> queryProducts(ArrayList<String> codes) {
        List<Product> productList = new ArrayList<Product>();
        // Selected codes are expanded by the repository before paging, and each page asks for up
        // to 20 entities.
        ArrayList<String> expandedCodes = productDao.expandProductCodes(codes);
        List<ProductEntity> entityList = productDao.queryPage(pageNo, 20, expandedCodes, buildStatusFilter());
        if (entityList != null) {
            for (ProductEntity entity : entityList) {
                Product product = new Product();
                product.setId(entity.getId());
                product.setName(entity.getName());
                product.setIsSales(entity.getIs_sale());
                product.setType(getParentName(entity.getParent_code()));
                product.setParentCode(entity.getParent_code());
                // Config JSON is parsed only when it is non-empty and not "{}"; otherwise the
                // template stays unset.
                if (!TextUtils.isEmpty(entity.getConfig_json()) && !"{}".equals(entity.getConfig_json())) {
                    product.setTemplateJson(new Gson().fromJson(entity.getConfig_json(), JsonObject.class));
                }
                product.setProductStandardList(getProductStandards(entity.getCode()));

                productList.add(product);
            }
        }
        return productList;
    }

    public void loadProduct(final String code) {
        runWithMessage(new Callable<Product>() {
            @Override
            public Product call() throws Exception {
                return findProduct(code);
            }
        }, 3);
    }

    public void updateProduct(final String id) {
        AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("id", id);

        httpClient.post(SOSApplication.getAppContext(), ApiUrls.getProductDetailUrl(), builder.buildParams(), new ApiResponseHandler<ProductEntity>() {

            @Override
            protected void onSuccess(ApiResponse<ProductEntity> response, String rawResponse) {
                if (response.isSuccess()) {
                    productDao.saveProduct(response.getConvertedData());
                }
                // Message 3 follows success, rejection and failure alike, always with the product
                // re-read from the repository, so a failed refresh still delivers the cached copy.
                mHandler.obtainMessage(3,
                        findProduct(id)).sendToTarget();
            }

            @Override
            protected void onFailure(int statusCode, boolean netError, String rawResponse) {
                mHandler.obtainMessage(3,
                        findProduct(id)).sendToTarget();
            }

        });
    }

    /**
     * Never returns null: an unknown id yields an empty Product with no fields set.
     */
    public Product findProduct(String id) {
        Product product = new Product();
        ProductEntity entity = productDao.findByUid(id);
        if (entity != null) {
            product.setId(entity.getId());
            product.setName(entity.getName());
            product.setType(getParentName(entity.getParent_code()));
            product.setIsSales(entity.getIs_sale());
            product.setParentCode(entity.getParent_code());
            if (!TextUtils.isEmpty(entity.getConfig_json()) && !"{}".equals(entity.getConfig_json())) {
                product.setTemplateJson(new Gson().fromJson(entity.getConfig_json(), JsonObject.class));
            }
            product.setProductStandardList(getProductStandards(entity.getCode()));
        }
        return product;
    }

    /**
     * Falls back to the user's enterprise name when no cached entity has parentCode as its alt
     * code.
     */
    private String getParentName(String parentCode) {
        String parentName;
        ProductEntity parent = productDao.findByAltCode(parentCode);
        if (parent == null) {
            parentName = UserInfo.getUserInfo().getEntName();
        } else {
            parentName = parent.getName();
        }
        return parentName;
    }

    /**
     * Children listed under code become standards with only id and name; a null list gives an
     * empty result.
     */
    public List<ProductStandard> getProductStandards(String code) {
        List<ProductStandard> standardList = new ArrayList<ProductStandard>();
        List<ProductEntity> entityList = productDao.listChildren(code);
        if (entityList != null) {
            for (ProductEntity entity : entityList) {
                ProductStandard standard = new ProductStandard();
                standard.setId(entity.getId());
                standard.setName(entity.getName());
                standardList.add(standard);
            }
        }
        return standardList;
    }

}
