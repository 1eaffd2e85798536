// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): a choice set input.
package io.adaptivecards.objectmodel;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSetInput extends BaseInputElement {
    private final List<ChoiceInput> choices = new ArrayList<>();
    private final boolean multiSelect;
    private final ChoiceSetStyle style;
    private final String placeholder;
    private final String value;

    public ChoiceSetInput(String id, String label, boolean required, boolean multiSelect, ChoiceSetStyle style,
                          String placeholder, String value, List<ChoiceInput> choices) {
        this.id = id;
        this.label = label;
        this.required = required;
        this.multiSelect = multiSelect;
        this.style = style;
        this.placeholder = placeholder;
        this.value = value;
        this.choices.addAll(choices);
    }

    @Override
    public String GetElementTypeString() { return "Input.ChoiceSet"; }

    public List<ChoiceInput> GetChoices() { return choices; }

    public boolean GetIsMultiSelect() { return multiSelect; }

    public ChoiceSetStyle GetChoiceSetStyle() { return style; }

    public String GetPlaceholder() { return placeholder; }

    /** the selected value(s), comma-separated */
    public String GetValue() { return value; }
}
