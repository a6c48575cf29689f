// Stand-in for ExoPlayer (com.google.android.exoplayer2, the 2.x API the app was written for), which
// is not served here in that version. A renderer: the stand-in plays nothing and only keeps the
// player state the app reads. Written from the app's callers (activity/goods/VideoActivity).
package com.google.android.exoplayer2.source;

/**
 * Listener for loading events of an adaptive source such as HlsMediaSource. The stand-in loads
 * nothing, so it has no events.
 */
public interface AdaptiveMediaSourceEventListener {
}
