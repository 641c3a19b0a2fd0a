/*
 * Empty marker interface with no methods that only tags implementing types.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

public interface WidgetMarker {
}
