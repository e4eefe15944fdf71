// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECChatManager, which no registry serves: a sent message is kept
// in memory under its receiver, so the conversation shows it again when reopened. Nobody answers.
package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECChatManager {

    private final Map<String, List<ECMessage>> sessions = new HashMap<>();

    public synchronized void sendMessage(ECMessage message) {
        List<ECMessage> messages = sessions.get(message.getTo());
        if (messages == null) {
            messages = new ArrayList<>();
            sessions.put(message.getTo(), messages);
        }
        messages.add(message);
    }

    /**
     * The messages of the conversation with sessionId, oldest first.
     */
    public synchronized List<ECMessage> getMessages(String sessionId) {
        List<ECMessage> messages = sessions.get(sessionId);
        return messages == null ? new ArrayList<ECMessage>() : new ArrayList<>(messages);
    }
}
