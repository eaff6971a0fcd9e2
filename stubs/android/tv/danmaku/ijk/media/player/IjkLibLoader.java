// Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk, not served).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
