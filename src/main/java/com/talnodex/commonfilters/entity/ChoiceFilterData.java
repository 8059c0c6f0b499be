/*
 * Builds and holds the definition of a choice filter: a name, a position index, an ordered list of
 * choice items and whether several may be selected at once. Callers start from
 * ChoiceFilterDataBuilder.create(), add items in display order, then mark defaults or mutex items
 * by their position and call build(). Each add method tags its item with one of the
 * ChoiceFilterItem type constants, so later readers can branch on the type. The built object keeps
 * the builder's own item list, so changes through either one show in both.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.ArrayList;

import junit.framework.Assert;

public class ChoiceFilterData implements FilterData, Serializable {

    private String                    name;
    private int                       index;
    private String                    minValue;
    private String                    maxValue;
    private ArrayList<ChoiceFilterItem> items;
    private boolean                   isMultipleSelected;

    @Override
    public boolean isEmpty() {
        // Always false, whatever the items or their selection state.
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Returns the live list, so adding or removing items here changes this filter directly.
     */
    public ArrayList<ChoiceFilterItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ChoiceFilterItem> items) {
        this.items = items;
    }

    public boolean isMultipleSelected() {
        return isMultipleSelected;
    }

    public void setMultipleSelected(boolean multipleSelected) {
        isMultipleSelected = multipleSelected;
    }

    /**
     * One choice in the list; which of its fields matter depends on type, as set by the builder
     * method that created it.
     */
    public static class ChoiceFilterItem implements Serializable {
        public static final int TYPE_NORMAL                = 1;
        public static final int TYPE_CUSTOM_WITHOUT_DEFAULT= 2;
        public static final int TYPE_CUSTOM_WITH_DEFAULT   = 3;
        public static final int TYPE_CODE                  = 5;
        public static final int TYPE_RESULT                = 6;

        private String  name;
        private String  maxValue;
        private String  minValue;
        private String  code;
        /**
         * Set together with selected by the builder's setDefault, so a default choice also starts
         * out selected.
         */
        private boolean defaultChoice;
        private boolean mutexWithOthers;
        private int     type;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public String getMinValue() {
            return minValue;
        }

        public void setMinValue(String minValue) {
            this.minValue = minValue;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isDefaultChoice() {
            return defaultChoice;
        }

        public void setDefaultChoice(boolean defaultChoice) {
            this.defaultChoice = defaultChoice;
        }

        public void setMutexWithOthers(boolean mutexWithOthers) {
            this.mutexWithOthers = mutexWithOthers;
        }

        public boolean isMutexWithOthers() {
            return mutexWithOthers;
        }
    }

    /**
     * Collects items in insertion order; the position arguments to setDefault and
     * setMutexWithOthers count from zero in that same order.
     */
    public static class ChoiceFilterDataBuilder {
        private String                      name;
        private int                         index;
        private ArrayList<ChoiceFilterItem> items  = new ArrayList<>();
        /**
         * Guards the rule that a builder holds at most one custom item of either kind.
         */
        private boolean                     hasCustom;
        private boolean                     muitiple;

        /**
         * Private, so instances come only from create().
         */
        private ChoiceFilterDataBuilder() {

        }

        public static ChoiceFilterDataBuilder create() {
            return new ChoiceFilterDataBuilder();
        }

        public ChoiceFilterDataBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Adds a TYPE_NORMAL item carrying both bounds and a code.
         */
        public ChoiceFilterDataBuilder addItem(String name, String maxValue, String minValue, String code) {
            ChoiceFilterItem item = new ChoiceFilterItem();
            item.setName(name);
            item.setMaxValue(maxValue);
            item.setMinValue(minValue);
            item.setCode(code);
            item.setType(ChoiceFilterItem.TYPE_NORMAL);
            items.add(item);
            return this;
        }

        public ChoiceFilterDataBuilder addCustom(String name, String code) {
            // A second custom item of either kind fails here with a junit AssertionFailedError.
            Assert.assertTrue(!hasCustom);
            ChoiceFilterItem item = new ChoiceFilterItem();
            item.setName(name);
            item.setCode(code);
            item.setType(ChoiceFilterItem.TYPE_CUSTOM_WITHOUT_DEFAULT);
            hasCustom = true;
            items.add(item);
            return this;
        }

        /**
         * Adds a TYPE_CUSTOM_WITH_DEFAULT item preset with two date strings and no code.
         */
        public ChoiceFilterDataBuilder addCustomWithDefault(String name, String startDate, String endDate) {
            Assert.assertTrue(!hasCustom);
            ChoiceFilterItem item = new ChoiceFilterItem();
            item.setName(name);
            item.setMaxValue(startDate);
            item.setMinValue(endDate);
            item.setType(ChoiceFilterItem.TYPE_CUSTOM_WITH_DEFAULT);
            hasCustom = true;
            items.add(item);
            return this;
        }


        /**
         * This two-argument overload creates a TYPE_CODE item, not TYPE_NORMAL, and leaves both
         * bounds null.
         */
        public ChoiceFilterDataBuilder addItem(String name, String code) {
            ChoiceFilterItem item = new ChoiceFilterItem();
            item.setName(name);
            item.setCode(code);
            item.setType(ChoiceFilterItem.TYPE_CODE);
            items.add(item);
            return this;
        }

        public ChoiceFilterDataBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public ChoiceFilterDataBuilder setDefault(int pos){
            // The item must already exist: after two addItem calls, setDefault(1) is valid and
            // setDefault(2) fails the assertion.
            Assert.assertTrue(pos<items.size()&&pos>=0);
            items.get(pos).setDefaultChoice(true);
            items.get(pos).setSelected(true);
            return this;
        }

        /**
         * Lets callers find the position of the item just added, e.g. getItemsSize() - 1 right
         * after an addItem call.
         */
        public int getItemsSize(){
            return items.size();
        }

        public ChoiceFilterDataBuilder setMutexWithOthers(int pos){
            // Same bounds rule as setDefault, so call it only after adding the item at pos.
            Assert.assertTrue(pos<items.size()&&pos>=0);
            items.get(pos).setMutexWithOthers(true);
            return this;
        }

        public ChoiceFilterDataBuilder setMuitiple(boolean muitiple) {
            this.muitiple = muitiple;
            return this;
        }

        public ChoiceFilterData build() {
            // The result's own minValue and maxValue are never set here and stay null.
            ChoiceFilterData data = new ChoiceFilterData();
            data.setIndex(index);
            // Passes the builder's list itself, so two build() calls return objects that share one
            // item list.
            data.setItems(items);
            data.setMultipleSelected(muitiple);
            data.setName(name);
            return data;
        }


    }
}
