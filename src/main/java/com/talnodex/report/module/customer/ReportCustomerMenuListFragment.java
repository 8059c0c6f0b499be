/*
 * Shows a full-screen list of customer levels taken from the shared report filter and hands the
 * tapped level back to the fragment that opened it. The list is built once in onCreateView. The
 * first level stays on top, and the rest are tagged with a pinyin initial and sorted. A tap passes
 * the chosen CustomerType straight to the target fragment's onActivityResult under the key
 * "ReportCustomerMenuListFragment", then starts the delayed hide, which ends by popping the
 * fragment back stack.
 */
package com.talnodex.report.module.customer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportLocationBaseFragment;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportCustomerMenuListFragment extends ReportLocationBaseFragment implements View.OnClickListener,
        View.OnTouchListener {

    private ListView childList;
    private TextView backButton;
    /**
     * Rows in display order. ListView positions index straight into this list, so it must stay the
     * same list the adapter was given.
     */
    private ArrayList<CustomerType> customerTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_list_fragment_customer, container, false);

        backButton = (TextView) view.findViewById(R.id.tv_back);
        childList = (ListView) view.findViewById(R.id.lv_child);

        backButton.setOnClickListener(this);

        // Must run after childList is found, because it sets the adapter on it.
        loadCustomerLevels();
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid here because the adapter was built over this same list.
                CustomerType category = customerTypes.get(position);

                Intent i = new Intent();
                i.putExtra("ReportCustomerMenuListFragment", (Serializable) category);
                // The result is delivered by a direct call, not through an activity. It carries
                // the request code the opener set, which ReportCustomerVisitMenuFragment checks
                // against 0.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);

                hideWithDelay();
            }
        });

        return view;
    }
    private void loadCustomerLevels() {
        // With no levels in the filter, no adapter is set and customerTypes stays null, so the
        // list shows no rows.
        if (filter.customerlevels != null && filter.customerlevels.size() > 0) {
            customerTypes = filter.customerlevels;

            // A single level needs no sorting, so in that case customerTypes remains the filter's
            // own list.
            if (customerTypes.size() > 1) {
                pinyinHelper = PinyinUtils.getInstance();
                // subList(1, size) skips the first entry, which stays pinned as the top row:
                // levels [All, Zhang, Li] keep All first and sort only Zhang and Li. The entries
                // are the filter's own objects, so their sort letters are set on them in place.
                ArrayList<CustomerType> leftStrings = assignSortLetters(customerTypes.subList(1, customerTypes.size()));
                sortComparator = new SortLetterComparator();
                Collections.sort(leftStrings, sortComparator);

                CustomerType rootNode = customerTypes.get(0);
                // A new list is built, so the order of filter.customerlevels itself is left as it
                // was.
                customerTypes = new ArrayList<CustomerType>();
                customerTypes.add(rootNode);
                customerTypes.addAll(leftStrings);
            }

            childList.setAdapter(new CustomerLevelAdapter(customerTypes));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consuming every touch on the root view keeps taps from reaching views underneath this
        // overlay.
        view.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                hideWithDelay();
                break;
        }
    }

    @Override
    public void addHideOperations(FragmentTransaction ft) {
        ft.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_right_out);
    }

    @Override
    public void onDelayedHide() {
        // Closing is done by popping the fragment back stack rather than removing this fragment
        // directly.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event.
        return true;
    }

    private PinyinUtils pinyinHelper;
    private SortLetterComparator sortComparator;

    /**
     * Tags each item from the first letter of its name's pinyin and returns the items in input
     * order. A null list gives an empty result.
     */
    private ArrayList<CustomerType> assignSortLetters(List<CustomerType> data) {
        ArrayList<CustomerType> letterNames = new ArrayList<>();
        if (data != null) {
            for (CustomerType name : data) {
                String pinyin = pinyinHelper.toPinyin(name.getName());
                // An empty pinyin leaves the item untagged, but the item is still added.
                if (!TextUtils.isEmpty(pinyin)) {
                    // The first pinyin character is upper-cased. A name whose pinyin starts with
                    // "l" gets sort letter "L" and first char 'L'; one starting with a digit falls
                    // to "#".
                    String c = pinyin.substring(0, 1).toUpperCase();
                    if (c.matches("[A-Z]")) { // 假如是字母开头的
                        name.setSortLetter(c.toUpperCase());
                        name.setFirstChar(c.charAt(0));
                    } else {
                        // Non-letter initials get "#", and their first char is left unset.
                        name.setSortLetter("#");
                    }
                }
                letterNames.add(name);
            }
        }
        return letterNames;
    }

    private class CustomerLevelAdapter extends BaseAdapter {

        private ArrayList<CustomerType> items;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public CustomerLevelAdapter(ArrayList<CustomerType> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public CustomerType getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated only when none is passed in, and its child
            // views are cached in a ViewHolder stored as the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.report_sift_with_letter_item, null);
                holder.letterLayout = (RelativeLayout) convertView.findViewById(R.id.rl_letter);
                holder.letterText = (TextView) convertView.findViewById(R.id.tv_letter);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_sift_name);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_sift_selected);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CustomerType candidate = items.get(position);

            holder.nameText.setText(candidate.getName());


            // The check mark shows the level already saved in the filter, matched by name. A pick
            // made in the visit menu but not yet confirmed does not move it.
            if (candidate.getName().equals(filter.customerlevel)) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            RelativeLayout letterLayout;
            TextView letterText;
            TextView nameText;
            ImageView selectedIcon;
        }
    }
}
