// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): the base of element renderers.
package io.adaptivecards.renderer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

public abstract class BaseCardElementRenderer {
    /** a colour given as #AARRGGBB or #RRGGBB */
    public static int getColor(String color) {
        return Color.parseColor(color);
    }

    /** draws the element into viewGroup (adding its view there) and returns that view */
    public abstract View render(RenderedAdaptiveCard renderedCard, Context context, FragmentManager fragmentManager,
                                ViewGroup viewGroup, BaseCardElement element, ICardActionHandler actionHandler,
                                HostConfig hostConfig, RenderArgs renderArgs);
}
