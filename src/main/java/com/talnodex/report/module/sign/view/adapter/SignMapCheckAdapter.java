/*
 * Binds sign records to card-style rows. Each row shows a status label, a composed description
 * line, an address, a remark and an optional photo. The card width is fixed once in the
 * constructor at 87% of the shorter screen side and is reapplied on every bind. Every field is set
 * or hidden on each bind, so recycled rows never show another record's data. A photo tap is passed
 * to an OnImageClickListener set through setListener.
 */
package com.talnodex.report.module.sign.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.utils.DateUtils2;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.SignDetail;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SignMapCheckAdapter extends BaseAdapter {
    private Context context;
    private List<SignDetail> mData;
    /**
     * Optional; it is read at click time, so a listener set after the rows are bound still gets
     * taps.
     */
    private OnImageClickListener listener;
    private LayoutInflater mInflate;
    private int cardWidth;

    public SignMapCheckAdapter(Context context, List<SignDetail> data) {
        this.context = context;
        this.mData = data;
        init();
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs once from the constructor. The card width uses the shorter side so it stays the same
     * after rotation, for example (int)(1080 * 0.87) = 939 px.
     */
    private void init() {
        mInflate = LayoutInflater.from(this.context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        cardWidth = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.87);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view simply shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; child lookups go through ViewCache on each call.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.item_sign_map_check, null);
        }
        RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.container);
        // The width is set on every bind, not just at inflation, so a recycled view always gets
        // the card width; requestLayout makes the new width take effect.
        container.getLayoutParams().width = cardWidth;
        convertView.requestLayout();

        TextView desc = ViewCache.getCachedView(convertView, R.id.desc);
        TextView signStatus = ViewCache.getCachedView(convertView, R.id.sign_status_tv);
        TextView address = ViewCache.getCachedView(convertView, R.id.address);
        TextView remark = ViewCache.getCachedView(convertView, R.id.remark);
        ImageView image = ViewCache.getCachedView(convertView, R.id.image);

        // The bounds check leaves the view unbound instead of throwing when the list shrinks
        // between getCount and getView.
        if (mData != null && position >=0 && position < mData.size()) {
            SignDetail detail = mData.get(position);
            bindItem(detail, desc, address, remark, image, signStatus);
        }

        return convertView;
    }

    private void bindItem(SignDetail signDetail, TextView desc, TextView address, TextView remark, ImageView signImage, TextView signStatus) {
        // An empty exception label hides the status badge altogether.
        String statusText = signDetail.getExLabel();
        if (TextUtils.isEmpty(statusText)) {
            signStatus.setVisibility(View.GONE);
        } else {
            signStatus.setVisibility(View.VISIBLE);
            signStatus.setText(statusText);
        }

        String text = buildSignText(signDetail);
        if (ObjectUtils.isNotEmpty(text)) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(text);
        } else {
            desc.setVisibility(View.GONE);
        }

        String addressStr = signDetail.getPoiAddress();
        if (ObjectUtils.isNotEmpty(addressStr)) {
            address.setText(addressStr);
        } else {
            // The address is cleared rather than hidden, so its space stays in the card and no old
            // address remains from a recycled row.
            address.setText("");
        }

        String remarkStr = signDetail.getRemark();
        if (ObjectUtils.isNotEmpty(remarkStr)) {
            remark.setVisibility(View.VISIBLE);
            remark.setText(remarkStr);
        } else {
            remark.setVisibility(View.GONE);
        }

        // Final so the click handler can capture it; each bind replaces the handler, so a tap
        // always reports this row's URL.
        final String imageUrl = signDetail.getImageUrl();
        if (ObjectUtils.isNotEmpty(imageUrl)) {
            signImage.setVisibility(View.VISIBLE);
            // The default image is shown while loading and in place of a failed image.
            ImageLoader.with(context).load(imageUrl).defaultImage(R.drawable.default_message_image).into(signImage);
            signImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(imageUrl);
                    }
                }
            });
        } else {
            signImage.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the readable date, the HH:mm time and the class name, each followed by a space, then
     * the sign-in or sign-out label. Parts that are empty or fail to format are left out. A record
     * that is neither a sign-in nor a sign-out ends with a trailing space, and one with no usable
     * parts gives an empty string, which hides the description.
     */
    private String buildSignText(SignDetail signDetail) {
        StringBuilder builder = new StringBuilder();

        if (ObjectUtils.isNotEmpty(signDetail.getDateTime())) {
            String readableDateTime = formatDate(signDetail.getDateTime());
            if (ObjectUtils.isNotEmpty(readableDateTime)) {
                builder.append(readableDateTime)
                        .append(" ");
            }
        }

        if (ObjectUtils.isNotEmpty(signDetail.getHasTime())) {
            String realTime = formatTime(signDetail.getHasTime());
            if (ObjectUtils.isNotEmpty(realTime)) {
                builder.append(realTime)
                        .append(" ");
            }
        }

        if (ObjectUtils.isNotEmpty(signDetail.getClassName())) {
            builder.append(signDetail.getClassName())
                    .append(" ");
        }


        if (signDetail.isSignIn()) {
            builder.append(ResourceHelper.getString2(R.string.qiandao));
        } else if (signDetail.isSignOut()) {
            builder.append(ResourceHelper.getString2(R.string.qiantui));
        }

        return builder.toString();
    }

    /**
     * The input is a millisecond timestamp as text; 0 is passed as the parse fallback. Any
     * exception is logged and gives an empty string, which buildSignText then skips.
     */
    private String formatTime(String mills) {
        String realTime = "";
        try {
            realTime = DateUtils2.formatMillis(StringUtils.parseLong(mills, 0), new SimpleDateFormat("HH:mm", Locale.getDefault()));
        } catch (Exception e) {
            Logs.error("SignMapCheckAdapter", "getReadableTime-->>" + e.getStackTrace());
        }
        return realTime;
    }

    /**
     * Parses the full timestamp text with DateUtils2 and reformats it as a month-and-day pattern
     * in the Chinese locale. A parse failure is logged and gives an empty string, so the date is
     * left out.
     */
    private String formatDate(String yyyyMMddHHmmss) {
        String date = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日", Locale.CHINESE);
            Date time = DateUtils2.parseDate(yyyyMMddHHmmss);
            date = simpleDateFormat.format(time);
        } catch (Exception e) {
            Logs.error("SignMapCheckAdapter", "getReadableDataTime-->>" + e.getStackTrace());
        }
        return date;
    }

    /**
     * Receives the URL of the tapped photo, so the host can open it full size.
     */
    public interface OnImageClickListener {
        void onImageClick(String imgUrl);
    }
}
