/*
 * Receives a Bundle result, which may be null.
 */
package bundle.builder

import android.os.Bundle

interface BundleCallback {
    fun onBundle(bundle: Bundle?)
}
