/*
 * Runs one shared app-update flow. It asks DownloadService to fetch a signed ini file, verifies
 * it, and parses it into the UpdateModel. It then either opens a store app's page or has
 * DownloadService fetch the APK, checks that file's SHA-256 and launches the installer. All state
 * lives in the single LOGIC instance: the model's stat and result codes, the parsed properties,
 * channel, context and newPkgPath, plus a static IUpdate listener that each stage notifies. Stages
 * depend on earlier ones (updateCheck, getIniData, doUpdate, getPkgData, installPkg), because each
 * reads fields the previous stage set. Setting the stat to UPDATE_STATE_WAIT marks the flow idle
 * and also stops a package download that is still copying.
 */
package com.torvonix.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.Env;
import com.torvonix.android.common.GoogleAccountUtils;
import com.torvonix.android.common.R;
import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.android.common.ctrl.OurContext;
import com.torvonix.android.common.utils.Base64;
import com.torvonix.jvm.common.net.IDownLoad;
import com.torvonix.jvm.common.utils.HashUtils;
import com.torvonix.jvm.common.utils.NetUtils;
import com.torvonix.jvm.common.utils.RSAUtils;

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

/**
 * 
 * 用于在升级流程中进行逻辑控制，并在升级的几个阶段的初始、中间、结束时回调通知调用者</p>
 * 在异步方式中可以采用两种处理方式：1.回调函数 2.监听器</p>
 * 参考{@link DownloadService}
 *
 */
public class UpdateLogic {
	
	/**
	 * Stat values kept in the model: WAIT means idle or finished, CHECK means an ini check is
	 * running, and DOWNLOAD means a package download is running.
	 */
	public final static int UPDATE_STATE_WAIT = 0;
	
	public final static int UPDATE_STATE_CHECK = 1;
	
	public final static int UPDATE_STATE_DOWNLOAD = 2;
	
	public static final int UPDATE_WAY_CHECK = 3;
	
	/**
	 * File name the downloaded APK gets inside the directory that checkSapce stores in newPkgPath.
	 */
	static final String PACKAGE_FILE_NAME = "newpackage.apk";
	
	/**
	 * Result codes are stored in the model and reported through handleUpdateResult. Negative
	 * values are failures, and IDLE also marks a cancelled or stopped download.
	 */
	public final static int UPDATE_RESULT_NOUPDATE = 0;
	public final static int UPDATE_RESULT_AVAILABLE = 1;
	public final static int UPDATE_RESULT_SUCCESS = 2;
	public final static int UPDATE_RESULT_IDLE = 3;
	public final static int UPDATE_RESULT_JUMP_TO_MARKET = 4;
	public final static int UPDATE_RESULT_CHECKFILE_ERROR =  -2;
	public final static int UPDATE_RESULT_NETWORK_ERROR =  -1;
	public final static int UPDATE_RESULT_PKGFILE_ERROR =  -3;
	public final static int UPDATE_RESULT_SPACE_ERROR =  -4;
	public final static int UPDATE_RESULT_USE_ERROR =  -5;
	
	/**
	 * Replaced wholesale by setUpdateModel, so anyone still holding the old object keeps reading
	 * the old values.
	 */
	private UpdateModel model = new UpdateModel();
	/**
	 * Filled from the verified ini by getIniData and read by isNeedUpdate.
	 */
	private Properties mProperties;
	/**
	 * Set to the update directory by checkSapce. getPkgData replaces it with the full file path
	 * after a complete download, and isPackageCorrect and getUpdateInstallIntent then use that
	 * path.
	 */
	private String newPkgPath;
	private Context context;

	/**
	 * Set by updateCheck; isNeedUpdate only accepts an ini whose channel property equals it.
	 */
	private String channel;
	
	/**
	 * Static, so it is shared by every caller of getInstance; each callback site checks it for
	 * null.
	 */
	private static IUpdate iupdate;
	
	private static final UpdateLogic LOGIC = new UpdateLogic();

