/*
 * Preset state-set arrays for matching drawable state lists, built from the platform state
 * attributes. Each array is one state combination, and an entry that lists several attributes
 * matches only when all of them are present.
 */
package com.dalrizo.sdnewew.ui;

/**
 * State sets used when building drawable state lists.
 */
public final class DrawableStates {
  /**
   * Negating the attribute id makes the set match a view that is not enabled, which is how state
   * lists express an absent state.
   */
  private static final int ATTR_STATE_DISABLED = -android.R.attr.state_enabled;
  private static final int ATTR_STATE_FOCUSED = android.R.attr.state_focused;
  private static final int ATTR_STATE_PRESSED = android.R.attr.state_pressed;
  private static final int ATTR_STATE_SELECTED = android.R.attr.state_selected;
  private static final int ATTR_STATE_CHECKABLE = android.R.attr.state_checkable;
  private static final int ATTR_STATE_CHECKED = android.R.attr.state_checked;

  public static final int[] stateCheckable = { ATTR_STATE_CHECKABLE };

  public static final int[] stateCheckableChecked = {
    ATTR_STATE_CHECKABLE,
    ATTR_STATE_CHECKED
  };

  public static final int[] stateDisabled =  { ATTR_STATE_DISABLED };

  public static final int[] stateEnabled =  { android.R.attr.state_enabled };

  public static final int[] stateFocused =  { ATTR_STATE_FOCUSED };

  public static final int[] statePressed =  { ATTR_STATE_PRESSED };

  public static final int[] statePressedCheckable = {
    ATTR_STATE_PRESSED,
    ATTR_STATE_CHECKABLE
  };

  public static final int[] statePressedCheckableChecked = {
    ATTR_STATE_PRESSED,
    ATTR_STATE_CHECKABLE,
    ATTR_STATE_CHECKED
  };

  public static final int[] stateSelected =  { ATTR_STATE_SELECTED };

  public static final int[] stateSelectedPressed = {
    ATTR_STATE_SELECTED,
    ATTR_STATE_PRESSED
  };
}
