package com.galvonex.ui.common;

import android.widget.ImageView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import image.ImageLoader;

/**
 * Base of the list-row holders that show a person's avatar (ContactInfoHolder).
 */
public class BaseHolder {

    public ImageView avatarView;

    /** Loads the person's photo, sized for a square of sizePx, over the default avatar. */
    public void loadAvatar(ImageView view, PersonDetail person, int sizePx) {
        if (view == null) {
            return;
        }
        if (person == null) {
            showDefaultAvatar(view, false, sizePx);
            return;
        }
        ImageLoader.loadAvatar(view.getContext(), ImageLoader.getThumbUrl(person.photoUrl, sizePx), view,
                R.drawable.common_img_people);
    }

    public void clearAvatar(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    public static void showDefaultAvatar(ImageView view, boolean circle, int sizePx) {
        if (view != null) {
            ImageLoader.loadImage(view.getContext(), R.drawable.common_img_people, view, R.drawable.common_img_people,
                    circle);
        }
    }
}
