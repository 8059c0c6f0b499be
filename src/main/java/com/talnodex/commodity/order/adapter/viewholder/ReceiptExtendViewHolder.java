/*
 * Row that flips an expanded flag on each tap, turns and recolours an arrow, and reports the new
 * state to an optional listener. bind sets the texts, listener and state for a recycled row
 * without calling the listener, while a tap inverts the stored flag, updates the arrow and then
 * calls the listener. setGreyed and setArrowVisible change only text colours and arrow visibility.
 */
package com.talnodex.commodity.order.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class ReceiptExtendViewHolder extends RecyclerView.ViewHolder {

  /**
   * Called only from the row's click handler, with the state after the flip.
   */
  public interface ExpandListener {
    void onExpandChanged(boolean expand);
  }

  @BindView(R.id.tv_left) TextView tvLeft;
  @BindView(R.id.tv_desc) TextView tvDesc;
  @BindView(R.id.img_arrow) ImageView imgArrow;
  @BindView(R.id.v_top_line) View vTopLine;

  /**
   * May be null; each bind replaces it, so a recycled row reports only to its latest listener.
   */
  ExpandListener expandListener;
  private boolean expanded;

  public ReceiptExtendViewHolder(RecyclerView parent, View itemView) {
    super(itemView);

    // These drawables are fetched once per holder and captured by the click handler, while bind
    // fetches its own on each call.
    final Drawable arrowRedDown = ResourceHelper.getDrawableById(R.drawable.arrow_red_down);
    final Drawable arrowGrayDown = ResourceHelper.getDrawableById(R.drawable.arrow_gray_down);

    // The handler is set before ButterKnife.bind, which works because imgArrow is read only on a
    // tap, after the constructor has returned.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        // For example, a collapsed row that is tapped becomes expanded, gets a 180-degree rotation
        // and the red arrow, and the listener receives true.
        expanded = !expanded;
        if (expanded) {
          imgArrow.setRotation(180f);
          imgArrow.setImageDrawable(arrowRedDown);
        } else {
          imgArrow.setImageDrawable(arrowGrayDown);
          imgArrow.setRotation(0);
        }
        if (expandListener != null) {
          expandListener.onExpandChanged(expanded);
        }
      }
    });
    ButterKnife.bind(this, itemView);
  }

  /**
   * Sets the state without calling the listener. Both the rotation and the drawable follow the
   * given state.
   */
  public void bind(CharSequence leftText, CharSequence rightText, ExpandListener listener,
      boolean expand) {
    tvLeft.setText(leftText);
    tvDesc.setText(rightText);
    this.expanded = expand;
    this.expandListener = listener;
    if (expand) {
      imgArrow.setRotation(180f);
      imgArrow.setImageDrawable(ResourceHelper.getDrawableById(R.drawable.arrow_red_down));
    } else {
      imgArrow.setImageDrawable(ResourceHelper.getDrawableById(R.drawable.arrow_gray_down));
      imgArrow.setRotation(0);
    }
  }

  public void setGreyed(boolean greyed) {
    if (greyed) {
      // Greyed rows use the grey colour on both texts, and other rows use light_black.
      tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.grey));
      tvLeft.setTextColor(ResourceHelper.getColorValue(R.color.grey));
    } else {
      tvDesc.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
      tvLeft.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
    }
  }

  public void setArrowVisible(boolean visible) {
    imgArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
