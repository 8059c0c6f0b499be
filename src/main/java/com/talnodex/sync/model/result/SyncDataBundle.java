/*
 * Groups the customer-contact, product and project sync results in one object with plain getters
 * and setters. Each slot is null until it is set.
 */
package com.talnodex.sync.model.result;

import com.talnodex.util.NoProguard;

@NoProguard
public class SyncDataBundle {

    CustomerContactsSyncResult m60SyncCustomerContacts;

    ProductSyncResult m60SyncProduct;

    ProjectSyncResult m60SyncProjects;


    public CustomerContactsSyncResult getM60SyncCustomerContacts() {
        return m60SyncCustomerContacts;
    }

    public void setM60SyncCustomerContacts(CustomerContactsSyncResult m60SyncCustomerContacts) {
        this.m60SyncCustomerContacts = m60SyncCustomerContacts;
    }

    public ProductSyncResult getM60SyncProduct() {
        return m60SyncProduct;
    }

    public void setM60SyncProduct(ProductSyncResult m60SyncProduct) {
        this.m60SyncProduct = m60SyncProduct;
    }

    public ProjectSyncResult getM60SyncProjects() {
        return m60SyncProjects;
    }

    public void setM60SyncProjects(ProjectSyncResult m60SyncProjects) {
        this.m60SyncProjects = m60SyncProjects;
    }
}
