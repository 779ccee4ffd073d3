/*
 * Drives the update flow around one shared UpdateInfo. checkVersion sends a query through
 * DownloadService, whose reply goes to handleVersionInfo; there the signed properties are checked,
 * parsed and reported through the static listener. startUpdate then opens a market, shows a
 * chooser or downloads the APK directly, according to the parsed mode. The APK stream returns
 * through saveApkStream, and installApk hashes the saved file before launching the installer.
 * Resetting status to 0 through markNoUpdate drops a pending check reply and stops a running
 * download.
 */
package com.torvonix.android.common.update;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.torvonix.jvm.common.net.IDownLoad;
import com.torvonix.jvm.common.utils.NetUtils;
import com.torvonix.security.HexEncoder;
import com.torvonix.security.RsaStreamDecrypter;
import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.util.DisplayLocale;
import com.torvonix.android.common.StringIds;
import com.torvonix.android.common.ZDWorkdsUUID;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public final class UpdateManager {
	private static final UpdateManager instance = new UpdateManager();
	/**
	 * Shared by all callers; getInstance replaces it only with a non-null listener, and
	 * clearListener drops it.
	 */
	static UpdateListener listener;

	private String channel;
	private String apkPath;
	private Context context;
	private Properties properties;
	/**
	 * Never reassigned, so getUpdateState always returns this same object and listeners see it
	 * change in place.
	 */
	UpdateInfo updateState = new UpdateInfo();
	
	private UpdateManager() {
		updateState.setStatus(0);
		updateState.setResultCode(3);
	}
	
	/**
	 * Returns an ACTION_VIEW Intent pinned to the first resolving activity from the package
	 * marketName. It returns null when marketName is null, when nothing resolves, or when no
	 * resolving activity comes from that package. In startUpdate, a null result leads to a direct
	 * download.
	 */
	private static Intent createViewIntent(Context context, String marketName, String url) {
		PackageManager pm;
		Intent intent;
		List<ResolveInfo> items;
		
		if (marketName != null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			pm = context.getPackageManager();
			items = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (items != null && items.size() > 0) {
				for (ResolveInfo info : items) {
					if (info.activityInfo.packageName.equals(marketName)) {
						intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
						return intent;
					}
				}
				return null;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	public static UpdateManager getInstance(UpdateListener listener) {
		if (listener != null) {
			UpdateManager.listener = listener;
		}
		return instance;
	}
	
	/**
	 * Returns null when pkg is not installed. The PackageManager comes from the stored context,
	 * while the label suffix for com.android.vending comes from the context argument.
	 */
	private AppEntry loadAppInfo(Context context, String pkg) {
		ApplicationInfo ai;
		AppEntry entry = null;
		PackageManager pm = this.context.getPackageManager();

		try {
			ai = pm.getApplicationInfo(pkg, 0);
			entry = new AppEntry(this);
			if (pkg.equals("com.android.vending")) {
				entry.label = ai.loadLabel(pm) + " " + context.getString(StringIds.marketLabelSuffix);
			} else {
				entry.label = ai.loadLabel(pm);
			}
			entry.icon = ai.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {

		}

		return entry;
	}
	
	/**
	 * Lines before the first one starting with "sign" form the body, joined with '\n' and without
	 * a trailing one, so "a=1", "b=2", "sign=AB" gives the body "a=1\nb=2". The decrypted
	 * signature is scanned past its leading bytes that are not greater than 1, and the next 64
	 * bytes must equal the body's SHA-256 hex text; only then is the body loaded into pro. A null
	 * stream, a missing sign line, an IOException or a mismatch each call reportError.
	 * op.downloadFinish runs on every exit.
	 */
	private boolean loadVerifiedProperties(InputStream in, IDownLoad op, Properties pro) {
		int count;
		int pos;
		byte[] d2;
		byte[] signed;
		byte[] data;
		byte[] signature;
		String signatureInHex;
		StringBuilder sb;
		BufferedReader reader = null;
		String line;
		InputStream decrypter;
		
		try {
			if (in == null) {
				reportError();
				return false;
			} else {
				reader = new BufferedReader(new InputStreamReader(in), 256);
				sb = new StringBuilder(256);
				while (true) {
					line = reader.readLine();
					if (line == null || line.startsWith("sign")) {
						break;
					}
					sb.append(line).append('\n');
				}
				
				if (sb.length() > 0) {
					sb.delete(sb.length() - 1, sb.length());
				}
				
				if (line == null) {
					reportError();
					return false;
				} else {
					data = sb.toString().getBytes();
					d2 = HexEncoder.sha256Hex(new ByteArrayInputStream(data)).getBytes();
					signatureInHex = line.replace("sign=", "");
					decrypter = RsaStreamDecrypter.decryptStream(
							new ByteArrayInputStream(HexEncoder.decode(signatureInHex)), 
							"30819f300d06092a864886f70d010101050003818d0030818902818100d4638a04a717a5a195b2cb589d010d669b40ade68b6c6b1e1a0c69286c974c332c88ce249fc4f284c345d6162ab3663ac4df45c8e016151cb0fe5a762f76f7ad95a1ea32163cc843aeb9472822254541f820b280af13a9c598b4c1b33b76adab06561d24b5080bcc15009313119c2eadf662c7fd51f1e249b5fa08c2e7e3b8ef0203010001");
					signature = new byte[128 - 1];
					decrypter.read(signature);
					for (pos = 0; pos < signature.length; pos++) {
						if (signature[pos] > 1) {
							break;
						}
					}
					
					signed = new byte[64];
					for (count = 0; count < signed.length; count++) {
						signed[count] = signature[count + pos];
					}
					
					// d2 holds the 64 ASCII characters of the hex digest, so the decrypted block
					// must contain that text, not the raw digest bytes.
					if (Arrays.equals(d2, signed)) {
						pro.load(new ByteArrayInputStream(data));
						in.close();
						return true;
					} else {
						reportError();
						return false;
					}
				}
			}
		} catch (IOException e) {
			// A signature that does not decrypt, or a broken read, fails the check like a mismatch.
			reportError();
			return false;
		} finally {
			op.downloadFinish();
		}
	}
	
	/**
	 * Returns false when the file cannot be opened. Otherwise it compares the apkSHA256 property
	 * with the file's hex digest by exact, case-sensitive string equality.
	 */
	private boolean verifyApkFile(String path) {
		FileInputStream fis;
		
		try {
			fis = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			return false;
		}
		
		return updateState.getApkSha256().equals(HexEncoder.sha256Hex(fis));
	}
	
	/**
	 * Returns false without showing anything when no market Intent can be built, which makes
	 * startUpdate fall back to a direct download. Otherwise it returns true as soon as the dialog
	 * is shown, before the user picks a row.
	 */
	private boolean showChooserDialog(String marketPkg, Context context, String marketUrl, String apkUrl) {
		AlertDialog.Builder builder;
		Intent marketIntent = createViewIntent(context, marketPkg, marketUrl);
		
		if (marketIntent != null) {
			builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(StringIds.chooseUpdateTitle));
			List<AppEntry> items = new ArrayList<AppEntry>();
			items.add(loadAppInfo(context, marketPkg));
			
			AppEntry entry = new AppEntry(this);
			entry.label = context.getString(StringIds.directDownloadLabel);
			String myPkg = context.getPackageName();
			ApplicationInfo ai = null;
			try {
				ai = context.getPackageManager().getApplicationInfo(myPkg, 0);
			} catch (PackageManager.NameNotFoundException e) {
				
			}
			// The direct-download row is added only when this app's own ApplicationInfo loads;
			// without it the dialog shows just the market row.
			if (ai != null) {
				entry.icon = ai.loadIcon(context.getPackageManager());
				items.add(entry);
			}
			builder.setAdapter(new AppAdapter(this, context, items), 
					new UpdateDialogListener(this, context, marketIntent, apkUrl));
			builder.show();
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Free space must exceed size/1024 + 1 as compared with DeviceUtils.getAvailableSdcardSpace
	 * (for example, size 2048 needs more than 3), and the download folder must exist or be
	 * created. Either failure sets result -4 and status 0. Otherwise status becomes 2 and
	 * DownloadService fetches rootUrl plus the path property.
	 */
	void startApkDownload(Context context, String rootUrl) {
		boolean status = true;
		float avail = (float) (updateState.getSize() * 1.0 / 1024) + 1f;
		
		if (DeviceUtils.getAvailableSdcardSpace() <= avail) {
			status = false;
		} else {
			// The folder name uses the package of the stored context, not of the argument;
			// saveApkStream writes into this folder.
			apkPath = Environment.getExternalStorageDirectory() + "/examplesoft/" + this.context.getPackageName() + ".update" + File.separator;
			File file = new File(apkPath);
			status = file.isDirectory() || file.mkdirs();
		}
		if (!status) {
			updateState.setResultCode(-4);
			updateState.setStatus(0);
			if (listener != null) {
				listener.onStateChanged(updateState);
			}
		} else {
			updateState.setStatus(2);
			Intent intent = new Intent(context, DownloadService.class);
			// concat throws on a null path, so a check that parsed the properties must come first.
			intent.putExtra("URL", rootUrl.concat(updateState.getPath()));
			intent.putExtra("type", 2);
			context.startService(intent);
		}
	}
	
	public static void clearListener() {
		listener = null;
	}
	
	/**
	 * Returns 0 when the offered versionCode is not above the installed one, for example 12
	 * against 12. It returns 1 after copying the fields when the channel matches the one stored by
	 * checkVersion. A missing versionCode, a channel mismatch or any exception returns -2, and
	 * fields set before the exception stay in updateState.
	 */
	private int parseVersionInfo() {
		int versionCode;
		String code;
		
		code = properties.getProperty("versionCode");
		
		if (code != null) {
			try {
				versionCode = Integer.parseInt(code);
				if (versionCode <= DeviceInfo.getVersionCode(context)) {
					return 0;
				} else if (channel.equals(properties.getProperty("channel"))) {
					updateState.setVersionCode(versionCode);
					updateState.setVersionName(properties.getProperty("versionName"));
					code = properties.getProperty("size");
					updateState.setSize(Integer.valueOf(code).intValue());
					updateState.setChangelog(new String(Base64.decode(properties.getProperty("log"), Base64.DEFAULT)));
					updateState.setAction(Integer.parseInt(properties.getProperty("mode")));
					updateState.setMarketName(properties.getProperty("marketName"));
					updateState.setPath(properties.getProperty("path"));
					updateState.setApkSha256(properties.getProperty("apkSHA256"));
					return 1;
				}
			} catch (Exception e) {
				
			}
		}
		
		return -2;
	}
	
	private void reportError() {
		updateState.setStatus(0);
		updateState.setResultCode(-2);
		if (listener != null) {
			listener.onStateChanged(updateState);
		}
	}
	
	private void notifyStateChanged() {
		updateState.setStatus(0);
		if (listener != null) {
			listener.onStateChanged(updateState);
		}
	}
	
	public final UpdateInfo getUpdateState() {
		return updateState;
	}
	
	/**
	 * Chooses the update route from the parsed mode. Mode 3 opens com.android.vending only when a
	 * com.google account exists; mode 1 opens the market named in the properties. Modes 4 and 5
	 * show the chooser for that market or for com.android.vending. Mode 2, or any other value,
	 * downloads directly. Whenever the chosen route cannot start, the code falls back to
	 * startApkDownload with apkUrl.
	 */
	public final void startUpdate(Activity context, String marketUrl, String apkUrl) {
		boolean noError = true;
		// Stored because startApkDownload and loadAppInfo read this field rather than their
		// arguments.
		this.context = context;
		Intent intent;
		
		switch (updateState.getAction()) {
		case 3:
			intent = createViewIntent(context, "com.android.vending", marketUrl);
			if (intent != null) {
				Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
				if (!(accounts == null || accounts.length <= 0)) {
					updateState.setResultCode(4);
					updateState.setStatus(0);
					if (listener != null) {
						listener.onStateChanged(updateState);
					}
					context.startActivity(intent);
				} else {
					noError = false;
				}
			} else {
				noError = false;
			}
			break;
		case 4:
			noError = showChooserDialog(updateState.getMarketName(), context, marketUrl, apkUrl);
			break;
		case 5:
			noError = showChooserDialog("com.android.vending", context, marketUrl, apkUrl);
			break;
		case 1:
			intent = createViewIntent(context, updateState.getMarketName(), marketUrl);
			if (intent != null) {
				updateState.setResultCode(4);
				updateState.setStatus(0);
				if (listener != null) {
					listener.onStateChanged(updateState);
				}
				context.startActivity(intent);
			} else {
				noError = false;
			}
			break;
		case 2:
			noError = false;
			break;
		default:
			noError = false;
			break;
		}
		
		if (!noError) {
			startApkDownload(context, apkUrl);
		}
	}
	
/**
 * Sets status to 1 and queries rootUrl + language + "/" + channel through DownloadService; the
 * reply reaches handleVersionInfo. The language is the lowercased full locale string when
 * DisplayLocale.isChineseLocale() is true (for example zh_cn), and only the language otherwise
 * (for example en).
 */
public final void checkVersion(Context context, String rootUrl, UpdateRequest request) {
	this.context = context;
	Locale locale = Locale.getDefault();
	String lan = DisplayLocale.isChineseLocale() ? locale.toString().toLowerCase() : locale.getLanguage().toString().toLowerCase();
	String url = rootUrl.concat(lan + "/" + request.channel);
	updateState.setStatus(1);
	channel = request.channel;
	
	// UpdateRequest's only constructor sets forceUpdate to true, so fu is always sent as 1.
	String fullUrl = NetUtils.buildURL(url, 
			   new Object[] {"uuid", ZDWorkdsUUID.getUUIDNoNULL(this.context)},
			   new Object[] {"la", DeviceInfo.getSimCountry(this.context)}, 
			   new Object[] {"pm", DeviceInfo.getModel()}, 
			   new Object[] {"sv", Integer.toString(DeviceInfo.getSdkVersion())}, 
			   new Object[] {"av", DeviceInfo.getVersionName(this.context)}, 
			   new Object[] {"vc", Integer.toString(DeviceInfo.getVersionCode(this.context))}, 
			   new Object[] {"fu", request.forceUpdate ? "1" : "0"}
			   );
	
	Intent downloadIntent = new Intent(this.context, DownloadService.class);
	downloadIntent.putExtra("URL", fullUrl);
	downloadIntent.putExtra("type", 1);
	this.context.startService(downloadIntent);
}

/**
 * Runs on the DownloadService worker thread. A verified reply is applied only while status is
 * still non-zero, so a reply arriving after markNoUpdate is dropped without notifying the
 * listener.
 */
public final void handleVersionInfo(InputStream in, IDownLoad op) {
	properties = new Properties();
	if (loadVerifiedProperties(in, op, properties) && updateState.getStatus() != 0) {
		updateState.setResultCode(parseVersionInfo());
		updateState.setStatus(0);
		if (listener != null) {
			listener.onStateChanged(updateState);
		}
	}
}

/**
 * apkPath must already point at the file written by saveApkStream. A missing file or a digest
 * mismatch sets result -3 and status 0, notifies and returns false; otherwise the method starts
 * the installer and returns true.
 */
public final boolean installApk(Context context) {
	this.context = context;
	if (!verifyApkFile(apkPath)) {
		updateState.setResultCode(-3);
		updateState.setStatus(0);
		if (listener != null) {
			listener.onStateChanged(updateState);
		}
	} else {
		Intent intent;
		Context outerContext = this.context;
		intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
		outerContext.startActivity(intent);
		return true;
	}
	return false;
}

/**
 * Besides reporting no update, status 0 drops a pending check reply and makes a running
 * saveApkStream copy stop with result 3.
 */
public final void markNoUpdate() {
	updateState.setStatus(0);
	updateState.setResultCode(3);
	if (listener != null) {
		listener.onStateChanged(updateState);
	}
}

/**
 * Runs on the DownloadService worker thread and copies the stream in 1024-byte reads into
 * newpackage.apk in the download folder. Each read adds to downloaded and calls onProgress. A
 * normal end gives result 2, status 0 seen mid-copy gives 3, and a null stream or an I/O error
 * gives -1. The finally block closes both streams, calls op.downloadFinish and notifies with
 * status 0.
 */
public final void saveApkStream(InputStream in, IDownLoad op) {
	byte[] buf;
	int count;
	FileOutputStream fos = null;
	File file;
	int checked;
	boolean breakLoop = false;
	boolean success = true;
	
	try {
		if (in == null) {
			updateState.setResultCode(-1);
			updateState.setStatus(0);
			if (listener != null) {
				listener.onStateChanged(updateState);
			}
		} else {
			file = new File(apkPath, "newpackage.apk");
			fos = new FileOutputStream(file);
			buf = new byte[1024];
			breakLoop = false;
			updateState.setDownloaded(0);
			while (!breakLoop) {
				count = in.read(buf);
				if (count < 0) {
					breakLoop = true;
				} else if (updateState.getStatus() == 0) {
					success = false;
					break;
				} else {
					fos.write(buf, 0, count);
					
					updateState.setDownloaded(count + updateState.getDownloaded());
					if (listener != null) {
						listener.onProgress(updateState);
					}
				}
			}
			
			// installApk reads this path, so it is updated even when the copy was cancelled.
			apkPath = file.getAbsolutePath();
			
			if (success) {
				checked = 2;
			} else {
				checked = 3;
			}
			updateState.setResultCode(checked);
		}
	} catch (FileNotFoundException e1) {
		updateState.setResultCode(-1);
	} catch (IOException e2) {
		updateState.setResultCode(-1);
	} finally {
		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
		}
		
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
		}
		
		op.downloadFinish();
		notifyStateChanged();
	}
}
}
