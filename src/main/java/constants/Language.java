package constants;

public enum Language {
    /**
     * name() returns the lowercase constant exactly as written, for example "en".
     */
    ar, en, fa, hi, pt, ru, tk, zh
}
