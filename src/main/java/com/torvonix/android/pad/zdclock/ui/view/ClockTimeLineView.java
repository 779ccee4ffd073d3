/*
 * Builds the clock timeline screen: it inflates a layout holding a user header and a list, then
 * adds a top row to the list showing today's date and the weather. Clicks on the header buttons,
 * list items and list events go to listener objects that each hold this view, and the sync button
 * path runs through syncOrPromptLogin. A Handler keeps message 1 posted once a minute while
 * autoRefreshEnabled is true. release turns that off and frees the avatar and list, and onResume
 * reloads the header and list.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.utils.ImageUtils;
import com.torvonix.android.pad.zdclock.utils.LoginPrompt;
import com.torvonix.android.common.env.SystemEnv;
import com.torvonix.android.common.utils.DateUtils;
import com.torvonix.android.zdclock.config.AppSettings;
import com.torvonix.android.zdclock.model.UserInfo;
import com.torvonix.android.zdclock.model.WeatherInfo;
import com.torvonix.android.zdclock.logic.ClockService;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.logic.impl.WeatherLogicImpl;
import com.torvonix.android.zdclock.util.StringUtils;

import java.util.Calendar;

/**
 * Both constructors do the same steps: they keep the given context, cache the application context,
 * get a ClockService from it, then call initView.
 */
public class ClockTimeLineView extends RelativeLayout {
	private Context context;

	private View topDateView;

	ViewGroup userHeaderLayout;

	ClockTimeLineListView listView;

	TimeLineCallback callback = null;

	Context appContext;

	ClockService dataManager;

	private Animation rotateAnimation;

	private boolean autoRefreshEnabled = false;

	/**
	 * Takes message 1, which scheduleRefresh posts, and passes it to a TimeLineRefreshCallback
	 * that holds this view.
	 */
	Handler refreshHandler = new Handler(new TimeLineRefreshCallback(this));

	HeaderListener headerListener;

