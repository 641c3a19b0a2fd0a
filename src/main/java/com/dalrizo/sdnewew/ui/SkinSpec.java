package com.dalrizo.sdnewew.ui;

import android.graphics.drawable.Drawable;

/**
 * Holds a skin entry's drawables, names and state sets.
 */
public final class SkinSpec {
  public Drawable drawable;
  public int resourceId;

  /**
   * Pressed-state counterparts of drawable, name and state set.
   */
  public Drawable pressedDrawable;

  public String name;

  public String pressedName;

  public int[] selectedStates;

  public int[] pressedStates;
}