	/**
	 * A non-null argument replaces the listener, while null keeps the current one.
	 */
	public static UpdateLogic getInstance(IUpdate iupdat) {
		if (iupdat != null) {
			iupdate = iupdat;
		}
		return LOGIC;
	}
	
	/**
	 * The instance starts idle: WAIT state with an IDLE result.
	 */
	private UpdateLogic(){
		model.setStat(UPDATE_STATE_WAIT);
		model.setResult(UPDATE_RESULT_IDLE);
	}
	
	public UpdateModel getUpdateModel(){
		return model;
	}
	
	public void setUpdateModel(UpdateModel model){
		this.model = model;
	}
	
	/**
	 * Both service starts get the same URL, url followed by channel: first with type 3, then with
	 * type 1, through the one Intent whose extras are overwritten.
	 */
	@Deprecated
	public void updateCheck(Context context, String url, String channel) {
		this.context = context;
		this.channel = channel;
		model.setStat(UPDATE_STATE_CHECK);
		Intent it = new Intent(context, DownloadService.class);
		String iniUrl = url.concat(channel);
		it.putExtra("URL", url.concat(channel));
		it.putExtra("type", 3);
		context.startService(it);
		// 下载IniFile
		it.putExtra("URL", iniUrl);
		it.putExtra("type", 1);
		context.startService(it);
	}

	/**
	 * Builds the ini URL as url + language path + "/" + channel, adds device and app parameters,
	 * and asks DownloadService to fetch it as type 1. For example, base "base/" with channel "c1"
	 * gives "base/en/c1" for an English locale. When OurContext.isChinese() is true and the locale
	 * is zh_CN, it gives "base/zh_cn/c1".
	 */
	public void updateCheck(Context context, String url, UpdateCheckInfo info) {
		this.context = context;
		final Locale crtLocale = Locale.getDefault();
		final String path;
		if (OurContext.isChinese()) {
			path = crtLocale.toString().toLowerCase();
		} else {
			path = crtLocale.getLanguage().toString().toLowerCase();
		}
		// 格式为url/language/channel
		final String iniUrl = url.concat(path + "/" + info.channel);
		// The stat must leave WAIT before the ini arrives, since handleIniData ignores the data
		// while the stat is WAIT.
		model.setStat(UPDATE_STATE_CHECK);
		this.channel = info.channel;
		String checkUrl = NetUtils.buildURL(iniUrl, new Object[][]{
				{"uuid",ZDWorkdsUUID.getUUIDNoNULL(context)},
				{"la",Env.getCounty(context)},
				{"pm",Env.getModels()},
				{"sv",Integer.toString(Env.getSDKLevel())},
				{"av",Env.getVersion(context)},
				{"vc",Integer.toString(Env.getVersionCode(context))},
				{"fu", info.forceUpdate ? "1" : "0"},//是否强制升级版本
			});
		Intent it = new Intent(context, DownloadService.class);
		it.putExtra("URL", checkUrl);
		it.putExtra("type", 1);
		context.startService(it);
	}

	public String getVersionName() {
		return model.getVersionName();
	}
	
	/**
	 * Tries the store route chosen by the ini mode first. It falls back to downloading from
	 * serverSrvUrl when that route is unavailable or the mode is unknown.
	 */
	public void doUpdate(final Activity context, String crtMarketUri, String serverSrvUrl) {
		this.context = context;
		if (!updateByMode(context, crtMarketUri, serverSrvUrl)) {
			updateFromSrv(context, serverSrvUrl);
		}

	}
	
	/**
	 * Maps the ini mode: 1 opens the store named by marketName; 3 opens the GOOGLE_MARKET_PKG
	 * store if an account is bound; 4 and 5 show a chooser between that store and the server
	 * download. Any other mode, or a store that cannot handle the URI, returns false.
	 */
	private boolean updateByMode(Context context, String crtMarketUri, String serverSrvUrl) {
		boolean bRet = false;
		switch (model.getMode()) {
		case 1:
			bRet = updateFromCrt(context, crtMarketUri);
			break;
		case 3:
			bRet = updateFromGoogle(context,crtMarketUri);
			break;
		case 4:
			bRet = updateByChoose(model.getMarketName(),
					context, crtMarketUri, serverSrvUrl);
			break;
		case 5:
			bRet = updateByChoose(GOOGLE_MARKET_PKG,
					context, crtMarketUri, serverSrvUrl);
			break;
		}
		return bRet;
	}
	
