/*
 * Turns a receipt's operation logs into a flat list of text lines and shows them in a RecyclerView
 * under the header row that the base adapter provides. bindChangeLog rebuilds the lines list and
 * the finished flag, then notifies. getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read lines at position minus one, because position 0 is always the header. Title lines become
 * HeadHolder rows whose operator name is a tappable link, and other lines become LogHolder rows.
 * With no lines the adapter reports zero items, so even the header is hidden.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.commodity.order.adapter.viewholder.ReceiptExtendViewHolder;
import com.talnodex.commodity.order.entity.OperationLog;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 单据的变更日志RecyclerView Adapter
 **/
public class ReceiptChangeLogAdapter extends ReceiptExtendAdapter implements ReceiptExtendViewHolder.ExpandListener {
    /**
     * Flat render order of all logs: one title line per log, then for each group an optional
     * subtitle and its items.
     */
    private ArrayList<LogLine> lines = new ArrayList<>();
    /**
     * True when the receipt state is 1; it greys out the header row.
     */
    private boolean finished;

    /**
     * 绑定修改日志
     */
    public void bindChangeLog(SendOrderInfo info) {
        // Rebuilds from scratch, so repeated calls replace rather than append; expects a non-null
        // log list.
        lines.clear();
        finished = info.getState() == 1;
        List<OperationLog> logList = info.getLogList();
        for (int logPosition = 0; logPosition < logList.size(); logPosition++) {
            OperationLog log = logList.get(logPosition);
            addLogHeader(log);

            for (OperationLog.OperationGroup group : log.getOperationList()) {
                String subTitle = group.getSubTitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    LogLine subLine = new LogLine();
                    subLine.setText(subTitle);
                    subLine.setTitle(false);
                    subLine.setShowSpace(false);
                    lines.add(subLine);
                }
                for (int i = 0; i < group.getList().size(); i++) {
                    OperationLog.OperationItem item = group.getList().get(i);
                    LogLine line = new LogLine();
                    line.setText(item.getKey() + "：" + item.getValue());
                    line.setTitle(false);
                    // Only the last item of each group shows the bottom spacer, e.g. a group with
                    // items k1 and k2 gives "k1：v1" without it and "k2：v2" with it; the subtitle
                    // line never has it.
                    line.setShowSpace(i == group.getList().size() - 1);
                    lines.add(line);
                }
            }
        }
        // Full refresh, since the line count and the row types may all change.
        notifyDataSetChanged();
    }

    private void addLogHeader(final OperationLog log) {
        LogLine titleLine = new LogLine();
        titleLine.setTitle(true);
        titleLine.setShowSpace(false);

        // The pattern gives 16 characters and two spaces follow, so the operator name starts at
        // offset 18.
        String timeString = DateUtils2.format(log.getCreatedOn(), "yyyy-MM-dd HH:mm") + "  ";
        String opName = log.getOperatorName();
        String opContent = log.getOperatorContent();
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Relies on the text view living in an Activity context, as the cast needs one.
                Activity activity = (Activity) widget.getContext();
                ContactInfoActivity.start(activity, log.getOperatorCode());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets only the colour and skips super, so the link gets the blue text colour
                // without the default underline.
                ds.setColor(ResourceHelper.getColorValue(R.color.blue_text));
            }
        };

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(timeString);
        int beforeLength = spannableString.length();
        spannableString.append(opName);
        // The span covers just the operator name, e.g. offsets 18 to 22 for a four-character name;
        // the space and content appended after it are not clickable.
        spannableString.setSpan(clickSpan, beforeLength, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(' ').append(opContent);
        titleLine.setText(spannableString);
        lines.add(titleLine);
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 0 is the expandable header, 1 a log title row, 2 an operation or subtitle row, matching
        // getItemViewType.
        if (viewType == 0) {
            viewHolder = this.createExtendViewHolder(inflater, parent);
        } else if (viewType == 1) {
            View view = inflater.inflate(
                    R.layout.item_receipt_change_history_title, parent, false);
            viewHolder = new HeadHolder(view);
        } else {
            View view = inflater.inflate(
                    R.layout.item_receipt_change_history_opration, parent, false);
            viewHolder = new LogHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReceiptExtendViewHolder) {
            ReceiptExtendViewHolder extendViewHolder = (ReceiptExtendViewHolder) holder;
            extendViewHolder.bind(ResourceHelper.getString2(R.string.xiugailishi), null, this, this.isExpanded());
            extendViewHolder.setGreyed(finished);
        } else if (holder instanceof HeadHolder) {
            LogLine line = lines.get(position - 1);
            HeadHolder dataHolder = (HeadHolder) holder;
            // Position 1 is always a title line, since every log starts with its header, so the
            // connector above the first dot is hidden; INVISIBLE keeps its space in the layout.
            if (position == 1) {
                dataHolder.lineTop.setVisibility(View.INVISIBLE);
            } else {
                dataHolder.lineTop.setVisibility(View.VISIBLE);
            }

            dataHolder.tvDesc.setText(line.getText());
        } else if (holder instanceof LogHolder) {
            LogLine line = lines.get(position - 1);
            LogHolder lHolder = (LogHolder) holder;
            lHolder.tvDesc.setText(line.getText());
            // GONE removes the spacer's height, so only group-ending lines get the extra gap.
            lHolder.spaceBottom.setVisibility(line.showSpace ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position 0 is the header; every other position maps to lines at position minus one.
        if (position == 0) {
            viewType = 0;
        } else {
            LogLine line = lines.get(position - 1);
            if (line.isTitle()) {
                viewType = 1;
            } else {
                viewType = 2;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // With no lines the header is hidden too; otherwise the base adapter's count is used.
        return lines.size() == 0 ? 0 : super.getItemCount();
    }

    @Override
    protected boolean hasExtraItems() {
        return lines.size() != 0;
    }

    @Override
    protected int getExtraCount() {
        return lines.size();
    }


    /**
     * 用于显示修改历史的每一行
     */
    static class LogLine {
        private CharSequence text;
        boolean showSpace;
        boolean isTitle;

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public void setShowSpace(boolean showSpace) {
            this.showSpace = showSpace;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_dot)
        ImageView ivDot;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.line_top)
        View lineTop;

        HeadHolder(View itemView) {
            super(itemView);
            // Binding must happen before tvDesc is used on the next line.
            ButterKnife.bind(this, itemView);
            // Without a link movement method the operator-name span would not receive taps.
            tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    static class LogHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_dot)
        ImageView ivDot;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.space_bottom)
        Space spaceBottom;

        LogHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
