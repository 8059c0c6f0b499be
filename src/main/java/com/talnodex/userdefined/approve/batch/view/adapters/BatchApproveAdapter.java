/*
 * Shows the batch list with two row kinds, chosen by each item's type: normal rows for template
 * records and a select-all row. Tapping a normal row flips its flag and sets the item at index 0
 * to whether every normal item is checked. Tapping the select-all row sets every item to the
 * opposite of its own flag. Both taps redraw the whole list, and binding the select-all row
 * recomputes its flag, which keeps the header in step with the rows. Status text, colors and dates
 * are derived from each record's fields and the current user's info.
 */
package com.talnodex.userdefined.approve.batch.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.approve.batch.entity.ApproveItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BatchApproveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as passed, not copied, so check flags set here are visible in the caller's list.
     */
    private List<ApproveItem> items;
    private LayoutInflater inflater;

    public BatchApproveAdapter(Context context, List<ApproveItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than NORMAL, TYPE_ALL included, gets the select-all layout.
        if (type == ApproveItem.NORMAL) {
            View view = inflater.inflate(R.layout.activity_approve_batch_item, parent, false);
            viewHolder = new ViewHolder(context, view);
        } else {
            View view = inflater.inflate(R.layout.activity_approve_batch_item_select_all, parent, false);
            viewHolder = new AllSelectViewHolder(context, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int type = getItemViewType(position);
        // getItemViewType reads this same entry, so the holder type and the item agree for each
        // position.
        final ApproveItem item = items.get(position);
        if (type == ApproveItem.NORMAL) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final TemplateItem template = item.getTemplateRecord();
            viewHolder.checkBox.setChecked(item.isChecked());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !item.isChecked();
                    item.setChecked(checked);
                    // Starts true and is ANDed with each normal item, so it stays true only if
                    // none is unchecked, including when there are no normal items.
                    boolean all_checked = true;
                    for (ApproveItem approveItem : items) {
                        if (approveItem.getType() != ApproveItem.TYPE_ALL) {
                            all_checked = all_checked & approveItem.isChecked();
                        }
                    }
                    // Writes the aggregate to index 0 without checking its type, so the select-all
                    // item has to be first in the list.
                    items.get(0).setChecked(all_checked);
                    notifyDataSetChanged();
                }
            });

            // Needs template.summary and its template to be non-null, or binding this row throws.
            String icon = ApiUrls.getImageHost() + template.summary.template.getTemplateIcon();
            // The URL is the image host followed by the template's icon path; the placeholder
            // drawable shows while the image loads.
            ImageLoader.with(context).load(CommonUtils.formatWithPrecision(icon, 40))
                    .centerCrop().placeholder(R.drawable.work_approval_leave)
                    .into(viewHolder.icon);

            // Only the holder at position 0 shows the top spacer; every other row hides it with
            // GONE.
            viewHolder.top_line.setVisibility(viewHolder.getPosition() == 0 ? View.VISIBLE : View.GONE);
            // Sets the default status text first; a status "0" item whose next approver is the
            // current user replaces it below.
            viewHolder.status.setText(getStatusText(template));
            String tName = template.summary.template.getTemplateName();
            String s = (getDisplayName(template.empName) + ResourceHelper.getString2(R.string.de)) + tName;
            // Only status "0" items whose extend.nextFlow.code equals the current user's employee
            // code get the dengdaiwoshenpi text and accent color. Every other row gets grey status
            // text.
            if ("0".equals(template.status)) {
                boolean awaitingApproval = false;
                String code = "";
                if (template.extend != null) {
                    // getAsJsonObject on extend throws if it is not a JSON object, while a missing
                    // nextFlow or code only returns null, hence the checks.
                    JsonObject object = template.extend.getAsJsonObject().
                            getAsJsonObject("nextFlow");
                    if (object != null) {
                        JsonElement json = object.get("code");
                        if (json != null) {
                            code = json.getAsString();
                        }
                    }
                }
                UserInfo userInfo = UserInfo.getUserInfo();
                // equals is called on the user's employee code, so getEmpCode must not return
                // null.
                if (userInfo.getEmpCode().equals(code)) awaitingApproval = true;

                if (awaitingApproval) {
                    viewHolder.status.setText(ResourceHelper.getString2(R.string.dengdaiwoshenpi));
                    viewHolder.status.setTextColor(Color.parseColor("#E15E15"));
                } else
                    viewHolder.status.setTextColor(Color.parseColor("#999999"));
            } else
                viewHolder.status.setTextColor(Color.parseColor("#999999"));
            viewHolder.templateName.setText(s);
            // A blank detailId shows the caogao string in accent color. Otherwise createTime is
            // read as epoch milliseconds and shown as year.month.day in the default time zone, and
            // a non-numeric value makes Long.valueOf throw.
            if (TextUtils.isEmpty(template.detailId)) {
                viewHolder.date.setText(ResourceHelper.getString2(R.string.caogao));
                viewHolder.date.setTextColor(Color.parseColor("#E15E15"));
            } else if (!TextUtils.isEmpty(template.createTime)) {
                long createTime = Long.valueOf(template.createTime);
                Date date = new Date(createTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String createTimeStr = sdf.format(date);
                viewHolder.date.setText(createTimeStr);
                viewHolder.date.setTextColor(Color.parseColor("#999999"));
            } else {
                viewHolder.date.setText("");
                viewHolder.date.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            AllSelectViewHolder viewHolder = (AllSelectViewHolder) holder;
            boolean all_checked = true;

            for (ApproveItem approveItem : items) {
                if (ApproveItem.TYPE_ALL != approveItem.getType()) {
                    all_checked = all_checked & approveItem.isChecked();
                }
            }
            // Recomputed on every bind, so the header follows whatever flags the normal rows hold,
            // even after changes made elsewhere.
            item.setChecked(all_checked);
            viewHolder.checkBox.setChecked(item.isChecked());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new value is the opposite of the header's current flag, and the loop
                    // writes it to every item, the header included.
                    boolean checked = !item.isChecked();
                    for (ApproveItem approveItem : items) {
                        approveItem.setChecked(checked);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // An item's type doubles as its view type, which is what onCreateViewHolder checks against
        // NORMAL.
        return items.get(position).getType();
    }

    /**
     * Names longer than 8 characters are cut to their first 8; for example, a 10-character name
     * keeps characters 0 to 7. A null or empty name is replaced by the current user's name.
     */
    private String getDisplayName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 8) {
                name = name.substring(0, 8);
            }
        } else {
            //名字为空的时候，给用户本身的名字填上
            name = UserInfo.getUserInfo().getName();
        }
        return name;
    }

    /**
     * Maps the known status codes to text. Any other code leaves the note empty, and a null status
     * throws inside the switch, which the catch turns into an empty result as well.
     */
    private String getStatusText(TemplateItem template) {
        String note = "";
        try {
            switch (template.status) {
                case "0":
                    String string2;
                    if (template.extend != null) {
                        JsonObject json = template.extend.getAsJsonObject().
                                getAsJsonObject("nextFlow");
                        // A missing nextFlow or name throws here, so the row shows an empty status
                        // instead of the waiting text.
                        string2 = json.get("name").getAsString();
                    } else string2 = "";
                    note = ResourceHelper.getString2(R.string.dengdai)
                            + getDisplayName(string2) + ResourceHelper.getString2(
                            R.string.shenpi);
                    break;
                case "1":
                    note = ResourceHelper.getString2(R.string.shenpiwancheng_tongyi_shenpi);
                    break;
                case "2":
                    note = ResourceHelper.getString2(R.string.shenpiwancheng_butongyi_shen);
                    break;
                case "-1":
                    note = ResourceHelper.getString2(R.string.yichexiao);
                    break;
                case "3":
                    note = ResourceHelper.getString2(R.string.yizuofei);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return note;
    }

    /**
     * Holds a normal row's views; the fields are package-visible so the binding class can fill
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        @BindView(R.id.top_line)
        View top_line;             //上空白
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.templateName)
        TextView templateName;      //模板名称
        @BindView(R.id.status) TextView status;           //模板状态（已撤销，已拒绝）
        @BindView(R.id.date)
        TextView date;              //模板创建时间
        @BindView(R.id.check)
        CheckBox checkBox;

        public ViewHolder(Context context, View viewHolder) {
            super(viewHolder);

            this.context = context;
            ButterKnife.bind(this, viewHolder);
        }
    }

    /**
     * Holds only the select-all row's check box, filled by its binding class.
     */
    static class AllSelectViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        @BindView(R.id.check)
        CheckBox checkBox;

        public AllSelectViewHolder(Context context, View viewHolder) {
            super(viewHolder);
            this.context = context;
            ButterKnife.bind(this, viewHolder);
        }
    }
}
