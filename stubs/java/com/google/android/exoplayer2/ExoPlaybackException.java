// Stand-in for ExoPlayer (com.google.android.exoplayer2, the 2.x API the app was written for), which
// is not served here in that version. A renderer: the stand-in plays nothing and only keeps the
// player state the app reads. Written from the app's callers (activity/goods/VideoActivity).
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * A playback failure caused by the media source.
 */
public final class ExoPlaybackException extends Exception {

    private final IOException sourceException;

    public ExoPlaybackException(IOException sourceException) {
        super(sourceException);
        this.sourceException = sourceException;
    }

    /** The source's failure. */
    public IOException getSourceException() {
        return sourceException;
    }
}
