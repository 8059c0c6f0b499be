/*
 * Holds the current contact and pushes its phone number, custom columns and detail-page URL to the
 * view. The load and refresh entry points differ only in whether the URL goes to loadWebPage or
 * refreshWebPage. The click handlers read the stored contact, so one of the setContact methods
 * must run before any click is handled. The constructor attaches the view and registers itself
 * with it, which links the two in both directions.
 */
package com.talnodex.customer.contact.detail.baseinfo;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.plugin.template.TemplateManager;

import java.util.List;

public class CustomerContactBasePresenter extends BasePresenter<CustomerContactBaseInfoContract.ContactDetailView> implements CustomerContactBaseInfoContract.ContactDetailPresenter{
    /**
     * Stays null until setContactAndLoadPage or setContactAndRefreshPage runs; every click handler
     * dereferences it.
     */
    private CustomerContactDetail contact;

    public CustomerContactBasePresenter(CustomerContactBaseInfoContract.ContactDetailView contactDetailView) {
        attachView(contactDetailView);
        contactDetailView.setPresenter(this);
    }

    @Override
    public void setContactAndLoadPage(CustomerContactDetail contactDetail) {
        contact = contactDetail;

        getView().showPhoneNumber(contact.getPhoneNumber());
        showCustomColumns(contactDetail);
        loadWebPageForContact();
    }

    @Override
    public void setContactAndRefreshPage(CustomerContactDetail contactDetail) {

        contact = contactDetail;

        getView().showPhoneNumber(contact.getPhoneNumber());
        showCustomColumns(contactDetail);
        refreshWebPageForContact();
    }

    /**
     * The URL is built from the contact template's id and the contact's id. With no contact
     * template, no page is loaded and the rest of the screen is still filled.
     */
    private void loadWebPageForContact() {
        TemplateEntity entity = TemplateManager.getInstance().getContactTemplate();
        if (entity != null) {
            String url = ApiUrls.getContactViewPageUrl(entity.getTemplateId(), contact.getContactId());
            getView().loadWebPage(url);
        }
    }

    private void refreshWebPageForContact() {
        TemplateEntity entity = TemplateManager.getInstance().getContactTemplate();
        if (entity != null) {
            String url = ApiUrls.getContactViewPageUrl(entity.getTemplateId(), contact.getContactId());
            getView().refreshWebPage(url);
        }
    }

    /**
     * When the contact has no contact JSON, the view is not called and any rows already shown
     * stay. A JSON whose column list is null still reaches the view, which then clears its rows.
     */
    private void showCustomColumns(CustomerContactDetail contactDetail) {
        ContactJson contactJson = contactDetail.getContactJson();
        if (contactJson != null) {
            List<CustomColumn> customColumns = contactJson.getCustomColumn();
            getView().showCustomColumns(customColumns);
        }
    }

    @Override
    public void onCallClicked() {
        // Passes the stored contact's number, not the text shown on screen, to the dialer.
        getView().dialPhone(contact.getPhoneNumber());
    }

    @Override
    public void onAddToExistingClicked() {
        getView().addPhoneToContact(contact.getPhoneNumber());
    }

    @Override
    public void onCreateNewClicked() {
        // The contact's name is passed. The view takes the number itself from its text field.
        getView().createContactWithName(contact.getName());
    }

}
