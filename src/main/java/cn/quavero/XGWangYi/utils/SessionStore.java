package cn.quavero.XGWangYi.utils;

public class SessionStore {

    private static SessionStore instance = null;

    private String sessionToken;
    private String sessionId;

    /**
     * Created lazily on the first call. Every caller then shares the one instance that holds the
     * current token and id.
     */
    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getSessionId() {
        return sessionId;
    }
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void onSessionExpired(String errorMsg) {

    }
}
