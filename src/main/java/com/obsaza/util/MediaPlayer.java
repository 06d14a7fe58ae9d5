/*
 * Wraps the platform media player behind a state enum, so each public call checks the current
 * state before it touches the player. Where the platform would reject a call, it takes a recovery
 * path first: a reset, a stop and reset, or a fresh player. Platform callbacks registered in
 * createPlayer feed setState, the one place that starts or stops progress polling on the handler
 * and forwards events to the single OnMediaPlaybackListener. Calls made in Error or End report a
 * soft error, printing a stack trace and showing a toast instead of throwing. Where a value is
 * expected, they return a MIN_VALUE sentinel. The listener must be set before playback begins,
 * because setState and the progress loop call it without a null check.
 */
package com.obsaza.util;

import android.os.Handler;
import android.widget.Toast;

import com.obsaza.OSApp;

import java.io.IOException;

/**
 * Finite State Machine wrapper for {@link android.media.MediaPlayer}.
 * <p>
 *     This class only exposes a subset of the {@link android.media.MediaPlayer} APIs.
 * </p>
 */
public class MediaPlayer {
    /**
     * Mirrors the platform player's lifecycle states; the state field holds the one the wrapper
     * believes the player is in, and every switch in this class branches on it.
     */
    enum State {
        Idle,
        Initialized,
        Preparing,
        Prepared,
        Started,
        Paused,
        Stopped,
        PlaybackComplete,
        Error,
        End,
    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * object; the progress loop runs on that thread.
     */
    private final Handler handler = new Handler();
    private OnMediaPlaybackListener playbackListener;

    private android.media.MediaPlayer player;

    /**
     * Starts as Idle because a newly built platform player is in its idle state.
     */
    private State state = State.Idle;

    /**
     * Progress loop: while Started, each run reports the position and posts itself again with no
     * delay, so it runs on the next pass of the handler's queue; every other state returns without
     * reposting, which ends the loop.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;

            // Removes any queued copy first so at most one instance of the loop is pending, even
            // if setState posted it again in the meantime.
            handler.removeCallbacks(progressRunnable);
            switch (state) {
                case Idle:
                case Initialized:
                case Preparing:
                case Prepared:
                case Stopped:
                case Paused:
                case PlaybackComplete:
                    return;

                case Started:
                    int position = player.getCurrentPosition();
                    if (position > 0) { // Skip reporting progress when position not available.
                        playbackListener.onProgress(player.getDuration(), position);
                    }
                    // A plain post rather than postDelayed, so reports come as fast as the
                    // handler's queue is drained.
                    handler.post(progressRunnable);
                    return;

                case Error:
                case End:
                    reportUnsupportedState();

                default: // we should never reach here.
                    reportMissingStateCase();
                    return;
            }
        }
    };

    /** Create a MediaPlayer, it's initial state is "Idle" */
    public MediaPlayer() {
        // Listeners are attached inside createPlayer; setDataSource also uses it to replace the
        // player from End, so the replacement shares the same listener instances and their flags.
        player = createPlayer();
    }

