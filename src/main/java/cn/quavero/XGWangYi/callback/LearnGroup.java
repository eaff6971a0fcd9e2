package cn.quavero.XGWangYi.callback;

/**
 * Presenter contract of the word-study status and recite plan requests; the view gets the reply.
 */
public interface LearnGroup {
    void attachView(DecryptionEndListener view);
}
