/*
 * Activity that lists employees loaded by SearchPresenter for an employee code passed in the
 * starting intent, and filters them as the user types. The presenter reports back through
 * showName, which sets the title, and showItems, which swaps the adapter's list; both post through
 * uiHandler instead of touching views directly. Each row shows avatar, name and department;
 * tapping a row opens ContactInfoActivity and the phone icon opens the dialer. The keyword watcher
 * is attached only between onResume and onPause.
 */
package com.talnodex.treesift.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.treesift.search.SearchPresenter;
import com.talnodex.visit.schedule5.HeadImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DirectLeaderActivity extends UserTrackActivity implements TextWatcher, SearchPresenter.SearchView {

    @BindView(R.id.top_activity_name)
    TextView top_activity_name;

    @BindView(R.id.top_right_text)
    TextView top_right_text;

    @BindView(R.id.rv_emplist)
    RecyclerView rv_emplist;

    @BindView(R.id.et_keyword)
    EditText et_keyword;

    private EmployeeAdapter adapter;

    private SearchPresenter presenter;

    /**
     * Puts the code under PARAM_EMPCODE; readIntent rejects a missing or empty code.
     */
    public static void start(Activity activity, String empCode) {
        Intent intent = new Intent(activity, DirectLeaderActivity.class);
        intent.putExtra(PARAM_EMPCODE, empCode);
        activity.startActivity(intent);
    }

    private static final String PARAM_EMPCODE = "PARAM_EMPCODE";

    private String empCode;

    public InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directleader);
        // Views must be bound before setupTitle and setupList use them, and readIntent must set
        // empCode before setupList passes it to the presenter.
        ButterKnife.bind(this);

        readIntent();
        setupTitle();
        setupList();
    }

    private void readIntent() {
        Intent intent = getIntent();
        empCode = intent.getStringExtra(PARAM_EMPCODE);
        if (TextUtils.isEmpty(empCode)) {
            // Throws a RuntimeException during onCreate when no employee code was passed.
            throw new RuntimeException(ResourceHelper.getString2(R.string.canshumCodebunengwei));
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    /**
     * Keeps a reference to the list it is given, not a copy; setEmployees only swaps that
     * reference, so callers must call notifyDataSetChanged themselves.
     */
    class EmployeeAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<SearchPresenter.SearchView.SearchItem> employees;

        public EmployeeAdapter(Context context, List<SearchPresenter.SearchView.SearchItem> employees) {
            this.context = context;
            this.employees = employees;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row root's layout parameters from the XML are not
            // applied against the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.directleaders_item, null);
            EmployeeViewHolder holder = new EmployeeViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SearchPresenter.SearchView.SearchItem item = employees.get(position);
            EmployeeViewHolder employeeViewHolder = (EmployeeViewHolder) holder;
            HeadImageLoader.loadUserHead(item.code, employeeViewHolder.avatarView);
            employeeViewHolder.nameView.setText(item.name);
            employeeViewHolder.departView.setText(item.department);

            // Listeners are set again on every bind and capture the current item, so a recycled
            // holder acts on the item it now shows.
            employeeViewHolder.phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhone(item);
                }
            });

            employeeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContact(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return employees.size();
        }

        public void setEmployees(List<SearchPresenter.SearchView.SearchItem> employees) {
            this.employees = employees;
        }
    }

    class EmployeeViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nameView;
        public TextView departView;
        public ImageView phoneButton;

        public EmployeeViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.iv_item_headurl);
            nameView = (TextView) itemView.findViewById(R.id.iv_item_name);
            departView = (TextView) itemView.findViewById(R.id.iv_item_depart);
            phoneButton = (ImageView) itemView.findViewById(R.id.iv_item_darl);
        }
    }

    /**
     * 初始化列表
     */
    private void setupList() {
        // Starts with an empty list so the adapter exists before the presenter can call showItems.
        adapter = new EmployeeAdapter(this, new ArrayList<SearchPresenter.SearchView.SearchItem>());
        // Tells RecyclerView that changes to its content do not change its own size.
        rv_emplist.setHasFixedSize(true);
        rv_emplist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(this, 0, 1,
                getResources().getColor(R.color.report_divider_line), false);

        rv_emplist.addItemDecoration(divider);
        rv_emplist.setAdapter(adapter);

        presenter = new SearchPresenter(this);
        presenter.loadEmployees(empCode);
    }

    private void setupTitle() {
        top_activity_name.setText(getResources().getString(R.string.dl_text));
        top_right_text.setVisibility(View.GONE);
    }

    @OnClick(R.id.top_left_text)
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 获取最新的Item进行匹配
        final String keyword = s.toString();
        // Each change posts its own delayed filter with the text captured at that moment; earlier
        // posts are not cancelled, so fast typing runs one filter per change, each about 100 ms
        // after its keystroke.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                presenter.filterItems(keyword);
            }

        }, 100);
    }

    private void dialPhone(SearchPresenter.SearchView.SearchItem item) {
        // item.avatarUrl is dialled only when it is non-empty and all digits: "12345" opens the
        // dialer with tel:12345, and anything else does nothing. ACTION_DIAL only fills in the
        // number and does not place the call.
        if (!TextUtils.isEmpty(item.avatarUrl) && TextUtils.isDigitsOnly(item.avatarUrl)) {
            // this is a phone number - begin dialing
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.avatarUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void openContact(SearchPresenter.SearchView.SearchItem item) {
        // Rows without an id do nothing on tap; the id is passed to ContactInfoActivity under
        // "im_contact_id".
        if (!TextUtils.isEmpty(item.id)) {
            Intent intent = new Intent(this, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", item.id);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so text changes while the activity is paused post no filtering.
        et_keyword.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        et_keyword.removeTextChangedListener(this);
    }

    @Override
    public void showName(final String name) {
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                // The name is followed by the dl_text1 string.
                top_activity_name.setText(name + getResources().getString(R.string.dl_text1));
            }

        });
    }

    @Override
    public void showItems(final List<SearchPresenter.SearchView.SearchItem> items) {
        // Runs 33 ms later; the new list replaces the adapter's reference and every row is
        // redrawn.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                adapter.setEmployees(items);
                adapter.notifyDataSetChanged();
            }

        }, 33);
    }

}
