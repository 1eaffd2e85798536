/*
 * Holds the LinearLayout root of an inflated layout and exposes it through getRoot; no child views
 * are bound.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAppInfoAuthtypeBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  private LayoutAppInfoAuthtypeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppInfoAuthtypeBinding bind(@NonNull View rootView) {
    // No id lookups happen, so the cast is the only failure point, when the view is not a
    // LinearLayout.
    return new LayoutAppInfoAuthtypeBinding((LinearLayout) rootView);
  }

}
