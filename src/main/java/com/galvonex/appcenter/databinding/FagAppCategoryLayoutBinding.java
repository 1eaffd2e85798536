/*
 * Wraps an inflated layout with a LinearLayout root for the ViewBinding interface, caching no
 * child views.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FagAppCategoryLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  private FagAppCategoryLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FagAppCategoryLayoutBinding bind(@NonNull View rootView) {
    // No lookup by id happens, so a missing child cannot be reported; a root of another type fails
    // at the cast.
    return new FagAppCategoryLayoutBinding((LinearLayout) rootView);
  }

}
