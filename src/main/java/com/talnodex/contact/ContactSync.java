/*
 * Applies one contact change to the Android contacts provider by deleting the listed old numbers
 * and then adding the new ones. Rows to delete are those found by a phone-number lookup whose
 * display name equals the change's name. They are collected before anything is removed. The raw
 * contact to extend is found by scanning every data row for that same display name. New numbers go
 * onto that raw contact as work phones, skipping any number already held under the name. When no
 * raw contact matches, a new raw contact is built in one batch. Errors are printed and swallowed
 * at each step, so callers get no failure signal.
 */
package com.talnodex.contact;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.talnodex.phonesync.ContactChanges;

import java.util.ArrayList;
import java.util.List;

public class ContactSync {
    private static final Uri RAW_CONTACTS_URI = Uri.parse("content://com.android.contacts/raw_contacts");
    private static final Uri DATA_URI = Uri.parse("content://com.android.contacts/data");
    public ContactSync() {
    }

    // Removes the deleted numbers of the named contact and adds its new numbers,
    // creating the contact when no entry with that name exists
    public static void updateContact(Context context, ContactChanges.ContactChange change) {
        // A null change, or a null or empty name, makes the whole update a no-op.
        if(change != null && change.getName() != null && !"".equals(change.getName())) {
            Cursor cursor = null;
            // A value of -1 means no raw contact carries the name; insertPhones takes -1 as the
            // cue to create a new contact.
            int reId = -1;

            try {
                // The ids are gathered before the data-row scan and the delete. The list comes
                // back empty when there are no numbers to delete or when any lookup failed.
                List<Integer> deleteIds = findContactIds(context, change.getDeleteTelPhone(), change.getName());
                reId = -1;
                // There is no selection here, so every data row is read and matched in Java. For
                // example, rows (Ann, raw 4) and (Bob, raw 9) with name Bob give reId 9. Only the
                // first match is kept.
                cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"_id", "display_name", "raw_contact_id"}, (String)null, (String[])null, (String)null);
                if(cursor.getCount() == 0) {
                    reId = -1;
                } else {
                    while(cursor.moveToNext()) {
                        String displayName = cursor.getString(1);
                        // A row with a null display name throws here. The catch below then skips
                        // both the delete and the insert.
                        if(displayName.equals(change.getName())) {
                            reId = cursor.getInt(2);
                            break;
                        }
                    }
                }

                cursor.close();
                // The delete runs before the insert. A number listed both as deleted and as new is
                // therefore absent when insertPhones checks it, and it is added back.
                if(deleteIds.size() > 0) {
                    deleteContacts(context, deleteIds);
                }

                List<String> newPhones = change.getNewTelPhone();
                if(newPhones != null && newPhones.size() > 0) {
                    insertPhones(context, change, reId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(cursor != null) {
                    cursor.close();
                }
            }

        }
    }

    /**
     * For each number, the phone filter lookup's _id is kept for every row whose display name
     * equals the name exactly. For example, number 123 with rows (11, Ann) and (12, Bob) and name
     * Ann gives [11]. A null list gives an empty result.
     */
    private static List<Integer> findContactIds(Context context, List<String> phoneList, String name) {
        List<Integer> contactIds = new ArrayList<>();
        Cursor cursor = null;
        if(phoneList != null) {
            try {
                if(phoneList.size() > 0) {
                    for (String phoneNumber : phoneList) {
                        // Encoding keeps characters such as + or spaces inside one path segment of
                        // the filter URI.
                        Uri url = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                        String[] strArr = new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Phone.CONTACT_ID};
                        cursor = context.getContentResolver().query(url, strArr, (String)null, (String[])null, (String)null);
                        if(cursor.getCount() > 0) {
                            while(cursor.moveToNext()) {
                                int id = cursor.getInt(0);
                                String username = cursor.getString(1);
                                if(username.equals(name)) {
                                    contactIds.add(Integer.valueOf(id));
                                }
                            }
                        }
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                // One failing lookup discards every id found so far, so no partial set is deleted.
                contactIds.clear();
                if(cursor != null) {
                    cursor.close();
                }
            }

        }
        return contactIds;
    }

    /**
     * Each id becomes a delete on the data table selected by _id, and all of them run as one
     * batch. The caller only calls this with a non-empty list. A failure is printed and nothing is
     * rethrown.
     */
    private static void deleteContacts(Context context, List<Integer> contactIds) {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            for (Integer contactId : contactIds) {
                int id = contactId.intValue();
                ContentProviderOperation operation = ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection("_id=?", new String[]{String.valueOf(id)}).build();
                operations.add(operation);
            }

            context.getContentResolver().applyBatch("com.android.contacts", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a raw contact found, a number is skipped when any lookup row for it has the change's
     * display name, even if that row belongs to a different raw contact with the same name. For
     * example, new numbers 111 and 222, where 111 is already under the name, insert only 222.
     */
    private static void insertPhones(Context context, ContactChanges.ContactChange change, int reId) {
        List<String> phoneList = change.getNewTelPhone();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // No matching raw contact means a whole new contact is built from the name and all new
        // numbers.
        if(reId == -1) {
            insertContact(context, change);
        } else {
            List<String> telList = new ArrayList<>();
            Cursor cursor = null;

            for (String phoneNumber : phoneList) {
                Uri url = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                String[] strArr = new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Phone.CONTACT_ID};
                cursor = context.getContentResolver().query(url, strArr, (String)null, (String[])null, (String)null);
                boolean numberExist = false;
                if(cursor.getCount() > 0) {
                    while(cursor.moveToNext()) {
                        int id = cursor.getInt(0);
                        String username = cursor.getString(1);
                        if(username.equals(change.getName())) {
                            numberExist = true;
                        }
                    }
                }

                cursor.close();
                if(!numberExist) {
                    telList.add(phoneNumber);
                }
            }

            if(cursor != null) {
                cursor.close();
            }

            if(telList.size() > 0) {
                operations.clear();

                for (String telPhone : telList) {
                    // Each number is added as a work phone row on the found raw contact.
                    ContentProviderOperation updateOperation = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue("raw_contact_id", Integer.valueOf(reId)).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", telPhone).withValue("data2", Integer.valueOf(Phone.TYPE_WORK)).build();
                    operations.add(updateOperation);
                }

                // A failed batch is printed and swallowed, like the delete batch.
                try {
                    context.getContentResolver().applyBatch("com.android.contacts", operations);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Operation 0 inserts the raw contact. Every later operation uses withValueBackReference to
     * index 0, which fills raw_contact_id with the id produced by that first insert in the same
     * batch. The raw contact insert must therefore stay first. For example, a name plus two
     * numbers makes four operations.
     */
    private static void insertContact(Context context, ContactChanges.ContactChange change) {
        try {
            List<String> phoneList = change.getNewTelPhone();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // The raw contact is created with a null account name.
            ContentProviderOperation op = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue("account_name", (Object)null).build();
            operations.add(op);
            // This data row stores the change's name as the contact's structured name.
            op = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/name").withValue("data1", change.getName()).build();
            operations.add(op);

            for (String telPhone : phoneList) {
                op = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2").withValue("data1", telPhone).withValue("data2", Integer.valueOf(Phone.TYPE_WORK)).build();
                operations.add(op);
            }

            context.getContentResolver().applyBatch("com.android.contacts", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
