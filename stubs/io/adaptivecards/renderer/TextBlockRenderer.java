// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): a text block as a TextView.
package io.adaptivecards.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.TextBlock;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

public class TextBlockRenderer extends BaseCardElementRenderer {
    @Override
    public View render(RenderedAdaptiveCard renderedCard, Context context, FragmentManager fragmentManager,
                       ViewGroup viewGroup, BaseCardElement element, ICardActionHandler actionHandler,
                       HostConfig hostConfig, RenderArgs renderArgs) {
        TextView view = new TextView(context);
        view.setText(((TextBlock) element).GetText());
        viewGroup.addView(view);
        return view;
    }
}
