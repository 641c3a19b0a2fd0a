/*
 * Drives a full address-book import under Robolectric and checks each stage in turn. FakeContacts
 * is registered under the contacts authority. An English dictionary and an empty library file are
 * written so the engine can load. The service's binder is wired to the app's connection before the
 * dialog opens. The test then pumps the main looper until the dialog title shows the one-contact
 * message, waits for a report post on the shared server, and asks the engine for candidates of a
 * prefix. Both waits share one ten-second deadline.
 */
package com.dalrizo.sdnewew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.settings.ui.MailListImportActivityDialog;
import com.dalrizo.sdnewew.stubserver.StubServer;
import com.funny.android.inputmethod.util.IntentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The import dialog asks the mail list service, through the app's connection, to import the
 * address book; the contacts reach the engine, the import is reported to the server, and a
 * contact's name comes back as a flagged candidate.
 */
@RunWith(RobolectricTestRunner.class)
public class MailListImportServiceTest {

    /** The contacts provider of the device: one contact with a name, two phones and an email. */
    public static class FakeContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only two paths carry data: /contacts gives one row with id 7, and /contacts/7/data
            // gives that contact's rows. Any other path gets an empty cursor with the data columns
            // rather than null, so a reader that iterates just sees zero rows.
            if (uri.getPath().equals("/contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
                cursor.addRow(new Object[] {7});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {"data1", "mimetype"});
            // The 7 in this path must match the id returned for /contacts. Each row pairs a value
            // in data1 with its mimetype, which is what tells a name row from a phone or email
            // row.
            if (uri.getPath().equals("/contacts/7/data")) {
                cursor.addRow(new Object[] {"Helena Quist", "vnd.android.cursor.item/name"});
                cursor.addRow(new Object[] {"555 0100", "vnd.android.cursor.item/phone_v2"});
                cursor.addRow(new Object[] {"helena@example.org", "vnd.android.cursor.item/email_v2"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only here: insert, delete and update change nothing and report no
         * rows touched.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        // Runs after the test even when an assertion failed, so the engine set up in the test is
        // always released.
        IMECoreInterface.release();
    }

    @Test
    public void importedContactComesBackFlagged() throws Exception {
        HitapApp app = HitapApp.getInstance();
        StubServer server = StubServer.shared();
        // Reset so the posted-request counts start at zero, since the test expects exactly one
        // address-book report.
        server.reset();
        ServerUrls.setBaseUrl(server.baseUrl());
        Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
        // Writes a two-word dictionary with a version header and frequencies into the libs folder,
        // then creates an empty file with the en_US library name beside it. setInputMethod is
        // asserted to succeed with that dictionary, so the later lookup for "Hel" has words to
        // rank the contact against.
        String dictionary = app.appPaths.libsDir + "/words_en.txt";
        FileOutputStream out = new FileOutputStream(dictionary);
        out.write("#version 1\nhello 500\nhelp 900\n".getBytes("UTF-8"));
        out.close();
        new File(app.appPaths.libsDir, "libldb_en_US.so").createNewFile();
        app.inputState.currentLanguage.set("en");
        IMECoreInterface core = IMECoreInterface.getInstance(app);
        assertTrue(core.setInputMethod("en_US", new String[] {dictionary}));

        MailListImportService service = Robolectric.setupService(MailListImportService.class);
        Intent intent = IntentUtils.createServiceIntent("android.funny.action.MAILLIST_IMPORT_SERVICE");
        // The shadow application is told which component and binder answer this intent.
        // bindService from MailListServiceConnection therefore receives the service's own onBind
        // result.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MailListImportService.class), service.onBind(intent));
        app.mailListConnection = new MailListServiceConnection(app);
        // Lets the connection callback posted by bindService run before the dialog starts.
        shadowOf(Looper.getMainLooper()).idle();

        MailListImportActivityDialog dialog = Robolectric.buildActivity(MailListImportActivityDialog.class).setup().get();
        TextView title = (TextView) dialog.findViewById(R.id.progress_title);
        // The expected title formats the count with 1, the single contact FakeContacts returns.
        String done = app.getString(R.string.import_mail_list_num, 1);
        // Polls for up to ten seconds. idleFor moves the main looper's clock 200 ms so delayed
        // posts run, and the sleep gives background threads real time. If the deadline passes, the
        // assert below shows the last title.
        long end = System.currentTimeMillis() + 10000;
        while (!done.equals(title.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(done, title.getText().toString());
        // the import is reported
        while (server.posted("report/address_book").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.posted("report/address_book").size());

        List<String> candidates = new ArrayList<String>();
        // The contact is expected at an index above 0, so at least one other candidate comes
        // before it. isFlagged is then asked about that same index.
        core.getCandidates("Hel", 3, 0, 0, candidates);
        int index = candidates.indexOf("Helena Quist");
        // The candidate list is the failure message, so a failing run prints it. indexOf gives -1
        // when the name is missing, which also fails here.
        assertTrue(candidates.toString(), index > 0);
        assertTrue(core.isFlagged(index));
    }
}
