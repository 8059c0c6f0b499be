/*
 * Computes where each avatar image and caption goes in a horizontal header row, and how large the
 * whole row is. setItems sorts the item count into a layout mode: none, one, up to maxShown, or
 * more than that. That mode then picks which method of the image provider and of the text provider
 * builds the positioned ItemViewLayoutParam lists, and which width formula getContentWidth uses.
 * Both providers are inner classes that read the helper's size, gap, margin and item fields
 * directly. So configure and then setItems must run before the getters give useful results.
 */
package com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class HeaderLayoutHelper {

    /**
     * Fallback caption color, used by the view when its styled attributes give none.
     */
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");

    public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#ffffff");

    /**
     * Each method returns params that are already positioned for one layout mode. The helper calls
     * only the method its current mode selects, and that is what makes the list indexes inside the
     * method valid.
     */
    interface ItemProvider {
        /**
         * 显示头像数量小于等于限定指数时：
         *          ---单个---
         *           O    O    O
         */
        Collection<? extends ItemViewLayoutParam> provideMore(int count);

        /**
         * 显示头像数量等于1时：
         *         ---单个---
         *           O
         */
        Collection<? extends ItemViewLayoutParam> provideSingle();

        /**
         * 显示头像数量大于限定指数时：
         *         ---重叠---
         *           OOOOOOOO
         *               文字
         */
        Collection<? extends ItemViewLayoutParam> provideAll();
    }

    /**
     * Layout shape chosen from the item count in setItems. The child count is stored on the enum
     * constant itself, and each enum constant is a single shared instance, so every helper that
     * writes the same mode writes the same field.
     */
    private enum LayoutMode {
        None, Single, More, Overflow;

        /**
         * Set by setItems to the full item count.
         */
        private int childCount;

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public int getChildCount() {
            return childCount;
        }
    }

    /**
     * Every image is itemSize square and sits at topMargin; the modes differ only in the
     * horizontal step between images.
     */
    class ImageItemProvider implements ItemProvider {
        @Override
        public Collection<? extends ItemViewLayoutParam> provideAll() {
            List<ItemViewLayoutParam> params = new ArrayList<>();
            // Overlapped row: each image starts itemSize - overlap after the previous one. With
            // itemSize 90, overlap 27 and leftMargin 0, the images start at 0, 63 and 126, and the
            // tenth ends at 63*9 + 90 = 657.
            for (int index = 0; index < visibleCount; index ++) {
                ItemViewLayoutParam param = new ItemViewLayoutParam();
                param.width = itemSize;
                param.height = itemSize;
                param.setMargins((itemSize - overlap) * index + leftMargin, topMargin, 0, 0);
                param.type = ItemViewLayoutParam.ItemType.Image;
                param.url = items.get(index).getUrl();
                param.defaultImageId = items.get(index).getDefaultImageId();
                params.add(param);
            }
            return params;
        }

        @Override
        public Collection<? extends ItemViewLayoutParam> provideSingle() {
            List<ItemViewLayoutParam> params = new ArrayList<>();
            ItemViewLayoutParam param = new ItemViewLayoutParam();
            param.width = itemSize;
            param.height = itemSize;
            param.setMargins(leftMargin, topMargin, 0, 0);
            param.type = ItemViewLayoutParam.ItemType.Image;
            params.add(param);
            param.url = items.get(0).getUrl();
            param.defaultImageId = items.get(0).getDefaultImageId();
            return params;
        }

        @Override
        public Collection<? extends ItemViewLayoutParam> provideMore(int count) {
            List<ItemViewLayoutParam> params = new ArrayList<>();
            for (int index = 0; index < count; index ++) {
                ItemViewLayoutParam param = new ItemViewLayoutParam();
                param.width = itemSize;
                param.height = itemSize;
                // Spaced row: the step is itemSize + itemGap. With 90 and 22, images start at 0,
                // 112 and 224, and three of them end at 314, which equals the More width.
                param.setMargins((itemSize + itemGap) * index + leftMargin, topMargin, 0, 0);
                param.type = ItemViewLayoutParam.ItemType.Image;
                param.url = items.get(index).getUrl();
                param.defaultImageId = items.get(index).getDefaultImageId();
                params.add(param);
            }
            return params;
        }
    }

    /**
     * In the overlapped and single cases there is one label spanning the full content width. In
     * the More case there is one label per image, with that image's x and width, so each caption
     * sits under its picture.
     */
    class TextItemProvider implements ItemProvider {
        @Override
        public Collection<? extends ItemViewLayoutParam> provideAll() {
            List<ItemViewLayoutParam> params = new ArrayList<>();

            // -- text
            ItemViewLayoutParam param = createTextItem();
            StringBuilder desc = new StringBuilder();
            // The summary names at most the first three items, joined by commas with none after
            // the last one. For five items it reads desc0,desc1,desc2 followed by the
            // dengrenshengri string resource.
            int textPeopleCount = Math.min(items.size(), 3);
            for (int index = 0; index < textPeopleCount; index ++) {
                desc.append(items.get(index).getDesc());
                if (index != textPeopleCount - 1) {
                    desc.append(",");
                }
            }
            desc.append(ResourceHelper.getString2(R.string.dengrenshengri));

            param.desc = desc.toString();
            params.add(param);

            return params;
        }

        @Override
        public Collection<? extends ItemViewLayoutParam> provideSingle() {
            List<ItemViewLayoutParam> params = new ArrayList<>();

            // -- text
            ItemViewLayoutParam param = createTextItem();
            param.desc = items.get(0).getDesc();
            params.add(param);

            return params;
        }

        @NonNull
        private ItemViewLayoutParam createTextItem() {
            ItemViewLayoutParam textParam = new ItemViewLayoutParam();
            // The width is the full content width including margins, and x is 0, so a centered
            // label is centered over the whole row. The width is read through getContentWidth,
            // which depends on the mode, so setItems must already have run.
            textParam.width = getContentWidth();
            // -2 is Android's WRAP_CONTENT value, so the label takes the height of its text.
            textParam.height = -2;
            textParam.setMargins(0, getTextTop() + topMargin, 0, 0);
            textParam.type = ItemViewLayoutParam.ItemType.Text;
            return textParam;
        }

        private int getTextTop() {
            // Captions start below the image row, at image height plus textGap; each caller adds
            // topMargin.
            return itemSize + textGap;
        }

        @Override
        public Collection<? extends ItemViewLayoutParam> provideMore(int count) {
            List<ItemViewLayoutParam> params = new ArrayList<>();
            for (int index = 0; index < count; index ++) {
                ItemViewLayoutParam param = new ItemViewLayoutParam();
                param.width = itemSize;
                param.height = -2;
                param.setMargins((itemSize + itemGap) * index + leftMargin, getTextTop() + topMargin, 0, 0);
                param.type = ItemViewLayoutParam.ItemType.Text;
                param.desc = items.get(index).getDesc();
                params.add(param);
            }
            return params;
        }
    }

    private Context context;
    private View view;

    /**
     * Number of images drawn in the overlapped case. configure sets it, and setItems lowers it to
     * the item count but never raises it again, so only a new configure call restores a larger
     * cap.
     */
    private int visibleCount;

    private ItemProvider imageProvider;
    private ItemProvider textProvider;

    private int itemSize, itemGap, textGap;
    /**
     * Item count above which the row switches from spaced images to overlapped ones.
     */
    private int maxShown;
    private int overlap;
    private int textSize;
    /**
     * rightMargin and bottomMargin only add to the measured size; no child is offset by them.
     */
    private int leftMargin, rightMargin, topMargin, bottomMargin;

    /**
     * The list given to setItems is kept by reference, not copied.
     */
    private List<HorizontalMultipleHeaderView.Info> items = new ArrayList<>();

    private LayoutMode mode = LayoutMode.None;

    public HeaderLayoutHelper(View view) {
        this.view = view;
        imageProvider = new ImageItemProvider();
        textProvider = new TextItemProvider();
        this.context = view.getContext();
    }

    public void configure(
            int itemSize, int itemGap, int textGap,
            int maxShown, int visibleCount, int overlap, int textSize,
            int leftMargin, int rightMargin, int topMargin, int bottomMargin
    ) {
        this.itemSize = itemSize;
        this.itemGap = itemGap;
        this.textGap = textGap;
        this.maxShown = maxShown;
        this.visibleCount = visibleCount;
        this.overlap = overlap;
        this.textSize = textSize;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    /**
     * Count 0 gives None, 1 gives Single, 2 up to maxShown gives More, and anything above gives
     * Overflow. With maxShown 6, six items are laid out spaced and seven overlap.
     */
    public void setItems(List<HorizontalMultipleHeaderView.Info> items) {
        this.items = items;
        int itemCount = getItemCount();
        if (itemCount == 0) {
            mode = LayoutMode.None;
        } else if (itemCount == 1) {
            mode = LayoutMode.Single;
        } else {
            if (itemCount <= maxShown) {
                mode = LayoutMode.More;
            } else {
                mode = LayoutMode.Overflow;
            }
        }
        mode.setChildCount(itemCount);
        // The clamp keeps provideAll from indexing past the list: with a cap of 10 and 7 items, 7
        // are drawn.
        visibleCount = Math.min(visibleCount, this.items.size());
    }

    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    /**
     * The width is the span of the row plus the left and right margins; None gives just the
     * margins.
     */
    public int getContentWidth() {
        float maxWidth = 0f;
        switch (mode) {
            case None: {
                // no item
                break;
            }
            case Single: {
                // the width is item size
                maxWidth = itemSize;
                break;
            }
            case More: {
                // items side by side, separated by the item gap.
                int count = items.size();
                float width = itemSize * count;
                width = width + (count - 1) * itemGap;
                maxWidth = width;
                break;
            }
            case Overflow: {
                // visible items overlap each other.
                maxWidth = itemSize * visibleCount - overlap * (visibleCount - 1);
                break;
            }
        }
        maxWidth += leftMargin + rightMargin;
        // The float is truncated toward zero, not rounded.
        return Float.valueOf(maxWidth).intValue();
    }

    public int getContentHeight() {
        // The height is always one image row plus one text line plus the vertical margins,
        // whatever the mode, so an empty view still measures this tall.
        return itemSize + textGap + measureTextHeight(textSize) + topMargin + bottomMargin;
    }

    private int measureTextHeight(float plainTextSize) {
        // A fresh Paint with only the text size set is measured, so the line height, bottom minus
        // top of the font metrics truncated to int, uses the default typeface.
        Paint paint = new Paint();
        paint.setTextSize(plainTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Float.valueOf(fm.bottom - fm.top).intValue();
    }

    /**
     * Dispatches on the mode that setItems chose. More passes the full item count, while Overflow
     * leaves the provider to use visibleCount.
     */
    public List<ItemViewLayoutParam> getImageItems() {
        List<ItemViewLayoutParam> imageItems = new ArrayList<>();
        switch (mode) {
            case None: {
                // no item to show.
                break;
            }
            case Single: {
                // only one item to show.
                imageItems.addAll(imageProvider.provideSingle());
                break;
            }
            case More: {
                // more than one item, but item's count is not more than max count,
                // so, all item will be shown.
                imageItems.addAll(imageProvider.provideMore(getItemCount()));
                break;
            }
            case Overflow: {
                // items more than max shown item.
                imageItems.addAll(imageProvider.provideAll());
                break;
            }
        }
        return imageItems;
    }

    /**
     * Same dispatch for captions. A new list is built on each call.
     */
    public List<ItemViewLayoutParam> getTextItems() {
        List<ItemViewLayoutParam> imageItems = new ArrayList<>();
        switch (mode) {
            case None: {
                // no item to show.
                break;
            }
            case Single: {
                // only one item to show.
                imageItems.addAll(textProvider.provideSingle());
                break;
            }
            case More: {
                // more than one item, but item's count is not more than max count,
                // so, all item will be shown.
                imageItems.addAll(textProvider.provideMore(getItemCount()));
                break;
            }
            case Overflow: {
                // items more than max shown item.
                imageItems.addAll(textProvider.provideAll());
                break;
            }
        }
        return imageItems;
    }

}
