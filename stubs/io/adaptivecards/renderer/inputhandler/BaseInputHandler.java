// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): reads and writes one input's value.
package io.adaptivecards.renderer.inputhandler;

import android.view.View;

import io.adaptivecards.objectmodel.BaseInputElement;

public abstract class BaseInputHandler {
    protected final BaseInputElement m_baseInputElement;
    protected View m_view;

    public BaseInputHandler(BaseInputElement element) {
        m_baseInputElement = element;
    }

    public void setView(View view) {
        m_view = view;
    }

    public String getId() {
        return m_baseInputElement.GetId();
    }

    public abstract String getInput();

    public abstract void setInput(String value);

    public abstract void setFocusToView();
}