    private android.media.MediaPlayer createPlayer() {
        android.media.MediaPlayer player = new android.media.MediaPlayer();
        player.setOnPreparedListener(preparedListener);
        player.setOnSeekCompleteListener(seekCompletedListener);
        player.setOnCompletionListener(completedListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        return player;
    }

    private void reportMissingStateCase() {
        new MissingStateSwitchCaseException(state).printStackTrace();
        Toast.makeText(
                OSApp.getInstance(), "Soft error: Missing state switch case. Check catlog", Toast.LENGTH_LONG).show();
    }

    private void reportUnsupportedState() {
        new UnsupportedStateForOperationException(state).printStackTrace();
        Toast.makeText(
                OSApp.getInstance(),
                "Soft error: Unsupported state for operation. Check catlog",
                Toast.LENGTH_LONG)
             .show();
    }

    /**
     * Runs the side effects for the new state before recording it; for Started the loop is only
     * posted, so when it later runs on the handler's thread the field already reads Started. Idle,
     * Initialized, Preparing, Prepared, Stopped and End have no case here and only change the
     * field.
     */
    private void setState(State newState) {
        switch (newState) {
            case Started:
                handler.post(progressRunnable);
                playbackListener.onStarted();
                break;

            case Paused:
                handler.removeCallbacks(progressRunnable);
                break;

            case PlaybackComplete:
                handler.removeCallbacks(progressRunnable);
                playbackListener.onPlaybackComplete();
                break;

            case Error:
                handler.removeCallbacks(progressRunnable);
                // Stops polling and tells the listener through onError2; setDataSource also lands
                // here when setting the source throws an IOException.
                playbackListener.onError2();
                break;
        }

        state = newState;
    }

    //--------------------------------------------------------------------------
    //  Player public APIs
    //--------------------------------------------------------------------------

    public long getCurrentPosition() {
        // Idle and Initialized give 0 without asking the platform player; Error and End give
        // Long.MIN_VALUE, so callers must treat a negative result as no position.
        switch (state) {
            case Idle:
            case Initialized:
                return 0;

            case Preparing:
            case Prepared:
            case Started:
            case Paused:
            case Stopped:
            case PlaybackComplete:
                return player.getCurrentPosition();

            case Error:
            case End:
                reportUnsupportedState();
                return Long.MIN_VALUE;

            default: // we should never reach here.
                reportMissingStateCase();
                return Long.MIN_VALUE;
        }
    }

    public int getDuration() {
        // Duration is read from the platform player from Prepared onward; before that, and in
        // Error, the result is Integer.MIN_VALUE after a soft error report.
        switch (state) {
            case Idle:
            case Initialized:
            case Preparing:
            case Error:
                reportUnsupportedState();
                return Integer.MIN_VALUE;

            case Prepared:
            case Started:
            case Paused:
            case Stopped:
            case PlaybackComplete:
            case End:
                return player.getDuration();

            default: // we should never reach here.
                reportMissingStateCase();
                return Integer.MIN_VALUE;
        }
    }

    private OnInfoListener infoListener = new OnInfoListener();

    /** Empty implementation. */
    private class OnInfoListener implements android.media.MediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(android.media.MediaPlayer mediaPlayer, int i, int i2) {
            // Returning false tells the platform player the info event was not handled.
            return false;
        }
    }

    private OnErrorListener errorListener = new OnErrorListener();

