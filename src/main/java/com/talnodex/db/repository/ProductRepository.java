/*
 * Reads and writes product rows (ProductEntity) through the DAO obtained from DaoManager. Every
 * listing query keeps only rows whose ActionType is "1" or "2", and saveProduct stamps "2" on each
 * entity it saves, so saved rows pass that filter. Category codes are expanded by following
 * ParentCode links recursively. The paged and search queries then filter on sale state, the
 * product flag and the name.
 */
package com.talnodex.db.repository;

import android.text.TextUtils;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.ProductTbDao;
import com.talnodex.db.entity.ProductEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductRepository extends BaseRepository<ProductTbDao, ProductEntity, String> {

    /**
     * The argument is cast without a check, so anything other than a ProductEntity throws
     * ClassCastException.
     */
    public void save(Object object) {
        saveProduct((ProductEntity) object);
    }

    @Override
    protected ProductTbDao provideDao() {
        return getProductTbDao();
    }

    protected ProductTbDao getProductTbDao() {
        return DaoManager.getInstance().getProductTbDao();
    }

    /**
     * The results for each input code are appended one after another, so overlapping trees produce
     * repeated codes. An empty input list gives an empty result.
     */
    public ArrayList<String> expandProductCodes(ArrayList<String> productCodes) {
        ArrayList<String> all = new ArrayList<>();
        for (String code : productCodes) {
            all.addAll(collectSubCodes(code));
        }
        return all;
    }

    /**
     * Returns parentCode itself, plus, for each child whose Is_product is "0", that child together
     * with its own recursive result. Children with any other Is_product value are not added. For
     * example, if A has children B ("0") and C ("1") and B has child D ("0"), the result is {A, B,
     * D}.
     */
    private Set<String> collectSubCodes(String parentCode) {
        Set<String> all = new HashSet<>();
        all.add(parentCode);
        QueryBuilder<ProductEntity> query = createQueryBuilder()
                .where(ProductTbDao.Properties.ParentCode.eq(parentCode), ProductTbDao.Properties.ActionType.in("1", "2"));
        List<ProductEntity> children = query.build().forCurrentThread().list();
        for (ProductEntity entity : children) {
            if (entity.getIs_product().equals("0")) {
                all.addAll(collectSubCodes(entity.getCode()));
            }
        }
        return all;
    }

    /**
     * Page numbers start at 1 because the offset is (page - 1) * pageSize, so page 3 with pageSize
     * 20 skips 40 rows. A null or empty codes list drops the ParentCode filter. Otherwise only
     * direct children of the given codes match, not deeper descendants.
     */
    public List<ProductEntity> queryPage(int page, int pageSize, ArrayList<String> codes, ArrayList<String> states) {
        if (codes == null || codes.size() == 0) {
            return createQueryBuilder()
                    .where(ProductTbDao.Properties.IsProduct.eq("1"), ProductTbDao.Properties.isSale.in(states), ProductTbDao.Properties.ActionType.in("1", "2"))
                    .orderAsc(ProductTbDao.Properties.namePy)
                    .offset((page - 1) * pageSize)
                    .limit(pageSize)
                    .build().forCurrentThread().list();
        } else {
            return createQueryBuilder()
                    .where(ProductTbDao.Properties.IsProduct.eq("1"), ProductTbDao.Properties.isSale.in(states), ProductTbDao.Properties.ParentCode.in(codes), ProductTbDao.Properties.ActionType.in("1", "2"))
                    .orderAsc(ProductTbDao.Properties.namePy)
                    .offset((page - 1) * pageSize)
                    .limit(pageSize)
                    .build().forCurrentThread().list();
        }

    }

    /**
     * A null or empty text falls back to the unfiltered category listing. Otherwise Name or namePy
     * is matched with LIKE against the text exactly as given, so any % wildcards must already be
     * part of it.
     */
    public List<ProductEntity> searchProducts(String text, ArrayList<String> states) {
        if (TextUtils.isEmpty(text)) {
            return queryByCategories(states);
        } else {
            QueryBuilder<ProductEntity> qb = createQueryBuilder();
            qb.where(qb.and(ProductTbDao.Properties.IsProduct.eq("1"),
                    ProductTbDao.Properties.isSale.in(states),
                    ProductTbDao.Properties.ActionType.in("1", "2"),
                    qb.or(ProductTbDao.Properties.Name.like(text), ProductTbDao.Properties.namePy.like(text))))
                    .orderAsc(ProductTbDao.Properties.Name)
                    .orderAsc(ProductTbDao.Properties.namePy);
            return qb.build().forCurrentThread().list();
        }
    }

    private List<ProductEntity> queryByCategories(ArrayList<String> states) {
        return createQueryBuilder().where(ProductTbDao.Properties.IsProduct.eq("1"), ProductTbDao.Properties.isSale.in(states), ProductTbDao.Properties.ActionType.in("1", "2"))
                .orderAsc(ProductTbDao.Properties.namePy)
                .build().forCurrentThread().list();
    }

    public List<ProductEntity> queryByGroup(String isProduct, ArrayList<String> states) {
        return createQueryBuilder().where(ProductTbDao.Properties.IsProduct.eq(isProduct), ProductTbDao.Properties.isSale.in(states), ProductTbDao.Properties.ActionType.in("1", "2")).build().forCurrentThread().list();
    }

    /**
     * Looks the row up by the id property; unique() returns null when no row matches.
     */
    public ProductEntity findByUid(String uid) {
        return  createQueryBuilder().where(ProductTbDao.Properties.id.eq(uid)).build().forCurrentThread().unique();
    }

    /**
     * A null or empty code returns null without running a query.
     */
    public ProductEntity findByAltCode(String productCode) {
        if (TextUtils.isEmpty(productCode)) {
            return null;
        }
        return createQueryBuilder().where(ProductTbDao.Properties.code.eq(productCode)).build()
                .forCurrentThread().unique();
    }

    /**
     * Returns only the direct children; unlike collectSubCodes it does not descend further.
     */
    public List<ProductEntity> listChildren(String productCode) {
        return createQueryBuilder().
                where(ProductTbDao.Properties.ParentCode.eq(productCode), ProductTbDao.Properties.ActionType.in("1", "2"))
                .orderAsc(ProductTbDao.Properties.Name).orderAsc(ProductTbDao.Properties.namePy)
                .build().forCurrentThread().list();
    }

    /**
     * Overwrites the entity's ActionType before saving, so any value the caller set is replaced
     * and the stored row always holds "2". insertOrReplace then replaces any existing row with the
     * same key.
     */
    public void saveProduct(ProductEntity entity) {
        entity.setActionType("2");
        getDao().insertOrReplace(entity);
    }

    /**
     * Uses the same 1-based offset rule as queryPage, but sorts by Name descending and applies no
     * sale-state filter. The list is taken straight from the builder with qb.list().
     */
    public List<ProductEntity> searchPage(String chars, int pageSize, int page) {
        QueryBuilder<ProductEntity> qb = createQueryBuilder();
        qb.where(qb.and(ProductTbDao.Properties.IsProduct.eq("1"),
                ProductTbDao.Properties.ActionType.in("1", "2"),
                qb.or(ProductTbDao.Properties.Name.like(chars), ProductTbDao.Properties.namePy.like(chars))))
                .orderDesc(ProductTbDao.Properties.Name)
                .limit(pageSize).offset((page - 1) * pageSize);
        return qb.list();
    }
}
