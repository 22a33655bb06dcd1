package app.ads;

public enum AdType {
    INTER,
    NATIVE_90,
    NATIVE_250,
    REWARD
}
