/*
 * Wraps any inflated View as the root, with no cast and no child lookups.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AppItemAuthBinding implements ViewBinding {
  @NonNull
  private View rootView;

  private AppItemAuthBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemAuthBinding bind(@NonNull View rootView) {
    // Because the root is typed as plain View, this accepts any view and cannot fail on type.
    return new AppItemAuthBinding(rootView);
  }

}
