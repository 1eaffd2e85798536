/*
 * Wraps a layout whose root is a FrameLayout and exposes it via getRoot; no children are bound.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AppTagItemBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  private AppTagItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTagItemBinding bind(@NonNull View rootView) {
    // The cast requires a FrameLayout root and throws ClassCastException for any other view.
    return new AppTagItemBinding((FrameLayout) rootView);
  }

}
