/*
 * Binds a list of Product rows showing the name, type and a comma-joined list of standard names.
 * The adapter holds the caller's list directly, so rows reflect in-place changes once
 * notifyDataSetChanged is called. When a click listener is set, each row carries its product id as
 * a tag for the listener to read. A row whose position or product is invalid is blanked rather
 * than left showing recycled text.
 */
package com.talnodex.product.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.model.Product;
import com.talnodex.product.model.ProductStandard;
import com.talnodex.util.ViewCache;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    /**
     * Shared by reference with the owner. getCount treats null as empty, but getProduct does not
     * check for null.
     */
    private List<Product> products;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public ProductListAdapter(List<Product> products) {
        this.products = products;
        initInflater();
    }

    private void initInflater() {
        inflater = LayoutInflater.from(SOSApplication.getAppContext());
    }

    public void setItemClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }


    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public Product getProduct(int position){
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_service_list, null);
        }
        // Child views are looked up through ViewCache with R.id.view and the child id, instead of
        // a holder class.
        View lineTop = ViewCache.getCachedView(R.id.view, convertView, R.id.view_line_top);
        TextView name = (TextView) ViewCache.getCachedView(R.id.view, convertView, R.id.name);
        TextView type = (TextView) ViewCache.getCachedView(R.id.view, convertView, R.id.classic);
        TextView standard = (TextView) ViewCache.getCachedView(R.id.view, convertView, R.id.standard);

        // Only the first row shows the top rule.
        if (position == 0) {
            lineTop.setVisibility(View.VISIBLE);
        } else {
            lineTop.setVisibility(View.INVISIBLE);
        }

        boolean success = false;
        // A do-while(false) serves as a breakable block: an out-of-range position or a null
        // product jumps to the blanking step below.
        do{
            if(position<0||position>=getCount()){
                break;
            }
            Product product = getProduct(position);
            if(product==null){
                break;
            }
            success = true;
            name.setText(product.getName());
            type.setText(product.getType());
            standard.setText(buildStandardText(product));

            if(clickListener != null) {
                String productId = product.getId();
                if(!TextUtils.isEmpty(productId)){
                    // The product id stored under R.id.data is what the activity's click handler
                    // reads to open the detail screen.
                    convertView.setTag(R.id.data,productId);
                    convertView.setOnClickListener(clickListener);
                } else {
                    // A recycled row might still hold the previous product's id and listener.
                    // Clearing both keeps a row with no id from opening the wrong product.
                    convertView.setTag(R.id.data, null);
                    convertView.setOnClickListener(null);
                    convertView.setClickable(false);
                }
            }
        }while(false);

        if (!success) {
            name.setText("");
            type.setText("");
            standard.setText("");
        }

        return convertView;
    }

    /**
     * Joins the standard names with " , " and then strips the final separator. For example, A and
     * B give "A , B , ", which becomes "A , B". A null or empty list gives the zanwuguige string
     * resource instead.
     */
    private String buildStandardText(Product product) {
        List<ProductStandard> standards = product.getProductStandardList();
        String standardStr = "";
        if (standards != null && standards.size() > 0) {
            for (ProductStandard standard : product.getProductStandardList()) {
                standardStr += standard.getName() + " , ";
            }
            if (standardStr.length() > 0) {
                standardStr = standardStr.substring(0, standardStr.length() - " , ".length());
            }
        } else {
            standardStr = ResourceHelper.getString2(R.string.zanwuguige);
        }
        return standardStr;
    }
}
