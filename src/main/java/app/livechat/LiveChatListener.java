/*
 * Receives message results and failed-attempt counts from LiveChatController.
 */
package app.livechat;

public interface LiveChatListener {
    void onChatResult(app.chat.ChatEvent result, boolean success);

    void onAttemptsChanged(int attempts);
}
