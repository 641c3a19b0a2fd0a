/*
 * Reads every contact from the platform contacts provider and hands them to the input-method core
 * as one array. The run first queries contact ids, then queries each contact's data rows and sorts
 * them by MIME type into name, phone and email fields. Afterwards it calls importContacts,
 * MailListImportService.postImported, a change broadcast carrying the count and finally
 * MailListImportService.endImport, in that order.
 */
package com.dalrizo.sdnewew.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.engine.Contact;
import com.dalrizo.sdnewew.engine.IMECoreInterface;

final class ContactsLoader implements Runnable {

    final MailListImportService service;

    ContactsLoader(final MailListImportService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Context context = HitapApp.getInstance().getApplicationContext();
        Uri uri = Uri.parse("content://com.android.contacts/contacts");
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[] { "_id" }, null, null,
                null);
        // The array length equals the id cursor's row count, and each moveToNext fills the next
        // slot through index.
        int count = cursor.getCount();
        Contact[] contacts = new Contact[count];

        int index = 0;
        while (cursor.moveToNext()) {
            Contact contact = new Contact();
            contact.id = cursor.getInt(0);
            // Data rows are read from the contact's own data sub-path, with the id placed between
            // contacts/ and /data, and only the data1 and mimetype columns are fetched.
            Uri dataUri = Uri.parse("content://com.android.contacts/contacts/"
                    + contact.id + "/data");
            Cursor dataCursor = resolver.query(dataUri, new String[] {
                            "data1", "mimetype" }, null,
                    null, null);

            while (dataCursor.moveToNext()) {
                String value = dataCursor.getString(dataCursor
                        .getColumnIndex("data1"));

                // The mimetype column picks the target field; rows of any other type are skipped.
                if (dataCursor
                        .getString(
                                dataCursor.getColumnIndex("mimetype"))
                                .equals("vnd.android.cursor.item/name")) {
                    // The first name row fills name and the second fills secondName; any further
                    // name rows are dropped.
                    if (TextUtils.isEmpty(contact.name)) {
                        contact.name = value;
                    } else if (TextUtils.isEmpty(contact.secondName)) {
                        contact.secondName = value;
                    }
                } else if (dataCursor
                        .getString(
                                dataCursor.getColumnIndex("mimetype"))
                                .equals("vnd.android.cursor.item/phone_v2")) {
                    // Phones follow the same rule: only the first two phone rows are kept.
                    if (TextUtils.isEmpty(contact.phone)) {
                        contact.phone = value;
                    } else if (TextUtils.isEmpty(contact.secondPhone)) {
                        contact.secondPhone = value;
                    }
                } else if (dataCursor
                        .getString(
                                dataCursor.getColumnIndex("mimetype"))
                                .equals("vnd.android.cursor.item/email_v2")) {
                    // Email has no slot limit, so each email row overwrites the previous one and
                    // the last one read wins.
                    contact.email = value;
                }
            }
            dataCursor.close();
            contacts[index++] = contact;
        }

        cursor.close();
        // The core receives the filled array together with the row count as its length.
        IMECoreInterface.getInstance(context).importContacts(contacts, count);
        MailListImportService.postImported(service, count);

        // Listeners of this action get the number of imported contacts in the count extra.
        Intent intent = new Intent(
                "hitap.config_service.maillist_change_event").putExtra("count",
                count);
        this.service.sendBroadcast(intent);
        // endImport runs last, only after the core import, the post and the broadcast have all
        // happened.
        MailListImportService.endImport(this.service);
    }
}
