/*
 * View contract for a screen that lists emotions for editing, switches edit mode, and reports
 * saves, empty state and refreshes.
 */
package app.presenter;

import com.melvenix.android.ui.entity.EmotionEditListItem;

import java.util.List;

import ui.EmotionListListener;

public interface EmotionEditView extends BaseView {

    void setEmotionListener(EmotionListListener listener);

    boolean isEditMode();

    void onSaveSuccess();

    void setEditable(boolean editable);

    void showEmptyView();

    void setTitle(String title);

    void showEmotionList(List<EmotionEditListItem> rights);

    void refresh();
}
