// Stand-in for ExoPlayer (com.google.android.exoplayer2, the 2.x API the app was written for), which
// is not served here in that version. A renderer: the stand-in plays nothing and only keeps the
// player state the app reads. Written from the app's callers (activity/goods/VideoActivity).
package com.google.android.exoplayer2.source;

/**
 * The tracks of the prepared media, given to listeners. The stand-in has none.
 */
public final class TrackGroupArray {
}
