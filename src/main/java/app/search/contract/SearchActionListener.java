/*
 * Callbacks for a person being checked or unchecked and for intent and activity results.
 */
package app.search.contract;

import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;

public interface SearchActionListener {
    void onPersonChosen(PersonDetail person, boolean isChecked);

    void onIntentResult(Intent intent);

    void onActivityResult(int requestCode, Intent data);
}