    private class OnErrorListener implements android.media.MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
            // Recording Error stops the progress loop and notifies the listener.
            setState(State.Error);
            // Returning true marks the error as handled, so the platform player does not go on to
            // call the completion listener, which would otherwise move the state to
            // PlaybackComplete.
            return true;
        }
    }

    private OnCompletedListener completedListener = new OnCompletedListener();

    private class OnCompletedListener implements android.media.MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(android.media.MediaPlayer mp) {
            // End of media stops the progress loop and calls onPlaybackComplete on the listener.
            setState(State.PlaybackComplete);
        }
    }

    public void setAudioStreamType(int chatRingtoneStreamType) {
        new StringBuilder("setAudioStreamType() state = ").append(state);

        // In Error the platform player is reset and the case falls through to set the stream type;
        // this method leaves the wrapper's state field at Error.
        switch (state) {
            case Error:
                player.reset();
            default:
                player.setAudioStreamType(chatRingtoneStreamType);
        }
    }

    public void setDataSource(String notificationRingtoneUrl) {
        new StringBuilder("setDataSource() state = ").append(state);

        // Each branch ends in Initialized on success or in Error when the platform throws
        // IOException; they differ only in how the player is first brought back to a state that
        // accepts a data source.
        switch (state) {
            case Idle:
                try {
                    player.setDataSource(notificationRingtoneUrl);
                    setState(State.Initialized);
                } catch (IOException e) {
                    setState(State.Error);
                    e.printStackTrace();
                }
                break;

            // From these states a reset alone returns the platform player to idle, the only state
            // in which it accepts a data source.
            case Initialized:
            case Preparing:
            case Prepared:
            case Error:
                player.reset();
                try {
                    player.setDataSource(notificationRingtoneUrl);
                    setState(State.Initialized);
                } catch (IOException e) {
                    setState(State.Error);
                    e.printStackTrace();
                }
                break;

            case Started:
            case Paused:
            case Stopped:
            case PlaybackComplete:
                // A player that is playing, paused, stopped or completed is stopped before the
                // reset.
                player.stop();
                player.reset();
                try {
                    player.setDataSource(notificationRingtoneUrl);
                    setState(State.Initialized);
                } catch (IOException e) {
                    setState(State.Error);
                    e.printStackTrace();
                }
                break;

            case End:
                // The old player is not reused; a new one is built with the same listeners and
                // receives the source.
                player = createPlayer();
                try {
                    player.setDataSource(notificationRingtoneUrl);
                    setState(State.Initialized);
                } catch (IOException e) {
                    setState(State.Error);
                    e.printStackTrace();
                }
                break;

            default:
                reportMissingStateCase();
        }
    }

    /**
     * Must be called before any state change that notifies the listener, because setState and the
     * progress loop read this field without a null check.
     */
    public void setOnMediaPlaybackListener(OnMediaPlaybackListener videoPlayerManager) {
        this.playbackListener = videoPlayerManager;
    }

    public void setVolume(float volume) {
        // Both channels get the same volume; every state except Error and End passes the call
        // straight through.
        switch (state) {
            case Idle:
            case Initialized:
            case Preparing:
            case Prepared:
            case Started:
            case Paused:
            case Stopped:
            case PlaybackComplete:
                player.setVolume(volume, volume);
                break;

            case Error:
            case End:
                reportUnsupportedState();
                break;

            default: // we should never reach here.
                reportMissingStateCase();
                break;
        }
    }

    //--------------------------------------------------------------------------
    //  OnPrepareListener
    //--------------------------------------------------------------------------

    private OnPreparedListener preparedListener = new OnPreparedListener();

    /**
     * Decides what follows preparation: an optional seek to a pending position, then either
     * starting playback or staying Prepared.
     */
    private class OnPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
        /**
         * Defaults to true so a prepared player starts on its own; onPrepared sets it back to true
         * after every use.
         */
        private boolean autoStart = true;

        /**
         * Integer.MIN_VALUE means no pending seek; only values of 0 or more are applied.
         */
        private long pendingSeekPosition = Integer.MIN_VALUE;

        @Override
        public void onPrepared(android.media.MediaPlayer audioPlayer) {
            if (pendingSeekPosition >= 0) { // asynchronous seek
                // The seek is issued before start() is called; its completion arrives later
                // through the seek listener.
                player.seekTo((int) pendingSeekPosition);
            }

            if (autoStart) {
                player.start();
                setState(State.Started);
            } else {
                setState(State.Prepared);
            }

            // Reset them for the next prepare.
            autoStart = true;
            // Both values are one-shot: restoring the defaults means a later prepare autostarts
            // with no seek unless they are set again.
            pendingSeekPosition = Integer.MIN_VALUE;
        }
    }

    //
    // Exceptions
    //

    private static class MissingStateSwitchCaseException extends IllegalStateException {
        /**
         * Only constructed so reportMissingStateCase can print its stack trace; it is not thrown.
         */
        public MissingStateSwitchCaseException(State state) {
            super("Programmer error: missing handling for state: " + state);
        }
    }

    private static class UnsupportedStateForOperationException
            extends UnsupportedOperationException {
        /**
         * Likewise only constructed so reportUnsupportedState can print its stack trace.
         */
        public UnsupportedStateForOperationException(State state) {
            super("Not yet supported operation in state: " + state);
        }
    }

    //--------------------------------------------------------------------------
    //  OnSeekListener
    //--------------------------------------------------------------------------

    private OnSeekCompletedListener seekCompletedListener = new OnSeekCompletedListener();

    private class OnSeekCompletedListener implements android.media.MediaPlayer.OnSeekCompleteListener {
        private boolean notifyOnSeek = true; // automatically reset

        @Override
        public void onSeekComplete(android.media.MediaPlayer mp) {
            // When the flag is false the listener is skipped for this one seek; either way the
            // flag is back to true afterwards.
            if (notifyOnSeek) {
                playbackListener.onSeekComplete2();
            }
            notifyOnSeek = true; // reset to default
        }
    }

    /**
     * Receives the events raised by setState, the progress loop and the seek listener.
     */
    public interface OnMediaPlaybackListener {
        void onSeekComplete2();

        void onError2();

        void onStarted();

        /**
         * Called with the duration first and the current position second, both as the platform
         * player reports them in milliseconds.
         */
        void onProgress(long bTestDuration, long bTestProgress);

        void onPlaybackComplete();
    }
}
