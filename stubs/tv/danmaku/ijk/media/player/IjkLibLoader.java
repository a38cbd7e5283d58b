/*
 * Stand-in for ijkplayer's native library loader type (ijkplayer-java, not on Maven Central).
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