	public ClockTimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		this.context = context;
		dataManager = LogicFactory.getClockService(context.getApplicationContext());
		initView();
	}

	public ClockTimeLineView(Context context) {
		super(context);
		appContext = context.getApplicationContext();
		this.context = context;
		dataManager = LogicFactory.getClockService(context.getApplicationContext());
		initView();
	}

	// Without a stored user token the login prompt is shown instead of syncing.
	static void syncOrPromptLogin(ClockTimeLineView view) {
		if (!StringUtils.isNotEmpty(AppSettings.getInstance(view.getContext().getApplicationContext()).getUserToken())) {
			LoginPrompt.show((Activity) view.getContext());
		} else {
			LogicFactory.getSyncLogic(view.getContext().getApplicationContext()).sync(new TimeLineSyncCallback(view));
		}
	}

	/**
	 * Order matters here: topDateView is inflated before refreshDate and refreshWeather run,
	 * because refreshWeather reads it without a null check. It is also set up before it is added
	 * as the list header.
	 */
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.clock_time_line_layout, this);

		listView = (ClockTimeLineListView) findViewById(R.id.list);

		userHeaderLayout = (ViewGroup) findViewById(R.id.user_header_layout);
		userHeaderLayout.findViewById(R.id.user_icon).setOnClickListener(new UserIconClickListener(this));
		userHeaderLayout.findViewById(R.id.user_name).setOnClickListener(new UserNameClickListener(this));
		userHeaderLayout.findViewById(R.id.user_warm_close).setOnClickListener(new UserWarmCloseClickListener(this));
		userHeaderLayout.findViewById(R.id.calendar_btn).setOnClickListener(new CalendarButtonClickListener(this));
		userHeaderLayout.findViewById(R.id.synch_btn).setOnClickListener(new SyncButtonClickListener(this));
		userHeaderLayout.findViewById(R.id.sleep_btn).setOnClickListener(new SleepButtonClickListener(this));

		// The first refresh message fires only after the 60 second delay, so it comes after this
		// setup has finished.
		startAutoRefresh();
		refreshUserHeader();

		topDateView = LayoutInflater.from(getContext()).inflate(R.layout.clock_time_list_item_top_date, null);
		((TextView) topDateView.findViewById(R.id.days_since_today)).setText(R.string.today);
		refreshDate();
		refreshWeather();

		listView.addHeaderView(topDateView);

		listView.setOnItemClickListener(new TimeLineItemClickListener(this));
		listView.setVisibility(VISIBLE);

		listView.setListener(new TimeLineListListener(this));

		// The animation is loaded once and set to an 80,000 ms decelerating run that keeps its end
		// state.
		if (rotateAnimation == null) {
			rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_self);
			rotateAnimation.setFillAfter(true);
			rotateAnimation
					.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator));
			rotateAnimation.setDuration(80 * 1000);
		}
	}

	// Posts message 1 again after one minute while auto refresh is on.
	final void scheduleRefresh() {
		if (autoRefreshEnabled) {
			// Dropping any pending message 1 first keeps at most one refresh queued, even when
			// this is called again before the last one fires.
			refreshHandler.removeMessages(1);
			refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(1), 60 * 1000);
		}
	}

	/**
	 * The login warning shows only when the setting asks for it and no account is logged in. When
	 * logged in, the name falls back from nickname to user name and is hidden if both are empty.
	 * Gender 1 picks the man flag, and any other value picks the woman flag. When logged out, the
	 * view shows the click-to-login text followed by four spaces and clears the flag.
	 */
	private void refreshUserHeader() {
		if (userHeaderLayout != null) {
			com.torvonix.android.zdclock.logic.AccountManager2 accountManager = com.torvonix.android.zdclock.logic.impl.LogicFactory
					.getAccountManager(appContext);
			if (AppSettings.getInstance(appContext).isShowLoginWarning() && !accountManager.isLoggedIn()) {
				userHeaderLayout.findViewById(R.id.user_warm).setVisibility(View.VISIBLE);
			} else {
				userHeaderLayout.findViewById(R.id.user_warm).setVisibility(View.GONE);
			}

			UserInfo userInfo = accountManager.getUserInfo();
			RecyclableImageView userIcon = ((RecyclableImageView) userHeaderLayout.findViewById(R.id.user_icon));
			TextView userName = ((TextView) userHeaderLayout.findViewById(R.id.user_name));

			Bitmap photo = accountManager.getUserPhoto();
			String userNameStr;
			if (accountManager.isLoggedIn()) {
				userNameStr = userInfo.getNickName();
				userName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						userInfo.getGender() == 1 ? R.drawable.man_flag
								: R.drawable.woman_flag, 0);
				if (!StringUtils.isNotEmpty(userNameStr)) {
					userNameStr = userInfo.getUserName();
				}
				if (!StringUtils.isNotEmpty(userNameStr)) {
					userName.setVisibility(GONE);
				} else {
					userName.setVisibility(VISIBLE);
				}
			} else {
				userName.setVisibility(VISIBLE);
				userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				userNameStr = appContext.getString(R.string.click_to_login) + "    ";
			}

			userIcon.setImageBitmap(ImageUtils.getAvatarBitmap(getContext(), photo));
			userName.setText(userNameStr);
		}
	}

	/**
	 * Skips the update until topDateView exists, then writes the current date and weekday from the
	 * system clock.
	 */
	final void refreshDate() {
		if (topDateView != null) {
			TextView dateAndWeakTextView = ((TextView) topDateView.findViewById(R.id.date_and_week));
			dateAndWeakTextView.setText(DateUtils.getDateAndWeek(getContext(), Calendar
					.getInstance().getTimeInMillis()));
		}
	}

	public final void startAutoRefresh() {
		autoRefreshEnabled = true;
		scheduleRefresh();
	}

	public final void setCallback(TimeLineCallback callback) {
		this.callback = callback;
	}

	/**
	 * Changes nothing when weather is disabled or no WeatherInfo is returned. A result is shown as
	 * the state, a space, then the temperature formatted with the unit string.
	 */
	public final void refreshWeather() {
		if (SystemEnv.isWeatherEnabled()) {
			WeatherInfo weather = WeatherLogicImpl.getInstance(getContext()).getWeather();
			TextView weatherState = ((TextView) topDateView.findViewById(R.id.weather_state));
			TextView weatherCity = ((TextView) topDateView.findViewById(R.id.weather_city));
			if (weather != null) {
				weatherState.setText(weather.getState() + " "
						+ getContext().getString(R.string.weather_temperature_unit_main, weather.getTemperature()));
				weatherCity.setText(weather.getCity());
			}
		}
	}

	public final void refreshList() {
		listView.reload();
	}

	/**
	 * Once the flag is cleared, later calls to scheduleRefresh post nothing. The avatar view
	 * recycles its image and the list is reset.
	 */
	public final void release() {
		autoRefreshEnabled = false;
		if (userHeaderLayout != null) {
            RecyclableImageView userIcon = ((RecyclableImageView) userHeaderLayout.findViewById(R.id.user_icon));
			if (userIcon != null) {
				userIcon.recycle();
			}
		}
		if (listView != null) {
			listView.reset();
		}
	}

	public final void onResume() {
		refreshUserHeader();
		listView.refresh();
	}
}
