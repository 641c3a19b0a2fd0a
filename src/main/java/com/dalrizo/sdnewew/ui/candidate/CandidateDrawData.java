/*
 * Mutable holder for one candidate's drawing fields, tied to one ThemeLoader. Every reference
 * starts null and every number starts at zero. recycleBitmaps later drops the bitmap, position and
 * bounds references.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Drawing-related state of a single candidate.
 */
final class CandidateDrawData {
  public String text;
  public String label;

  public Bitmap bitmap;
  public Bitmap pressedBitmap;

  public Rect bounds;
  public Rect pressedBounds;

  public int alphaIndex;
  public int lastIndex;
  public int pageIndex;

  public int offsetX;

  public int sizeW;
  public int sizeH;
  public int padding;

  public int posX;
  public int posY;

  public boolean visible;

  public int[] xPositions;
  public int[] yPositions;

  final ThemeLoader owner;

  private CandidateDrawData(ThemeLoader owner) {
    this.owner = owner;
    this.text = null;
    this.bitmap = null;
    this.pressedBitmap = null;
    this.label = null;
    this.xPositions = null;
    this.yPositions = null;
    this.bounds = null;
    this.pressedBounds = null;
    this.alphaIndex = 0;
    this.lastIndex = 0;
    this.pageIndex = 0;
    this.offsetX = 0;
    this.visible = false;
  }

  /**
   * The byte argument is ignored; this package-private overload is how other classes reach the
   * private constructor.
   */
  CandidateDrawData(ThemeLoader owner, byte unused) {
    this(owner);
  }

  /**
   * Drops the references to the bitmap, the position arrays and the bounds.
   */
  public final void recycleBitmaps() {
    // Only the references are dropped and recycle() is not called. Text, label, the indices and
    // visible keep their values.
    this.bitmap = null;
    this.pressedBitmap = null;
    this.xPositions = null;
    this.yPositions = null;
    this.bounds = null;
    this.pressedBounds = null;
  }
}
