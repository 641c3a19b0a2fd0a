/*
 * Volley success listener that deletes its crash report file once the server responds, so an
 * uploaded report is not sent again from disk.
 */
package com.dalrizo.sdnewew.crash;

import com.android.volley.Response;

import java.io.File;

final class DeleteReportCallback implements Response.Listener {
    final CrashHandler crashHandler;

    final File file;

    DeleteReportCallback(CrashHandler crashHandler, File file) {
        this.crashHandler = crashHandler;
        this.file = file;
    }

    @Override
    public final void onResponse(Object response) {
        file.delete();
    }
}
