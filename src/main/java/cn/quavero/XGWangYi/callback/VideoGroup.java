package cn.quavero.XGWangYi.callback;

/**
 * Presenter contract of the study video list and play count requests; the view gets the reply.
 */
public interface VideoGroup {
    void attachView(DecryptionBlockListener view);
}
