package com.dalrizo.sdnewew.crash;

import com.a.a.v;

import java.io.File;

/**
 * Runs on a successful upload and deletes the report file; the response content is ignored.
 */
final class DeleteReportCallback implements v {
    final CrashHandler crashHandler;

    final File file;

    DeleteReportCallback(CrashHandler crashHandler, File file) {
        this.crashHandler = crashHandler;
        this.file = file;
    }

    @Override
    public final void a(Object response) {
        file.delete();
    }
}
