/*
 * Shows one program as a card that flips between an image side and a details side, and lets the
 * user add or remove the program's alarm clock. setProgram binds a MovieInfo, starts
 * LoadProgramImageTask for the picture and fills the details. The fields program, clockLogic and
 * image are package-visible so the background tasks can read the program, call the clock logic and
 * hand back the bitmap. A click on the add button checks the clock's time, disables the button,
 * and starts DeleteClockTask or AddClockTask, either of which re-enables it. updateLayout
 * rearranges orientation and weights for portrait or landscape.
 */
package com.torvonix.android.pad.zdclock.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.pad.zdclock.R;
import com.torvonix.android.pad.zdclock.util.ScreenOrientation;
import com.torvonix.android.pad.zdclock.util.StatReporter;
import com.torvonix.android.zdclock.logic.AlarmLogic;
import com.torvonix.android.zdclock.logic.impl.ServiceProvider;
import com.torvonix.android.zdclock.model.AlarmClock;
import com.torvonix.android.zdclock.model.ClockEntry;
import com.torvonix.android.zdclock.model.MovieInfo;

import java.util.List;

public final class ProgramItemView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Null until setProgram is first called with a non-null value; click handling and fillDetails
	 * read it without a check.
	 */
	MovieInfo program;

	AlarmLogic clockLogic;
	Bitmap image;
	/**
	 * Reused across messages so that new text replaces the toast on screen instead of queueing
	 * another.
	 */
	private Toast toast;
	/**
	 * Set when the image side is tapped and never cleared here; from then on each add also sends
	 * the second set of event codes.
	 */
	private boolean clicked = false;

	public ProgramItemView(Context context) {
		super(context);
		clockLogic = ServiceProvider.getClockRepository(context);
		LayoutInflater.from(getContext()).inflate(R.layout.program_item, this);
		// Must run after inflate, because updateLayout looks up the inflated child views.
		updateLayout();

		findViewById(R.id.program_detail_container).setOnClickListener(this);
		findViewById(R.id.program_image_container).setOnClickListener(this);
		findViewById(R.id.program_content).setOnClickListener(this);
		findViewById(R.id.add_clock).setOnClickListener(this);
	}

	private TextView findTextView(int id) {
		return (TextView) findViewById(id);
	}

	/**
	 * Passes arg as the resource's format arguments; the toast messages use this to insert a clock
	 * or program title.
	 */
	String getFormattedString(int id, Object... arg) {
		return getResources().getString(id, arg);
	}

	/**
	 * Edits the child's existing params in place; the cast requires the child to sit inside a
	 * LinearLayout.
	 */
	private void setWeight(int id, float weight) {
		LinearLayout.LayoutParams lpara = (LinearLayout.LayoutParams) findViewById(
				id).getLayoutParams();
		lpara.weight = weight;
		return;
	}

	private void setTextFromResource(int id, int id2) {
		findTextView(id).setText(getString2(id2));
	}

	private void setText3(int id, String text) {
		findTextView(id).setText(text);
	}

	/**
	 * The first call creates and shows the toast; later calls reuse it, cancelling it first below
	 * API 14 before setting the new text.
	 */
	void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		if (DeviceInfo.getSdkVersion() < 14)
			toast.cancel();
		toast.setText(str);
		toast.show();
	}

	private String getString2(int id) {
		return getResources().getString(id);
	}

	/**
	 * Null or empty text becomes the program_unknown string resource.
	 */
	private String textOrUnknown(String s) {
		if (s == null || s.length() == 0)
			return getString2(R.string.program_unknown);
		else
			return s;
	}

	/**
	 * 把节目的详细信息写到详情栏
	 */
	private void fillDetails() {

		// These defaults fit films, with director as owner and actors as players; categories 5 and
		// 4 below swap in the station, host or cast and a playing-time label.
		int onlineTime = R.string.program_online_time;
		int playerWay = R.string.program_main_actor;
		int ownerWay = R.string.program_director;
		String owner = this.program.getDirector();
		String player = this.program.getActors();
		setText3(R.id.program_detail_title, textOrUnknown(this.program.getTitle()));
		setTextFromResource(R.id.program_type_title, R.string.program_type);
		setText3(R.id.program_type, textOrUnknown(this.program.getMovieType()));
		setTextFromResource(R.id.program_online_time_title,
				R.string.program_online_time);
		setText3(R.id.program_online_time, textOrUnknown(this.program.getInTheaterDate()));
		setTextFromResource(R.id.program_content_title,
				R.string.program_content);
		setText3(R.id.program_content, textOrUnknown(this.program.getContent()));

		// Any category other than 5 or 4 keeps the film defaults chosen above.
		int categoryId = this.program.getCategoryId();
		switch (categoryId) { // 判断节目类型
		case 5:// 综艺
			ownerWay = R.string.program_playing;
			owner = this.program.getTvStation();
			playerWay = R.string.program_host_man;
			onlineTime = R.string.program_playing_time;
			player = this.program.getHostMan();

			break;
		case 4:// 电视剧
			ownerWay = R.string.program_playing;
			owner = this.program.getTvStation();
			playerWay = R.string.program_actor;
			onlineTime = R.string.program_playing_time;
			player = this.program.getActors();
			break;
		}

		// Sets the online-time title again, so the category-specific label replaces the one set
		// earlier.
		setTextFromResource(R.id.program_online_time_title, onlineTime);
		setText3(R.id.program_owner, textOrUnknown(owner));
		setText3(R.id.program_player, textOrUnknown(player));
		setTextFromResource(R.id.program_owner_title, ownerWay);
		setTextFromResource(R.id.program_player_title, playerWay);

		AlarmClock clock = this.program.getClock();

			if (clock != null) {
				List<ClockEntry> entries = clock.getEntries();
				for (ClockEntry entry : entries) {
					// Entry types 8 and 9 fill the web title and the web alarm time; other types
					// are ignored, and a later entry of the same type overwrites an earlier one.
					switch (entry.getType()) {
					case 8:
						setText3(R.id.clock_web_title, entry.getValue()); // 影片提示
						break;
					case 9:
						setText3(R.id.clock_web_alarm_time, entry.getValue());
						break;
					}
				}
				// The button shows whether a clock with this uid is already saved.
				boolean hasThisClock = clockLogic.hasName(clock.getUid());
				View addClockBtn = findViewById(R.id.add_clock);
				addClockBtn
						.setBackgroundResource(hasThisClock ? R.drawable.added_clock_tip
								: R.drawable.add_clock_tip); // 设置添加按钮背景
				// A clock whose time has passed gets the disabled background, replacing the added
				// or add look set just above.
				if (clock.getTime() < System.currentTimeMillis()) {
					addClockBtn
							.setBackgroundResource(R.drawable.disable_clock_tip); // 设置不可点击的背景
				}
			}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.program_detail_container:
		case R.id.program_content:
			toggleDetail();
			break;
		case R.id.add_clock:
			// Returns early when there is no clock; this branch relies on program being
			// non-null.
			AlarmClock clock = this.program.getClock();
			if (clock == null)
				return;
			// A past clock is refused with a toast before the button is disabled, so the button
			// stays clickable.
			if (clock.getTime() < System.currentTimeMillis()) {
				showToast(getFormattedString(R.string.add_clock_failure_outdate,
						this.program.getTitle()));
				return;
			}
			// Stays disabled until the started task's onPostExecute re-enables it, which blocks a
			// second add or delete while one is running.
			findViewById(R.id.add_clock).setClickable(false);
			final boolean hasThisClock = clockLogic.hasName(clock.getUid());

			// A clock that is already saved is deleted instead; the add statistics below are not
			// sent for deletes.
			if (hasThisClock) {
				if (clock != null) {
					new DeleteClockTask(this, clock).execute(new Void[0]);
					return;
				}else {
					return;
				}
			}
			int categoryId = this.program.getCategoryId();
			// Events go out only for categories 5, 4, and 3, 7 or 8; any other category sends
			// nothing but is still added.
			switch (categoryId) {
			case 5:// 综艺
				StatReporter.reportEvent("achacv");
				break;
			case 4:// 电视剧
				StatReporter.reportEvent("achact");
				break;
			case 7:
			case 8:
			case 3:
				StatReporter.reportEvent("achacm");
				break;
			}
			// A second, separate event marks adds made after the image side was tapped at least
			// once in this view.
			if (clicked){
				switch (categoryId) {
				case 5:// 综艺
					StatReporter.reportEvent("achav");
					break;
				case 4:// 电视剧
					StatReporter.reportEvent("achat");
					break;
				case 7:
				case 8:
				case 3:
					StatReporter.reportEvent("acham");
					break;
				}
			}
					
			// The task ignores its parameters, so an empty array is passed.
			new AddClockTask(this, clock).execute(new Void[0]);

			break;

		case R.id.program_image_container:
			// Records that the details were opened from the image; later adds use this for their
			// statistics.
			clicked = true;
			int catreId = this.program.getCategoryId();
			switch (catreId) {
			case 5:// 综艺
				StatReporter.reportEvent("achdv");
				break;
			case 4:// 电视剧
				StatReporter.reportEvent("achdt");
				break;
			case 7:
			case 8:
			case 3:
				StatReporter.reportEvent("achdm");
				break;
			}
			toggleDetail();
			break;
		}
	}

	/**
	 * 显示或隐藏程序的详细内容
	 */
	private void toggleDetail() {
		Context context = getContext();
		Animation in = AnimationUtils.loadAnimation(context, R.anim.scaled_in);
		Animation out = AnimationUtils
				.loadAnimation(context, R.anim.scaled_out);
		View imageCont = findViewById(R.id.program_image_container);
		View detailCont = findViewById(R.id.program_detail_container);
		// isShown also requires every ancestor to be visible, so the image side counts as hidden
		// when the whole item is hidden.
		boolean imageShown = imageCont.isShown();

		// The side being shown plays scaled_out and the other side plays scaled_in, then
		// setDetailVisible swaps the visibilities.
		imageCont.startAnimation(imageShown ? out : in);
		detailCont.startAnimation(imageShown ? in : out);

		setDetailVisible(!imageShown);
		return;
	}

	/**
	 * 
	 * 根据屏幕方向 重新设置布局
	 */
	public final void updateLayout() {

		// Portrait puts the parts side by side with image and summary weighted 3:1 and info and
		// content 3:2; landscape stacks them with 1:2 and gives info and content weight 0.
		if (ScreenOrientation.isPortrait(getContext())) {
			((LinearLayout) findViewById(R.id.program_image_container))
					.setOrientation(LinearLayout.HORIZONTAL);
			((LinearLayout) findViewById(R.id.program_detail_layout))
					.setOrientation(LinearLayout.HORIZONTAL);
			setWeight(R.id.program_image_layout, 3F);
			setWeight(R.id.program_summary_layout, 1F);
			setWeight(R.id.program_info_layout, 3F);
			setWeight(R.id.program_content_layout, 2F);
			TextView textview = findTextView(R.id.program_title);
			textview.setGravity(android.view.Gravity.LEFT);
			textview.setPadding(0, 15, 0, 0);
		} else {
			((LinearLayout) findViewById(R.id.program_image_container))
					.setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) findViewById(R.id.program_detail_layout))
					.setOrientation(LinearLayout.VERTICAL);
			setWeight(R.id.program_image_layout, 1F);
			setWeight(R.id.program_summary_layout, 2F);
			setWeight(R.id.program_info_layout, 0F);
			setWeight(R.id.program_content_layout, 0F);
			TextView textview = findTextView(R.id.program_title);
			textview.setGravity(Gravity.CENTER);
			textview.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * 设置程序信息
	 * 
	 * @param mi
	 *            节目信息
	 */
	public final void setProgram(MovieInfo mi) {
		if (mi == null) {
			return;
		}

		if (this.program != mi)
			this.program = mi;

		setText3(R.id.program_title, this.program.getTitle());

		String summary = this.program.getSummary();
		// Leading spaces indent the first line of the summary.
		setText3(R.id.program_summary, "      " + summary);

		// Image and tip stay hidden and the progress bar stays visible until
		// LoadProgramImageTask's onPostExecute reverses this.
		findViewById(R.id.image_view).setVisibility(View.INVISIBLE);
		findViewById(R.id.program_img_tip).setVisibility(View.INVISIBLE);
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

		// 加载节目图片

		if (this.image != null && !this.image.isRecycled()) {
			this.image.recycle();
			this.image = null;
			System.gc();
		}

		new LoadProgramImageTask(this).execute(new Void[0]);

		// Details are filled at once while the image loads in the background.
		fillDetails();

	}

	/**
	 * 设置是否显示详细内容
	 */
	public final void setDetailVisible(boolean isVisible) {
		// The two containers always get opposite visibility: true shows the image side and sets
		// the details to GONE.
		int pVisibe = isVisible ? View.VISIBLE : View.GONE;
		findViewById(R.id.program_image_container).setVisibility(pVisibe);

		pVisibe = !isVisible ? View.VISIBLE : View.GONE;

		findViewById(R.id.program_detail_container).setVisibility(pVisibe);
		return;
	}

}
