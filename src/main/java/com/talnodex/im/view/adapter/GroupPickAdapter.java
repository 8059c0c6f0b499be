/*
 * Shows ContactItem rows with a letter header on the first row of each letter group. When
 * showCheckBox is on, each row also has a checkbox tied to the contact's selected flag. Selection
 * is stored on the ContactItem objects themselves, and every checkbox change rescans the list to
 * tell SelectionListener whether any contact is selected. The header decision depends on
 * getSectionForPosition and getPositionForSection agreeing, with the rows of one letter kept
 * contiguous.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;

import java.util.Iterator;
import java.util.List;

public class GroupPickAdapter extends BaseAdapter implements SectionIndexer {
    private List<ContactItem> contacts = null;
    private Context context;
    private SelectionListener selectionListener;
    /**
     * Read at bind time, so a change only affects rows bound afterwards, e.g. after
     * notifyDataSetChanged.
     */
    private boolean showCheckBox = false;

    // 初始化联系人数据
    public GroupPickAdapter(Context context, List<ContactItem> list) {
        this.context = context;
        this.contacts = list;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Replaces the list reference and refreshes the view.
     */
    public void setContacts(List<ContactItem> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Views are reused through the tag holder, so each visual property below is set on every
     * branch to clear what a previous row left.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ContactItem contact = contacts.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_contact_selector, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_of_friend);
            viewHolder.headerText = (TextView) convertView.findViewById(R.id.header_of_group_pick);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_of_friend);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_of_group_pick);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.friend_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A row shows the header when it is the first row whose first character matches its own
        // sort letter; e.g. if rows 3 to 5 sort under "B", only row 3 shows "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.headerText.setVisibility(View.VISIBLE);
            viewHolder.headerText.setText(contact.getSortLetter());
        } else {
            viewHolder.headerText.setVisibility(View.GONE);
        }

        if (showCheckBox) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox);
            if (viewHolder.checkBox != null) {
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes the flag only when it differs from the new check state.
                        if (contact.isSelected() != isChecked) {
                            contact.setSelected(isChecked);
                        }
                        // Stops at the first selected contact, so the callback gets true when at
                        // least one is selected and false otherwise.
                        boolean checked = false;
                        Iterator<ContactItem> iterator = contacts.iterator();
                        while (iterator.hasNext()) {
                            ContactItem contactItem = iterator.next();
                            if (contactItem.isSelected()) {
                                checked = true;
                                break;
                            }
                        }
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(checked);
                        }
                    }
                });

                // A row tap flips the checkbox, which then runs the change listener above.
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v is the row layout, so the checkbox is looked up inside it.
                        CheckBox box = (CheckBox) v.findViewById(R.id.checkbox_of_group_pick);
                        box.setChecked(!box.isChecked());
                    }
                });

                // Runs after the listener is replaced, so any change this causes updates the
                // current row's contact rather than the contact previously bound to this recycled
                // view.
                viewHolder.checkBox.setChecked(contact.isSelected());
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        viewHolder.nameText.setText(contacts.get(position).getName());
        ImageLoader
                .with(context)
                .load(contact.getIcon())
                .centerCrop()
                .placeholder(ConversationUtils.getChatHeadIcon(contact.getId()))
                .into(viewHolder.avatarView);
        return convertView;
    }

    /**
     * Returns the character code of the first character of the sort letter; throws on an empty
     * sort letter.
     */
    public int getSectionForPosition(int position) {
        return contacts.get(position).getSortLetter().charAt(0);
    }

    /**
     * Linear scan returning the first index whose getFirstChar equals section, or -1 when none
     * matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            ContactItem sortModel = contacts.get(i);
            int firstChar = sortModel.getFirstChar();
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    final class ViewHolder {
        TextView nameText;
        TextView headerText;
        ImageView avatarView;
        CheckBox checkBox;
        RelativeLayout itemLayout;
    }

    public interface SelectionListener {

        void onSelectionChanged(boolean hasSelection);
    }
}
