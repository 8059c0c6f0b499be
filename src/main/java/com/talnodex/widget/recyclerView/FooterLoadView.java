/*
 * Footer view for a paging list that inflates its own layout and switches among loading, normal,
 * no-more and hidden looks through setState. Every constructor runs init, which inflates the
 * layout into this RelativeLayout, looks up the content, progress and hint views, routes clicks on
 * the content to onFooterClick and starts hidden. The show methods change only the hint text and
 * which of hint or progress bar is visible. setState also sets the content view's visibility.
 */
package com.talnodex.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class FooterLoadView extends RelativeLayout {

    private View contentView;
    private View progressBar;
    private TextView hintView;

    public FooterLoadView(Context context) {
        super(context);
        init(context);
    }

    public FooterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FooterLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's views, so the findViewById calls
        // below can find them.
        inflate(context, R.layout.xlistview_footer, this);

        contentView = findViewById(R.id.xlistview_footer_content);
        progressBar = findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFooterClick();
            }
        });
        // Starts in state 4, so the footer content takes no space until a state is set.
        setState(4);
    }

    /**
     * Does nothing here; a subclass overriding it receives every click on the content view.
     */
    public void onFooterClick(){

    }

    public void showLoading(){
        hintView.setText(R.string.xlistview_header_hint_loading);
        // The loading text is set but kept invisible; only the progress bar shows.
        hintView.setVisibility(View.INVISIBLE);
        hintView.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showNormal(){
        hintView.setText(R.string.xlistview_footer_hint_normal);
        hintView.setVisibility(View.VISIBLE);
        hintView.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void showNoMore(){
        hintView.setText(R.string.xlistview_footer_hint_nomore);
        hintView.setVisibility(View.VISIBLE);
        hintView.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    // 1: loading, 2: no more data, 3: more available, 4: hidden
    public void setState(int state) {
        // Any value other than 1 to 4 matches no case and leaves the view as it was.
        switch (state){
            case 1:
                showLoading();
                contentView.setVisibility(View.VISIBLE);
                break;
            case 2:
                showNoMore();
                contentView.setVisibility(View.VISIBLE);
                break;
            case 3:
                showNormal();
                contentView.setVisibility(View.VISIBLE);
                break;
            case 4:
                contentView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Changes only the text; a later show call or setState overwrites it.
     */
    public void setFooterText(int textId) {
        hintView.setText(textId);
    }

}
