/*
 * Footer for a paged list that shows one of three inflated children (loading, error, end)
 * according to a Status value, or hides itself entirely. The constructor inflates the layout,
 * looks up the three children, makes the error child a retry button and then forces Status.GONE,
 * so the lookups must come before that first setStatus call. Callers drive it with setStatus and
 * check canRetry before starting another load.
 */
package com.talnodex.widget.irecyclerview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talnodex.mgm.jdy.R;

public class LoadMoreFooterView extends FrameLayout {

    /**
     * Optional; while null, taps on the error view do nothing.
     */
    private OnRetryListener retryListener;

    private Status status;

    private View loadingView;

    private View errorView;
    private View theEndView;

    public LoadMoreFooterView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(@NonNull Context context,
                              @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true);

        loadingView = findViewById(R.id.loadingView);

        errorView = findViewById(R.id.errorView);

        theEndView = findViewById(R.id.theEndView);

        // The whole error view acts as the retry button; the listener receives this footer so it
        // can switch it to LOADING itself.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });

        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Stores the status and refreshes visibility at once; passing null makes the enum switch in
     * updateViews throw a NullPointerException.
     */
    public void setStatus(Status status) {
        this.status = status;
        updateViews();
    }

    /**
     * True while idle or after a failure, so a new load may start; false while LOADING or after
     * THE_END.
     */
    public boolean canRetry() {
        return status == Status.GONE || status == Status.ERROR;
    }

    /**
     * Each branch sets all three children explicitly so none keeps a stale visibility; GONE also
     * hides the footer itself, and the other states show it with exactly one child visible.
     */
    private void updateViews() {
        switch (status) {
            case GONE:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case ERROR:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                theEndView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case THE_END:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
        }
    }

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView loadMoreFooterView);
    }
}
