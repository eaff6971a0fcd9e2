package cn.quavero.XGWangYi.utils;

public class SessionStore {

    private static SessionStore instance = null;

    private String questionJson;
    private String searchJson;

    /**
     * Created lazily on the first call. Every caller then shares the one instance that holds the
     * current question and search JSON.
     */
    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public String getQuestionJson() {
        return questionJson;
    }

    public String getSearchJson() {
        return searchJson;
    }
    public void setQuestionJson(String questionJson) {
        this.questionJson = questionJson;
    }

    public void setSearchJson(String searchJson) {
        this.searchJson = searchJson;
    }

    public void onSessionExpired(String errorMsg) {

    }
}
