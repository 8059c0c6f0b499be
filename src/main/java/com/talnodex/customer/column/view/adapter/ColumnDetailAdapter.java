/*
 * Binds customer column entries into rows showing title and content, and reports taps to a
 * CustomerColumnListener. Behaviour is fixed by the mode given at construction. In mode 2 each row
 * toggles a check box and the entry's checked flag, and an optional SelectionGuard is consulted
 * before any new check. In every other mode a tap only reports the entry as selected. The listener
 * and guard are set after construction and are checked for null before each use.
 */
package com.talnodex.customer.column.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.customer.column.CustomerColumnListener;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.im.share.view.SelectionGuard;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class ColumnDetailAdapter extends ClickableAdapter {

    private Context context;
    private List<CustomerColumnInfo> items;
    private CustomerColumnListener listener;
    private SelectionGuard limitChecker;
    /**
     * Fixed at construction. The value 2 gives check-box rows; any other value gives plain tap
     * rows.
     */
    private int mode;

    public ColumnDetailAdapter(Context context, List<CustomerColumnInfo> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public void setListener(CustomerColumnListener listener) {
        this.listener = listener;
    }

    public void setLimitChecker(SelectionGuard limitChecker) {
        this.limitChecker = limitChecker;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DetailHolder) holder, position);
    }

    /**
     * The row is inflated without being attached to the parent, because RecyclerView adds it
     * itself.
     */
    public DetailHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_customer_column_detail, viewGroup, false);
        return new DetailHolder(inflate);
    }

    /**
     * Listeners are recreated on every bind because holders are recycled. Each closure captures
     * the entry at this position, so a tap acts on the entry currently shown.
     */
    public void bindItem(final DetailHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final CustomerColumnInfo info = items.get(position);
        holder.title.setText(info.getTitle());
        holder.desc.setText(info.getContent());
        // mode 2: multiple choice with check boxes
        if (mode == 2) {
            holder.checkBox.setChecked(info.isChecked());
            View.OnClickListener checkListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of the entry's stored flag, not of the check
                    // box, so a tap on the row and a tap on the box toggle the same way.
                    boolean state = !info.isChecked();
                    if (state) {
                        // A new check is refused when the guard's canLeave() returns true. If a
                        // listener is set, it gets onMaxReached and the box is forced back to
                        // unchecked. The early return leaves the entry's flag unchanged.
                        if (limitChecker != null && limitChecker.canLeave()) {
                            if (listener != null) {
                                listener.onMaxReached();
                                holder.checkBox.setChecked(false);
                            }
                            return;
                        } else if (listener != null) {
                            listener.onColumnSelected(info);
                        }
                    } else if (listener != null) {
                        listener.onColumnDeselected(info);
                    }
                    // The flag and the box are updated only after the listener has been told, so
                    // the listener still sees the entry's previous state.
                    info.setChecked(state);
                    holder.checkBox.setChecked(state);
                }
            };
            holder.container.setOnClickListener(checkListener);
            holder.checkBox.setOnClickListener(checkListener);
        } else {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColumnSelected(info);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return items != null ? items.size() : 0;
    }

    static class DetailHolder extends RecyclerView.ViewHolder {
        View container;
        TextView title;
        TextView desc;
        CheckBox checkBox;

        DetailHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            title = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.desc);
            checkBox = (CheckBox) view.findViewById(R.id.select_checkbox);
        }
    }


}
