/*
 * Empty type that the tab indicator holds as its reselect listener.
 */
package com.dalrizo.sdnewew.keyboard.expression.indicator;

public interface TabReselectListener {

}