	private static final String GOOGLE_MARKET_PKG = "com.android.vending";
	
	/**
	 * Builds a chooser row from an installed app's label and icon, returning null when the package
	 * is not installed. GOOGLE_MARKET_PKG gets a recommendation suffix on its title.
	 */
	private MarketMode getAppName(Context context, String pkgName) {
		PackageManager pm = this.context.getPackageManager();
		ApplicationInfo info;
		MarketMode mode = null;
		try {
			info = pm.getApplicationInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return mode;
		}
		mode = new MarketMode();
		if (pkgName.equals(GOOGLE_MARKET_PKG)) {
			mode.title = info.loadLabel(pm) + " " + context.getString(R.string.update_Recommend);
		} else {
			mode.title = info.loadLabel(pm);
		}
		mode.icon = info.loadIcon(pm);
		return mode;
	}
	
	/**
	 * Returns true once the dialog is shown, so doUpdate does not also start the download. Returns
	 * false when no activity of pkgName resolves the URI.
	 */
	private boolean updateByChoose(String pkgName,
			Context context, String marketUri, String serverSrvUrl) {
		boolean bRet;
		final Intent intent = getMarketIntent(context, pkgName, marketUri);
		if (intent == null) {
			bRet = false;
		} else {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
			builder1.setTitle(context.getString(R.string.update_way));
			List<MarketMode> items = new ArrayList<MarketMode>();
			items.add(getAppName(context, pkgName));
			// If this app's own info cannot be loaded, the official row is left out and row 1
			// never appears.
			addOfficialItem(context, items);
			UpdateAdapter adapter = new UpdateAdapter(context, items);
			final Context context1 = context;
			final String serverSrvUrl1 = serverSrvUrl;
			builder1.setAdapter(adapter, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which1) {
					// Row 0 reports JUMP_TO_MARKET before leaving for the store; row 1 starts the
					// server download.
					if (which1 == 0) {
						model.setResult(UPDATE_RESULT_JUMP_TO_MARKET);
						model.setStat(UPDATE_STATE_WAIT);
						if (iupdate != null) {
							iupdate.handleUpdateResult(getUpdateModel());
						}
						context1.startActivity(intent);
					} else if (which1 == 1) {
						// updateFromSrv may already have reported a SPACE_ERROR result before
						// handleUpdateStart is called.
						updateFromSrv(context1, serverSrvUrl1);
						if (iupdate != null) {
							iupdate.handleUpdateStart(getUpdateModel());
						}
					}
				}
			});
			builder1.show();
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * Adds the server download row, shown with this app's own icon.
	 */
	private void addOfficialItem(Context context, List<MarketMode> items) {
		MarketMode item = new MarketMode();
		item.title = context.getString(R.string.update_from_srv_text);
		String pkgName = context.getPackageName();
		ApplicationInfo info;
		try {
			info = context.getPackageManager().getApplicationInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return ;
		}
		item.icon = info.loadIcon(context.getPackageManager());
		items.add(item);
	}
	
