// Stand-in for the Hyphenate (Easemob) IM SDK's EMChatManager, which no registry serves: keeps the conversations
// in memory; a sent message is added to the conversation with its receiver. Nobody answers.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new HashMap<>();

    /**
     * The conversation with a user or group, or null when there is none and createIfNotExists is false.
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        getConversation(message.getTo(), type, true).addMessage(message);
    }
}
