/*
 * Manages alarm packages of two kinds: type 1 packages are separate apps, and type 2 packages are
 * zip archives unpacked under "/zdclock/strikes/" in storage. buildTaskUri names the download file
 * by type and starts a FileDownloadTask. deleteTask then either opens the system installer for an
 * apk or unzips the archive, parses its config.xml and stores the record. listHistory rescans apps
 * that answer the package broadcast, and clearAll rescans unpacked directories; both reuse the id
 * of a matching stored row or add a new one. The methods that start activities or change a single
 * item are synchronized on the shared instance.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.torvonix.android.common.FileUtils;
import com.torvonix.android.common.ZipExtractor;
import com.torvonix.android.common.util.SdcardNotFoundException;
import com.torvonix.android.common.util.StorageUtils;
import com.torvonix.android.zdclock.database.CountDownDao;
import com.torvonix.android.zdclock.database.DaoFactory;
import com.torvonix.android.zdclock.logic.EntryProvider;
import com.torvonix.android.zdclock.logic.TaskManager;
import com.torvonix.android.zdclock.logic.impl.exception.AlarmInvalidException;
import com.torvonix.android.zdclock.logic.impl.exception.MessageException;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.settings.PreferenceStore;
import com.torvonix.android.zdclock.util.DownloadListener;
import com.torvonix.android.zdclock.util.FileDownloadTask;
import com.torvonix.android.zdclock.util.LogUtil;
import com.torvonix.android.zdclock.util.PhoneStateUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 所有下载的打点闹钟通过此类管理
 */
public final class StrikeLogicImpl implements TaskManager {
    private static final String TAG = "ZDClock";
    private static TaskManager instance;

    /**
     * Written by ConfigDownloadListener during unzip and read right after in deleteTask; it keeps
     * the last reported path, so an archive without config.xml leaves a path from an earlier call
     * in place.
     */
    String configFilePath;
    private CountDownDao strikeDao;
    private EntryProvider packageLogic;
    private Context context;

