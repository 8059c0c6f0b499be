/*
 * Builds the chat bubble view for a shared link and opens that link in the in-app browser.
 */
package com.talnodex.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.dao.LinkBean;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.share.view.impl.WebBrowserActivity;

public class LinkMessageHelper {

    public static View createLinkView(Context context, LinkBean linkBean) {
        // A missing title or content is replaced with the same default prompt text. This writes
        // back into the bean, so the caller's object is changed.
        if (TextUtils.isEmpty(linkBean.title)) {
            linkBean.title = ResourceHelper.getString2(R.string.dianjichakanxiangqing);
        }

        if (TextUtils.isEmpty(linkBean.content)) {
            linkBean.content = ResourceHelper.getString2(R.string.dianjichakanxiangqing);
        }

        // Inflated with no parent, so layout params from the root of the layout are not applied
        // until the caller adds the view.
        View linkView = LayoutInflater.from(context).inflate(R.layout.im_link, null);
        ((TextView) linkView.findViewById(R.id.tv_title)).setText(linkBean.title);
        ((TextView) linkView.findViewById(R.id.tv_content)).setText(linkBean.content);

        ImageView image = (ImageView) linkView.findViewById(R.id.iv_pic);
        // Only the first image URL is shown. With no images, an empty string is still passed to
        // the loader, and the default icon serves as both placeholder and error image.
        String imageUrl = "";
        if (linkBean.imageUrls != null && linkBean.imageUrls.size() > 0) {
            imageUrl = linkBean.imageUrls.get(0);
        }

        ImageLoader.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.default_url_icon)
                .error(R.drawable.default_url_icon)
                .into(image);

        return linkView;
    }

    public static void openLink(Activity context, LinkBean linkBean) {
        try {
            // Empty URLs do nothing. Any exception from parsing or starting the browser is only
            // printed.
            if (!TextUtils.isEmpty(linkBean.url)) {
                Uri uri = Uri.parse(linkBean.url);
                WebBrowserActivity.start(context, uri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
