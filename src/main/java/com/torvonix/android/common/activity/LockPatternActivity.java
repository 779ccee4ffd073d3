/*
 * Shows a lock-pattern screen that either checks a drawn pattern against a password passed in the
 * launching Intent or asks the user to draw a new pattern twice and returns it. onCreate reads
 * every option from the Intent extras, and the pattern view then calls back into onPatternStart,
 * onPatternDetected and onPatternCleared. Each detected pattern is serialized, optionally hashed
 * and hex-encoded, then compared. The outcome is kept in resultCode alongside setResult, so that
 * finish() can pass it, together with the original extras, to an optional serializable listener
 * through reflection.
 */
package com.torvonix.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torvonix.android.common.LayoutIds;
import com.torvonix.android.common.StringIds;
import com.torvonix.android.common.ViewIds;
import com.torvonix.android.common.utils.WakeLockHelper;
import com.torvonix.android.common.widget.FeedbackType;
import com.torvonix.android.common.widget.LockPatternView;
import com.torvonix.android.common.widget.PatternListener;
import com.torvonix.android.common.widget.PatternSerializer;
import com.torvonix.security.HexEncoder;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class LockPatternActivity extends Activity implements PatternListener {

	private final static int INPUT_TYPE_AUTHENTICATE = 1;
	private final static int INPUT_TYPE_SET_PASSWORD = 2;

	private WakeLockHelper screenLock;
	private LockPatternView patternView;
	private MessageDigest digest;
	private int digestType;
	private int inputType;
	private int maxAttempts;
	private int coolDownTime;
	private int failedAttempts;
	private String password;
	private int minInputCount;
	private String title;
	private String description;
	private Drawable icon;

	private TextSwitcher messageSwitcher;
	private int originalOrientation;

	private boolean keepScreenUnlock;
	private boolean stealthMode;
	long autoFinishTime;
	long lastInputTime;

	private Bundle extras;
	private Serializable onFinishListener;

	private int resultCode;

	/**
	 * Builds an authenticate-mode Intent. Every other option falls back to the defaults read in
	 * onCreate.
	 */
	public static Intent createIntent(Context context, String password) {
		Intent intent = new Intent(context, LockPatternActivity.class);
		intent.putExtra("input_type", INPUT_TYPE_AUTHENTICATE);

		intent.putExtra("password", password);
		return intent;
	}

	private void showMessageRes(int msgResId) {
		showMessage(getString(msgResId));
	}

	private void showMessage(String msg) {
		messageSwitcher.setText(Html.fromHtml(msg));
	}

	/**
	 * Keeps the field in step with setResult, because finish() hands this.resultCode to the
	 * listener.
	 */
	private void setResultCode(int resultCode) {
		setResult(resultCode);
		this.resultCode = resultCode;
	}

	/**
	 * A zero autoFinishTime turns this off. Because each detected pattern calls it again, several
	 * delayed tasks can be pending at once.
	 */
	private void scheduleAutoFinish() {
		if (autoFinishTime != 0) {
			new Handler().postDelayed(new AutoFinishTask(this), autoFinishTime);
		}
	}

	@Override
	public final void onPatternStart() {
		// While a pattern is being drawn, a requested orientation of 1 or 2 is replaced by a fixed
		// portrait or landscape request. onPatternDetected restores originalOrientation.
		originalOrientation = getRequestedOrientation();
		switch (originalOrientation) {
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 2:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
		}

		lastInputTime = System.currentTimeMillis();
	}

	@Override
	public final void onPatternDetected(List pattern) {
		String passwd = PatternSerializer.serialize(pattern);

		setRequestedOrientation(originalOrientation);
		boolean wasOK = true;
		// This compares the length of the serialized string, not the number of dots, against
		// minInputCount. Input that is too short is neither hashed nor counted as a failed
		// attempt.
		if (passwd.length() < minInputCount) {
			showMessage(getString(
				StringIds.patternTooShort, minInputCount));
			patternView.showFeedback(FeedbackType.Wrong);
			wasOK = false;
		}

		if (wasOK) {
			if (digest != null) {
				// Hashes and hex-encodes the input, so a password supplied for authentication must
				// already be in that same encoded digest form.
				passwd = HexEncoder.encode(digest.digest(passwd.getBytes()));
			}

			switch (inputType) {
				case INPUT_TYPE_SET_PASSWORD:

					// The first drawing is only stored. The second drawing must equal it before
					// the pattern is returned.
					if (password == null) {
						password = passwd;

						showMessageRes(StringIds.redrawPattern);
					} else {

						if (password.equals(passwd)) {
							showMessageRes(StringIds.patternConfirmed);

							Intent result = new Intent();
							// When a digest is configured, the returned password is the hex
							// digest, not the raw pattern.
							result.putExtra("password", passwd);
							// Sets the result together with its data Intent, so the field is
							// updated directly here rather than through setResultCode.
							setResult(RESULT_OK, result);
							resultCode = RESULT_OK;
							finish();
						} else {
							showMessageRes(StringIds.patternMismatch);
							patternView.showFeedback(FeedbackType.Wrong);

							// Clearing the stored value makes the next drawing count as the first
							// one again.
							password = null;
						}
					}

					break;
				case INPUT_TYPE_AUTHENTICATE:
				default:
					if (passwd.equals(password)) {
						showMessageRes(StringIds.patternAccepted);
						setResultCode(RESULT_OK);
						finish();
					} else {
						showMessageRes(StringIds.patternIncorrect);
						patternView.showFeedback(FeedbackType.Wrong);
						// maxAttempts wrong patterns in a row lock the view for coolDownTime
						if (++failedAttempts >= maxAttempts) {
							// With the default of 5, the fifth wrong pattern disables the view and
							// resets the counter. CoolDownEndTask runs after coolDownTime
							// milliseconds.
							failedAttempts = 0;
							patternView.setEnabled(false);
							patternView.postDelayed(new CoolDownEndTask(patternView), coolDownTime);
						}
					}

					break;
			}

			scheduleAutoFinish();
		}
	}

	@Override
	public final void onPatternCleared() {
		lastInputTime = System.currentTimeMillis();
	}

	@Override
	public void finish() {
		// The listener runs after super.finish(), so it sees the final resultCode, such as
		// RESULT_OK, RESULT_CANCELED or 5 from the back key.
		super.finish();

		int resultCode = this.resultCode;
		Bundle extras = this.extras;

		// Call the listener's first public method annotated with FinishCallback
		if (onFinishListener != null) {
			Class cls = onFinishListener.getClass();
			Method[] methods = cls.getMethods();

			Method ml = null;
			for (Method m : methods) {
				// getMethods returns only public methods, including inherited ones. The first
				// match in the returned array is the one used.
				if (m.getAnnotation(FinishCallback.class) != null) {
					ml = m;
					break;
				}
			}

			if (ml != null) {
				try {
					// The chosen method must accept (activity, int, Bundle). Any exception from
					// the call is logged and not rethrown.
					ml.invoke(onFinishListener, this, resultCode, extras);
				} catch (Exception e) {
					Log.w("LockPatternActivity", "error onFinish", e);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);

		// Set first, so that every early finish() below reports RESULT_CANCELED.
		setResultCode(RESULT_CANCELED);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			Log.w("LockPatternActivity", "There is no extra-data in Intent");
			finish();
			return;
		}
		setContentView(LayoutIds.lockPatternLayout);

		messageSwitcher = (TextSwitcher) findViewById(ViewIds.messageSwitcher);
		messageSwitcher.setFactory(new MessageViewFactory(this));
		screenLock = WakeLockHelper.from(this);

		this.extras = extras;
		this.minInputCount = extras.getInt("min_input_count", 4);
		this.digestType = extras.getInt("digest_type", 0);
		this.inputType = extras.getInt("input_type", INPUT_TYPE_AUTHENTICATE);
		// A password is read only in authenticate mode. Set-password mode starts with null so that
		// the first drawing gets stored.
		this.password = (this.inputType == INPUT_TYPE_AUTHENTICATE ?
				extras.getString("password") :
				null);
		this.maxAttempts = extras.getInt("cool_down_count", 5);
		this.coolDownTime = extras.getInt("cool_down_count", 10 * 60 * 1000);
		this.autoFinishTime = extras.getLong("auto_finish_time", 0);
		this.keepScreenUnlock = extras.getBoolean("is_keep_screen_unlock", false);
		this.stealthMode = extras.getBoolean("is_in_stealth_mode", false);

		Bitmap bitmap = (Bitmap) extras.getParcelable("icon");
		if (bitmap != null) {
			this.icon = new BitmapDrawable(bitmap);
		} else {
			try {
				this.icon = getPackageManager().getApplicationInfo(getPackageName(), 0).loadIcon(
					getPackageManager());
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("LockPatternActivity", "Error on loading icon", e);
			}
		}
		this.title = extras.getString("title");
		if (this.title == null) {
			try {
				this.title = getPackageManager().getApplicationInfo(getPackageName(), 0).loadLabel(
					getPackageManager()).toString();
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("LockPatternActivity", "Error on loading label", e);
			}
		}
		this.description = extras.getString("description");
		if (this.description == null) {
			switch (this.inputType) {
				case INPUT_TYPE_SET_PASSWORD:
					this.description = getString(StringIds.setPatternDescription);
					break;
				case INPUT_TYPE_AUTHENTICATE:
				default:
					this.description = getString(StringIds.patternDescription);
					break;
			}
		}

		boolean isTerminate = false;
		// This finish() does not return. Only the digest and listener setup are skipped, and the
		// view setup below still runs.
		if (inputType == INPUT_TYPE_AUTHENTICATE && password == null) {
			Log.w("LockPatternActivity",
				"the input-type of INPUT_TYPE_AUTHENTICATE need a password");
			finish();
			isTerminate = true;
		}

		if (!isTerminate) {
			String digestName = null;

			// digest_type 1 to 3 selects md5, sha1 or sha256. Any other value leaves digest null,
			// so patterns are compared in serialized form.
			switch (digestType) {
				case 1:
					digestName = "md5";
					break;
				case 2:
					digestName = "sha1";
					break;
				case 3:
					digestName = "sha256";
					break;
			}
			try {
				this.digest = (digestName == null) ? null : MessageDigest.getInstance(digestName);
			} catch (NoSuchAlgorithmException e) {
				Log.w("LockPatternActivity", "", e);
				// If the algorithm is unavailable, patterns are compared unhashed.
				this.digest = null;
			}
			this.onFinishListener = extras.getSerializable("on_finish_listener");
		}

		patternView = (LockPatternView) findViewById(ViewIds.patternView);
		// Registers this activity for pattern callbacks before showing the initial description and
		// starting the auto-finish timer.
		patternView.setOnPatternListener(this);
		patternView.clearPattern();
		patternView.setInStealthMode(stealthMode);

		ImageView iconView = (ImageView) findViewById(ViewIds.iconView);
		TextView titleView = (TextView) findViewById(ViewIds.titleView);

		iconView.setImageDrawable(icon);
		titleView.setText(title);

		showMessage(description);

		lastInputTime = System.currentTimeMillis();
		scheduleAutoFinish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Marks a back-key exit with result code 5 before the default handling finishes the
			// activity.
			setResultCode(5);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (keepScreenUnlock) {
			// The wake lock is held only between onStart and onStop when is_keep_screen_unlock is
			// set. The release in onStop uses the same flag, so the calls stay paired.
			screenLock.acquire();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (keepScreenUnlock) {
			screenLock.release();
		}
	}

}
