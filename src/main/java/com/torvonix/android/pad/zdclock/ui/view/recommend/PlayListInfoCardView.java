/*
 * Drives a shared PlayListManager from a recommendation card that shows the current list's title
 * and author with setting, play and next buttons. The card registers itself as the manager's
 * listener and turns each playback callback into a numbered message for PlayListHandler. Button
 * clicks and onShown check the network before playback starts; they may raise a loading, choice or
 * setting dialog instead. The manager must be obtained and the views inflated before bindPlayList
 * and refreshPlayState run, and bindData repeats those two steps when data is rebound.
 */
package com.torvonix.android.pad.zdclock.ui.view.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.utils.NetworkUtils;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.logic.playlist.PlayListListener;
import com.torvonix.android.pad.zdclock.logic.playlist.PlayListManager;
import com.torvonix.android.pad.zdclock.ui.view.dialog.PlayListChoiceDialog;
import com.torvonix.android.pad.zdclock.ui.view.dialog.PlayListLoadingDialog;
import com.torvonix.android.pad.zdclock.ui.view.dialog.PlayListSettingDialog;
import com.torvonix.android.zdclock.config.AppSettings;
import com.torvonix.android.zdclock.model.card.InfoCardData;
import com.torvonix.android.zdclock.model.card.PlayListData;
import com.torvonix.android.zdclock.util.StringUtils;

