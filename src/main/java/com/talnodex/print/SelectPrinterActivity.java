/*
 * Lets the user pick a Bluetooth printer and returns its name and MAC address to the caller as the
 * activity result. The screen is a two-group expandable list: group 0 holds bonded devices of the
 * IMAGING major class, and group 1 holds unbonded IMAGING devices found by discovery. Each entry
 * is stored as "name\naddress" and split back apart when tapped. Tapping the search label starts
 * discovery, and results arrive through a broadcast receiver registered in initLayout and
 * unregistered in onDestroy. The address the caller passes to start marks matching rows with a
 * check icon.
 */
package com.talnodex.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.bluetooth.common.PrintExtras;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Set;

public class SelectPrinterActivity extends BaseActivity {

    /**
     * Starts the picker for a result. The address extra is added only when it is non-empty;
     * otherwise initData reads null and no row shows the selected icon. On success the result
     * carries "device_name" and PrintExtras.ADDRESS.
     */
    public static void start(Activity activity, int requestCode, String address) {
        Intent intent = new Intent(activity, SelectPrinterActivity.class);
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(PrintExtras.ADDRESS, address);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.listview)
    ExpandableListView listview;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    /**
     * Set in initLayout. The child click listener, doDiscovery2, onPause and the receiver all
     * dereference it, so they depend on initLayout having run.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Read once in initLayout and reused by doDiscovery2. A device paired after the screen opened
     * is not listed until the activity is recreated.
     */
    private Set<BluetoothDevice> bondedDevices;
    /**
     * The caller's current printer address, handed to the adapter as its filter for the check
     * icon.
     */
    private String selectedAddress;

