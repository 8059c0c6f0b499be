/*
 * Holds an address filter's state: a checkbox flag and a list of selected addresses, kept under an
 * index. A checked box overrides the list: getSelectedNames gives the default text, and
 * getSelectResult gives one placeholder address with province "-1". select removes addresses
 * related to the new one before appending it, and unSelect removes by code. selectedItems is
 * created once and only changed in place, so a list obtained from getSelectedItems sees later
 * changes.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.customer.page.address_choose.Address2;
import com.talnodex.customer.page.address_choose.AddressUtils;
import com.talnodex.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectFilterData2 implements FilterData,Serializable {

    private int index;
    private String title;
    private String checkBoxText;
    private boolean isChecked;
    private String selectText;
    private String defaultSelectText;
    private List<Address2> selectedItems;

    public SelectFilterData2(int index){
        this.index = index;
        // The list is created here and never replaced; setSelectedItems copies into it.
        selectedItems=new ArrayList<>();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheckBoxText() {
        return checkBoxText;
    }

    public void setCheckBoxText(String checkBoxText) {
        this.checkBoxText = checkBoxText;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSelectText() {
        return selectText;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public String getDefaultSelectText() {
        return defaultSelectText;
    }

    public void setDefaultSelectText(String defaultSelectText) {
        this.defaultSelectText = defaultSelectText;
    }

    public List<Address2> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<Address2> selectedItems) {
        // Clears first and then copies, so passing null leaves the selection empty.
        this.selectedItems.clear();
        if(selectedItems!=null){
            this.selectedItems.addAll(selectedItems);
        }
    }

    /**
     * Unchecks and clears the selection but keeps the title and the texts.
     */
    public void reset(){
        isChecked=false;
        selectedItems.clear();
    }

    @Override
    public boolean isEmpty() {
        // Empty only when nothing is selected and the box is unchecked; a checked box with no
        // addresses counts as set.
        return CollectionUtils.isEmpty(selectedItems) && !isChecked;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Codes come back in selection order.
     */
    public List<String> getSelectedCodes(){
        return CollectionUtils.convertList(selectedItems, new CollectionUtils.Converter<Address2, String>() {
            @Override
            public String convert(int index, Address2 address2) {
                return address2.getCode();
            }
        });
    }

    List<String> getSelectedNames(){

        List<String> names = new ArrayList<>();
        // A checked box or an empty selection yields a single entry, defaultSelectText, even when
        // addresses are selected under a checked box.
        if(isChecked || CollectionUtils.isEmpty(selectedItems)){
            names.add(defaultSelectText);
        }else {
            names.addAll( CollectionUtils.convertList(selectedItems, new CollectionUtils.Converter<Address2, String>() {
                @Override
                public String convert(int index, Address2 address2) {
                    return address2.getDisplayName();
                }
            }));
        }
        return names;
    }

    public void select(Address2 address){

        // Addresses that AddressUtils reports as related to the new one are gathered and handled
        // by code before being removed, so the new address is appended last.
        List<Address2> exclude = AddressUtils.filterRelated(address, selectedItems);
        CollectionUtils.removeByKey(exclude, new CollectionUtils.KeyExtractor<Address2, String>() {
            @Override
            public String getKey(Address2 address2) {
                return address2.getCode();
            }
        });
        selectedItems.removeAll(exclude);
        selectedItems.add(address);
    }
    /**
     * Removes every entry with a matching code, not only the first; each stored address needs a
     * non-null code.
     */
    void unSelect(Address2 address){
        Iterator<Address2> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            Address2 a = iterator.next();
            if(a.getCode().equals(address.getCode())){
                iterator.remove();
            }
        }
    }
    void clearSelectedItems(){
        selectedItems.clear();
    }

    /**
     * Returns a new list on each call: a checked box gives one address whose province is "-1",
     * otherwise a copy of the selection.
     */
    public List<Address2> getSelectResult(){
        List<Address2> result = new ArrayList<>();
        if(isChecked){
            Address2 nullAddress = new Address2();
            nullAddress.setProvince("-1");
            result.add(nullAddress);
        }else {
            result.addAll(selectedItems);
        }
        return result;
    }
}
