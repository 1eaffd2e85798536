/*
 * Binds the permission-editing screen: inflate loads
 * LayoutRes.m_appcenter_act_app_modify_permissions and passes the root to bind, which finds the
 * allowed_list and titlebar children by id and reuses the root itself as content. If either lookup
 * returns null, bind stops and throws NullPointerException naming that id. All three fields are
 * final and set once in the private constructor, so a binding always holds every view or is never
 * created.
 */
package com.galvonex.appcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvonex.newappcenter.view.CustomAllowedListView;

import app.resource2.IdRes2;
import app.resource2.LayoutRes;

public final class MAppcenterActAppModifyPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomAllowedListView allowedList;

  /**
   * The same object as the root view; bind takes it from rootView itself rather than from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout content;

  /**
   * Declared as plain View, so a caller needing a particular widget type must cast it.
   */
  @NonNull
  public final View titlebar;

  private MAppcenterActAppModifyPermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAllowedListView allowedList, @NonNull LinearLayout content,
      @NonNull View titlebar) {
    this.rootView = rootView;
    this.allowedList = allowedList;
    this.content = content;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MAppcenterActAppModifyPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards; the parent only shapes layout params, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutRes.m_appcenter_act_app_modify_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MAppcenterActAppModifyPermissionsBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id is set before each lookup, so a break leaves it naming exactly the child that was not
    // found.
    missingId: {
      id = IdRes2.allowed_list;
      CustomAllowedListView allowedList = ViewBindings.findChildViewById(rootView, id);
      if (allowedList == null) {
        break missingId;
      }

      // No lookup here: the root doubles as the content view, so this step cannot fail and leaves
      // id unchanged.
      LinearLayout content = (LinearLayout) rootView;

      id = IdRes2.titlebar;
      View titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      // rootView is passed both as root and, through content, a second time, so both fields refer
      // to one view.
      return new MAppcenterActAppModifyPermissionsBinding((LinearLayout) rootView, allowedList,
          content, titlebar);
    }
    // Runs only after a break; getResourceName turns the failed id into its readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
