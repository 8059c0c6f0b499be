/*
 * A pull-to-refresh ListView. It adds a header that sits hidden above the first row through
 * negative top padding equal to its own measured height. Touch events move a state field through
 * DONE, PULL_DOWN_REFRESH, RELEASE_TO_REFRESH and REFRESHING, and each change goes through
 * updateHeaderState. That method sets the header padding, the arrow animation and the text, and in
 * REFRESHING it calls the refresh listener. The caller ends a refresh with onRefreshComplete.
 * onScroll keeps track of the first visible position, because a drag may only start when the list
 * is at the top, and it reports moves onto or off position 0.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class ListViewEx extends ListView implements OnScrollListener {
    private Context context;
    private LayoutInflater inflater;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private LinearLayout header;
    private ImageView arrowImage;
    private TextView headerText;
    private TextView lastUpdatedText;
    private ProgressBar progressBar;

    /**
     * The states of the pull gesture. Only one is held at a time, in refreshState.
     */
    private final static int RELEASE_TO_REFRESH = 0;
    private final static int PULL_DOWN_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;

    private final static int REFRESHED = 4;

    /**
     * The measured header height. It is used both as the hidden offset and as the pull distance
     * needed before releasing triggers a refresh.
     */
    private int headerHeight;
    private int headerWidth;
    /**
     * The last first-visible position reported by onScroll. A drag only begins while this is 0.
     */
    private int firstVisibleItem;
    /**
     * True from the down or move event that begins a pull at the top until the next up or cancel.
     */
    private boolean dragging;
    /**
     * Set when the pull crosses into RELEASE_TO_REFRESH, so that falling back to PULL_DOWN_REFRESH
     * plays the flip-down animation once and then clears the flag.
     */
    private boolean flipped;
    private boolean refreshEnabled;
    private int refreshState;
    /**
     * The Y of the event where the drag began. Every pull distance is the current Y minus this.
     */
    private int startY;
    private OnRefreshListener refreshListener;
    private OnFirstItemVisibleListener firstItemVisibleListener;

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
        // updateHeaderState reads this field for string resources. It is only reached from touch
        // and refresh calls after construction, so assigning it after initHeader is enough.
        this.context = context;
    }

    private void initHeader(Context context) {
        inflater = LayoutInflater.from(context);
        // The header is inflated without a parent, so it has no layout params yet; measureView
        // supplies defaults so it can be measured before being attached.
        header = (LinearLayout) inflater.inflate(R.layout.visit_refresh_list_header, null);
        arrowImage = (ImageView) header.findViewById(R.id.refresh_list_header_pull_down);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) header.findViewById(R.id.refresh_list_header_progressbar);
        headerText = (TextView) header.findViewById(R.id.refresh_list_header_text);
        lastUpdatedText = (TextView) header.findViewById(R.id.refresh_head_lastUpdatedTextView);
        lastUpdatedText.setVisibility(View.GONE);

        // Measuring here, before any layout pass, is what makes headerHeight available for the
        // hiding padding below.
        measureView(header);
        headerHeight = header.getMeasuredHeight();
        headerWidth = header.getMeasuredWidth();

        // Negative padding equal to the height moves the whole header above the list's top edge.
        // For example, a 60px header gets a top padding of -60.
        header.setPadding(0, -1 * headerHeight, 0, 0);
        header.invalidate();

        // The header is added as not selectable, with no data object.
        addHeaderView(header, null, false);
        // The list listens to its own scrolling so that firstVisibleItem stays current for the
        // touch handling.
        setOnScrollListener(this);

        // The arrow rotates about its centre from 0 to -180 degrees in 250ms. fillAfter keeps it
        // turned when the animation ends.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        // The reverse rotation, 200ms, brings the arrow back to its resting angle.
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);

        refreshState = DONE;
        // Pulling stays off until setOnRefreshListener is called.
        refreshEnabled = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The listener fires only when the position moves onto or off 0. For example, 3 to 0
        // reports 0, 0 to 2 reports 2, and 2 to 3 reports nothing.
        if (this.firstVisibleItem == 0 || firstVisibleItem == 0) {
            if (this.firstVisibleItem != firstVisibleItem) {
                if (firstItemVisibleListener != null) {
                    firstItemVisibleListener.onFirstItemVisible(firstVisibleItem);
                }
            }
        }
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With refreshing off, every event goes straight to the ListView.
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (firstVisibleItem == 0 && !dragging) {
                        dragging = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a partial pull (PULL_DOWN_REFRESH) snaps back to DONE. A pull
                    // past the threshold (RELEASE_TO_REFRESH) becomes REFRESHING, which calls the
                    // listener.
                    if (refreshState != REFRESHING && refreshState != REFRESHED) {
                        if (refreshState == DONE) {
                            //nothing
                        }
                        if (refreshState == PULL_DOWN_REFRESH) {
                            refreshState = DONE;
                            updateHeaderState();
                        }
                        if (refreshState == RELEASE_TO_REFRESH) {
                            refreshState = REFRESHING;
                            updateHeaderState();
                        }
                    }
                    dragging = false;
                    flipped = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture abandons any pull without starting a refresh.
                    if (refreshState == PULL_DOWN_REFRESH || refreshState == RELEASE_TO_REFRESH) {
                        refreshState = DONE;
                        updateHeaderState();
                    }
                    dragging = false;
                    flipped = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int temp = (int) event.getY();
                    // A drag can also begin part-way through a gesture, once the list has scrolled
                    // to the top. startY is then the current Y, so the pull distance starts from
                    // 0.
                    if (!dragging && firstVisibleItem == 0) {
                        dragging = true;
                        startY = temp;
                    }
                    // The blocks below run in order on the same distance. A state changed by one
                    // block is seen by the next, but with the same distance it never flips back
                    // within one event.
                    if (refreshState != REFRESHING && dragging && refreshState != 4) {
                        if (refreshState == RELEASE_TO_REFRESH) {
                            // Keeping the selection at row 0 holds the list at its top while the
                            // header is being pulled.
                            setSelection(0);

                            // The distance is divided by 3 with integer division. With a 60px
                            // header, a pull that shrinks below 180px returns to
                            // PULL_DOWN_REFRESH, and a pull at or above the start point returns to
                            // DONE.
                            if ((temp - startY) / 3 < headerHeight && (temp - startY) > 0) {
                                refreshState = PULL_DOWN_REFRESH;
                                updateHeaderState();
                            } else if (temp - startY <= 0) {
                                refreshState = DONE;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == PULL_DOWN_REFRESH) {
                            setSelection(0);

                            // Crossing the threshold arms a refresh. With a 60px header this needs
                            // a pull of at least 180px.
                            if ((temp - startY) / 3 >= headerHeight) {
                                refreshState = RELEASE_TO_REFRESH;
                                flipped = true;
                                updateHeaderState();
                            } else if (temp - startY <= 0) {
                                refreshState = DONE;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == DONE) {
                            // Any downward movement from the start point begins showing the
                            // header.
                            if (temp - startY > 0) {
                                refreshState = PULL_DOWN_REFRESH;
                                updateHeaderState();
                            }
                        }
                        // the header follows a third of the drag distance
                        if (refreshState == PULL_DOWN_REFRESH) {
                            // The header follows a third of the pull. With a 60px header and a
                            // 90px pull, the padding is -60 + 30 = -30, so half of the header
                            // shows.
                            header.setPadding(0, -1 * headerHeight + (temp - startY) / 3, 0, 0);
                        }
                        if (refreshState == RELEASE_TO_REFRESH) {
                            // Past the threshold the padding goes above 0, which leaves empty
                            // space above the header as the pull continues.
                            header.setPadding(0, (temp - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;

            }
        }
        return super.onTouchEvent(event);
    }

    @SuppressWarnings("deprecation")
    private void updateHeaderState() {
        switch (refreshState) {
            case RELEASE_TO_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);

                // Clearing first restarts the flip-up from the start even if an animation is still
                // running.
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                headerText.setText(context.getResources().getString(R.string.report_listview_refresh_relax));

                break;
            case PULL_DOWN_REFRESH:
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);

                if (flipped) {
                    flipped = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                    headerText.setText(context.getResources().getString(R.string.report_listview_refresh_down));
                    

                } else {
                    headerText.setText(context.getResources().getString(R.string.report_listview_refresh_down));
                }

                break;

            case REFRESHING:
                // Zero padding shows the whole header while the refresh runs.
                header.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                headerText.setText(context.getResources().getString(R.string.report_listview_refreshing));

                // The listener is called synchronously from the state change, usually inside the
                // ACTION_UP handling. Touch moves are ignored in REFRESHING until
                // onRefreshComplete.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
            case DONE:
                // The header is hidden again by the same negative padding as at setup.
                header.setPadding(0, -1 * headerHeight, 0, 0);

                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                // The arrow image is reset for the next pull.
                arrowImage.setImageResource(R.drawable.refresh_list_pull_down);
                headerText.setText(context.getResources().getString(R.string.report_listview_refresh_down));

                break;
        }
    }

    /**
     * Registering a listener is what turns pull handling on. Passing null still turns it on, and
     * then pulls run without any callback.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        refreshEnabled = true;
    }

    /**
     * Ends the refresh that onRefresh started: the header hides again and later pulls work.
     */
    public void onRefreshComplete() {
        // This may be called in any state; from DONE it simply re-hides the header.
        refreshState = DONE;
        updateHeaderState();
    }

    public void setOnFirstItemVisibleListener(OnFirstItemVisibleListener listener) {
        firstItemVisibleListener = listener;
    }

    /**
     * Receives the new first visible position each time the list moves onto or off the top row.
     */
    public interface OnFirstItemVisibleListener
    {
        void onFirstItemVisible(int visibleItem);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Measures a view that has no parent. Missing params default to MATCH_PARENT width and
     * WRAP_CONTENT height. The width spec is derived from an empty parent spec, and the height is
     * exact only for a positive layout height, otherwise unspecified.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /*
    * ListView attach an adapter
    * */
    public void setAdapter(BaseAdapter adapter) {
        // This overload only forwards to ListView and adds no behaviour.
        super.setAdapter(adapter);
    }

}
