package com.talnodex.homepage.data.entity;

/**
 * The home page card "重要关注": its title and its page of records.
 */
public class VipCustomerEntity {

    private String title;
    private CardPage<CrmCustomer> page;

    public String getTitle() {
        return title;
    }

    public CardPage<CrmCustomer> getPage() {
        return page;
    }
}
