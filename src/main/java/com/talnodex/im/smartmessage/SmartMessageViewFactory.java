/*
 * Builds the list-row view for an ImCard and picks one of three layouts. Known cards of type 71
 * get the plugin layout, other known cards get the normal layout, and unknown cards get the
 * unknown layout. A recycled convertView is reused only when it is already the widget class for
 * that branch, and the chosen view is then filled through BaseSmartMessageView.setData.
 */
package com.talnodex.im.smartmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.smartmessage.view.widget.BaseSmartMessageView;
import com.talnodex.im.smartmessage.view.widget.SmartMessageIMNormalView;
import com.talnodex.im.smartmessage.view.widget.SmartMessageIMPluginView;
import com.talnodex.im.smartmessage.view.widget.SmartMessageIMUnknowView;
import com.talnodex.mgm.jdy.R;

public class SmartMessageViewFactory
{

	private LayoutInflater inflater;

	private Context createView;

	public SmartMessageViewFactory(Context context)
	{
		createView = context;
		inflater = LayoutInflater.from(createView);
	}

    /**
     * Returns null for a null card. Each inflated layout's root must be a BaseSmartMessageView,
     * because the result is cast to it before setData. For example, a recycled normal view passed
     * in with a type 71 card is not reused, and a fresh plugin view is inflated instead.
     */
    public View createView(ImCard card, View convertView)
    {
        if (card == null) {
            return null;
        }

        View messageView = null;
        if (card.isKnownCard()) {
            if (card.getType() == 71) {
                if (convertView == null || !(convertView instanceof SmartMessageIMPluginView)) {
                    messageView = inflater.inflate(R.layout.view_smart_message_im_plugin, null);
                } else {
                    messageView = convertView;
                }
            } else {
                if (convertView == null || !(convertView instanceof SmartMessageIMNormalView)) {
                    messageView = inflater.inflate(R.layout.view_smart_message_im_normal, null);
                } else {
                    messageView = convertView;
                }
            }
        } else {
            if (convertView == null || !(convertView instanceof SmartMessageIMUnknowView)) {
                messageView = inflater.inflate(R.layout.view_smart_message_im_unknow, null);
            } else {
                messageView = convertView;
            }
        }

        ((BaseSmartMessageView) messageView).setData(card);
        return messageView;
    }

    /**
     * Inflates a fresh unknown-card view and sets no card data on it, unlike createView.
     */
    public View createUnknownView()
    {
        return inflater.inflate(R.layout.view_smart_message_im_unknow, null);
    }
}
