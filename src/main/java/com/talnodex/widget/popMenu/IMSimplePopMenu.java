/*
 * Turns a TextView into a dropdown trigger. A click toggles a MenuFragment, which is placed into a
 * container view of the host activity named by menuContainerId. Call setActivity,
 * setMenuContainerId and setMenuList before the first click, because showMenu uses all three
 * directly. A tap on a list row travels from the fragment's ListView through its listener back to
 * this view, which updates its text and notifies the outer listener. The arrow drawn at the right
 * edge points up while the menu is shown and down after hideMenu.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.List;

public class IMSimplePopMenu extends TextView {

    /**
     * Field initialisers run after the TextView super constructor and before the constructor body,
     * so both arrows are loaded when the constructor calls setIcon(arrowDown).
     */
    private final Drawable arrowUp = getResources().getDrawable(R.drawable.arrow_gray_up);
    private final Drawable arrowDown = getResources().getDrawable(R.drawable.arrow_gray_down);

    private FragmentActivity activity;
    /**
     * Null whenever the menu is hidden, because hideMenu clears it. The next showMenu therefore
     * builds a new fragment and listener.
     */
    private MenuFragment menuFragment;

    private int menuContainerId;
    private List<String> menuList;
    /**
     * Looked up from the activity on the first showMenu and then cached for later show and hide
     * calls.
     */
    private ViewGroup menuContainer;
    private OnItemSelectedListener onItemSelectedListener;
    private String selectedItem;

    /**
     * Stores the value and also shows it as the label. showMenu later passes the stored value to
     * the fragment so the matching row is highlighted.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
        this.setText(selectedItem);
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setMenuList(List<String> menuList){
        this.menuList = menuList;
    }

    public void setMenuContainerId(int menuContainerId) {
        this.menuContainerId = menuContainerId;
    }

    public IMSimplePopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIcon(arrowDown);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fragment that exists but is not yet visible leads to showMenu, not hideMenu.
                if (menuFragment != null && menuFragment.isVisible()) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        });
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * setCompoundDrawables uses the drawable's current bounds, so the bounds are first set to its
     * minimum width and height; otherwise the icon could draw with empty bounds.
     */
    private void setIcon(Drawable icon){
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        setCompoundDrawables(null, null, icon, null);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void showMenu() {
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            // Selecting a row sets this view's text first. The outer listener call and the
            // hideMenu call both sit inside its null check, so without an outer listener the label
            // changes but the menu stays open.
            menuFragment.setOnItemSelectedListener2(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(String item) {
                    setSelectedItem(item);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(item);
                        hideMenu();
                    }
                }
            });
        }

        // The highlight value and the list are pushed on every show, so the adapter reads current
        // values when the fragment builds its view.
        menuFragment.setSelectedItem2(selectedItem);
        menuFragment.setItems(menuList);
        // replace drops any fragment already in the container. commitAllowingStateLoss lets the
        // commit go ahead after the activity has saved its state, at the risk that the change is
        // not restored.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out)
                .replace(menuContainerId, menuFragment)
                .commitAllowingStateLoss();

        if (menuContainer == null) {
            menuContainer = (ViewGroup) activity.findViewById(menuContainerId);
        }
        menuContainer.setVisibility(VISIBLE);
        setIcon(arrowUp);
    }

    public void hideMenu() {
        if (menuFragment != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out)
                    .remove(menuFragment)
                    .commitAllowingStateLoss();
        }
        menuContainer.setVisibility(GONE);
        // The container's children are cleared right away, without waiting for the asynchronous
        // removal transaction to run.
        menuContainer.removeAllViews();
        // Resetting to null makes the click handler take the show path next time.
        menuFragment = null;
        setIcon(arrowDown);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    /**
     * Holds the rows, the highlighted value and the selection callback that the outer view sets
     * before committing it. Its list adapter reads those fields directly whenever rows are drawn.
     */
    public static class MenuFragment extends Fragment {

        private List<String> items;
        private OnItemSelectedListener onItemSelectedListener;
        private ListView listView;
        private String selectedItem;

        public void setItems(List<String> items) {
            this.items = items;
        }

        public void setSelectedItem2(String selectedItem) {
            this.selectedItem = selectedItem;
        }

        public void setOnItemSelectedListener2(OnItemSelectedListener onItemSelectedListener) {
            this.onItemSelectedListener = onItemSelectedListener;
        }

        private MenuAdapter adapter;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A new adapter is built each time the view is created. It reads items and
            // selectedItem from this fragment, so the setters must run before the view is created.
            View view = inflater.inflate(R.layout.fragment_im_simple_popmenu, container, false);
            listView = (ListView) view.findViewById(R.id.listView);
            adapter = new MenuAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onItemSelectedListener != null) {
                        // The clicked position indexes items directly, matching the row count the
                        // adapter reports.
                        onItemSelectedListener.onItemSelected(items.get(position));
                    }
                }
            });
            return view;
        }

        class MenuAdapter extends BaseAdapter {

            private final LayoutInflater inflater;

            public MenuAdapter(Context context) {
                inflater = LayoutInflater.from(context);
            }

            @Override
            public int getCount() {
                // A null list gives zero rows instead of failing.
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns null for a null list or a position past the end.
                return items == null || position >= items.size() ? null : items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String item = (String) getItem(position);
                ViewHolder holder;
                // Holder pattern: a new row is inflated once and its label cached in the tag; a
                // recycled row gets its holder back from the tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.im_simple_popmenu_item, parent, false);
                    holder = new ViewHolder();
                    holder.label = (TextView) convertView.findViewById(R.id.item_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Only a non-empty selectedItem equal to the row text is coloured. For example,
                // with rows ["A","B","C"] and selectedItem "B", only row 1 gets the span.
                if (!TextUtils.isEmpty(selectedItem)&&item.equals(selectedItem)) {
                    SpannableString ss = new SpannableString(item);
                    ForegroundColorSpan span = new ForegroundColorSpan(0xffe15151);// 需要改变的颜色
                    // The span covers 0 to length, so the whole label is coloured.
                    ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); 
                    holder.label.setText(ss);
                } else {
                    holder.label.setText(item);
                }
                return convertView;
            }

            class ViewHolder {
                TextView label;
            }
        }
    }
    
    
}
