/*
 * Card that previews a web link. setUrl shows a loading state and asks the server for the URL's
 * title, text and one image, then shows the card, or a failure layout when the request fails or
 * the title is empty. Requests are held in a CompositeDisposable that is cleared on detach; on
 * reattach, while still loading with nothing pending, the last URL is fetched again. Tapping the
 * card passes the fetched LinkBean to the listener as a view tag, and tapping the outer container
 * hides the whole view.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.LinkBean;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.error.RxHttpClient;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class PreviewUrlCardView extends FrameLayout {

    @BindView(R.id.image)
    ImageView imageView;

    @BindView(R.id.title)
    TextView titleTextView;

    @BindView(R.id.content)
    TextView contentTextView;

    @BindView(R.id.pb_loading)
    View loadingView;

    @BindView(R.id.fail_layout)
    View failLayoutView;

    @BindView(R.id.card_container)
    View cardContainerView;

    /**
     * Null until setUrl is first called, so onAttachedToWindow never starts a fetch for a view
     * that was never given a URL.
     */
    private CardState state;

    /**
     * Set only by a successful fetch with a non-empty title; renderLink and the card click both
     * read it.
     */
    LinkBean linkBean;

    private final CompositeDisposable fetchDisposables = new CompositeDisposable();

    /**
     * Kept so that a fetch cancelled by detaching can be restarted on reattach.
     */
    private String lastUrl;

    enum CardState {
        LOADING, FAIL, SUCCESS
    }

    public PreviewUrlCardView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewUrlCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewUrlCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_preview_url_card, this);
        ButterKnife.bind(this);
    }

    private void setState(CardState state) {
        this.state = state;
        updateStateView();
    }

    private void updateStateView() {
        if (state == CardState.LOADING) {
            loadingView.setVisibility(VISIBLE);
            failLayoutView.setVisibility(GONE);
            cardContainerView.setVisibility(GONE);
            requestLayout();
        } else if (state == CardState.FAIL) {
            failLayoutView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            cardContainerView.setVisibility(GONE);
            requestLayout();
        } else {
            cardContainerView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            failLayoutView.setVisibility(GONE);
        }
    }

    private OnPreviewCardListener listener;

    public void setOnPreviewCardListener(OnPreviewCardListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        setState(CardState.LOADING);
        lastUrl = url;
        fetchLink(url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // clear() on detach disposes and empties the set, so a size of 0 while LOADING means the
        // request was cancelled before a result arrived.
        if (state == CardState.LOADING && fetchDisposables.size() == 0) {
            fetchLink(lastUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        fetchDisposables.clear();
        super.onDetachedFromWindow();
    }

    private void fetchLink(String url) {
        // Each call adds another subscription, so after two quick setUrl calls both requests run
        // and the one that returns last decides the state.
        fetchDisposables.add(Observable.just(url).flatMap(new Function<String, ObservableSource<LinkBean>>() {
            @Override
            public ObservableSource<LinkBean> apply(String surl) throws Exception {
                RequestParams params = RequestBuilder.create()
                        .put("url", addHttpPrefix(surl))
                        .put("titleNum", "-1")
                        .put("contentNum", "50")
                        .put("imageNum", "1")
                        .buildParams();
                return RxHttpClient.requestWithClass(ApiUrls.getFetchNewsByUrlUrl(), params, LinkBean.class).share();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LinkBean>() {
            @Override
            public void accept(LinkBean linkBean) throws Exception {

                // A response without a title counts as a failure even if it has content or images.
                if (ObjectUtils.isNotEmpty(linkBean.title)){
                    setState(CardState.SUCCESS);
                bindLink(linkBean);}
                else {
                    setState(CardState.FAIL);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                setState(CardState.FAIL);
            }
        }));
    }

    private void bindLink(LinkBean linkBean) {
        this.linkBean = linkBean;
        renderLink();
    }

    private void renderLink() {
        if (linkBean == null) {
            return;
        }

        // Uses the first image URL with the default icon as placeholder; with no image URLs the
        // default icon itself is loaded.
        if (ObjectUtils.isNotEmpty(linkBean.imageUrls)) {
            ImageLoader.with(getContext()).load(linkBean.imageUrls.get(0)).placeholder(R.drawable.default_url_icon).into(imageView);
        } else {
            ImageLoader.with(getContext()).load(Integer.valueOf(R.drawable.default_url_icon)).into(imageView);
        }

        if (ObjectUtils.isNotEmpty(linkBean.title)) {
            titleTextView.setText(linkBean.title);
        } else {
            titleTextView.setText("");
        }

        // The shown text falls back from description to content, and then to a string resource.
        String content = null;
        if (ObjectUtils.isNotEmpty(linkBean.description)) {
            content = linkBean.description;
        } else if (ObjectUtils.isNotEmpty(linkBean.content)) {
            content = linkBean.content;
        } else {
            content = ResourceHelper.getString(R.string.chakanxiangqing);
        }
        contentTextView.setText(content);
    }

    @OnClick(R.id.card_container)
    public void clickCardContainerView(View view) {
        // The LinkBean reaches the listener as the tag under R.id.data on the clicked view.
        view.setTag(R.id.data, linkBean);
        listener.onClick(view);
    }

    @OnClick(R.id.container)
    public void clickContainer(View view) {
        setVisibility(GONE);
    }

    public interface OnPreviewCardListener {
        void onClick(View linkBeanView);
    }

    private String addHttpPrefix(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return "http://" + url;
    }

}
