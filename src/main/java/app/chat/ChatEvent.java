package app.chat;

/** A message of the live chat, reported with whether it went through. */
public class ChatEvent {

    /**
     * Set once and kept unchecked, so it may be null.
     */
    private final String text;

    public ChatEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