    static TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new StrikeLogicImpl(context.getApplicationContext());
        }
        return instance;
    }

    private StrikeLogicImpl(Context context) {
        strikeDao = DaoFactory.createTemplateDao(context);
        // Catalogue listing is delegated to the shared AlarmPackageLogicImpl.
        packageLogic = AlarmPackageLogicImpl.getInstance(context);
        this.context = context;
    }

    /**
     * Creates the directory if it is missing before returning its full path; storage errors
     * propagate as SdcardNotFoundException or IOException.
     */
    private static String getStrikeDirectory() throws SdcardNotFoundException,
            IOException {
        String path = StorageUtils.getFullPath("/zdclock/strikes/");
        StorageUtils.makeDirs(path);
        return path;
    }

    /**
     * Canonicalizes both paths and requires the target to lie strictly inside baseDir: "../x.zip"
     * resolves to the parent and throws IOException, and an empty name resolves to baseDir itself
     * and also throws. Callers here use only the check and ignore the returned path.
     */
    private static String resolveInside(String baseDir, String name) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        File target = new File(baseDir, name);
        String targetPath = target.getCanonicalPath();
        if (!targetPath.startsWith(base + File.separator)) {
            throw new IOException("Invalid strike name: " + name);
        }
        return target.getPath();
    }

    @Override
    public StrikeItem findTaskByName(String name) {
        // Looks the item up by the path and type that fromUrl parses from name; if parsing fails
        // or no row matches, the latest stored item from getDefaultTask is returned.
        StrikeItem strike = StrikeItem.fromUrl(name);
        if (strike != null) {
            strike = strikeDao.getByNameAndType(strike.getPath(), strike.getType());
        }
        if (strike == null) {
            return getDefaultTask();
        }
        return strike;
    }


    @Override
    public FileDownloadTask buildTaskUri(StrikeItem strike, DownloadListener listener) {
        try {
            String savePath = getStrikeDirectory();
            String fileName;
            // The extension follows the type: an item named "rain" is saved as "rain.apk" for type
            // 1, "rain.zip" for type 2 and "rain.tmp" otherwise.
            switch (strike.getType()) {
                case 1:
                    fileName = strike.getName() + ".apk";
                    break;
                case 2:
                    fileName = strike.getName() + ".zip";
                    break;
                default:
                    fileName = strike.getName() + ".tmp";
                    break;
            }
            // A name that leaves the directory throws before the download starts; the IOException
            // reaches listener.onError, and the method returns null.
            resolveInside(savePath, fileName);
            FileDownloadTask backfillDownloadable = FileDownloadTask.newInstance();
            // The string returned by start is kept in note, and deleteTask later uses note as the
            // downloaded file's path to install or unzip.
            String settle = backfillDownloadable.start(strike.getDownloadUrl(), savePath, fileName, listener);
            strike.setNote(settle);
            return backfillDownloadable;
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e);
            }
        } catch (SdcardNotFoundException e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
        return null;
    }


    @Override
    public List listTasks() {
        return packageLogic.listEntries();
    }

    @Override
    public synchronized void openTask(Activity activity, StrikeItem strike) {
        // Asks the system to uninstall the app whose package name is stored in path; the result
        // comes back to the activity with request code 13.
        String packageName = strike.getPath();
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:".concat(packageName)));
        activity.startActivityForResult(intent, 13);
    }

    @Override
    public synchronized boolean deleteTask(StrikeItem strike)
            throws SdcardNotFoundException,
            MessageException, AlarmInvalidException {
        boolean result = false;
        if (strike != null) {
            if (strike.getType() == 1) {
                String path = strike.getNote();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                intent.setDataAndType(Uri.parse(path), "application/vnd.android.package-archive");
                context.startActivity(intent);
                result = true;
            } else {
                try {
                    String savePath = getStrikeDirectory();
                    String fullPath = savePath.concat("/")
                            .concat(strike.getName());
                    // The name is checked before any directory is created or anything is
                    // extracted.
                    resolveInside(savePath, strike.getName());
                    StorageUtils.makeDirs(fullPath);
                    ConfigDownloadListener listener = new ConfigDownloadListener(this);
                    ZipExtractor.unzip(strike.getNote(), fullPath, listener);
                    // parseStrikeConfig treats its argument as a directory and reads config.xml
                    // inside it; a null path returns null, and in that case nothing is stored and
                    // the result stays false.
                    StrikeItem template = StrikeFileParser.parseStrikeConfig(configFilePath);
                    if (template != null) {
                        String guid = template.getGuid();
                        if (!PhoneStateUtil.isNotEmpty(guid)) {
                            // Extraction has already happened when an empty guid rejects the
                            // package.
                            throw new AlarmInvalidException();
                        }
                        // Download details from the catalogue item are carried into the parsed
                        // template, which is then copied back into strike so the caller's object
                        // reflects the unpacked package.
                        template.setEnabled(true);
                        template.setNote(strike.getNote());
                        template.setSize(strike.getSize());
                        template.setDownloadUrl(strike.getDownloadUrl());
                        template.setExtra(strike.getExtra());
                        strike.copyFrom(template);
                        // A stored row with the same guid lends its id, and the item goes to
                        // remove; otherwise it is added. Either way, result is the DAO's return
                        // value.
                        StrikeItem old = strikeDao.getByName(strike.getGuid());
                        if (old != null) {
                            strike.setId(old.getId());
                            result = strikeDao.remove(strike);
                        } else {
                            result = strikeDao.add(strike);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.logError(e);
                } finally {
                    // Runs even when SdcardNotFoundException, MessageException or
                    // AlarmInvalidException propagates.
                    Log.i(TAG, "isInstalled=" + strike.isEnabled());
                }
            }
        }
        return result;
    }

    @Override
    public List listHistory() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        // A pending reinstall flag triggers clearAll before the scan, and the flag is cleared so
        // that pass runs once.
        if (preferenceStore.isNeedReinstallStrike()) {
            clearAll();
            preferenceStore.clearReinstallStrike();
        }
        List<StrikeItem> resultConfigs = new ArrayList<StrikeItem>();
        strikeDao.reset();
        List resolves = null;
        Intent intent = new Intent("com.torvonix.android.zdclock.ACTION_ALARM_STRIKE");
        intent.addCategory("com.torvonix.android.zdclock.CATEGORY");
        PackageManager packageManager = context.getPackageManager();
        // Finds apps that register a receiver for this action and category; each becomes a type 1
        // item whose guid, path and note are all the package name and whose name is the app label.
        resolves = packageManager.queryBroadcastReceivers(intent, 0);
        if (resolves != null) {
            for (Iterator iterator = resolves.iterator(); iterator.hasNext();) {
                ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                String name = resolveInfo.activityInfo.packageName;
                if (name != null) {
                    String packageName = name;
                    String appName = resolveInfo.loadLabel(packageManager).toString();
                    StrikeItem strike = new StrikeItem();
                    strike.setGuid(packageName);
                    strike.setPath(packageName);
                    strike.setNote(packageName);
                    strike.setType(1);
                    strike.setName(appName);
                    strike.setEnabled(true);
                    // Matches on package name and type 1: an existing row lends its id and goes to
                    // remove, and a new package is added. All rows are returned after the loop.
                    StrikeItem old = strikeDao.getByNameAndType(strike.getNote(),
                            strike.getType());
                    if (old != null) {
                        strike.setId(old.getId());
                        strikeDao.remove(strike);
                    } else {
                        strikeDao.add(strike);
                    }
                }
            }
        }
        return strikeDao.findAll();
    }

    @Override
    public synchronized boolean isTaskEnabled(StrikeItem strike) {
        boolean result = false;
        if (strike != null) {
            // For a valid item, type 1 starts an uninstall of that package. Other types delete the
            // row by id and, on success, mark the item disabled and call saveTask, which deletes
            // its files. Returns true only when one of these actions happened.
            if (isTaskValid(strike)) {
                if (strike.getType() == 1) {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:".concat(strike.getPath())));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    result = true;
                } else if (strikeDao.deleteById(strike.getId())) {
                    strike.setEnabled(false);
                    saveTask(strike);
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public List listTemplates() {
        return strikeDao.listAll();
    }

    @Override
    public boolean isTaskValid(StrikeItem strike) {
        // Any non-zero type counts as valid; type 0 is rejected.
        return strike.getType() != 0;
    }

    @Override
    public void clearAll() {
        // listStrikeDirectories returns null when the directory is missing, and then nothing
        // changes.
        List templates = StrikeFileParser.listStrikeDirectories("/zdclock/strikes/");
        if (templates != null) {
            StrikeItem template;
            for (Iterator iterator = templates.iterator(); iterator.hasNext();) {
                template = (StrikeItem) iterator.next();
                StrikeItem old = strikeDao.getByName(template.getGuid());
                template.setEnabled(true);
                // A new item is added only with a non-empty name and a non-null path, while a
                // known guid lends its id and goes to remove.
                if (old == null) {
                    if (template != null && PhoneStateUtil.isNotEmpty(template.getName())
                            && template.getPath() != null) {
                        strikeDao.add(template);
                    }
                } else {
                    template.setId(old.getId());
                    strikeDao.remove(template);
                }
            }
        }
    }

    @Override
    public synchronized void saveTask(StrikeItem strike) {
        if (strike != null) {
            // Deletes both the unpacked directory in path, which ConfigXmlHandler sets to the
            // package's base directory, and the downloaded archive in note; a null item is
            // ignored.
            FileUtils.delete(strike.getPath());
            FileUtils.delete(strike.getNote());
        }
    }

    @Override
    public StrikeItem getDefaultTask() {
        // Returns whatever the DAO reports as its latest row, which findTaskByName also uses as
        // its fallback.
        return strikeDao.getLatest();
    }
}
