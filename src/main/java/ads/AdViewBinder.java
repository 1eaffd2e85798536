package ads;

import android.view.View;
import android.widget.ImageView;

import com.dornemex.eas.eclite.model.CommonAd;

import app.util.IntentLauncher;
import image.ImageLoader;

/**
 * Puts an ad (CommonAd) of a module into that module's ad view: the view shows, an image view
 * gets the ad's picture, and a tap opens the ad's page.
 */
public final class AdViewBinder {

    private final View view;

    private AdViewBinder(View view) {
        this.view = view;
    }

    public static AdViewBinder with(View view) {
        return new AdViewBinder(view);
    }

    /** position is the ad's place among the module's ads; module names the page, e.g. "contact". */
    public void bind(int position, final CommonAd ad, String module) {
        view.setVisibility(View.VISIBLE);
        view.setTag(ad);
        if (view instanceof ImageView) {
            ImageLoader.loadImage(view.getContext(), ad.pictureUrl, (ImageView) view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.openExternalUrl(v.getContext(), ad.detailUrl);
            }
        });
    }
}