	/**
	 * This route is used only when the store resolves the URI and GoogleAccountUtils.isBinded
	 * reports true; otherwise doUpdate falls back to the server.
	 */
	private boolean updateFromGoogle(Context context,String marketUri) {
		final boolean bRet;
		final Intent intent = getMarketIntent(context, GOOGLE_MARKET_PKG, marketUri);
		if (intent == null || !GoogleAccountUtils.isBinded(context)) {
			bRet = false;
		} else {
			model.setResult(UPDATE_RESULT_JUMP_TO_MARKET);
			model.setStat(UPDATE_STATE_WAIT);
			if (iupdate != null) {
				iupdate.handleUpdateResult(getUpdateModel());
			}
			context.startActivity(intent);
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Fails with SPACE_ERROR when checkSapce rejects. Otherwise it asks DownloadService for
	 * srvSrvUrl plus the ini path as type 2.
	 */
	private void updateFromSrv(final Context context, String srvSrvUrl) {
		if (!checkSapce()) {
			model.setResult(UPDATE_RESULT_SPACE_ERROR);
			model.setStat(UPDATE_STATE_WAIT);
			if (iupdate != null) {
				iupdate.handleUpdateResult(getUpdateModel());
			}
			return ;
		}
		// The DOWNLOAD stat keeps getPkgData's copy loop running; any later switch to WAIT stops
		// it.
		model.setStat(UPDATE_STATE_DOWNLOAD);
		Intent it = new Intent(context, DownloadService.class);
		it.putExtra("URL", srvSrvUrl.concat(model.getServerApkPath()));
		it.putExtra("type", 2);
		context.startService(it);
	}
	
	/**
	 * Mode 1 opens marketUri in the store named by the ini's marketName, reporting JUMP_TO_MARKET
	 * first.
	 */
	private boolean updateFromCrt(Context context, String marketUri) {
		final Intent intent = getMarketIntent(context, model.getMarketName(), marketUri);
		if (intent == null) {
			return false;
		} else {
			model.setResult(UPDATE_RESULT_JUMP_TO_MARKET);
			model.setStat(UPDATE_STATE_WAIT);
			if (iupdate != null) {
				iupdate.handleUpdateResult(getUpdateModel());
			}
			context.startActivity(intent);
			return true;
		}
	}
	
	/**
	 * Returns a VIEW intent for marketUri pinned to the first resolving activity in marketName's
	 * package. It returns null when marketName is null, nothing resolves, or no resolving activity
	 * belongs to that package. For example, with two stores resolving the URI and marketName
	 * naming the second, that store's component is set.
	 */
	private Intent getMarketIntent(Context context, String marketName, String marketUri) {
		Intent intent;
		if (marketName == null) {
			intent = null;
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (infos == null || infos.size() <= 0) {
				intent = null;
			} else {
				for (ResolveInfo info : infos) {
					if (info.activityInfo.packageName.equals(marketName)) {
						intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
						return intent;
					}
				}
				intent = null;
			}
		}
		return intent;
	}
	
	/**
	 * Compares the free size from getSDCardFreeSizeKB with the model size divided by 1024, plus 1.
	 * A size of 2048000 gives 2000, so more than 2001 must be free. The update directory must also
	 * exist or be created.
	 */
	private boolean checkSapce() {
		float sdSpaceSize = DeviceUtils.getSDCardFreeSizeKB();
		float nNewPackageSize = (float) (model.getSize()*1.0/1024);
		if (sdSpaceSize > 1f + nNewPackageSize) {
			// Uses the stored context field, so an earlier updateCheck or doUpdate must have set
			// it.
			newPkgPath = Environment.getExternalStorageDirectory() + "/torvonix/" + context.getPackageName() + ".update" + File.separator;
			File file = new File(newPkgPath);
		      if (file.isDirectory() || file.mkdirs()) {
		    	  return true;
		      }
		}
		return false;
	}

	/**
	 * Installs only when the file's SHA-256 matches the ini's apkSHA256, and otherwise reports
	 * PKGFILE_ERROR. newPkgPath must hold the file path set by a complete getPkgData.
	 */
	public boolean installPkg(Context context) {
		boolean bRet = false;
		this.context = context;
		if (!isPackageCorrect(newPkgPath)) {
			model.setResult(UPDATE_RESULT_PKGFILE_ERROR);
			model.setStat(UPDATE_STATE_WAIT);
			if (iupdate != null) {
				iupdate.handleUpdateResult(getUpdateModel());
			}
			return bRet;
		} else {
			context.startActivity(getUpdateInstallIntent(context));
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Points at newPkgPath through a file URI with the package-archive MIME type.
	 */
	public Intent getUpdateInstallIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + newPkgPath), "application/vnd.android.package-archive");
		return intent;
	}
	/**
	 * Returns CHECKFILE_ERROR when versionCode is missing or any field fails to parse, and
	 * NOUPDATE when the server version is not newer. It returns AVAILABLE only when the channel
	 * also matches; a newer version for another channel stays CHECKFILE_ERROR. For example, client
	 * 10 and server 12 on the same channel fill the model and give AVAILABLE.
	 */
	private int isNeedUpdate() {
		int response = UPDATE_RESULT_CHECKFILE_ERROR;
		String tempVersionCode = mProperties.getProperty("versionCode");
		if(tempVersionCode != null){//确保数据都已经正确解密，并且匹配sign值
			int newVersionCode = 0;
			try{
				newVersionCode = Integer.parseInt(tempVersionCode);
				int clientVersionCode = Env.getVersionCode(context);
				if(newVersionCode <= clientVersionCode){
					response = UPDATE_RESULT_NOUPDATE;
				} else {
					// If no updateCheck set channel, the resulting exception is caught and gives
					// CHECKFILE_ERROR.
					if (channel.equals(mProperties.getProperty("channel"))) {
						model.setVersionCode(newVersionCode);
						model.setVersionName(mProperties.getProperty("versionName"));
						String tempSize = mProperties.getProperty("size");
						// Integer.valueOf throws on a missing or non-numeric size, which also ends
						// as CHECKFILE_ERROR.
						model.setSize(Integer.valueOf(tempSize));
						model.setDescription(new String(Base64.decode(mProperties.getProperty("log"), 0)));
						model.setMode(Integer.parseInt(mProperties.getProperty("mode")));
						model.setMarketName(mProperties.getProperty("marketName"));
						model.setServerApkPath(mProperties.getProperty("path"));
						model.setApkSHA256(mProperties.getProperty("apkSHA256"));
						response = UPDATE_RESULT_AVAILABLE;
					}
				}
			}catch(Exception e){
				response = UPDATE_RESULT_CHECKFILE_ERROR;
			}
		}
		return response;
	}
	
	/**
	 * 比对SHA256值，验证给定文件是否正确。
	 * 
	 * @param filePath
	 * @return
	 */
	private boolean isPackageCorrect(String filePath) {
		// Returns false when the file cannot be opened. The digest string is compared with
		// apkSHA256 by String.equals, so letter case must match.
		boolean bRet = false;
		String src = model.getApkSHA256();
		InputStream clientFile;
		try {
			clientFile = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			return bRet;
		}
		String clientPackagePath = HashUtils.digestSha256(clientFile);
		if(src.equals(clientPackagePath)){
			bRet = true;
		} else {
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * 读取下载到的ini文件，校验成功后处理其中的数据；结束时通过{@link IDownLoad#downloadFinish()}关闭链接。
	 * @param input
	 * @param iload
	 */
	public void getIniData(InputStream input,IDownLoad iload) {
		// A fresh Properties object on each call, so values from an earlier ini never carry over.
		mProperties = new Properties();
		// saveIniData calls downloadFinish on every path, so nothing here ends the download.
		if (saveIniData(input, iload, mProperties, true)) {
			handleIniData();
		}
	}
	
	/**
	 * 保存下载到的ini文件，若得到数据，则为true，否则为false。
	 * 
	 * @param input
	 * @param iload
	 * @param properties
	 * @param bDecrpt
	 * @return 得到数据为true，否则为false
	 */
	public boolean saveIniData(InputStream input,IDownLoad iload, Properties properties, boolean bDecrpt) {
		try {
			InputStream propertiesFile = null;
			// A null stream counts as a check-file error; the finally block still calls
			// downloadFinish.
			if(input == null) {
				setNetworkError();
				return false;
			}
			if(bDecrpt){
				// Signed layout: every line before the first line starting with "sign" is content,
				// and that line carries "sign=" plus a hex encrypted block.
				BufferedReader iniFileReader = new BufferedReader(new InputStreamReader(input), 256);
				StringBuilder buff = new StringBuilder(256);
				String line;
				// The hash covers the content lines joined with single \n characters and no
				// trailing newline; lines a and b hash as "a\nb".
				while((line = iniFileReader.readLine()) != null && !line.startsWith("sign")){
					buff.append(line).append("\n");
				}
				if(buff.length() > 0){
					buff.delete(buff.length()-1, buff.length());
				}
				if(line == null){//在ini文件中找不到“sign”字段
					setNetworkError();
					return false;
				}
				byte[] iniFile = buff.toString().getBytes();
				// The digest is compared as the bytes of its text form, not as raw digest bytes,
				// which is why 64 bytes are taken from the decrypted block.
				byte[] iniSHA256Client = HashUtils.digestSha256(new ByteArrayInputStream(iniFile)).getBytes();
				line = line.replace("sign=", "");
				InputStream iniEncryped = new ByteArrayInputStream(HashUtils.hexStr2bytes(line));
				// The decrypted result holds the 64-character digest after some leading padding
				// bytes.
				InputStream crtFile = RSAUtils.decryptRSA(iniEncryped, getKey());//解密得到SHA256码值
				
				byte[] b_iniSHA256Server = new byte[127];
				crtFile.read(b_iniSHA256Server);
				// 跳过解密结果开头的填充字节
				int nCrt = 0;
				// Bytes are signed, so 0xFF counts as -1 and is skipped too. For example, 0x00,
				// 0x01, 0xFF, 0x00 followed by the digest text gives nCrt 4.
				while (nCrt < b_iniSHA256Server.length && b_iniSHA256Server[nCrt] <= 1) {
					nCrt++;
				}
				byte[] b_iniSHA256 = new byte[64];
				for (int i = 0; i < b_iniSHA256.length; i++) {
					b_iniSHA256[i] = b_iniSHA256Server[i+nCrt];
				}
				if(!Arrays.equals(iniSHA256Client, b_iniSHA256)){//与sign对应的SHA256码值不相同
					setNetworkError();
					return false;
				}
				// Properties are loaded from the verified bytes rather than the original stream,
				// so the sign line never becomes a property.
				propertiesFile = new ByteArrayInputStream(iniFile);
			} else {
				propertiesFile = input;
			}
			properties.load(propertiesFile);
			input.close();
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every path, including the early returns.
			iload.downloadFinish();
		}
		return true;
	}
	
	/**
	 * 设置校验文件错误状态并通知监听器。
	 */
	private void setNetworkError(){
		model.setResult(UPDATE_RESULT_CHECKFILE_ERROR);
		model.setStat(UPDATE_STATE_WAIT);
		if(iupdate != null){
			iupdate.handleUpdateResult(getUpdateModel());
		}
	}
	
	/**
	 * 得到密钥，该处密钥为RSA的公钥，与服务器端私钥对应。
	 * 
	 * @return
	 */
	private String getKey(){
		return "30819f300d06092a864886f70d010101050003818d0030818902818100d4638a04a717a5a195b2cb589d010d669b40ade68b6c6b1e1a0c69286c974c332c88ce249fc4f284c345d6162ab3663ac4df45c8e016151cb0fe5a762f76f7ad95a1ea32163cc843aeb9472822254541f820b280af13a9c598b4c1b33b76adab06561d24b5080bcc15009313119c2eadf662c7fd51f1e249b5fa08c2e7e3b8ef0203010001";
	}
	
	/**
	 * 处理下载的ini文件。调用 {@link #isNeedUpdate()} 判断是否有可用更新。
	 */
	public void handleIniData() {
		// Ignores the ini when the flow is already idle, for example after cancelUpdate, so a late
		// download cannot report a result.
		if (model.getStat() != UPDATE_STATE_WAIT) {
			int response = isNeedUpdate();
			model.setResult(response);
			model.setStat(UPDATE_STATE_WAIT);
			if (iupdate != null) {
				iupdate.handleUpdateResult(getUpdateModel());
			}
		}
	}
	
	/**
	 * 从网络下载安装包数据。<p>
	 * 退出前应该确保该方法调用：{@link IDownLoad#downloadFinish()}
	 * 
	 * @param is
	 * @param iload
	 */
	public void getPkgData(InputStream is, IDownLoad iload) {
		// Copies the stream into newPkgPath/newpackage.apk in 1024-byte chunks, reporting progress
		// after each chunk. checkSapce must have set newPkgPath to the directory first.
		try {
			if (is == null) {
				model.setResult(UPDATE_RESULT_NETWORK_ERROR);
				model.setStat(UPDATE_STATE_WAIT);
				if (iupdate != null) {
					iupdate.handleUpdateResult(getUpdateModel());
				}
				return ;
			}
			File newFile = new File(newPkgPath, PACKAGE_FILE_NAME);
			FileOutputStream fos = new FileOutputStream(newFile);
			byte[] buf = new byte[1024];
			int ch = -1;
			model.setLoaded(0);
			// The read happens before the stat test, so stopping because the stat turned WAIT
			// leaves ch non-negative, while end of stream leaves it at -1.
			while ((ch = is.read(buf)) >=0 && model.getStat() != UPDATE_STATE_WAIT) {
				fos.write(buf, 0, ch);
				model.setLoaded(model.getLoaded()+ch);
				if (iupdate != null) {
					iupdate.handleUpdateProgress(getUpdateModel());
				}
			}
			fos.close();
			is.close();
			// A stopped copy reports IDLE and keeps newPkgPath as the directory.
			if (ch >= 0) {
				model.setResult(UPDATE_RESULT_IDLE);
				return ;
			}
			// Only a complete copy points newPkgPath at the file that installPkg verifies.
			newPkgPath = newFile.getAbsolutePath();
			model.setResult(UPDATE_RESULT_SUCCESS);
		} catch (FileNotFoundException e) {
			model.setResult(UPDATE_RESULT_NETWORK_ERROR);
		} catch (IOException e) {
			model.setResult(UPDATE_RESULT_NETWORK_ERROR);
		} finally {
			// Every path, including null input and errors, reports through handlePkgData after
			// ending the download.
			iload.downloadFinish();
			handlePkgData();
		}
	}
	
	/**
	 * Marks the flow idle and notifies the listener with whatever result getPkgData set.
	 */
	public void handlePkgData() {
		model.setStat(UPDATE_STATE_WAIT);
		if (iupdate != null) {
			iupdate.handleUpdateResult(getUpdateModel());
		}
	}

	/**
	 * Switching to WAIT also stops a running getPkgData loop and makes handleIniData ignore a
	 * pending ini.
	 */
	public void cancelUpdate() {
		model.setStat(UPDATE_STATE_WAIT);
		model.setResult(UpdateLogic.UPDATE_RESULT_IDLE);
		if (iupdate != null) {
			iupdate.handleUpdateResult(getUpdateModel());
		}
	}
	
	/**
	 * Clears the static listener for all users of the shared instance; the flow keeps running
	 * without callbacks.
	 */
	public void cancelMonitor() {
		iupdate = null;
	}
	
	public void setMonitor(IUpdate update) {
		iupdate = update;
	}
	
	/**
	 * One chooser row, whose icon and title UpdateAdapter shows.
	 */
	public class MarketMode {
		Drawable icon;
		CharSequence title;
	}
	
	/**
	 * Row positions match the indices handled in updateByChoose: 0 for the store, 1 for the server
	 * download.
	 */
	public class UpdateAdapter extends BaseAdapter {
		Context context;
		List<UpdateLogic.MarketMode> list;
		
		public UpdateAdapter(Context context, List<MarketMode> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public UpdateLogic.MarketMode getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given and otherwise inflates dialog_list, then fills its icon
		 * and title.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflate = LayoutInflater.from(context);
				convertView = inflate.inflate(R.layout.dialog_list, null);
			}
			MarketMode item = getItem(position);
			ImageView iv = (ImageView)convertView.findViewById(R.id.item_icon);
			iv.setImageDrawable(item.icon);
			TextView tv = (TextView)convertView.findViewById(R.id.item_title);
			tv.setText(item.title);
			return convertView;
		}
	}
}
