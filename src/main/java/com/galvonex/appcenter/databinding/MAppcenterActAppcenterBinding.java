/*
 * Holds the FrameLayout root of an inflated screen layout and returns it from getRoot; no child
 * views are bound.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MAppcenterActAppcenterBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  private MAppcenterActAppcenterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MAppcenterActAppcenterBinding bind(@NonNull View rootView) {
    // No lookups by id occur, so the only failure is a root that is not a FrameLayout, at the
    // cast.
    return new MAppcenterActAppcenterBinding((FrameLayout) rootView);
  }

}
