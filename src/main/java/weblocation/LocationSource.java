package weblocation;

import androidx.annotation.NonNull;

import com.galvonex.web.view.WebLocation;

/** Tells where the web view of a page sits. */
public interface LocationSource {
    @NonNull
    WebLocation getLocation();
}
