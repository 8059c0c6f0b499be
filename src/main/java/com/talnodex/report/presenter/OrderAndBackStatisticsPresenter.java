/*
 * Loads order and return statistics for the selected department and time range, reshapes them for
 * charts, and builds the styled texts the view shows for each period figure. loadDepartmentNames
 * runs the base init task, builds request parameters from the current ReportFilter through
 * buildParams, and fetches the statistics through the OrderReportDelegate. It then post-processes
 * the response on the IO thread in processResponse before handing it to the view on the main
 * thread. processResponse changes the response in place: it reformats percent strings, shortens
 * trend dates and derives five chart point lists from the trend rows. The last successful response
 * is kept for getResponse, and formatTrendPercent and trendColor pick sign and color from the same
 * status codes.
 */
package com.talnodex.report.presenter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.talnodex.ResourceHelper;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.OrderAndBackStatisticsView;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.chart.TimeInfoUtil;
import com.talnodex.report.order.OrderReportDelegate;
import com.talnodex.report.entity.OrderAndBackStatisticsParams;
import com.talnodex.report.entity.OrderAndBackStatisticsResponse;
import com.talnodex.report.firstpage.FirstPageReportBase;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.hyphenate.util.TimeInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class OrderAndBackStatisticsPresenter extends ReportBasePresenter<OrderAndBackStatisticsView> {
    private OrderReportDelegate delegate = OrderReportDelegate.create();
    /**
     * Last successfully loaded response, already post-processed; it stays null until the first
     * load succeeds and is not cleared when a later load fails.
     */
    private OrderAndBackStatisticsResponse response;

    public OrderAndBackStatisticsPresenter(OrderAndBackStatisticsView view) {
        super(view);
    }

    /**
     * The base init task must complete before the parameters are built, because andThen subscribes
     * to the parameter observable only after it. subscribeOn(io) moves the init task, parameter
     * building, the request and processResponse off the main thread. observeOn comes only after
     * doOnNext, so the response is changed on the IO thread while the view callbacks run on the
     * main thread. doOnSubscribe sits below subscribeOn, so showLoading3 runs on the thread that
     * calls this method.
     */
    public void loadDepartmentNames() {
        addDisposable(createInitTask()
                .andThen(createParamsObservable().flatMap(new Function<OrderAndBackStatisticsParams, ObservableSource<OrderAndBackStatisticsResponse>>() {
                    @Override
                    public ObservableSource<OrderAndBackStatisticsResponse> apply(OrderAndBackStatisticsParams params) throws Exception {
                        return delegate.getOrderAndBackStatistics(params);
                    }
                }))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<OrderAndBackStatisticsResponse>() {
                    @Override
                    public void accept(OrderAndBackStatisticsResponse response) throws Exception {
                        processResponse(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoading3();
                    }
                })
                .subscribe(new Consumer<OrderAndBackStatisticsResponse>() {
                    @Override
                    public void accept(OrderAndBackStatisticsResponse response) throws Exception {
                        // Stored before the view is notified, so getResponse already returns the
                        // new data while onDataLoaded runs.
                        OrderAndBackStatisticsPresenter.this.response = response;
                        getView().onDataLoaded(response);
                        getView().hideLoading();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path also shows the reload panel. The success path never does.
                        OrderAndBackStatisticsView view = getView();
                        view.hideLoading();
                        view.showMessage(throwable.getMessage());
                        view.initReportData();
                    }
                }));
    }

    public OrderAndBackStatisticsResponse getResponse() {
        return response;
    }

    /**
     * Runs on the IO thread and rewrites the response in place. A null response passes through
     * untouched, and null pie items or null trend rows are skipped rather than failing the whole
     * response.
     */
    private void processResponse(OrderAndBackStatisticsResponse response) {
        if (response != null) {
            formatPeriodPercent(response.getOrderCount());
            formatPeriodPercent(response.getReturnCount());
            formatPeriodPercent(response.getOrderCustomerCount());
            formatPeriodPercent(response.getReturnCustomerCount());
            formatPeriodPercent(response.getOrderMoney());
            formatPeriodPercent(response.getReturnMoney());

            List<OrderAndBackStatisticsResponse.PieData> binList = response.getBinList();
            if (!CollectionUtils.isEmpty(binList)) {
                for (OrderAndBackStatisticsResponse.PieData item : binList) {
                    if (item != null) {
                        item.setOrderPercent(formatPercent(item.getOrderPercent()));
                        item.setReturnPercent(formatPercent(item.getReturnPercent()));
                    }
                }
            }

            // shortenDates runs first and rewrites each row's date, so reformatDate below receives
            // the shortened value.
            List<OrderAndBackStatisticsResponse.OrderInfo> trendListByTime = response.getTrendListByTime();
            if (trendListByTime != null) {
                shortenDates(trendListByTime);

                List<OrderAndBackStatisticsResponse.Item> totalMoneyDots = new ArrayList<>();
                List<OrderAndBackStatisticsResponse.Item> orderMoneyDots = new ArrayList<>();
                List<OrderAndBackStatisticsResponse.Item> backMoneyDots = new ArrayList<>();

                List<OrderAndBackStatisticsResponse.Item> orderAmountDots = new ArrayList<>();
                List<OrderAndBackStatisticsResponse.Item> backAmountDots = new ArrayList<>();

                // A row whose date reformatDate cannot turn into an axis label adds no point to
                // any list. This keeps all five lists the same length, with matching labels at
                // each index.
                for (OrderAndBackStatisticsResponse.OrderInfo orderInfo : trendListByTime) {
                    if (orderInfo != null) {
                        String axis = FirstPageReportBase.reformatDate(orderInfo.getDate(), "MM.dd");
                        if (axis != null) {
                            // Net money is order money minus return money; for example, 500
                            // ordered and 120 returned gives a point of 380.
                            totalMoneyDots.add(new OrderAndBackStatisticsResponse.Item(orderInfo.getOrderMoney() - orderInfo.getReturnMoney(), axis));
                            orderMoneyDots.add(new OrderAndBackStatisticsResponse.Item(orderInfo.getOrderMoney(), axis));
                            backMoneyDots.add(new OrderAndBackStatisticsResponse.Item(orderInfo.getReturnMoney(), axis));

                            orderAmountDots.add(new OrderAndBackStatisticsResponse.Item(orderInfo.getOrderCount(), axis));
                            backAmountDots.add(new OrderAndBackStatisticsResponse.Item(orderInfo.getReturnCount(), axis));
                        }
                    }
                }

                // The derived lists replace any point lists the response carried. They are set
                // only when the trend list is non-null, so a null trend list leaves those fields
                // as parsed.
                response.setTotalMoneyDotList(totalMoneyDots);
                response.setOrderMoneyDotList(orderMoneyDots);
                response.setBackMoneyDotList(backMoneyDots);

                response.setOrderAmountDotList(orderAmountDots);
                response.setBackAmountDotList(backAmountDots);
            }
        }
    }

    /**
     * Strips the year prefix from trend dates and expects each date to start with a four-character
     * year plus one separator. When the first and last rows share a year, every date loses its
     * first five characters, so a yyyy-MM-dd value becomes MM-dd. The first row and its date are
     * read without a null check, so both must be non-null.
     */
    private void shortenDates(List<OrderAndBackStatisticsResponse.OrderInfo> dotDataList) {
        if (!CollectionUtils.isEmpty(dotDataList)) {
            OrderAndBackStatisticsResponse.OrderInfo first = dotDataList.get(0);
            OrderAndBackStatisticsResponse.OrderInfo last = dotDataList.get(dotDataList.size() - 1);
            if (first.getDate().substring(0, 4).equals(last.getDate().substring(0, 4))) {
                for (OrderAndBackStatisticsResponse.OrderInfo dotData : dotDataList) {
                    if (dotData != null) {
                        String oldValue = dotData.getDate();
                        if(oldValue!=null){
                            dotData.setDate(oldValue.substring(5));
                        }
                    }
                }

            } else {
                // Across years, lastYear holds the five-character prefix of the row that started
                // the current year run. That row keeps its full date, and later rows of the same
                // year have the prefix removed. A row from a new year starts a new run and also
                // keeps its full date. replace removes every occurrence of the prefix, not only
                // the leading one.
                String lastYear = null;
                for (OrderAndBackStatisticsResponse.OrderInfo dotData : dotDataList) {
                    if (dotData !=null){
                        String oldValue = dotData.getDate();
                        if (lastYear == null) {
                            lastYear = oldValue.substring(0, 5);
                        } else if (oldValue.contains(lastYear)) {
                            dotData.setDate(oldValue.replace(lastYear, ""));
                        } else {
                            lastYear = oldValue.substring(0, 5);
                        }
                    }
                }
            }
        }
    }

    /**
     * Null period data is skipped; otherwise its percent string is replaced by the reformatted
     * value.
     */
    private void formatPeriodPercent(OrderAndBackStatisticsResponse.PeriodData countData) {
        if (countData != null) {
            countData.setPercent(formatPercent(countData.getPercent()));
        }
    }

    /**
     * Parses the percent text with StringUtils.parseDouble and formats the number with
     * NumberFormatUtil.formatAmount; the % sign is added later by formatTrendPercent.
     */
    private static String formatPercent(String oldValue) {
        return NumberFormatUtil.formatAmount(StringUtils.parseDouble(oldValue));
    }

    /**
     * Builds two lines. The first holds the title and amount from ReportSpanUtil.buildAmountSpan,
     * with a fixed color and sizes 20 and 12. After a line break comes a trend span labelled by
     * R.string.bishangqi, whose text comes from formatTrendPercent and whose color follows the
     * status through trendColorOrDefault. The caller's color is passed as the last argument of
     * buildTrendSpan.
     */
    private CharSequence buildAmountText(String title, String amount, String status, String percent, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString amountSpan = ReportSpanUtil.buildAmountSpan(title, amount, "", "number", "", Color.parseColor("#333333"), 20, 12);
        SpannableString statusSpan = ReportSpanUtil.buildTrendSpan(ResourceHelper.getString2(R.string.bishangqi), formatTrendPercent(status, percent), status, 0xFF999999, trendColorOrDefault(status), color);
        return builder.append(amountSpan).append("\n").append(statusSpan);
    }

    /**
     * data must be non-null. Its amount, trend status and percent feed buildAmountText, so the
     * percent should already have been reformatted by processResponse.
     */
    public CharSequence buildPeriodText(String title, int color, OrderAndBackStatisticsResponse.PeriodData data) {
        return buildAmountText(title, data.getAmount(), data.getTrend(), data.getPercent(), color);
    }

    @Override
    protected String getEntityCode() {
        return "F_PSI_ORDER_STATIS";
    }

    /**
     * fromCallable defers buildParams until subscription, so the parameters reflect the
     * ReportFilter as it is when the request starts. Under the subscribeOn in loadDepartmentNames,
     * the call runs on the IO thread.
     */
    public Observable<OrderAndBackStatisticsParams> createParamsObservable() {
        return Observable.fromCallable(new Callable<OrderAndBackStatisticsParams>() {
            @Override
            public OrderAndBackStatisticsParams call() throws Exception {
                return buildParams();
            }
        });
    }

    /**
     * Status "-" is shown as a bare dash with no value, and status "1" gets a plus sign before the
     * value. Any other status, including null, shows the value as it is. For example, ("1",
     * "12.5") gives "+12.5%" and ("2", "3") gives "3%".
     */
    public String formatTrendPercent(String status, String value) {
        String percent = "-".equals(status) ? status : (("1".equals(status) ? "+" : "") + value + "%");
        return percent;
    }

    /**
     * Uses the same status codes as formatTrendPercent: "-" keeps defaultColor, "1" picks one
     * fixed color, and every other status, including null, picks a second fixed color.
     */
    public int trendColor(String status, int defaultColor) {
        return "-".equals(status) ? defaultColor : ("1".equals(status) ? 0xFFE55151 : 0xFF59D684);
    }

    /**
     * Same as trendColor with 0xFF999999 as the default, which is also the label color
     * buildAmountText passes to the trend span.
     */
    public int trendColorOrDefault(String status) {
        return trendColor(status, 0xFF999999);
    }

    /**
     * With no ReportFilter the parameters stay empty. The custom-date option takes start and end
     * from the filter's stored DateRange; any other time name is resolved into its start and end
     * by TimeInfoUtil.
     */
    public OrderAndBackStatisticsParams buildParams() {
        OrderAndBackStatisticsParams params = new OrderAndBackStatisticsParams();
        ReportFilter module = getModule();
        if (module != null) {
            params.setDeptCode(module.code);

            if (ReportFilter.getSelectDateName().equals(module.time)) {
                DateRange bean = module.startEndTimeBean;
                params.setStartTime(bean.startTime);
                params.setEndTime(bean.endTime);
            } else {
                TimeInfo timeInfo = TimeInfoUtil.getTimeInfo(module.time);
                params.setStartTime(timeInfo.getStartTime());
                params.setEndTime(timeInfo.getEndTime());

            }
        }
        return params;
    }
}