    private AdapterView.OnItemClickListener deviceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            String notFound = ResourceHelper.getString2(R.string.weizhaodaodayinji);
            String noDevices = ResourceHelper.getString2(R.string.wubangdingdayinji);
            if (!((TextView) view).getText().toString().equals(notFound)
                    && !((TextView) view).getText().toString().equals(noDevices)) {
                // The MAC address is the last 17 chars in the View
                String info = ((TextView) view).getText().toString();
                String name = info.substring(0, info.length() - 18);
                String address = info.substring(info.length() - 17);
                Intent intent = new Intent();
                intent.putExtra("device_name", name);
                intent.putExtra(PrintExtras.ADDRESS, address);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_printer);
        ButterKnife.bind(this);
        topLeftText.setText("");
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.xuanzedayinji);

        // The adapter keeps the value selectedAddress has at this moment; assigning the field
        // later does not reach the adapter.
        printerAdapter = new PrinterListAdapter(this, selectedAddress);
        // Removes the default expand arrow. The groups are kept open instead (see the group click
        // listener below).
        listview.setGroupIndicator(null);
        // Cancelling discovery first stops the scan from running on once the user has made a
        // choice.
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                final String battery = ResourceHelper.getString2(R.string.weizhaodaodayinji);
                // A tap on the R.string.weizhaodaodayinji row (the compared value is held in the
                // local named battery) does nothing.
                if (!((TextView) view.findViewById(R.id.name)).getText().toString().equals(battery)) {

                    // Get the device MAC address, which is the last 17 chars in the View
                    String info = ((TextView) view.findViewById(R.id.name)).getText().toString();
                    // Rows are built as name + "\n" + a 17-char MAC. For example,
                    // "Printer\n00:11:22:33:44:55" has 25 chars, so name = substring(0, 7) =
                    // "Printer" and address = substring(8) = "00:11:22:33:44:55". Requiring more
                    // than 18 chars guarantees a non-empty name and keeps both substring bounds
                    // valid.
                    if (info != null && info.length() > 18) {
                        String name = info.substring(0, info.length() - 18);
                        String address = info.substring(info.length() - 17);

                        // Create the result Intent and include the MAC address
                        Intent intent = new Intent();
                        intent.putExtra("device_name", name);
                        intent.putExtra(PrintExtras.ADDRESS, address);

                        // Set result and finish this Activity
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                // Returns false, so the click is not consumed. When a device was chosen, the
                // activity is already finishing.
                return false;
            }
        });
        // Consuming every group click stops the user from collapsing the groups that initLayout
        // and the receiver keep expanded.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver instance is registered for both actions and branches on the action
        // string in onReceive.
        this.registerReceiver(discoveryReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);

        // Get the local Bluetooth adapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Get a set of currently paired devices
        bondedDevices = bluetoothAdapter.getBondedDevices();
        // If there are paired devices.
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                // Only IMAGING major-class devices are listed. doDiscovery2 and the receiver apply
                // the same test.
                if (BluetoothClass.Device.Major.IMAGING == device.getBluetoothClass().getMajorDeviceClass()) {
                    printerAdapter.addPaired(device.getName() + "\n" + device.getAddress());
                }
            }
        } else {
            // The R.string.wubangdingdayinji entry is added only when nothing at all is bonded. If
            // bonded devices exist but none is IMAGING, group 0 stays empty.
            String noDevices = ResourceHelper.getString2(R.string.wubangdingdayinji);
            printerAdapter.addPaired(noDevices);
        }
        final String battery = ResourceHelper.getString2(R.string.weizhaodaodayinji);
        // Group 1 starts with the R.string.weizhaodaodayinji entry. The receiver removes it when
        // the first unbonded printer is found.
        printerAdapter.addDiscovered(battery);

        listview.setAdapter(printerAdapter);
        // While both groups are still collapsed, getCount counts only the group rows, here 2. The
        // count is captured before any expansion enlarges it.
        int groupCount = listview.getCount();
        for (int i = 0; i < groupCount; ++i) {
            listview.expandGroup(i);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reads the extra that start put, or null when start was given an empty address.
        this.selectedAddress = getIntent().getStringExtra(PrintExtras.ADDRESS);
    }

    @Override
    protected void onDestroy() {
        // A single unregister removes the receiver for both filters registered in initLayout.
        this.unregisterReceiver(discoveryReceiver);
        super.onDestroy();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    /**
     * Wired through the view binding. top_left_text finishes without calling setResult, so the
     * caller receives RESULT_CANCELED.
     */
    @OnClick({R.id.top_left_text, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.tv_search:
                doDiscovery2();
                break;
        }
    }


    /**
     * Start device discover with the BluetoothAdapter
     */
    private void doDiscovery2() {
        // Empties both groups, dropping earlier discovery results, then rebuilds group 0 from the
        // cached bondedDevices and re-adds the group 1 entry, just as initLayout does.
        Log.d("SelectPrinterActivity", "doDiscovery()");
        printerAdapter.clear();
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                if (BluetoothClass.Device.Major.IMAGING == device.getBluetoothClass().getMajorDeviceClass()) {
                    printerAdapter.addPaired(device.getName() + "\n" + device.getAddress());
                }
            }
        } else {
            String noDevices = ResourceHelper.getString2(R.string.wubangdingdayinji);
            printerAdapter.addPaired(noDevices);
        }
        printerAdapter.addDiscovered(ResourceHelper.getString2(R.string.weizhaodaodayinji));
        // Indicate scanning in the search label
        String holder = ResourceHelper.getString2(R.string.zhengzaisousuodayinji);
        // The search label shows R.string.zhengzaisousuodayinji until the discovery-finished
        // branch of the receiver, or onPause, restores it.
        setProgressBarIndeterminateVisibility(true);
        tvSearch.setText(holder);

        // If we're already discovering, stop it
        if (bluetoothAdapter.isDiscovering()) {
            // Cancelling a running scan makes the next call begin a fresh one rather than
            // continuing the old one.
            bluetoothAdapter.cancelDiscovery();
        }
        // Request discover from BluetoothAdapter
        bluetoothAdapter.startDiscovery();
    }


    // The BroadcastReceiver that listens for discovered devices and resets the search label when discovery is finished
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed already

                if (BluetoothClass.Device.Major.IMAGING == device.getBluetoothClass().getMajorDeviceClass()) {
                    // Bonded devices are already in group 0, so only unbonded ones are added to
                    // group 1.
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        final String battery = ResourceHelper.getString2(R.string.weizhaodaodayinji);
                        // hasItem guards getChild against an empty group 1. The fixed entry is
                        // removed only while it is still first. removeItem does not notify the
                        // list; the addDiscovered call that follows refreshes it.
                        if (printerAdapter.hasItem(1, 0)) {
                            String text = (String) printerAdapter.getChild(1, 0);
                            if (text.equals(battery)) {
                                printerAdapter.removeItem(1, 0);
                            }
                        }
                        // The same device reported twice produces the same string, which
                        // addDiscovered's contains check ignores.
                        printerAdapter.addDiscovered(device.getName() + "\n" + device.getAddress());
                        listview.expandGroup(1);
                    }
                }

                // When discovery is finished, reset the search label
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Ends the search state: restores the search label and re-expands both groups.
                setProgressBarIndeterminateVisibility(false);
                String choose = ResourceHelper.getString2(R.string.xuanzebinglianjiedayinji);
                tvSearch.setText(choose);
                listview.expandGroup(0);
                listview.expandGroup(1);
            }
        }
    };
    /**
     * Created in initLayout and used by the click listeners, doDiscovery2 and the receiver.
     */
    private PrinterListAdapter printerAdapter;

    @Override
    protected void onPause() {
        // Stops discovery when the activity leaves the foreground and resets the search label
        // directly here.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
            setProgressBarIndeterminateVisibility(false);
            String choose = ResourceHelper.getString2(R.string.xuanzebinglianjiedayinji);
            tvSearch.setText(choose);
        }
        super.onPause();
    }

    /**
     * Backs the list with exactly two groups: position 0 maps to pairedDevices and any other
     * position maps to discoveredDevices. Children are the display strings themselves, and rows
     * whose text contains filter show a check icon.
     */
    public static class PrinterListAdapter extends BaseExpandableListAdapter {

        private ArrayList<String> pairedDevices;
        private ArrayList<String> discoveredDevices;

        private String myPrintersLabel;
        private String otherPrintersLabel;
        /**
         * Matched with contains against each child string. An address such as "00:11:22:33:44:55"
         * matches the row "Printer\n00:11:22:33:44:55".
         */
        private String filter;
        private Context context;

        public PrinterListAdapter(Context context, String filter) {
            myPrintersLabel = ResourceHelper.getString2(R.string.wodedayinji);
            otherPrintersLabel = ResourceHelper.getString2(R.string.qitadayinji);
            pairedDevices = new ArrayList<>();
            discoveredDevices = new ArrayList<>();
            this.context = context;
            this.filter = filter;
        }

        public void clear() {
            pairedDevices.clear();
            discoveredDevices.clear();
            notifyDataSetChanged();
        }

        /**
         * Out-of-range positions are ignored. The list is not notified here, so callers must
         * trigger a refresh afterwards.
         */
        public void removeItem(int groupPosition, int childPosition) {
            if (groupPosition == 0) {
                if (CollectionUtils.hasIndex(pairedDevices, childPosition)) {
                    pairedDevices.remove(childPosition);
                }
            } else {
                if (CollectionUtils.hasIndex(discoveredDevices, childPosition)) {
                    discoveredDevices.remove(childPosition);
                }
            }
        }

        /**
         * Empty and duplicate strings are ignored, and the list is notified only when something
         * was actually added. addDiscovered follows the same rules.
         */
        public void addPaired(String str) {
            if (!TextUtils.isEmpty(str) && !pairedDevices.contains(str)) {
                pairedDevices.add(str);
                notifyDataSetChanged();
            }
        }

        public void addDiscovered(String str) {
            if (!TextUtils.isEmpty(str) && !discoveredDevices.contains(str)) {
                discoveredDevices.add(str);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Any group position other than 0 is treated as the discovered group. getChild and
            // hasItem use the same mapping.
            return groupPosition == 0 ? pairedDevices.size() : discoveredDevices.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition == 0 ? myPrintersLabel : otherPrintersLabel;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Throws IndexOutOfBoundsException for a missing child. Callers check hasItem first,
            // as the receiver does.
            return groupPosition == 0 ? pairedDevices.get(childPosition) : discoveredDevices.get(childPosition);
        }

        public boolean hasItem(int groupPosition, int childPosition) {
            return groupPosition == 0 ? CollectionUtils.hasIndex(pairedDevices, childPosition) : CollectionUtils.hasIndex(discoveredDevices, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Ids are plain positions, and entries shift when removed or cleared, so hasStableIds
         * reports false.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            // A recycled convertView keeps its holder in the tag, which avoids repeating
            // findViewById for every row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group, null, false);
                holder = new GroupViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.nameView.setText((String) getGroup(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_child, null, false);
                holder = new ChildViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.nameView.setText((String) getChild(groupPosition, childPosition));
            // Visibility is set in both branches because a recycled row would otherwise keep the
            // icon state of the row it showed before.
            if (!TextUtils.isEmpty(filter) && ((String) getChild(groupPosition, childPosition)).contains(filter)) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must return true for child taps to reach the activity's OnChildClickListener.
            return true;
        }

        public static class GroupViewHolder {
            TextView nameView;
        }

        public static class ChildViewHolder {
            TextView nameView;
            ImageView selectedIcon;
        }
    }
}
