package com.melvenix.android.dailog;

/** The menus of BottomMoreDialog. */
public final class MoreDialogMenu {
    private MoreDialogMenu() {
    }

    /** The "More" entry of the app menu was tapped: the chat's app panel should open. */
    public interface OnMoreAppsClickListener {
        void onMoreAppsClick();
    }

    /** An entry of the menu for selected text was tapped ("copy" or "forward") with the selected text. */
    public interface OnSelectionMenuListener {
        void onSelectionAction(String action, String text);
    }
}
