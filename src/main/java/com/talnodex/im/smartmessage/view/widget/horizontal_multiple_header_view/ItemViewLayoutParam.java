/*
 * Holds the computed size, position and content of one child of the header row. The helper fills
 * it and the view turns it into FrameLayout layout params. Image entries use url and
 * defaultImageId, and text entries use desc. Width and height are floats, with -2 meaning wrap
 * content; only the left and top margins are ever set to non-zero values by the helper.
 */
package com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view;

class ItemViewLayoutParam {

    String url;
    String desc;
    float width, height;
    int leftMargin, topMargin, rightMargin, bottomMargin;
    ItemType type;
    int defaultImageId;

    public void setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public String toString() {
        return "ItemViewLayoutParam{" +
                "url='" + url + '\'' +
                ", desc='" + desc + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", leftMargin=" + leftMargin +
                ", topMargin=" + topMargin +
                ", rightMargin=" + rightMargin +
                ", bottomMargin=" + bottomMargin +
                ", type=" + type +
                ", defaultImageId=" + defaultImageId +
                '}';
    }

    enum ItemType {
        Image,
        Text
    }
}
