package com.dornemex.eas.eclite.message.openapi.operation.params;

import java.util.List;

/**
 * The apps that undertake an action, as the server lists them.
 */
public class GetActionUnderTakerParams {
    public List<UnderTaker> undertakers;

    public static class UnderTaker {
        public String appId;
        public String name;
        public String extras;
    }
}
