/*
 * Adapter that renders a card list in one of four row layouts, chosen per card by its type and
 * whether it is known. It keeps the list it was given, so changes the owner makes show up after
 * notifyDataSetChanged. For each row, getView takes the layout type from getItemViewType and sets
 * the card's clickable flag from its time gap to the previous row.
 */
package com.talnodex.im.smartmessage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.im.smartmessage.action.BirthdayWishCard;
import com.talnodex.im.smartmessage.action.BaseSmartAction;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.view.widget.SmartMessageBirthdayView;
import com.talnodex.im.smartmessage.view.widget.SmartMessageNormalView;
import com.talnodex.im.smartmessage.view.widget.SmartMessagePluginView;
import com.talnodex.im.smartmessage.view.widget.SmartMessageUnknowView;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class SmartMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Same list object as the caller's; the adapter never changes it.
     */
    private List<BaseCard> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SmartMessageAdapter(Context context, List<BaseCard> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    public BaseCard getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are inserted or sorted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions outside the list, or a null list, fall back to type 1, the unknown-card
        // layout.
        int type = 1;

        if(items!=null && position >= 0 && position < items.size()) {
            BaseCard card = items.get(position);
            if (card.isKnown()) {
                // BirthdayWishCard is tested before BaseSmartAction, so a card that is both gets
                // type 2.
                if(card instanceof BirthdayWishCard) {
                    type = 2;
                } else if (card instanceof BaseSmartAction) {
                    type = 3;
                } else {
                    type = 0;
                }
            } else {
                type = 1;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay 4 because getItemViewType returns values 0 to 3.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseCard card = items.get(position);

        // The clickable flag takes the gap test result: true on row 0 or after a gap of more than
        // a minute.
        boolean clickable = needsTimeHeader(position);
        card.setClickable(clickable);

        View convertedView = null;
        switch (getItemViewType(position)) {
            case 0:
                // A recycled view is reused only if it is the class this type needs; otherwise a
                // new row is inflated.
                if (convertView != null && convertView instanceof SmartMessageNormalView) {
                    convertedView = convertView;
                } else {
                    // Inflated without a parent, so the layout's root layout parameters are not
                    // applied from the list.
                    convertedView = inflater.inflate(R.layout.view_smart_message_normal, null);
                }
                ((SmartMessageNormalView) convertedView).setData(card);
                break;
            case 1:
                if (convertView != null && convertView instanceof SmartMessageUnknowView) {
                    convertedView = convertView;
                } else {
                    convertedView = inflater.inflate(R.layout.view_smart_message_unknow, null);
                }
                ((SmartMessageUnknowView) convertedView).setData(card);
                break;
            case 2:
                if (convertView != null && convertView instanceof SmartMessageBirthdayView) {
                    convertedView = convertView;
                } else {
                    convertedView = inflater.inflate(R.layout.view_smart_message_birthday, null);
                }
                ((SmartMessageBirthdayView) convertedView).setData(card);
                break;
            case 3:
                if (convertView != null && convertView instanceof SmartMessagePluginView) {
                    convertedView = convertView;
                } else {
                    convertedView = inflater.inflate(R.layout.view_smart_message_plugin, null);
                }
                ((SmartMessagePluginView) convertedView).setData(card);
                break;
            default:
                // Unreachable with the four types above, and would return the recycled view
                // unchanged.
                convertedView = convertView;
                break;
        }

        return convertedView;
    }

    /**
     * Compares creation times of this row and the previous one; row 0 always returns true.
     */
    private boolean needsTimeHeader(int position) {
        boolean show = position == 0;
        if(!show) {
            BaseCard previous = items.get(position-1);
            BaseCard current = items.get(position);
            long millis = Math.abs(current.getCard().getCreateon() - Long.valueOf(previous.getCard().getCreateon()));
            // more than one minute between neighbouring messages
            if(millis>60000L) {
                // e.g. 45000 ms apart gives false, 61000 ms gives true, and exactly 60000 ms gives
                // false because the test is strict.
                show = true;
            }
        }
        return show;
    }
}
