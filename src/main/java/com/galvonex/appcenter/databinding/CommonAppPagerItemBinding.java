/*
 * Wraps the FrameLayout root of an inflated pager item layout for ViewBinding without looking up
 * children.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonAppPagerItemBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  private CommonAppPagerItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAppPagerItemBinding bind(@NonNull View rootView) {
    // bind never searches by id, so it cannot report a missing view; only a root of the wrong type
    // fails.
    return new CommonAppPagerItemBinding((FrameLayout) rootView);
  }

}
