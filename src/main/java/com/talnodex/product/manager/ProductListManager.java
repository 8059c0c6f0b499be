/*
 * Lists and searches cached products in ProductRepository and converts the entities to Product
 * models. loadProducts runs through runWithMessage with code 1, while searchProducts returns its
 * result directly on the caller's thread. A private ProductItemManager built on the same view is
 * used only for its getProductStandards lookup.
 */
package com.talnodex.product.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.product.model.Product;
import com.talnodex.product.model.ProductStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductListManager extends TaskRunner {

    private ProductItemManager itemManager;
    private ProductRepository productDao = new ProductRepository();

    public ProductListManager(BaseView view) {
        super(view);
        itemManager = new ProductItemManager(view);
    }

    /**
     * Same rule as in ProductItemManager: status "1" always, and "0" added for admins.
     */
    private ArrayList<String> buildStatusFilter() {
        ArrayList<String> statusFilter = new ArrayList<String>();
        statusFilter.add("1");
        if (ApiUrls.isAnyAdmin()) {
            statusFilter.add("0");
        }
        return statusFilter;
    }

    public void loadProducts(boolean reload, final boolean searchInquiry) {
        runWithMessage(new Callable<List<Product>>() {
            @Override
            public List<Product> call() throws Exception {
                List<Product> productList = new ArrayList<Product>();
                // Searches with an empty key plus the status filter; each result gets its code and
                // a cleared select flag but no type.
                List<ProductEntity> entityList = productDao.searchProducts("", buildStatusFilter());
                for (ProductEntity entity : entityList) {
                    Product product = new Product();
                    product.setId(entity.getId());
                    product.setCode(entity.getCode());
                    product.setName(entity.getName());
                    product.setIsSales(entity.getIs_sale());
                    product.setParentCode(entity.getParent_code());
                    product.setSelect(false);
                    if (!TextUtils.isEmpty(entity.getConfig_json()) && !"{}".equals(entity.getConfig_json())) {
                        product.setTemplateJson(new Gson().fromJson(entity.getConfig_json(), JsonObject.class));
                    }

                    // With searchInquiry true every product gets an empty standards list, which
                    // skips one child query per product.
                    if (!searchInquiry) {
                        product.setProductStandardList(itemManager.getProductStandards(entity.getCode()));
                    } else {
                        product.setProductStandardList(new ArrayList<ProductStandard>());
                    }
                    productList.add(product);
                }
                return productList;
            }
        }, 1);
    }

    public List<Product> searchProducts(String key){
        List<Product> productList = new ArrayList<Product>();
        // Key "ab" becomes "%ab%", which in SQL LIKE matches ab anywhere; 50 and 1 fill
        // searchPage's other arguments, and no status list is passed.
        List<ProductEntity> entityList = productDao.searchPage("%" + key + "%",50,1);
        if (entityList != null) {
            for (ProductEntity entity : entityList) {
                Product product = new Product();
                product.setId(entity.getId());
                product.setName(entity.getName());
                product.setIsSales(entity.getIs_sale());
                product.setType(getParentName(entity.getParent_code()));
                product.setParentCode(entity.getParent_code());
                if (!TextUtils.isEmpty(entity.getConfig_json()) && !"{}".equals(entity.getConfig_json())) {
                    product.setTemplateJson(new Gson().fromJson(entity.getConfig_json(), JsonObject.class));
                }
                product.setProductStandardList(itemManager.getProductStandards(entity.getCode()));

                productList.add(product);
            }
        }
        return productList;
    }

    /**
     * Uses the same fallback to the enterprise name when the parent alt code is not cached.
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

}
