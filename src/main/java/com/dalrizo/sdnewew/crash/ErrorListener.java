package com.dalrizo.sdnewew.crash;

import com.a.a.aa;
import com.a.a.u;

/**
 * Ignores errors, so a failed upload leaves its report file on disk.
 */
final class ErrorListener implements u {
    @Override
    public final void a(aa error) {
    }
}
