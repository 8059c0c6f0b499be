/*
 * Shows the operation log of one order as a vertical list. start passes the order id as an intent
 * extra. initLayout binds the views and asks an AccountListPresenter to load the logs for that id.
 * The presenter answers through showCommodities, which marks the entries where the year changes
 * and installs an adapter. Each row shows the date and time, the operator text, an optional
 * reason, an optional year header and a block of text built from the entry's sections.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.OperationLog;
import com.talnodex.commodity.order.callback.OrderCommodityView;
import com.talnodex.commodity.order.presenter.AccountListPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class OperationLogActivity extends BaseActivity implements OrderCommodityView {

    /**
     * The id is stored under "orderId" and read back by loadOperationLogs; a null Long is still
     * put as an extra, and reading it back falls to the default 0.
     */
    public static void start(Context context, Long orderId) {
        Intent it = new Intent(context, OperationLogActivity.class);
        it.putExtra("orderId", orderId);
        context.startActivity(it);
    }

    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.bottom_recycler)
    RecyclerView bottomRecycler;

    /**
     * The three formats are reused for every row. yearFormat also decides where a year header
     * appears, so changing its pattern changes the grouping.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat yearFormat= new SimpleDateFormat("yyyy");

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_operation_log);

        ButterKnife.bind(this);

        topRightText.setVisibility(View.GONE);
        topActivityName.setText(ResourceHelper.getString(R.string.caozuorizhi));

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bottomRecycler.setLayoutManager(manager);

        loadOperationLogs();
    }

    private void loadOperationLogs() {
        // When the extra is absent the id is 0, and the presenter is still asked to load with it.
        long orderId = getIntent().getLongExtra("orderId", 0);

        AccountListPresenter presenter = new AccountListPresenter(this);
        presenter.loadItems(this,orderId);
    }

    @Override
    public void showCommodities(List<OperationLog> list) {
        // An empty or null result leaves the list without an adapter. The guard also protects
        // fillYears, which reads the first element.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // Years must be set before the adapter is created, because convert reads getYear for each
        // row.
        fillYears(list);

        BaseQuickAdapter adapter = new BaseQuickAdapter<OperationLog,BaseViewHolder>(R.layout.item_operate_log, list){

            @Override
            protected void convert(final BaseViewHolder helper, OperationLog shopEntity) {

                long createdOn = shopEntity.getCreatedOn();

                // Two lines in one text view. The long is boxed and formatted as epoch
                // milliseconds, for example day "03-15" over time "14:07".
                helper.setText(R.id.time_tv,dateFormat.format(createdOn) + "\n" + timeFormat.format(createdOn));
                helper.setText(R.id.name_tv,shopEntity.getOperatorName() + shopEntity.getOperatorContent());

                String reason = shopEntity.getReason();
                String year = shopEntity.getYear();
                if(!TextUtils.isEmpty(reason)){
                    // In BaseViewHolder.setGone the second argument true makes the view visible
                    // and false hides it, so the reason line is shown only when a reason exists.
                    helper.setGone(R.id.reason_tv,true);
                    helper.setText(R.id.reason_tv,"原因：" + reason);
                }else {
                    helper.setGone(R.id.reason_tv,false);
                }

                // Only entries marked by fillYears have a year, so the header appears above the
                // first row and at each change of year.
                if(!TextUtils.isEmpty(year)){
                    helper.setGone(R.id.year_tv,true);
                    helper.setText(R.id.year_tv,year);
                }else {
                    helper.setGone(R.id.year_tv,false);
                }
                String formattedOperation = buildOperationText(shopEntity.getOperationList());
                if (!TextUtils.isEmpty(formattedOperation)) {
                    helper.setText(R.id.desc_tv,formattedOperation);
                    helper.setGone(R.id.desc_tv,true);
                } else {
                    helper.setGone(R.id.desc_tv,false);
                }
            }
        };
        bottomRecycler.setAdapter(adapter);

    }

    /**
     * Flattens the sections into one multi-line string, or returns "" when there are none, which
     * hides desc_tv. Example: subtitle "S" with fields (k, v) and (empty, w) gives "S\nk：v\nw\n".
     */
    private String buildOperationText(List<OperationLog.OperationLogSection> opts) {
        if (CollectionUtils.isEmpty(opts)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (OperationLog.OperationLogSection sec : opts) {
            String subTitle = sec.getSubTitle() == null ? "" : sec.getSubTitle();
            // A subtitle that is null or only whitespace adds no line.
            if (!TextUtils.isEmpty(subTitle.trim())) {
                result.append(subTitle + "\n");
            }
            List<OperationLog.OperationLogField> fields = sec.getList();
            if (CollectionUtils.isEmpty(fields)) {
                continue;
            }
            for (OperationLog.OperationLogField field : fields) {
                String key = field.getKey();
                String value = field.getValue();
                if (!TextUtils.isEmpty(key)) {
                    result.append(key + "：");
                }
                if (!TextUtils.isEmpty(value)) {
                    result.append(value);
                }
                // A field whose key and value are both empty adds no blank line.
                if (!TextUtils.isEmpty(key) || !TextUtils.isEmpty(value)) {
                    result.append("\n");
                }
            }
        }
        return result.toString();
    }

    // The year is set on the first entry and wherever it changes from the previous entry
    private void fillYears(List<OperationLog> list){
        // Requires a non-empty list. The first entry always gets its year.
        OperationLog operationLog = list.get(0);
        String year = yearFormat.format(operationLog.getCreatedOn());
        operationLog.setYear(year);
        // The loop starts again at the first entry, which equals the seeded year and is left
        // alone. For entries in years A, A, B, B, A, only the first, third and fifth get a year.
        for(OperationLog operation:list){
            String curYear = yearFormat.format(operation.getCreatedOn());
            if(!TextUtils.equals(curYear,year)){
                operation.setYear(curYear);
                year=curYear;
            }
        }
    }

    @OnClick(R.id.top_left_text)
    public void onViewClicked(View view) {
        // Only the top-left text is bound to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
        }
    }
}
