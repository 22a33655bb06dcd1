package X1;

/** What a home panel asks the home screen to do. */
public enum Action {
    CONNECT,
    SERVER
}
