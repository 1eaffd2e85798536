package state;

import com.galvonex.assistant.AssistantController;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The assistant's states (4 idle, 5 listening offered, 6 working on a request) as the controller
 * sets and hides them.
 */
public class StateController {
    private final Set<Integer> states = new LinkedHashSet<>();
    private AssistantController controller;

    public StateController(AssistantController controller) {
        this.controller = controller;
    }

    public void setState(int state) {
        states.add(state);
    }

    public void hideState(int state) {
        states.remove(state);
    }

    public void reset() {
        states.clear();
    }

    public void release() {
        states.clear();
        controller = null;
    }
}
