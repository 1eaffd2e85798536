// Stand-in for the Adaptive Cards SDK (io.adaptivecards; its object model is native and the SDK is not served): what a rendered view stands for.
package io.adaptivecards.renderer;

import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.renderer.inputhandler.BaseInputHandler;

public class TagContent {
    private final BaseCardElement element;
    private final BaseInputHandler inputHandler;

    public TagContent(BaseCardElement element, BaseInputHandler inputHandler) {
        this.element = element;
        this.inputHandler = inputHandler;
    }

    public BaseCardElement GetBaseElement() { return element; }

    public BaseInputHandler GetInputHandler() { return inputHandler; }
}
