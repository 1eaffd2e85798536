/*
 * Presenter contract that receives activity results and resume events from an ActivityView screen.
 */
package app.presenter;

import android.content.Intent;

import mvp.BasePresenter;
import ui.ActivityView;

public interface ActivityResultPresenter extends BasePresenter
{
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void setView(ActivityView view);

    void onResume();
}
