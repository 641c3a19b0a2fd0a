/*
 * Single-method callback given a page view and a float position.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;

public interface PageTransformer {
    void transformPage(View view, float position);
}
