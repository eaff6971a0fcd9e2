/*
 * Declares one argument-free static method whose body is supplied by native code.
 */
package cn.quavero.app.draftbottle;

public class CallC {
    public static native void setFlyScripEffectFlag();
}
