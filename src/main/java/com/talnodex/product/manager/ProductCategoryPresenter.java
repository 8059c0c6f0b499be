/*
 * Loads product category rows from the local repository in a background task and builds them into
 * a tree of MenuItem nodes for a category menu. loadMenu passes runWithMessage a Callable, along
 * with the code 178, and the Callable's result is the root node. The Callable queries rows, sorts
 * them by name_py, and links each row under the node whose code equals the row's parent_code.
 * Because the root's code is the enterprise code, top-level rows must carry that code as their
 * parent_code.
 */
package com.talnodex.product.manager;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductCategoryPresenter extends TaskRunner {

    private ProductRepository productDao;

    public ProductCategoryPresenter(BaseView baseView) {
        super(baseView);
        productDao=new ProductRepository();
    }

    public void loadMenu() {
        runWithMessage(new Callable() {
            @Override
            public Object call() throws Exception {
                return buildRootMenu();
            }

            public MenuItem buildRootMenu() throws Exception{
                // The first query argument is "0", and the type list comes from buildSyncTypes, so
                // admins get rows of type "0" as well as "1".
                List<ProductEntity> entities=productDao.queryByGroup("0", buildSyncTypes());
                // Sorting comes first because buildChildMenus walks the list in order, so siblings
                // come out in name_py order.
                sortByPinyin(entities);
                MenuItem rootMenuItem=new MenuItem();
                rootMenuItem.setCode(UserInfo.getUserInfo().getEntCode());//企业编码,根节点
                rootMenuItem.setName(ResourceHelper.getString2(R.string.chanpinfenlei));
                rootMenuItem.setHasParent(false);
                // Rows whose parent_code equals the enterprise code become top-level children;
                // rows matching no node never appear in the tree.
                rootMenuItem.setChildMenuItems(buildChildMenus(rootMenuItem,entities));
                return rootMenuItem;
            }
        },178);
    }

    /**
     * Sorts in place; a null or empty list is left untouched. Null entities go after all others,
     * an empty name_py goes before any non-empty one, and the rest follow String.compareTo. For
     * example, "" versus "abc" gives -1, so the empty one comes first.
     */
    private void sortByPinyin(List<ProductEntity> entities) {
        if(!CollectionUtils.isEmpty(entities)){
            Collections.sort(entities, new Comparator<ProductEntity>() {
                @Override
                public int compare(ProductEntity lhs, ProductEntity rhs){
                    return comparePinyin(lhs,rhs);
                }
                public int comparePinyin(ProductEntity object1, ProductEntity object2) {
                    if (object1 == null){
                        if(object2 == null){
                            return 0;
                        }
                        return 1;
                    }else{
                        if(object2 == null){
                            return -1;
                        }
                        String pin1 = object1.getName_py();
                        String pin2 =object2.getName_py();
                        if(TextUtils.isEmpty(pin1)){
                            if(TextUtils.isEmpty(pin2)){
                                return 0;
                            }else{
                                return -1;
                            }
                        }else{
                            if(TextUtils.isEmpty(pin2)){
                                return 1 ;
                            }else{
                                return pin1.compareTo(pin2);
                            }
                        }
                    }
                }
            });
        }
    }
    /**
     * Always contains "1", and adds "0" only when ApiUrls.isAnyAdmin() is true, giving ["1","0"]
     * for an admin.
     */
    private ArrayList<String> buildSyncTypes() {
        ArrayList<String> set=new ArrayList<String>();
        set.add("1");
        if(ApiUrls.isAnyAdmin()){
            set.add("0");
        }
        return set;
    }

    /**
     * Depth-first build: each new node rescans the whole list for its own children, so codes must
     * form a tree; a row that is its own ancestor would recurse without end.
     */
    private ArrayList<MenuItem> buildChildMenus(MenuItem parentMenuItem,List<ProductEntity> entities) {
        ArrayList<MenuItem> childMenuItems=new ArrayList<MenuItem>();
        for(ProductEntity entity:entities){
            if(entity.getParent_code().equals(parentMenuItem.getCode())){
                MenuItem menuItem=new MenuItem();
                menuItem.setHasParent(true);
                menuItem.setParentMenuItem(parentMenuItem);
                menuItem.setName(entity.getName());
                menuItem.setCode(entity.getCode());
                menuItem.setChildMenuItems(buildChildMenus(menuItem, entities));
                childMenuItems.add(menuItem);
            }
        }
        // Sets hasChild on the parent as a side effect, so every leaf node ends up marked false.
        if(childMenuItems.size()>0){
            parentMenuItem.setHasChild(true);
        }else{
            parentMenuItem.setHasChild(false);
        }
        return childMenuItems;
    }

}
