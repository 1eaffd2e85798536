/*
 * Wraps a layout whose whole root is one TextView, so getRoot returns that TextView for direct
 * use.
 */
package com.galvonex.appcenter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AppCenterCommonTagBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  private AppCenterCommonTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppCenterCommonTagBinding bind(@NonNull View rootView) {
    // The cast needs the passed view to be a TextView itself, not a container holding one.
    return new AppCenterCommonTagBinding((TextView) rootView);
  }

}
