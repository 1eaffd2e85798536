/*
 * Receives an activity result's request code, result code and data, returning a boolean.
 */
package ui.web;

import android.content.Intent;

public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
