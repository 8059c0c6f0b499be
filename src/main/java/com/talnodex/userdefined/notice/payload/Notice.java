/*
 * Models a received notice and turns its text into styled, clickable Android text. initHtmlContent
 * turns line breaks into <br> and parses the content with Html.fromHtml. It plugs in
 * RemoteImageGetter, which downloads each image synchronously through Glide and shrinks it to
 * screen width, and ImageTagHandler, which lays click spans over images. All spans from one
 * handler share its URL list, so a click opens PhotoViewerActivity with every collected URL plus
 * the chosen one. htmlContent is transient, so it is lost on serialization and must be rebuilt by
 * initHtmlContent.
 */
package com.talnodex.userdefined.notice.payload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.talnodex.activity.PhotoViewerActivity;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ViewUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.xml.sax.XMLReader;

public class Notice implements Serializable, Comparable<Notice> {

    public String noticeId;

    public int inCust;

    public String createby;

    public List<NoticeFile> images;

    public Long createon;

    public List<NoticeFile> attachments;

    public Boolean isSent;

    public String msgStatus;

    public String title;

    public String content;

    public int isRich;

    public String actionType;

    public List<ReceiverInfo> receiverInfo;

    public transient CharSequence htmlContent;

    public boolean isRead() {
        // Counts as read when isSent is true or msgStatus is anything but "20". For example,
        // isSent false with "20" gives false, while isSent false with "30" gives true.
        return isSent || !"20".equals(msgStatus);
    }

    @Override
    public int compareTo(Notice paramNotice) {
        // Returns -1 when this notice was created later and 1 otherwise, so sorting puts the
        // newest first. Equal createon values also give 1, never 0.
        return (this.createon > paramNotice.createon ? -1 : 1);
    }

    public void initHtmlContent(Context context) {
        // Html.fromHtml treats raw newlines as plain whitespace, so they become <br> to keep the
        // content's line breaks.
        String stringHTML = content.replace("\n", "<br>");
        // API 24 added the overload with flags; 0 is the legacy mode value.
        if (Build.VERSION.SDK_INT >= 24) {
            htmlContent = Html.fromHtml(stringHTML, 0, new RemoteImageGetter(context),new ImageTagHandler(context));
        } else {
            htmlContent = Html.fromHtml(stringHTML, new RemoteImageGetter(context),new ImageTagHandler(context));
        }
    }

    public static class NoticeFile implements Serializable {

        public String filePath;

        public String fileDesc;
    }

    public static class ReceiverInfo implements Serializable {
        public String employeeCode;
        public String employeeName;
        public String msgStatus;
        public long lastupdateon;
    }

    public static class RemoteImageGetter implements Html.ImageGetter {
        private Point screenSize;
        private Context context;

        public RemoteImageGetter(Context context) {
            this.context = context;
            screenSize = ViewUtils.getScreenSize(context);
        }

        @Override
        public Drawable getDrawable(String source) {
            try {
                // Blocks the calling thread for up to 120 seconds while Glide loads the image;
                // Integer.MIN_VALUE for both sizes asks Glide for the original size.
                Bitmap bitmap = Glide.with(context).load(source).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get(120, TimeUnit.SECONDS);
                bitmap = compress(bitmap, screenSize.x);
                if (null == bitmap) {
                    return null;
                }
                Drawable drawable = new BitmapDrawable(bitmap);
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                // Bounds use the bitmap size scaled to the display density rather than raw pixels.
                drawable.setBounds(0, 0, bitmap.getScaledWidth(dm), bitmap.getScaledHeight(dm));
                return drawable;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
            // An interruption, a load failure or a timeout is logged and ends here with null.
            return null;
        }

        /**
         * Only bitmaps wider than w are shrunk. The sample size is width / w rounded up, e.g. 2000
         * px at w 1080 gives ceil(1.85) = 2, so the decoded width is about 1000. The bitmap is
         * re-encoded as JPEG at quality 60 and decoded with that sample size, and the decoder may
         * round the sample size down to a power of two.
         */
        private static Bitmap compress(Bitmap bitmap, int w) {
            int SIZE = bitmap.getWidth();
            if (SIZE > w) {
                int TSIZE = (int) Math.ceil((float) SIZE / w);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                byte[] byteArray = baos.toByteArray();
                ByteArrayInputStream isBm = new ByteArrayInputStream(byteArray);
                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inJustDecodeBounds = false;
                options.inSampleSize = TSIZE;
                Bitmap tbitmap = BitmapFactory.decodeStream(isBm, null, options);
                // The source bitmap is recycled once the smaller copy exists, so callers must use
                // only the returned bitmap.
                if(null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return tbitmap;
            }
            return bitmap;
        }
    }

    public static class ImageTagHandler implements Html.TagHandler {

        private Context context;

        /**
         * Every image source met by this handler, in order; all click spans made here share this
         * one list.
         */
        private ArrayList<String> strings;

        public ImageTagHandler(Context context) {
            this.context = context;
            strings = new ArrayList<>();
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Expects the image to be the last character of output with an ImageSpan on it. Its
            // source is recorded, and a click span over that same character keeps its index, e.g.
            // the third image gets position 2.
            if ("img".equals(tag.toLowerCase(Locale.getDefault()))) {
                int len = output.length();
                String source = output.getSpans(len - 1, len, ImageSpan.class)[0].getSource();
                strings.add(source);
                int position = strings.size() - 1;
                output.setSpan(new ImageClickSpan(context, strings, position), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private class ImageClickSpan extends ClickableSpan {
            private ArrayList<String> strings;

            private int position;

            private Context context;

            public ImageClickSpan(Context context, ArrayList<String> list, int position) {
                this.context = context;
                this.strings = list;
                this.position = position;
            }

            @Override
            public void onClick(View widget) {
                Intent it = new Intent();
                it.putExtra("urls", StringUtils.join(strings));
                it.putExtra("select_url", strings.get(position));
                it.setClass(context, PhotoViewerActivity.class);
                context.startActivity(it);
            }
        }
    }

}
