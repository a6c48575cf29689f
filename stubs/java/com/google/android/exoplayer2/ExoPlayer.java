// Stand-in for ExoPlayer (com.google.android.exoplayer2, the 2.x API the app was written for), which
// is not served here in that version. A renderer: the stand-in plays nothing and only keeps the
// player state the app reads. Written from the app's callers (activity/goods/VideoActivity).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * A media player: playback states and the listener told about them.
 */
public interface ExoPlayer {

    /** Nothing is prepared, or the player was stopped. */
    int STATE_IDLE = 1;
    /** A source is prepared and can play at once. */
    int STATE_READY = 3;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
