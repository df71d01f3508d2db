/*
 * Turns the playback control bar's button clicks into actions on the player activity, working
 * mostly through static accessors and state on exoplayer and PlaybackUtils. The popup, background
 * and back buttons share one hand-off sequence. It picks a "pos" extra (list position, list index,
 * or -1 plus a "uri"), puts the video list in PlaybackUtils.pendingItems, adds the seek position,
 * starts the service and finishes the activity. If the service is already running, a new instance
 * of it is told to play instead. Previous and next choose between the list position and the list
 * index in the same way, and back may first show a loaded interstitial through AdRunnable.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.player.ui.PlaybackSpeedDialog;
import app.storage.PlaybackUtils;
import videoplayer.maxplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import videoplayer.maxplayer.exoplayerview.widget.SuperAspectRatioFrameLayout;
import videoplayer.maxplayer.hdmaxplayer.EqualiActivity;
import videoplayer.maxplayer.hdmaxplayer.exoplayer;
import videoplayer.maxplayer.hdmaxplayer.service.BackgroundPlay;
import videoplayer.maxplayer.hdmaxplayer.service.playBack;

public class PlayerControlCallbacks
        implements ExoVideoPlaybackControlView.ControlListener {

    /**
     * The activity these callbacks act on; it is passed to every exoplayer accessor and serves as
     * the Context for toasts, intents and services.
     */
    public final exoplayer player;

    public PlayerControlCallbacks(final exoplayer player) {
        this.player = player;
    }

    /**
     * Marks the equalizer as open, then stores a toggle listener in EqualiActivity's static field
     * before starting that activity. The listener wraps a separately constructed EqualiActivity
     * instance, not the one the system launches.
     */
    @Override
    public void onEqualizerClick() {
        exoplayer.setEqualizerOpen(player, true);
        EqualizerToggleListenerB eqListen = new EqualizerToggleListenerB(this, new EqualiActivity());
        EqualiActivity.toggleListener = eqListen;
        player.startActivity(new Intent(player, EqualiActivity.class));
    }

    @SuppressLint({"WrongConstant", "ShowToast"})
    @Override
    public void onPopupClick() {
        // The position is copied from PlaybackUtils.currentIndex before any check, so the hand-off
        // below sends the item currently playing.
        exoplayer.setPosition(player, PlaybackUtils.currentIndex);
        // A null currentPath refuses the popup with a toast and nothing else happens.
        if (exoplayer.currentPath == null) {
            Toast.makeText(player, "Popup not supported for this video", Toast.LENGTH_SHORT).show();
        } else {
            // The "floatWin" preference must be on; when it is off (or missing) the user only gets
            // a toast.
            if (!player.prefs.getBoolean("floatWin", false))
                Toast.makeText(player, "Please Enable the Float window from Setting.", Toast.LENGTH_LONG).show();
            else {
                // Overlay permission is checked at run time only from API 23 (M); without it, the
                // else branch opens the system overlay settings screen for this package.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(player)) {
                    // This instance supplies the class for the intent and for the running check,
                    // and receives playAt when the service is already running.
                    playBack popupService = new playBack(player);
                    Intent serviceIntent = new Intent(player, popupService.getClass());
                    if (!exoplayer.checkServiceRunning(player, popupService.getClass(), player)) {
                        // The "pos" extra is the list position when playing from a list, otherwise
                        // the list index when a path exists, otherwise -1 with the data URI string
                        // in "uri".
                        if (exoplayer.getPlayFromList(player)) {
                            serviceIntent.putExtra("pos", exoplayer.getPosition(player));
                        } else {
                            if (exoplayer.currentPath != null) {
                                serviceIntent.putExtra("pos", exoplayer.getListIndex(player));
                            } else {
                                serviceIntent.putExtra("pos", -1);
                                serviceIntent.putExtra("uri", exoplayer.getDataUri(player).toString());
                            }
                        }
                        // The video list goes through the static PlaybackUtils.pendingItems, not
                        // through the intent.
                        PlaybackUtils.pendingItems = exoplayer.getVideoList(player);
                        serviceIntent.putExtra("seek", true);
                        // "seek" is set to true, and "timetoseek" carries the view's current
                        // playback position.
                        serviceIntent.putExtra("timetoseek", exoplayer.videoView.getCurrentPos());
                        // From API 26 (O) the service is started with startForegroundService; in
                        // both branches the activity then finishes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            player.startForegroundService(serviceIntent);
                            player.finish();

                        } else {
                            player.startService(serviceIntent);
                            player.finish();
                        }
                    } else {
                        // When the service is already running, no intent is sent; playAt gets the
                        // position and list directly, and pendingItems is updated afterwards.
                        popupService.playAt(exoplayer.getPosition(player), exoplayer.getVideoList(player));
                        PlaybackUtils.pendingItems = exoplayer.getVideoList(player);
                    }
                } else player.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + player.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public void onLockClick() {
    }

    @Override
    public void onSpeedClick() {
        // The dialog opens with the controller's current speed and pitch, and a
        // ControllerViewListener built from this object and the controller is its listener.
        ExoVideoPlaybackControlView controller = exoplayer.videoView
                .getController();
        new PlaybackSpeedDialog(
                controller.getPlaybackSpeed(), controller.getPlaybackPitch(), false, player,
                new ControllerViewListener(this, controller)).show();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackgroundPlayClick() {
        exoplayer.setPosition(player, PlaybackUtils.currentIndex);
        if (exoplayer.currentPath == null) {
            Toast.makeText(player, "Background play not supported for this video", Toast.LENGTH_SHORT).show();
        } else {
            // Each click toggles the "backgroundFlag" preference. If it was set, the flag is
            // cleared and nothing else happens. If it was clear, it is set, and then the same
            // hand-off as the popup runs for the background service. commit() writes the change
            // synchronously before going on.
            if (player.prefs.getBoolean("backgroundFlag", false)) {
                player.prefsEditor.putBoolean("backgroundFlag", false);
                player.prefsEditor.commit();
            } else {
                player.prefsEditor.putBoolean("backgroundFlag", true);
                player.prefsEditor.commit();

                BackgroundPlay backgroundService = new BackgroundPlay(player);

                Intent serviceIntent = new Intent(player, backgroundService.getClass());
                // The same pos/uri, pendingItems, seek and start-then-finish sequence as
                // onPopupClick, here aimed at BackgroundPlay.
                if (!exoplayer.checkServiceRunning(player, backgroundService.getClass(), player)) {

                    if (exoplayer.getPlayFromList(player)) {
                        serviceIntent.putExtra("pos", exoplayer.getPosition(player));

                    } else {
                        if (exoplayer.currentPath != null) {
                            serviceIntent.putExtra("pos", exoplayer.getListIndex(player));
                        } else {
                            serviceIntent.putExtra("pos", -1);
                            serviceIntent.putExtra("uri", exoplayer.getDataUri(player).toString());
                        }
                    }
                    PlaybackUtils.pendingItems = exoplayer.getVideoList(player);
                    serviceIntent.putExtra("seek", true);
                    serviceIntent.putExtra("timetoseek", exoplayer.videoView.getCurrentPos());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        player.startForegroundService(serviceIntent);
                        player.finish();

                    } else {
                        player.startService(serviceIntent);
                        player.finish();
                    }
                } else {
                    // With the service already running, startPlayback is called on a new instance
                    // instead of sending an intent.
                    backgroundService.startPlayback(exoplayer.getPosition(player), exoplayer.getVideoList(player));
                    PlaybackUtils.pendingItems = exoplayer.getVideoList(player);
                }
            }
        }
    }


    @Override
    public void onPreviousClick() {
        // The index is synced from PlaybackUtils.currentIndex before stepping, so retreat moves
        // back from the item actually playing. List mode uses the position, path mode uses the
        // list index, and with neither the user gets a toast.
        if (exoplayer.getPlayFromList(player)) {
            exoplayer.setPosition(player, PlaybackUtils.currentIndex);
            exoplayer.retreatPosition(player);

        } else if (exoplayer.currentPath != null) {
            exoplayer.setListIndex(player, PlaybackUtils.currentIndex);
            exoplayer.retreatListIndex(player);

        } else {
            Toast.makeText(player, "No song", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPlaylistClick() {
        // In list mode, or when a path exists, landscape toggles the start drawer and portrait
        // shows a new playlist bottom sheet. Any other orientation value does nothing. Without
        // list mode and with a null path, only the toast is shown.
        if (exoplayer.getPlayFromList(player)) {
            if (player.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Opens the start drawer, or closes it when it is already open.
                if (!exoplayer.getDrawerLayout(player).isDrawerOpen(GravityCompat.START)) {
                    exoplayer.getDrawerLayout(player).openDrawer(GravityCompat.START);
                } else if (exoplayer.getDrawerLayout(player).isDrawerOpen(GravityCompat.START)) {
                    exoplayer.getDrawerLayout(player).closeDrawer(GravityCompat.START);
                }
            } else if (player.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                final exoplayer.PlaylistBottomSheet sheet = new exoplayer.PlaylistBottomSheet();
                sheet.show(player.getSupportFragmentManager(), sheet.getTag());
            }
        } else if (exoplayer.currentPath == null) {
            Toast.makeText(player, "No song", Toast.LENGTH_SHORT).show();
        } else if (player.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!exoplayer.getDrawerLayout(player).isDrawerOpen(GravityCompat.START)) {
                exoplayer.getDrawerLayout(player).openDrawer(GravityCompat.START);
            } else if (exoplayer.getDrawerLayout(player).isDrawerOpen(GravityCompat.START)) {
                exoplayer.getDrawerLayout(player).closeDrawer(GravityCompat.START);
            }
        } else if (player.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final exoplayer.PlaylistBottomSheet sheet = new exoplayer.PlaylistBottomSheet();
            sheet.show(player.getSupportFragmentManager(), sheet.getTag());
        }
    }

    @Override
    public void onNextClick() {
        // Same sync-then-step order as onPreviousClick, but moving forward.
        if (exoplayer.getPlayFromList(player)) {
            exoplayer.setPosition(player, PlaybackUtils.currentIndex);
            exoplayer.advancePosition(player);

        } else if (exoplayer.currentPath != null) {
            exoplayer.setListIndex(player, PlaybackUtils.currentIndex);
            exoplayer.advanceListIndex(player);
        } else {
            // position text has the form "current/total"; at the last item the player is closed
            final String progressText = PlaybackUtils.screenPlayer.getProgressText();
            // Worked case: "3/3" gives "3" on both sides of the slash, so the player finishes;
            // "2/3" gives the toast. The text must contain "/": with none, indexOf returns -1 and
            // substring(0, -1) throws.
            final int slash = progressText.indexOf("/");
            if (progressText.substring(0, slash).equals(progressText.substring(slash + 1, progressText.length())))
                player.finish();
            else
                Toast.makeText(player, "No song", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPlayPauseClick() {
        // Play/pause goes to the static PlaybackUtils.screenPlayer rather than to
        // exoplayer.videoView.
        PlaybackUtils.screenPlayer.togglePlayPause();
    }

    /**
     * The current mode is read from the static SuperAspectRatioFrameLayout.currentResizeMode, so
     * each click advances one step from whatever that field holds.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onResizeClick() {
        // cycles through the resize modes
        switch (SuperAspectRatioFrameLayout.currentResizeMode) {
            // The cycle order is fit, zoom, fixed width, fixed height, fill, then back to fit; any
            // other value leaves the mode unchanged.
            case SuperAspectRatioFrameLayout.RESIZE_MODE_FIT:
                exoplayer.videoView.setResizeMode(SuperAspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;
            case SuperAspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH:
                exoplayer.videoView.setResizeMode(SuperAspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                break;
            case SuperAspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT:
                exoplayer.videoView.setResizeMode(SuperAspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            case SuperAspectRatioFrameLayout.RESIZE_MODE_FILL:
                exoplayer.videoView.setResizeMode(SuperAspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            case SuperAspectRatioFrameLayout.RESIZE_MODE_ZOOM:
                exoplayer.videoView.setResizeMode(SuperAspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                break;
            default:
                break;
        }
    }

    /**
     * The whole body sits in a try that swallows any Exception. With ads enabled, a loaded
     * interstitial takes priority and the background hand-off is skipped on that click. With ads
     * enabled but none loaded, or with ads disabled, the "backgroundFlag" preference decides
     * whether playback moves to the background service. When that flag is clear, this method
     * finishes nothing itself.
     */
    @Override
    public void onBackClick() {
        try {
            if (player.shouldShowAd()) {
                if (exoplayer.getInterstitialAd(player) != null
                        && exoplayer.getInterstitialAd(player).isAdLoaded()) {
                    // The spinner cannot be cancelled and is stored on the player, so that
                    // AdRunnable can read it back and dismiss it.
                    KProgressHUD dialog = new KProgressHUD(player);
                    dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    dialog.setLabel("Showing Ad");
                    dialog.setCancellable(false);
                    exoplayer.setLoadingDialog(player, dialog);
                    exoplayer.getLoadingDialog(player).show();
                    // The Handler without arguments posts to the current thread's looper;
                    // AdRunnable runs 350 ms later, showing the ad and dismissing the spinner. The
                    // activity is not finished here.
                    new Handler().postDelayed(new AdRunnable(this), 350);
                } else if (player.prefs.getBoolean("backgroundFlag", false)) {
                    BackgroundPlay backgroundService = new BackgroundPlay(player);
                    Intent serviceIntent = new Intent(player, backgroundService.getClass());
                    // The running check here is the reverse of onBackgroundPlayClick: a running
                    // service gets startPlayback, and otherwise the intent hand-off runs.
                    if (exoplayer.checkServiceRunning(player, backgroundService.getClass(), player)) {
                        backgroundService.startPlayback(exoplayer.getPosition(player), exoplayer.getVideoList(player));
                        PlaybackUtils.pendingItems = exoplayer.getVideoList(player);
                    } else {
                        if (exoplayer.getPlayFromList(player)) {
                            serviceIntent.putExtra("pos", exoplayer.getPosition(player));
                        } else {
                            if (exoplayer.currentPath != null) {
                                serviceIntent.putExtra("pos", exoplayer.getListIndex(player));
                            } else {
                                serviceIntent.putExtra("pos", -1);
                                serviceIntent.putExtra("uri", exoplayer.getDataUri(player).toString());
                            }
                        }
                        PlaybackUtils.pendingItems = exoplayer.getVideoList(player);
                        serviceIntent.putExtra("seek", true);
                        serviceIntent.putExtra("timetoseek", exoplayer.videoView.getCurrentPos());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            player.startForegroundService(serviceIntent);
                            player.finish();
                        } else {
                            player.startService(serviceIntent);
                            player.finish();
                        }
                    }
                }
            } else if (player.prefs.getBoolean("backgroundFlag", false)) {
                BackgroundPlay backgroundService = new BackgroundPlay(player);
                Intent serviceIntent = new Intent(player, backgroundService.getClass());
                if (exoplayer.checkServiceRunning(player, backgroundService.getClass(), player)) {
                    backgroundService.startPlayback(exoplayer.getPosition(player), exoplayer.getVideoList(player));
                    PlaybackUtils.pendingItems = exoplayer.getVideoList(player);
                } else {
                    if (exoplayer.getPlayFromList(player)) {
                        serviceIntent.putExtra("pos", exoplayer.getPosition(player));
                    } else {
                        if (exoplayer.currentPath != null) {
                            serviceIntent.putExtra("pos", exoplayer.getListIndex(player));
                        } else {
                            serviceIntent.putExtra("pos", -1);
                            serviceIntent.putExtra("uri", exoplayer.getDataUri(player).toString());
                        }
                    }
                    PlaybackUtils.pendingItems = exoplayer.getVideoList(player);
                    serviceIntent.putExtra("seek", true);
                    serviceIntent.putExtra("timetoseek", exoplayer.videoView.getCurrentPos());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        player.startForegroundService(serviceIntent);
                        player.finish();
                    } else {
                        player.startService(serviceIntent);
                        player.finish();
                    }
                }
            }
        } catch (Exception ignored) {
            // failures while leaving the player are ignored
        }
    }
}
