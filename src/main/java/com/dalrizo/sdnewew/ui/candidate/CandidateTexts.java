/*
 * Four candidate text fields, all null at first, tied to the owning ThemeLoader and created
 * through the package-private byte overload.
 */
package com.dalrizo.sdnewew.ui.candidate;

/**
 * Text fields of a single candidate entry.
 */
final class CandidateTexts {
  public String word;
  public String pinyin;
  public String hint;
  public String extra;

  final ThemeLoader owner;

private CandidateTexts(ThemeLoader owner) {
    this.owner = owner;
    this.word = null;
    this.pinyin = null;
    this.hint = null;
    this.extra = null;
  }

  CandidateTexts(ThemeLoader owner, byte unused) {
    this(owner);
  }
}
