/*
 * Wraps an inflated console layout whose root is a FrameLayout and hands out that root plus two
 * child views found by id, so callers reach the fragment container and the eye button without
 * their own lookups. The constructor is private, so bind is the only way to get an instance.
 */
package com.galvonex.portal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.HBIS.yzj.R;

/**
 * Binding of portal_fra_vs_console: the console's backdrop (root), its fragment container and
 * the eye button that shows the console.
 */
public final class PortalFraVsConsoleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout portalFraVsConsoleFl;

  @NonNull
  public final ImageView eye;

  private PortalFraVsConsoleBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout portalFraVsConsoleFl,
      @NonNull ImageView eye) {
    this.rootView = rootView;
    this.portalFraVsConsoleFl = portalFraVsConsoleFl;
    this.eye = eye;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortalFraVsConsoleBinding bind(@NonNull View rootView) {
    // The root is cast to FrameLayout, so a root of any other view type throws ClassCastException
    // here.
    return new PortalFraVsConsoleBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.portal_fra_vs_console_fl), rootView.findViewById(R.id.eye));
  }
}
