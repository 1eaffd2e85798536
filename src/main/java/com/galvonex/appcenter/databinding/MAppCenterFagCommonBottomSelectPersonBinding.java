/*
 * Wraps an inflated layout whose root is a RelativeLayout and returns it from getRoot; no child
 * views are looked up or stored.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MAppCenterFagCommonBottomSelectPersonBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  private MAppCenterFagCommonBottomSelectPersonBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MAppCenterFagCommonBottomSelectPersonBinding bind(@NonNull View rootView) {
    // bind checks nothing by id, so it cannot report a missing view; a root that is not a
    // RelativeLayout fails at the cast.
    return new MAppCenterFagCommonBottomSelectPersonBinding((RelativeLayout) rootView);
  }

}
