// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): renders a choice set as radio buttons
// (single select) or check boxes (multi select), with an input handler that reports the checked
// values, comma-separated.
package io.adaptivecards.renderer.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.ChoiceInput;
import io.adaptivecards.objectmodel.ChoiceSetInput;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.renderer.BaseCardElementRenderer;
import io.adaptivecards.renderer.RenderArgs;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.TagContent;
import io.adaptivecards.renderer.Util;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.inputhandler.BaseInputHandler;

/**
 * Every choice set is drawn as radio buttons when single-select or check boxes when multi-select,
 * and the set's style is never read; unlike the Adaptive Cards SDK, this stub never turns a
 * compact choice set into a drop-down spinner.
 */
public class ChoiceSetInputRenderer extends BaseCardElementRenderer {

    /** whether the host draws inputs in layouts of its own; this stand-in has none, so required inputs get the validated frame */
    protected boolean isUsingCustomInputs(Context context) {
        return false;
    }

    @Override
    public View render(RenderedAdaptiveCard renderedCard, Context context, FragmentManager fragmentManager,
                       ViewGroup viewGroup, BaseCardElement element, ICardActionHandler actionHandler,
                       HostConfig hostConfig, RenderArgs renderArgs) {
        final ChoiceSetInput input = Util.castTo(element, ChoiceSetInput.class);
        final LinearLayout layout = input != null && !input.GetIsMultiSelect() ? new RadioGroup(context) : new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final List<CompoundButton> buttons = new ArrayList<>();
        if (input != null) {
            List<String> selected = input.GetValue() == null ? new ArrayList<String>()
                    : Arrays.asList(input.GetValue().split(","));
            for (ChoiceInput choice : input.GetChoices()) {
                CompoundButton button = input.GetIsMultiSelect() ? new CheckBox(context) : new RadioButton(context);
                button.setId(View.generateViewId());
                button.setText(choice.GetTitle());
                layout.addView(button);
                button.setChecked(selected.contains(choice.GetValue()));
                buttons.add(button);
            }
            BaseInputHandler handler = new BaseInputHandler(input) {
                @Override
                public String getInput() {
                    StringBuilder values = new StringBuilder();
                    for (int i = 0; i < buttons.size(); i++) {
                        if (buttons.get(i).isChecked()) {
                            values.append(values.length() == 0 ? "" : ",").append(input.GetChoices().get(i).GetValue());
                        }
                    }
                    return values.toString();
                }

                @Override
                public void setInput(String value) {
                    List<String> values = Arrays.asList(value.split(","));
                    for (int i = 0; i < buttons.size(); i++) {
                        buttons.get(i).setChecked(values.contains(input.GetChoices().get(i).GetValue()));
                    }
                }

                @Override
                public void setFocusToView() {
                    Util.forceFocus(m_view);
                }
            };
            handler.setView(layout);
            layout.setTag(new TagContent(input, handler));
            renderedCard.registerInputHandler(handler, renderArgs.getContainerCardId());
        }
        viewGroup.addView(layout);
        return layout;
    }
}
