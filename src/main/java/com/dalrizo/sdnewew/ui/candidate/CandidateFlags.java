/*
 * Four boolean switches tied to one ThemeLoader, all false until set, created through the
 * package-private byte overload.
 */
package com.dalrizo.sdnewew.ui.candidate;

/**
 * Flags used by candidate rendering.
 */
final class CandidateFlags {
  public boolean showWord;
  public boolean showPinyin;
  public boolean showHint;
  public boolean showExtra;

  final ThemeLoader owner;

private CandidateFlags(ThemeLoader owner) {
    this.owner = owner;
  }

  CandidateFlags(ThemeLoader owner, byte unused) {
    this(owner);
  }
}
