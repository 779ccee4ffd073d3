/*
 * Calls the clock service's JSON endpoints through HttpUtils.getJSON. Every request carries a
 * common parameter set (API version, app version, URL-encoded device model, device UUID, channel,
 * platform) plus call-specific pairs. Replies are mapped to StrikePackage or TorvoNixAD objects.
 * When a call fails, the methods return an empty or partial list, or null, instead of throwing.
 * Listed packages are checked against the local strike package DAO, and wake-up data is sent on an
 * AsyncTask whose result is not used.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.torvonix.android.common.DeviceUtils;
import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.android.zdclock.dao.DAOFactory;
import com.torvonix.android.zdclock.dao.IStrikePackageDAO;
import com.torvonix.android.zdclock.logic.IWebApiLogic;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.model.TorvoNixAD;
import com.torvonix.android.zdclock.util.ChannelUtils;
import com.torvonix.android.zdclock.util.Logger;
import com.torvonix.jvm.common.utils.HttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebApiLogicImpl implements IWebApiLogic {
	private static final String API_URL_BASE = "https://api.example/clock3/";
	
	private static final String API_URI_LIST = "json/getAlarmPackages";
	private static final String API_URI_INFO = "json/getAlarmCloudInfo";
	private static final String API_URI_AD = "json/getAds";
	private static final String API_URI_RE = "json/getOnlineClocks";
	private static final String API_URI_WAKE_UP_RANK = "json/sendWakeupData";
	
	private IStrikePackageDAO mStrikePackageDAO;
	private static IWebApiLogic instance;
	private static final int API_VER = 1;
	private static final int SVR_TYPE_ZIP = 0;
	private static final int SVR_TYPE_APK = 1;
	private Context mContext;
	
	/**
	 * The context from the first call is kept for the life of the instance.
	 */
	static IWebApiLogic getInstance(Context context) {
		if(instance == null) {
			instance = new WebApiLogicImpl(context, null);
		}
		return instance;
	}
	
	private WebApiLogicImpl(Context context, String channel) {
		this.mContext = context;
		this.mStrikePackageDAO = DAOFactory.getStrikePackageDAO(context);
	}
	
	private String getApiUrl(String apiUri) {
		return API_URL_BASE + apiUri;
	}
	
	/**
	 * With no extras, Java passes an empty array, so the copy still runs and yields the same 6
	 * rows. With two extras the result has 8 rows: the 6 base rows, then the extras in the order
	 * given. Rows are copied by reference.
	 */
	private String[][] getBasicParams(String[]...extraParams) {
		String[][] params = {
			{"apiVersion", String.valueOf(API_VER)},
			{"appVersion", DeviceInfo.getVersionName(mContext)},
			{"pm", URLEncoder.encode(DeviceInfo.getModel())},
			{"uuid", ZDWorkdsUUID.getUUID(mContext)},
			{"channel", ChannelUtils.getChannel(mContext)},
			{"platform", "0"},
		};
		
		if (extraParams != null) {
			String[][] ret = new String[params.length + extraParams.length][2];
			System.arraycopy(params, 0, ret, 0, params.length);
			System.arraycopy(extraParams, 0, ret, params.length, extraParams.length);
			params = ret;
		}
		
		return params;
	}

	@Override
	public List<StrikePackage> getStrikePackageList() {
		List<StrikePackage> ret = new ArrayList<StrikePackage>();
		JSONObject jsonObj = HttpUtils.getJSON(getApiUrl(API_URI_LIST), getBasicParams());
		if(jsonObj != null) {
			try {
				JSONArray arrays = jsonObj.getJSONArray("items");
				if(arrays != null) {
					for(int i = 0; i < arrays.length(); i++) {
						JSONObject obj = arrays.getJSONObject(i);
						StrikePackage sp = new StrikePackage();
							sp.setDetail(obj.getString("detail"));
							sp.setSize(obj.getLong("fileSize"));
							sp.setDownloadUrl(obj.getString("url"));
							sp.setName(obj.getString("name"));
							sp.setIconUrl(obj.getString("image"));
							sp.setDownloadCount(obj.getLong("downloads"));
							sp.setAuthor(obj.getString("author"));
							sp.setPreivewSoundUrl(obj.getString("previewUrl"));
							sp.setGuid(obj.getString("uid"));
							
							// map the server package format to the local package type
							int svrType = obj.getInt("format");
							// Server format 1 maps to local type 1 and format 0 to local type 2;
							// any other format leaves the type unset here.
							if(svrType == SVR_TYPE_APK) {
								sp.setType(1);
							} else if(svrType == SVR_TYPE_ZIP) {
								sp.setType(2);
							}
							
							sp.setCreateTime(obj.getLong("updateTime"));
							// Marks the package's installed state by looking it up in the local
							// DAO.
							StrikePackageUtils.checkWebStrikeInstalled(mStrikePackageDAO, sp);
							ret.add(sp);
					}
				}
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		
		return ret;
	}

	@Override
	public TorvoNixAD getWebInfoAD() {
		JSONObject response = HttpUtils.getJSON(getApiUrl(API_URI_INFO), getBasicParams());
		TorvoNixAD ad = null;
		if(response == null) {
			ad = null;
		} else {
			try {
				ad = new TorvoNixAD();
				String title = response.getString("text");
				String url = response.getString("url");
				ad.setTitle(title);
				ad.setLinkUrl(url);
			} catch (JSONException e) {
				Logger.e(e);
				ad = null;
			}
		}
		
		return ad;
	}

	@Override
	public List<TorvoNixAD> getAdList() {
		List<TorvoNixAD> ads = new ArrayList<TorvoNixAD>();
		int[] sizes = DeviceUtils.getScreenSize(mContext);
		String[][] params = getBasicParams(
				new String[]{"screenHeight", Integer.toString(sizes[1])},
				new String[]{"screenWidth", Integer.toString(sizes[0])});
		JSONObject jsonObj = HttpUtils.getJSON(getApiUrl(API_URI_AD), params);
		if(jsonObj != null) {
			try {
				JSONArray arrays = jsonObj.getJSONArray("ads");
				if(arrays != null) {
					int len = arrays.length();
					for(int i = 0; i < len; i++) {
						JSONObject obj = arrays.getJSONObject(i);
						TorvoNixAD ad = new TorvoNixAD();
						ad.setSize(obj.getLong("fileSize"));
						ad.setLinkUrl(obj.getString("redirectUrl"));
						ad.setThumbUrl(obj.getString("url"));
						ads.add(ad);
					}
				}
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		
		return ads;
	}

	@Override
	public List<TorvoNixAD> getReADList() {
		List<TorvoNixAD> ads = new ArrayList<TorvoNixAD>();
		int[] sizes = DeviceUtils.getScreenSize(mContext);
		String[][] params = getBasicParams(
				new String[]{"screenHeight", Integer.toString(sizes[1])},
				new String[]{"screenWidth", Integer.toString(sizes[0])});
		JSONObject jsonObj = HttpUtils.getJSON(getApiUrl(API_URI_RE), params);
		if(jsonObj != null) {
			try {
				JSONArray arrays = jsonObj.getJSONArray("onlineClocks");
				if(arrays != null) {
					int len = arrays.length();
					for(int i = 0; i < len; i++) {
						JSONObject obj = arrays.getJSONObject(i);
						TorvoNixAD ad = new TorvoNixAD();
						ad.setSize(obj.getLong("imageSize"));
						ad.setLinkUrl(obj.getString("redirectUrl"));
						ad.setThumbUrl(obj.getString("imageUrl"));
						ads.add(ad);
					}
				}
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
		
		return ads;
	}

	@Override
	public void sendGetupInfoAsync(final long delayTimes) {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				String[][] basicParams = getBasicParams(
						new String[]{"timezone", "" + DeviceInfo.getTimeZone()},
						new String[]{"delaytime", "" + delayTimes},
						new String[]{"format", "0"});
				return HttpUtils.getJSON(getApiUrl(API_URI_WAKE_UP_RANK), basicParams) != null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}
			
		}.execute();
	}
}
