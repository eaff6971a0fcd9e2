// Stand-in for Mob SMSSDK's EventHandler (cn.smssdk, a verification-code service that is not rebuilt).
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
