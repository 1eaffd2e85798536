/*
 * Wraps a layout whose root is a TabLinearLayout and returns it from getRoot typed as
 * TabLinearLayout, with no child lookups.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galvonex.newappcenter.view.TabLinearLayout;

public final class HolderNormalItemLayoutBinding implements ViewBinding {
  @NonNull
  private TabLinearLayout rootView;

  private HolderNormalItemLayoutBinding(@NonNull TabLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TabLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderNormalItemLayoutBinding bind(@NonNull View rootView) {
    // The root must be a TabLinearLayout instance or a subclass of it, or the cast throws
    // ClassCastException.
    return new HolderNormalItemLayoutBinding((TabLinearLayout) rootView);
  }

}
