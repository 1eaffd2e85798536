/*
 * Static factory helpers that build the app's custom dialogs (MyDialogBtnNormal, MyDialogBtnEdit,
 * MyDialogBtnHight), themed AlertDialog builders and semi-transparent V9LoadingDialog loading
 * indicators. Most methods that take an Activity first call isActivityUnusable and return null
 * when the activity is null, finishing or destroyed, so callers must null-check. The thin wrappers
 * funnel into a few core creators, chiefly createActivityNormalDialog, createEditDialog and
 * createEditDialogWithFlag, and fix the cancel flags at back-key true and outside-touch false
 * unless the caller passes them. Some wrappers call showDialog before returning, while others,
 * including several whose names start with show, only create the dialog. No state is kept between
 * calls.
 */
package com.galvonex.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.melvenix.android.util.V9LoadingDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import log.Logger;

import ql.DialogThemes;

public class DialogUtils {

    /**
     * Builds, but does not show, a two-button MyDialogBtnNormal from any Context. Unlike the
     * Activity variants it skips isActivityUnusable, so it never returns null.
     */
    public static Dialog createNormalDialog(final Context context, final String title,
            final CharSequence message, final String confirmStr,
            final MyDialogBase.DialogClickListener dialogClickListener,
            final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener,
            boolean cancelable, boolean canceledOnTouchOutside) {
        MyDialogBtnNormal dialog = new MyDialogBtnNormal(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContent(title, message, confirmStr, dialogClickListener, cancelStr, cancelDialogClickListener);
        return dialog;
    }

    /**
     * Same construction as createNormalDialog but bound to an Activity: it returns null, creating
     * nothing, when the activity is null, finishing or destroyed. Several wrappers below funnel
     * into this method and pass that null straight back to their callers.
     */
    public static MyDialogBtnNormal createActivityNormalDialog(final Activity activity, final String title,
                                                          final CharSequence message, final String confirmStr,
                                                          final MyDialogBase.DialogClickListener dialogClickListener,
                                                          final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener,
                                                          boolean cancelable, boolean canceledOnTouchOutside) {
        if(isActivityUnusable(activity))
            return null;
        MyDialogBtnNormal dialog = new MyDialogBtnNormal(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContent(title, message, confirmStr, dialogClickListener, cancelStr, cancelDialogClickListener);
        return dialog;
    }

    /** Shows a cancelable two-button dialog at once: left and right button with their listeners. */
    public static MyDialogBtnNormal showDialog(Activity activity, String title, String message,
                                               String leftText, MyDialogBase.DialogClickListener leftListener,
                                               String rightText, MyDialogBase.DialogClickListener rightListener) {
        // Returns null, with nothing shown, when createAndShowNormalDialog finds the activity
        // unusable. The left text and listener fill the first button slot and the right ones fill
        // the second.
        return createAndShowNormalDialog(activity, title, message, leftText, leftListener, rightText, rightListener, true, false);
    }

    /**
     * Same construction as createActivityNormalDialog, but showDialog runs before returning, so a
     * non-null result is already visible.
     */
    public static MyDialogBtnNormal createAndShowNormalDialog(final Activity activity, final String title,
                                                         final String text, final String confirmStr,
                                                         final MyDialogBase.DialogClickListener dialogClickListener,
                                                         final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener,
                                                         boolean cancelable, boolean canceledOnTouchOutside) {
        if(isActivityUnusable(activity))
            return null;
        MyDialogBtnNormal dialog = new MyDialogBtnNormal(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContent(title, text, confirmStr, dialogClickListener, cancelStr, cancelDialogClickListener);
        dialog.showDialog();
        return dialog;
    }

    /**
     * Creates, without showing, a two-button dialog that the back key can cancel but an outside
     * touch cannot, with its message text centred.
     */
    public static Dialog createCenteredNormalDialog(final Activity activity, final String title,
            final String text, final String confirmStr,
            final MyDialogBase.DialogClickListener dialogClickListener,
            final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener) {
        if(isActivityUnusable(activity))
            return null;
        MyDialogBtnNormal dialog = new MyDialogBtnNormal(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(title, text, confirmStr, dialogClickListener, cancelStr, cancelDialogClickListener);
        // Gravity is applied only after setContent has filled the view. The null check covers a
        // dialog whose message view getter returns null.
        if (dialog.getMessageView() != null) {
            dialog.getMessageView().setGravity(Gravity.CENTER);
        }
        return dialog;

    }

    /**
     * Like the normal creator, but it also applies button style 3 and the given window style
     * resource before the content is set. It returns the dialog unshown, or null for an unusable
     * activity.
     */
    public static Dialog createStyledNormalDialog(Activity activity, String title, String text,
            final String confirmText, final MyDialogBase.DialogClickListener confirmLister,
            final String cancelText, final MyDialogBase.DialogClickListener cancelLister,
            boolean cancelable, boolean canceledOnTouchOutside, int windowStyleId) {
        if (isActivityUnusable(activity)) {
            return null;
        }
        MyDialogBtnNormal dialog = new MyDialogBtnNormal(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setButtonStyle(3);
        dialog.setWindowStyle(windowStyleId);
        dialog.setContent(title, text, confirmText, confirmLister, cancelText, cancelLister);
        return dialog;
    }

    /**
     * Wraps the context in the DialogThemes.my_dialog theme, then builds an AlertDialog.Builder
     * that carries the extra theme id when one is given. The two-argument Builder constructor is
     * found by reflection, and any Throwable from the lookup or the call falls back to the
     * one-argument constructor, so a builder is always returned. A theme of -1 means none and
     * skips reflection entirely.
     */
    private static AlertDialog.Builder createAlertBuilderWithTheme(final Context context, int theme) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, DialogThemes.my_dialog);
        if (theme == -1) {
            return new AlertDialog.Builder(contextThemeWrapper);
        }
        AlertDialog.Builder builder = null;
        try {
            Class<?> pNewclass = AlertDialog.Builder.class;
            Constructor mCtor;
            mCtor = pNewclass.getConstructor(Context.class, int.class);
            builder = (AlertDialog.Builder) mCtor.newInstance(contextThemeWrapper, theme);
        } catch (Throwable e) {
            builder = new AlertDialog.Builder(contextThemeWrapper);
        }
        return builder;
    }

    /**
     * Reads AlertDialog.THEME_HOLO_LIGHT by reflection and keeps -1 when the field is missing or
     * unreadable. The error is logged, not thrown, and -1 is the value createAlertBuilderWithTheme
     * treats as no theme.
     */
    private static int getHoloLightTheme() {
        int theme = -1;
        try {
            Field field = AlertDialog.class.getField("THEME_HOLO_LIGHT");
            if (field != null) {
                Integer iTheme = (Integer) field.get(AlertDialog.class);
                if (iTheme != null) {
                    theme = iTheme.intValue();
                }
            }
        } catch (Throwable e) {
            Logger.error("Error", e.getMessage());
        }
        return theme;
    }

    /**
     * Gives a plain AlertDialog builder: the my_dialog theme wrapper plus the holo light theme
     * when it can be read.
     */
    public static AlertDialog.Builder createAlertBuilder(Context context) {
        return createAlertBuilderWithTheme(context, getHoloLightTheme());
    }


    /**
     * Builds, without showing, a loading dialog in the v9DialogStyle theme that neither the back
     * key nor an outside touch can dismiss, so the caller must dismiss it. No activity usability
     * check is made here.
     */
    public static V9LoadingDialog createActivityLoadingDialog(final Activity activity, final String message) {
        int theme = DialogThemes.v9DialogStyle;
        V9LoadingDialog mDialog = new V9LoadingDialog(activity, theme);
        mDialog.setLoadingMessage(message);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 0.9f draws the whole window at 90% opacity. The changed attributes are
        // written back through setAttributes so the window picks them up.
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        return mDialog;
    }

    /**
     * Identical to createActivityLoadingDialog but accepts any Context.
     */
    public static V9LoadingDialog createLoadingDialog(final Context activity, final String message) {
        int theme = DialogThemes.v9DialogStyle;
        V9LoadingDialog mDialog = new V9LoadingDialog(activity, theme);
        mDialog.setLoadingMessage(message);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        return mDialog;
    }

    /**
     * One flag drives both cancel modes: true lets the back key and an outside touch dismiss the
     * loading dialog, and false blocks both.
     */
    public static V9LoadingDialog createCancelableLoadingDialog(Context context, final String message, boolean cancelable) {
        int theme = DialogThemes.v9DialogStyle;
        V9LoadingDialog mDialog = new V9LoadingDialog(context, theme);
        mDialog.setLoadingMessage(message);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        return mDialog;
    }


    /**
     * Returns true for null and for any Context that is not an Activity, so an application or
     * service context counts as unusable. An Activity counts as usable only while it is neither
     * finishing nor destroyed.
     */
    public static boolean isContextUnusable(Context context){
        if(context==null)return true;
        boolean conLegal = context instanceof Activity;
        if(conLegal){
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return true;
    }
    /**
     * Shows a one-button dialog at once, cancelable by the back key only. The button text and
     * listener go into the second (cancel) slot of setContent, and the first slot is null. Returns
     * null, with nothing shown, for an unusable activity.
     */
    public static Dialog showDefaultNormalDialog(final Activity activity, final String title,
                                                          final CharSequence message, final String confirmStr,
                                                          final MyDialogBase.DialogClickListener dialogClickListener){
        MyDialogBtnNormal dialog = createActivityNormalDialog(activity,title,message,
                null,null,confirmStr,dialogClickListener,true,false);
        if(dialog!=null){
            dialog.showDialog();
        }
        return dialog;
    }
    /** One-button dialog shown at once, with the given cancel behaviour; null for an unusable activity. */
    public static Dialog showAlertDialog(final Activity activity, final String title, final CharSequence message,
                                         final String confirmStr, final MyDialogBase.DialogClickListener dialogClickListener,
                                         boolean cancelable, boolean canceledOnTouchOutside) {
        // As in showDefaultNormalDialog, the single button fills the second setContent slot and
        // the first slot is null.
        MyDialogBtnNormal dialog = createActivityNormalDialog(activity, title, message,
                null, null, confirmStr, dialogClickListener, cancelable, canceledOnTouchOutside);
        if (dialog != null) {
            dialog.showDialog();
        }
        return dialog;
    }

    /**
     * 创建并且显示对话框
     */
    public static Dialog showNormalDialog(final Activity activity, final String title,
                                          final CharSequence message, final String confirmStr,
                                          final MyDialogBase.DialogClickListener dialogClickListener,
                                          final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener){
        // Both buttons are passed through in the same order, and showDialog runs only when the
        // activity was usable.
        MyDialogBtnNormal dialog = createActivityNormalDialog(activity,title,message,
                confirmStr,dialogClickListener,cancelStr,cancelDialogClickListener,true,false);
        if(dialog!=null){
            dialog.showDialog();
        }
        return dialog;
    }
    /**
     * Builds, without showing, a MyDialogBtnEdit and passes isPlaceHolder as the last argument of
     * setEditContent. Returns null for an unusable activity.
     */
    public static Dialog createEditDialog(Activity activity, String title, String text,
                                             String hintText, String content, final MyDialogBase.DialogClickListener dialogClickListener,
                                             final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener,
                                             boolean cancelable,boolean canceledOnTouchOutside,
                                             boolean isPlaceHolder) {
        if(isActivityUnusable(activity))
            return null;
        MyDialogBase dialog = new MyDialogBtnEdit(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The cast cannot fail because dialog was just constructed as a MyDialogBtnEdit.
        MyDialogBtnEdit dialogEdit = (MyDialogBtnEdit) dialog;
        dialogEdit.setEditContent(title, text, hintText, content, dialogClickListener,
                cancelStr, cancelDialogClickListener,isPlaceHolder);
        return dialog;
    }

    /**
     * Edit dialog variant that passes canBlankInput to setInputEnabled before any other setup. It
     * gives hasCursor to setEditContent in the same position where createEditDialog passes
     * isPlaceHolder.
     */
    public static Dialog createEditDialogWithFlag(Activity activity, String title, String text,
                                                          String hintText, String content, final MyDialogBase.DialogClickListener dialogClickListener,
                                                          final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener,
                                                          boolean cancelable,boolean canceledOnTouchOutside,
                                                          boolean hasCursor,boolean canBlankInput) {
        if(isActivityUnusable(activity))
            return null;
        MyDialogBtnEdit dialog = new MyDialogBtnEdit(activity);
        dialog.setInputEnabled(canBlankInput);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        MyDialogBtnEdit dialogEdit = (MyDialogBtnEdit) dialog;
        dialogEdit.setEditContent(title, text, hintText, content, dialogClickListener,
                cancelStr, cancelDialogClickListener,hasCursor);
        return dialog;
    }

    /**
     * Builds, without showing, a single-button MyDialogBtnHight with the given cancel flags; null
     * for an unusable activity.
     */
    public static Dialog createHeightButtonDialog(final Activity activity, final String title,
                                                 final String text, final String confirmStr,
                                                 final MyDialogBase.DialogClickListener confirmListener,
                                                 boolean cancelable, boolean canceledOnTouchOutside){
        if(isActivityUnusable(activity))
            return null;
        MyDialogBase dialog = new MyDialogBtnHight(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        MyDialogBtnHight dialogEdit = (MyDialogBtnHight) dialog;
        dialogEdit.setContent(title, text, confirmStr,confirmListener);
        return dialog;
    }

    /**
     * Takes the title as an int resource id and passes it to setContentWithTitleRes, with an empty
     * string as the first argument. Returns the dialog unshown, or null for an unusable activity.
     */
    public static Dialog createNormalDialogWithTitleRes(Activity activity, int title, String text,
                                                          final String confirmStr, final MyDialogBase.DialogClickListener dialogClickListener,
                                                          final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener,
                                                          boolean cancelable, boolean canceledOnTouchOutside ) {
        if(isActivityUnusable(activity)){
            return null;
        }
        MyDialogBtnNormal dialog = new MyDialogBtnNormal(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentWithTitleRes("", title, text, confirmStr, dialogClickListener, cancelStr, cancelDialogClickListener);
        return dialog;

    }
    /**
     * Central guard for the Activity-taking creators: true when the activity is null, finishing or
     * destroyed, in which case they return null instead of building a dialog.
     */
    public static boolean isActivityUnusable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }


    /************************** dialog utils ****************************/
    public static Dialog createDialogWithStyleRes(Activity activity, String title, String text, int windowStyleId,
                                                        final String confirmText, final MyDialogBase.DialogClickListener confirmLister,
                                                        final String cancelText, final MyDialogBase.DialogClickListener cancelLister){

        // The argument order differs from createStyledNormalDialog, where the window style id
        // comes last instead of third. The cancel flags are fixed at back-key true and
        // outside-touch false.
        return createStyledNormalDialog(activity, title, text, confirmText, confirmLister, cancelText, cancelLister, true, false, windowStyleId);
    }
    public static Dialog showConfigurableNormalDialog(final Activity activity, final String title,
                                                      final CharSequence message, final String confirmStr,
                                                      final MyDialogBase.DialogClickListener dialogClickListener,
                                                      boolean cancelable, boolean canceledOnTouchOutside){

        // Despite its name, this only creates the one-button dialog and does not show it, so the
        // caller must call showDialog. The button text and listener go into the second setContent
        // slot.
        return createActivityNormalDialog(activity,title,message, null,
                null, confirmStr, dialogClickListener, cancelable,canceledOnTouchOutside);
    }
    public static Dialog showContextNormalDialog(final Context activity, final String title,
                                          final CharSequence message, final String confirmStr,
                                          final MyDialogBase.DialogClickListener dialogClickListener){


        // Goes through the Context creator, so no usability check is made and the result is never
        // null. The dialog is returned unshown.
        return createNormalDialog(activity,title,message, null,
                null, confirmStr, dialogClickListener, true,false);
    }

    public static Dialog showTitleDialog(final Activity activity, final String title, final String confirmStr,
                                          final MyDialogBase.DialogClickListener dialogClickListener){


        // Passes null as the title and the title argument as the message, so the text appears in
        // the message area. The dialog is created but not shown.
        return showConfigurableNormalDialog(activity, null, title, confirmStr,
                dialogClickListener, true, false);
    }
    public static Dialog showTitleDialogConfigurable(final Activity activity, final String title, final String confirmStr,
                                                     final MyDialogBase.DialogClickListener dialogClickListener,
                                                     boolean cancelable, boolean canceledOnTouchOutside){
        // Same as showTitleDialog but with caller-chosen cancel flags, and it is also returned
        // unshown.
        return showConfigurableNormalDialog(activity, null, title, confirmStr,
                dialogClickListener, cancelable, canceledOnTouchOutside);
    }

    public static Dialog showSimpleNormalDialog(final Activity activity, final String title,
                                          final CharSequence message, final String confirmStr,
                                          final MyDialogBase.DialogClickListener dialogClickListener){

        // Returns the one-button dialog unshown, with back-key cancel on and outside-touch cancel
        // off; null for an unusable activity.
        return createActivityNormalDialog(activity,title,message, null,
                null, confirmStr, dialogClickListener, true,false);
    }
    public static Dialog showConfirmDialog(Activity activity, String title, CharSequence message,
                                           String cancelStr, MyDialogBase.DialogClickListener cancelListener,
                                           String confirmStr, MyDialogBase.DialogClickListener confirmListener) {
        // Arguments are forwarded by position. So cancelStr and cancelListener land in the
        // confirmStr slot of showTwoButtonDialog, and confirmStr and confirmListener land in its
        // cancelStr slot.
        return showTwoButtonDialog(activity, title, message, cancelStr, cancelListener, confirmStr, confirmListener);
    }
    public static Dialog showTwoButtonDialog(final Activity activity, final String title,
                                          final CharSequence message, final String confirmStr,
                                          final MyDialogBase.DialogClickListener dialogClickListener,
                                             final String cancelStr,
                                             final MyDialogBase.DialogClickListener cancelListener){

        // Creates the dialog and shows it only when the activity was usable. It is cancelable by
        // the back key only.
        MyDialogBtnNormal dialog = createActivityNormalDialog(activity,title,message, confirmStr,
                dialogClickListener, cancelStr, cancelListener,true,false);
        if (dialog != null) dialog.showDialog();
        return dialog;
    }
    public static Dialog showTwoButtonDialogConfigurable(final Activity activity, final String title,
                                              final CharSequence message, final String confirmStr,
                                              final MyDialogBase.DialogClickListener dialogClickListener,
                                               final String cancelStr,
                                               final MyDialogBase.DialogClickListener cancelListener,
                                               boolean cancelable, boolean canceledOnTouchOutside){

        // Same as showTwoButtonDialog but with caller-chosen cancel flags.
        MyDialogBtnNormal dialog = createActivityNormalDialog(activity,title,message, confirmStr,
                dialogClickListener, cancelStr, cancelListener,cancelable,canceledOnTouchOutside);
        if (dialog != null) dialog.showDialog();
        return dialog;
    }
    public static Dialog showPlaceHolderEditDialog(Activity activity, String title, String text,
                                       String hintText, String content, final MyDialogBase.DialogClickListener dialogClickListener,
                                       final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener) {
        // Placeholder edit dialog, returned unshown, with isPlaceHolder fixed at true.
        return createEditDialog(activity,title,text,hintText,content,dialogClickListener,
                cancelStr,cancelDialogClickListener,true,false,true);
    }
    /** An edit dialog with the usual flags: cancelable by the back key, not by an outside touch. */
    public static Dialog createDefaultEditDialog(Activity activity, String title, String text, String hintText,
                                                 String content, final MyDialogBase.DialogClickListener dialogClickListener,
                                                 final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener) {
        // Only the last flag differs from showPlaceHolderEditDialog: here isPlaceHolder is false.
        return createEditDialog(activity, title, text, hintText, content, dialogClickListener,
                cancelStr, cancelDialogClickListener, true, false, false);
    }
    public static Dialog showEditDialog(Activity activity, String title, String text,
                                       String hintText, String content, final MyDialogBase.DialogClickListener dialogClickListener,
                                       final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener,
                                       boolean isPlaceHolder) {
        // The cast cannot fail because createEditDialog returns either null or a MyDialogBtnEdit,
        // and the dialog is shown only when it is non-null.
        Dialog dialog = createEditDialog(activity,title,text,hintText,content,dialogClickListener,
                cancelStr,cancelDialogClickListener,true,false,isPlaceHolder);
        if (dialog != null) ((MyDialogBase) dialog).showDialog();
        return dialog;
    }
    public static Dialog showEditDialogWithFlag(Activity activity, String title, String text,
                                        String hintText, String content, final MyDialogBase.DialogClickListener dialogClickListener,
                                        final String cancelStr, final MyDialogBase.DialogClickListener cancelDialogClickListener,
                                        boolean hasCursor) {
        // Returned unshown, with canBlankInput fixed at true and hasCursor chosen by the caller.
        return createEditDialogWithFlag(activity,title,text,hintText,content,dialogClickListener,
                cancelStr,cancelDialogClickListener,true,false,hasCursor,true);
    }
    public static Dialog showHeightButtonDialog(final Activity activity, final String title,
                                                 final String text, final String confirmStr,
                                                 final MyDialogBase.DialogClickListener confirmListener){
        // Returns the single-button dialog unshown, cancelable by the back key only.
        return createHeightButtonDialog(activity,title,text,
                confirmStr, confirmListener, true, false);
    }

    public static Dialog showNormalDialogWithTitleRes(Activity activity, int title, String text,
                                                      final String confirmStr, final MyDialogBase.DialogClickListener dialogClickListener,
                                                      boolean cancelable, boolean canceledOnTouchOutside ) {
        // The single button goes into the second setContentWithTitleRes slot, and the dialog is
        // returned unshown.
        return createNormalDialogWithTitleRes(activity,title,text,
                null,null,confirmStr,dialogClickListener,cancelable,canceledOnTouchOutside);
    }




}
