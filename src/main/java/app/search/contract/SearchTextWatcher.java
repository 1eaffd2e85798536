/*
 * TextWatcher that also takes non-null query changes, reports input presence and selected result
 * counts.
 */
package app.search.contract;

import android.text.TextWatcher;

import androidx.annotation.NonNull;

public interface SearchTextWatcher extends TextWatcher {
    void onQueryChanged(@NonNull String query);

    boolean hasInput();

    void onResultSelected(int count);
}
