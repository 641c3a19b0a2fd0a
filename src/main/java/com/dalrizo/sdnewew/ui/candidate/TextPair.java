package com.dalrizo.sdnewew.ui.candidate;

/**
 * Pair of strings owned by a {@link ThemeLoader}.
 */
final class TextPair {
  final ThemeLoader owner;

  public String first;
  public String second;

  /**
   * Both strings are replaced right away by the arguments, and either may be null. owner is only
   * held.
   */
  public TextPair(ThemeLoader owner, String first, String second) {
    this.owner = owner;
    this.first = null;
    this.second = null;

    this.first = first;
    this.second = second;
  }
}
