/*
 * Binds the modify-tab screen: inflate loads LayoutRes.app_act_modify_tab and passes the root to
 * bind, which finds five required children by id in a fixed order and stores them in final fields.
 * If any lookup returns null, bind stops at that child and throws NullPointerException naming its
 * resource. A layout change that drops or renames one of these ids therefore fails when the screen
 * is bound, not later when a field is used.
 */
package com.galvonex.appcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;

public final class AppActModifyTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final RelativeLayout lyExample;

  @NonNull
  public final CommonTabLayout tabTab;

  @NonNull
  public final ViewPager2 vp2;

  /**
   * Declared as plain View, so callers who need a specific widget API must cast it themselves.
   */
  @NonNull
  public final View titlebar;

  private AppActModifyTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHelp,
      @NonNull RelativeLayout lyExample, @NonNull CommonTabLayout tabTab,
      @NonNull ViewPager2 vp2, @NonNull View titlebar) {
    this.rootView = rootView;
    this.ivHelp = ivHelp;
    this.lyExample = lyExample;
    this.tabTab = tabTab;
    this.vp2 = vp2;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppActModifyTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view stays detached and the XML root's layout params
    // are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppActModifyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view afterwards; the parent only supplies layout
    // params, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutRes.app_act_modify_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppActModifyTabBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the id that failed,
    // and only the first missing child in this order is reported.
    missingId: {
      id = IdRes2.app_act_modify_iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = IdRes2.app_act_modify_ly_example;
      RelativeLayout lyExample = ViewBindings.findChildViewById(rootView, id);
      if (lyExample == null) {
        break missingId;
      }

      id = IdRes2.app_act_modify_tab_tab;
      CommonTabLayout tabTab = ViewBindings.findChildViewById(rootView, id);
      if (tabTab == null) {
        break missingId;
      }

      id = IdRes2.app_act_modify_tab_vp2;
      ViewPager2 vp2 = ViewBindings.findChildViewById(rootView, id);
      if (vp2 == null) {
        break missingId;
      }

      id = IdRes2.titlebar;
      View titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the cast expects the layout root to be
      // a LinearLayout.
      return new AppActModifyTabBinding((LinearLayout) rootView, ivHelp, lyExample, tabTab, vp2,
          titlebar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
