/*
 * Picks the image addresses for a group head and hands them, with a default drawable and a pixel
 * size, to the parent image view. findImages looks the id up in the application's group map. An
 * empty id gives one empty address, and an unknown id is used as the address itself. A group image
 * wins over member images; otherwise up to nine member images are taken in list order.
 */
package com.talnodex.widget.groupview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Head image of an IM group: the group's own image when it has one, else the images of up to 9
 * members. An unknown id is taken as the address of an image.
 */
public class IMGroupHeadView extends GroupImageView {

    private static final int DEFAULT_SIZE_DP = 40;

    public IMGroupHeadView(Context context) {
        super(context);
    }

    public IMGroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupImage(String groupIdOrUrl) {
        // MATCH_PARENT and WRAP_CONTENT are negative, so only a fixed width is used; otherwise the
        // head is 40 dp square.
        int size = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : dpToPx(DEFAULT_SIZE_DP);
        setDatasWithSize(findImages(groupIdOrUrl), R.drawable.defaultimg, size);
    }

    /** Shows the group's head at sizeDp x sizeDp. */
    public void setGroupHead(String groupId, int sizeDp) {
        setDatasWithSize(findImages(groupId), R.drawable.defaultimg, dpToPx(sizeDp));
    }

    private List<String> findImages(String groupIdOrUrl) {
        if (TextUtils.isEmpty(groupIdOrUrl)) {
            return Collections.singletonList("");
        }
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupIdOrUrl);
        if (group == null) {
            return Collections.singletonList(groupIdOrUrl);
        }
        if (!TextUtils.isEmpty(group.getGroupImage())) {
            return Collections.singletonList(group.getGroupImage());
        }
        List<String> images = new ArrayList<>();
        for (IMGroup.Member member : group.getMemberList()) {
            // A member without an image keeps its place with an empty address.
            images.add(member.getImage() == null ? "" : member.getImage());
            if (images.size() == 9) {
                break;
            }
        }
        // A group with no members still yields one entry, as an empty id does.
        return images.isEmpty() ? Collections.singletonList("") : images;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
