/*
 * Holds a list of per-contact phone-number changes, each naming a contact with the numbers to
 * delete and the numbers to add; every list is stored and returned as given and stays null until
 * set.
 */
package com.talnodex.phonesync;

import java.util.List;

public class ContactChanges {
    List<ContactChange> items;

    public List<ContactChange> getItems() {
        return items;
    }

    public void setItems(List<ContactChange> items) {
        this.items = items;
    }

    /**
     * The class is non-static, so creating one outside ContactChanges needs an enclosing instance,
     * as in outer.new ContactChange().
     */
    public class ContactChange {
        String name;
        List<String> deleteTelPhone;
        List<String> newTelPhone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getDeleteTelPhone() {
            return deleteTelPhone;
        }

        public void setDeleteTelPhone(List<String> deleteTelPhone) {
            this.deleteTelPhone = deleteTelPhone;
        }

        public List<String> getNewTelPhone() {
            return newTelPhone;
        }

        public void setNewTelPhone(List<String> newTelPhone) {
            this.newTelPhone = newTelPhone;
        }
    }
}
