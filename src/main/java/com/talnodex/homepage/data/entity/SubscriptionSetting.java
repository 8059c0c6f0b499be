/*
 * Groups a user's subscription choices into three lists: reports, modules and cards. The six-list
 * constructor merges custom and plugin items for each category. It then numbers every item by its
 * position so that index records the display order.
 */
package com.talnodex.homepage.data.entity;

import com.talnodex.util.CollectionUtils;

import java.util.List;

public class SubscriptionSetting {

    private List<SubscriptionItem> reports;
    private List<SubscriptionItem> modules;
    private List<SubscriptionItem> cards;

    public SubscriptionSetting() {
    }

    public SubscriptionSetting(List<SubscriptionItem> reports, List<SubscriptionItem> modules, List<SubscriptionItem> cards) {
        this.reports = reports;
        this.modules = modules;
        this.cards = cards;
    }

    /**
     * Reports and modules are merged and then copied, so their indexes are set on new objects.
     * Cards are merged but not copied, so setIndex(cards) writes into the caller's own item
     * objects.
     */
    public SubscriptionSetting(List<SubscriptionItem> customReports, List<SubscriptionItem> pluginReports,
                               List<SubscriptionItem> customModules, List<SubscriptionItem> pluginModules,
                               List<SubscriptionItem> customCards, List<SubscriptionItem> pluginCards) {
        this.reports = SubscriptionItem.getCloneList(CollectionUtils.merge(customReports, pluginReports));
        this.modules = SubscriptionItem.getCloneList(CollectionUtils.merge(customModules, pluginModules));
        this.cards = CollectionUtils.merge(customCards, pluginCards);
        // These calls use the fields, which already hold the merged lists, not the constructor
        // arguments.
        setIndex(reports);
        setIndex(modules);
        setIndex(cards);
    }

    public List<SubscriptionItem> getReports() {
        return reports;
    }

    public void setReports(List<SubscriptionItem> reports) {
        this.reports = reports;
    }

    public List<SubscriptionItem> getModules() {
        return modules;
    }

    public void setModules(List<SubscriptionItem> modules) {
        this.modules = modules;
    }

    public List<SubscriptionItem> getCards() {
        return cards;
    }

    public void setCards(List<SubscriptionItem> cards) {
        this.cards = cards;
    }

    @Override
    public String toString() {
        return "SubscriptionSetting{" +
                "reports=" + reports +
                ", modules=" + modules +
                ", cards=" + cards +
                '}';
    }

    /**
     * Each item's index becomes its position. For example, three items get 0, 1 and 2. Lists that
     * CollectionUtils.isEmpty reports as empty are skipped.
     */
    public static void setIndex(List<SubscriptionItem> list) {
        if (!CollectionUtils.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setIndex(i);
            }
        }
    }
}
