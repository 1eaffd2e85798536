package app.chat.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import config.AppContextHolder;

/**
 * The app's drawables by name, for entries (a chat function's icon) that name their icon instead of
 * giving an image url.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** The drawable of that name; Resources.NotFoundException when the app has none. */
    public static Drawable getDrawable(String name) {
        Context context = AppContextHolder.getContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(name);
        }
        return ContextCompat.getDrawable(context, id);
    }
}