public class PlayListInfoCardView extends AbsRecommendInfoCardView implements
        View.OnClickListener, PlayListListener {
    private boolean resumed = false;
    private boolean visible = true;
    /**
     * Local play flag set by setPlaying; refreshPlayState and the play button treat the card as
     * playing when this is true, even if the manager state is not 1.
     */
    private boolean playing = false;
    /**
     * Guards notifyPlayed, so event 0 is dispatched at most once for this view instance.
     */
    private boolean loaded = false;
    private TextView titleView;
    private TextView authorView;
    private ImageView autoPlayGuider;
    private ImageView settingButton;
    private ImageView playButton;
    private ImageView nextButton;

    /**
     * Shared instance from PlayListManager.getInstance; every playback command and state query in
     * this card goes through it.
     */
    PlayListManager playListManager;

    /**
     * Listener callbacks only post numbered messages here; PlayListHandler is built with this view
     * and handles them.
     */
    Handler handler = new PlayListHandler(this);

    /**
     * Layout-inflation constructor: it prepares the manager and views but binds no play list until
     * bindData runs.
     */
    public PlayListInfoCardView(
            Context context, AttributeSet attrs) {
        super(context, attrs);

        initManager();
        initViews();
    }

    /**
     * Binding has to follow initViews because refreshPlayState writes to the title, author, guider
     * and play button views.
     */
    public PlayListInfoCardView(Context context,
                                InfoCardData dayInfoData) {
        super(context, dayInfoData);

        initManager();
        initViews();
        bindPlayList();
        refreshPlayState();
    }

    private void setAuthor(String text) {
        if (StringUtils.isNotEmpty(text)) {
            authorView.setText(text);
            authorView.setVisibility(VISIBLE);
        } else {
            authorView.setVisibility(GONE);
        }
    }

    /**
     * True shows the play drawable; false shows the pause drawable and hides the loading view.
     * Only the local flag changes, not the manager.
     */
    private void setPlaying(boolean playnow) {
        this.playing = playnow;

        if (playnow) {
            playButton.setImageResource(R.drawable.music_play_btn_play);
        } else {
            playButton.setImageResource(R.drawable.music_play_btn_pause);

            View loadingview = findViewById(R.id.loading);
            loadingview.setVisibility(INVISIBLE);
        }
    }

    private void setTitle(String text) {
        if (StringUtils.isNotEmpty(text)) {
            titleView.setText(text);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    // Only Wi-Fi passes directly; without a network or on mobile data a dialog is shown instead.
    private boolean checkNetwork(int panel) {
        boolean isnew, isready;

        isnew = NetworkUtils.isWifiConnected(getContext());
        isready = NetworkUtils.isNetworkAvailable(getContext());

        if (isnew && isready) {
            return true;
        }

        // With no network, message 0 is posted unless the manager reports state 1, and then
        // loading dialog 0 opens.
        if (!isready) {
            if (playListManager.getState() != 1) {
                handler.sendEmptyMessage(0);
            }

            showDialog(0);
        } else {
            // If a network is available but is neither Wi-Fi nor mobile, the method falls through
            // and returns false with no dialog.
            ConnectivityManager connectivitymanager = (ConnectivityManager) getContext().getSystemService("connectivity");
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();

            // The panel value, 1 or 2, selects the choice dialog and is passed on to that dialog's
            // listener.
            if (networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                showDialog(panel);
            }
        }

        return false;
    }

    /**
     * 0 opens the loading dialog, 1 and 2 the choice dialog with the number handed to
     * PlayListChoiceListener, and 3 the setting dialog; any other value does nothing.
     */
    private void showDialog(int dialog) {
        switch (dialog) {
            case 0: {
                PlayListLoadingDialog playListLoadingDialog = new PlayListLoadingDialog(getContext());
                playListLoadingDialog.display();
            }
            break;
            case 1:
            case 2: {
                PlayListChoiceDialog playListChoiceDialog = new PlayListChoiceDialog(getContext());
                playListChoiceDialog.setListener(new PlayListChoiceListener(PlayListInfoCardView.this, dialog));
                playListChoiceDialog.display();
            }
            break;
            case 3: {
                PlayListSettingDialog d = new PlayListSettingDialog(getContext(), this);
                d.show();
            }
            break;
        }
    }

    /**
     * cardInfo must be a PlayListData or the cast throws; this card then becomes the manager's
     * listener.
     */
    private void bindPlayList() {
        playListManager.setPlayList((PlayListData) cardInfo);

        playListManager.setListener(this);
    }

    private void initManager() {
        // Passing the application context keeps the shared manager from holding this view's own
        // context.
        paddingEnabled = false;
        playListManager = PlayListManager.getInstance(getContext().getApplicationContext());
    }

    private void initViews() {
        initLayout(R.layout.info_card_play_list_layout);

        titleView = (TextView) findViewById(R.id.title);
        authorView = (TextView) findViewById(R.id.author);
        autoPlayGuider = (ImageView) findViewById(R.id.auto_play_guider);
        settingButton = (ImageView) findViewById(R.id.settingBtn);
        playButton = (ImageView) findViewById(R.id.playBtn);
        nextButton = (ImageView) findViewById(R.id.nextBtn);

        settingButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Title and author come from the manager rather than from cardInfo, but they refresh only when
     * cardInfo is set. Example: with manager state 6 and playing false, the card still takes
     * setPlaying(true).
     */
    private final void refreshPlayState() {
        if (cardInfo != null) {
            setTitle(playListManager.getTitle());
            setAuthor(playListManager.getAuthor());
        }

        AppSettings s = AppSettings.getInstance(getContext());
        autoPlayGuider.setVisibility(s.isAutoPlayEnabled() ? VISIBLE : INVISIBLE);

        if (playListManager.getState() == 1
                || playing || playListManager.getState() == 6) {
            setPlaying(true);
        } else {
            setPlaying(false);
        }
    }

    /**
     * Shown only once: after dialog 3 opens, the setting is marked as shown, so later calls skip
     * it.
     */
    final void showSettingDialog() {
        AppSettings s = AppSettings.getInstance(getContext());

        if (s.shouldShowPlaySetting()) {
            showDialog(3);
            s.setPlaySettingShown();
        }
    }

    final void notifyPlayed() {
        if (!this.loaded) {
            this.loaded = true;
            dispatchEvent(0, null);
        }
    }

    /**
     * Asks the card listener, when one is attached, to pause other playback before this list
     * advances.
     */
    final void pausePlayback() {
        if (cardListener != null) {
            cardListener.pausePlayback();
        }
    }

    @Override
    public final void onLoadStart() {
        // Each listener callback posts message 0, 1, 3, 5 or 6 respectively and touches no views
        // directly.
        this.handler.sendEmptyMessage(0);
    }

    @Override
    public final void setCallback(CardCallback callback, boolean isBind) {
        super.setCallback(callback, isBind);

        // Event 7 is dispatched only when the callback is being bound.
        if (isBind) {
            dispatchEvent(7, null);
        }
    }

    @Override
    public final void onPlayStart() {
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onPlayPause() {
        this.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onPlayNext() {
        this.handler.sendEmptyMessage(5);
    }

    @Override
    public final void onPlayError() {
        this.handler.sendEmptyMessage(6);
    }

    @Override
    protected final void bindData() {
        bindPlayList();
        refreshPlayState();
    }

    @Override
    public final void onShown() {
        this.resumed = true;

        boolean autoplay = AppSettings.getInstance(getContext()).isAutoPlayEnabled();
        // checkNetwork runs only when auto play is on, so with auto play off no dialog appears and
        // nothing plays.
        boolean networkready = autoplay && checkNetwork(1);

        if (networkready) {
            setPlaying(true);

            // The manager resumes only from states other than 0 and 1, and notifyPlayed follows
            // that resume.
            if (playListManager.getState() != 1
                    && playListManager.getState() != 0) {
                this.playListManager.resume();
                notifyPlayed();
            }
        }
        this.visible = true;
    }

    @Override
    public final void onHidden() {
        // Each hide pauses the shared manager, whichever card started playback.
        this.playListManager.pause();
        this.visible = false;
    }

    public final void playTopTrack() {
        boolean checkNet = checkNetwork(2);

        // On failure nothing happens here beyond what checkNetwork raised; panel 2 is the value
        // the choice dialog receives from this path.
        if (checkNet) {
            Log.i("playlistinfocard", "setTop");
            // The top title and author are shown before other playback is paused and the manager
            // advances.
            setTitle(playListManager.getTopTitle());
            setAuthor(playListManager.getTopAuthor());
            pausePlayback();
            Log.i("playlistinfocard", "startNext");
            playListManager.playNext();
            notifyPlayed();
        }
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.playBtn: {
                showSettingDialog();
                // At first stoped means "currently playing" (state 1 or the local flag). It picks
                // event 3 or 2 and the new button image, and is then inverted to mean "should play
                // now".
                boolean stoped = playListManager.getState() == 1
                        || playing;
                dispatchEvent(stoped
                        ? 3 : 2, null);
                setPlaying(!stoped);
                stoped = stoped ? false : true;

                // Example: while playing, stoped is true, event 3 fires and the pause image shows.
                // stoped then becomes false, and the manager gets setPlaying(false) with no
                // network check. Starting playback needs checkNetwork(1) to pass, and the button
                // image has already changed by then.
                if (stoped) {
                    if (checkNetwork(1)) {
                        // This second call does nothing if the first one already showed the
                        // dialog, because the setting is then marked as shown.
                        showSettingDialog();
                        playListManager.setPlaying(stoped);
                    }
                } else {
                    playListManager.setPlaying(stoped);
                }

                // Runs whether playback was started, refused by the network check, or paused.
                notifyPlayed();
            }
            break;
            case R.id.nextBtn: {
                // The button shows playing before playTopTrack runs its network check.
                dispatchEvent(4, null);
                setPlaying(true);
                playTopTrack();
            }
            break;
            case R.id.settingBtn: {
                dispatchEvent(1, null);
                showDialog(3);
            }
            break;
            // The setting dialog is constructed with this view; this case re-reads the auto-play
            // setting and updates the guider to match.
            case R.id.checkbox: {
                AppSettings s = AppSettings.getInstance(getContext());
                autoPlayGuider.setVisibility((!s.isAutoPlayEnabled()) ? INVISIBLE : VISIBLE);
            }
            break;
        }
    }

}
