package cn.quavero.XGWangYi.entity;

/**
 * One translation direction of raw/translate: the label shown in the picker and the names of the
 * source and target languages the translator is asked for.
 */
public class LanguageLabel {
    private String label;
    private String from;
    private String to;

    public String getLabel() {
        return label;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
