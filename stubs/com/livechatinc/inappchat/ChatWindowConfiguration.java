// Stand-in for the LiveChat in-app chat SDK's chat window configuration (not served): the licence, group, visitor and custom parameters.
package com.livechatinc.inappchat;

import java.util.HashMap;
import java.util.Map;

public class ChatWindowConfiguration {

    private final String licence;
    private final String groupId;
    private final String visitorName;
    private final String visitorEmail;
    private final HashMap<String, String> params;

    public ChatWindowConfiguration(String licence, String groupId, String visitorName, String visitorEmail, HashMap<String, String> customParams) {
        this.licence = licence;
        this.groupId = groupId;
        this.visitorName = visitorName;
        this.visitorEmail = visitorEmail;
        this.params = customParams == null ? new HashMap<>() : new HashMap<>(customParams);
    }

    /** The custom parameters as they were when this configuration was made. */
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(visitorEmail == null ? "" : visitorEmail);
        for (Map.Entry<String, String> param : new java.util.TreeMap<>(params).entrySet()) {
            text.append('\n').append(param.getKey()).append(": ").append(param.getValue());
        }
        return text.toString();
    }
}
