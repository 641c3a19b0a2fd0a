/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

public interface Marker {
}
