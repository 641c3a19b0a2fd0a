package com.dalrizo.sdnewew.ui.candidate;

import com.dalrizo.sdnewew.ui.ThemeStyle;

/**
 * Mutable state shared between the stages of loading a candidate view style.
 */
final class CandidateState {
  /**
   * Set by getCandidateView: viewIndex before loading, view to the style just built.
   */
  ThemeStyle view;
  int viewIndex;

  final CandidateManager owner;

  private CandidateState(CandidateManager owner) {
    this.owner = owner;
  }

  CandidateState(CandidateManager owner, byte unused) {
    this(owner);
  }
}
