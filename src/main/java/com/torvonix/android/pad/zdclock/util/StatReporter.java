/*
 * Gathers usage statistics for the clock app and uploads them as two key/value reports. The event
 * methods append comma-separated lines of the form name,timestamp[,values] to a report log through
 * ReportLogger. reportAll later reads that log back, counts the lines from the last 24 hours in
 * computeDailyStats and sumDurationSeconds, and combines them with per-template clock totals and
 * ringtone-source counts taken from the current clock list. The daily results live in static
 * strings and maps shared by computeDailyStats, the two encoders and reportAll, so
 * computeDailyStats has to run before the second report is built; both reports go out through
 * send.
 */
package com.torvonix.android.pad.zdclock.util;

import android.content.Context;

import com.torvonix.android.common.ZDWorkdsUUID;
import com.torvonix.android.common.DeviceInfo;
import com.torvonix.android.common.AppInfoUtils;
import com.torvonix.android.zdclock.logic.impl.LogicFactory;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.util.ReportLogger;
import com.torvonix.jvm.common.net.HttpDataSender;
import com.torvonix.jvm.common.net.IDataSender.OnFailListener;
import com.torvonix.jvm.common.net.IDataSender.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用于统计使用情况
 */
public final class StatReporter {
    /**
     * Created by getInstance on its first call and returned by every later call.
     */
    static StatReporter instance;
    // acad 记录的统计，key：闹钟模板 id，value map<key,value> key:关闭来源 value:次数
    private static Map acadCounts = null;
    // acap 记录的统计，key：记录中的第三项，value：出现次数
    private static Map acapCounts = null;

    // 从记录文件中汇总出的统计字段，以 $ 分隔
    static String djasCounts = "";
    /**
     * Each of these strings holds counts joined with $. computeDailyStats overwrites them and
     * reportAll reads them for the second report; before any computation they are empty.
     */
    static String csfCssCounts = "";
    static String cstTotals = "";
    static String ccstTotals = "";
    static String cestTotals = "";
    static String cefcCncCounts = "";
    static String ctcClsClhgCounts = "";
    static String cpCounts = "";
    static String clCounts = "";
    static String achCounts = "";
    static String achdCounts = "";
    static String achacCounts = "";
    static String achamCounts = "";

    /**
     * Default success callback, used by send when the caller passes no listener.
     */
    private static OnSuccessListener successListener = new ReportCallback();

    /**
     * Failure callback used for every send, whatever listener the caller gives.
     */
    private static OnFailListener failureListener = new ReportLineCallback();

    StatReporter() {
    }

    private static String sourceCounts(final Context context) {
        final StringBuffer totalsString = new StringBuffer();

        // 为上报 ru 字段组数据：无铃声或系统铃声$content 铃声$本地录音$其它铃声
        int youkuRecommend = 0;
        int youkuAlarm = 0;
        int record = 0;
        int other = 0;
        final List<Clock> clockList = LogicFactory.getClockLogic(context).getAllCLockList();
        for (int i = 0; i < clockList.size(); i++) {
            // The null test comes first in the condition, so contains() is never called on a null
            // path.
            final String uri = clockList.get(i).getMediaSettings().getRingtonePath();
            // 响铃铃声为系统铃声或者为无铃声闹钟
            if (uri == null || uri.contains("android.resource") || uri.equals("")) {
                youkuRecommend++;
            }
            // 响铃铃声为本地录音
            else if (uri.contains("zdclock/record")) {
                record++;
            }
            // 响铃铃声为 content: 地址
            else if (uri.contains("content:")) {
                youkuAlarm++;
            }
            // 响铃铃声为其它铃声
            else {
                other++;
            }
        }

        totalsString.append(youkuRecommend).append('$').append(youkuAlarm).append('$').append(record).append('$').append(other);
        return totalsString.toString();
    }

    /**
     * 记录一条 cnm 事件
     */
    public static void reportCnm() {
        // Writes the two-field name,timestamp form that the daily counters match by name.
        new ReportLogger().appendLine("cnm" + "," + System.currentTimeMillis());
    }

    /**
     * 上报应用信息及最近一天的统计数据
     * @param context
     * @param listener
     */
    public static void reportAll(final Context context, final OnSuccessListener listener) {
        // The maps are cleared because computeDailyStats adds to whatever they already hold;
        // without this, a second call would count the same log lines twice. The strings reset
        // here, and every other count string, are reassigned by computeDailyStats before the
        // second send reads them.
        acapCounts = null;
        acadCounts = null;
        csfCssCounts = "";
        cstTotals = "";
        ccstTotals = "";
        cestTotals = "";
        cefcCncCounts = "";
        cpCounts = "";
        clCounts = "";
        achCounts = "";
        achdCounts = "";
        achacCounts = "";
        achamCounts = "";

        // channel is indexed at 0 and 1, so getChannelInfo must return at least two entries. The
        // ch field puts element 1 before element 0.
        final String[] channel = AppInfoUtils.getChannelInfo(context);
        // The first report (an = bi) carries app, device and channel details, plus the current
        // clock totals (tl) and ringtone-source counts (ru).
        send(new String[][] { { "an", "bi" }, { "uuid", ZDWorkdsUUID.getUUID(context) }, { "s", AppInfoUtils.getAppKey(context) },
                { "t", Long.toString(System.currentTimeMillis()) }, { "c", AppUtils.getCountryCode(context) },
                { "ch", channel[1] + "$" + channel[0] }, { "av", DeviceInfo.getVersionName(context) },
                { "pm", DeviceInfo.getModel() }, { "sv", Integer.toString(DeviceInfo.getSdkVersion()) }, { "rv", DeviceInfo.getBoard() },
                { "tl", buildClockTotals(context) }, { "ru", sourceCounts(context) }, { "ai", AppUtils.getDeviceUuid(context) } }, listener);

        // Must run before the next array is built, because the ua to uo values and the two
        // encoders read the statics it fills.
        computeDailyStats();
        send(new String[][] { { "s", AppInfoUtils.getAppKey(context) }, { "uuid", ZDWorkdsUUID.getUUID(context) }, { "ai", AppUtils.getDeviceUuid(context) },
                { "an", "uoi" }, { "ua", csfCssCounts }, { "ub", cstTotals }, { "uc", ccstTotals }, { "ud", cestTotals }, { "ue", ctcClsClhgCounts },
                { "uf", djasCounts }, { "ug", cefcCncCounts }, { "uh", encodeAcapCounts() }, { "ui", cpCounts }, { "uj", clCounts },
                { "uk", encodeAcadCounts() }, { "ul", achCounts }, { "um", achdCounts }, { "un", achacCounts }, { "uo", achamCounts } }, listener);
    }

    /**
     * Keeps a report line in the failed-report cache (pad ReportLogger).
     */
    static void cacheLine(StatReporter owner, String line) {
        // Uses the ReportLogger of this package, built with the given owner, not the imported one
        // that the other record methods use.
        new com.torvonix.android.pad.zdclock.util.ReportLogger(owner).appendLine(line);
    }

    public static void reportAlarmDismissed(Clock clock, int dismissSource) {
        // Writes the four-field line name,time,template id,source. computeDailyStats counts only
        // acad lines with exactly four fields, keyed by template id and then by dismissSource.
        new ReportLogger().appendLine("acad" + "," + System.currentTimeMillis() + "," + clock.getTid() + "," + dismissSource);
    }

    // 记录一条事件
    public static void reportEvent(String event) {
        // Produces name,time. An event name that contains a comma adds a field and no longer
        // matches the two-field counters.
        new ReportLogger().appendLine(event + "," + System.currentTimeMillis());
    }

    // 记录一条带值的事件
    public static void reportEventWithValue(String event, String key) {
        // Produces name,time,value. This is the three-field form that the acap counter reads as an
        // integer key and that sumDurationSeconds reads as a millisecond duration, for example
        // name cst with value 1500.
        new ReportLogger().appendLine(event + "," + System.currentTimeMillis() + "," + key);
    }

    // listener 为空时使用本类默认的回调
    private static void send(String[][] args, OnSuccessListener listener) {
        // Only the success callback can be replaced; the failure callback is always the shared
        // default.
        OnSuccessListener sListener = successListener;
        if (listener != null) {
            sListener = listener;
        }
        OnFailListener fListener = failureListener;

        HttpDataSender.getInstance("stats.example").put(args, sListener, fListener);
    }

    // 为上报 tl 字段组数据：模板id,总数,未启用数...
    private static String buildClockTotals(final Context context) {
        // Groups the clocks by template id into an IndexPair of (total, disabled), then appends
        // each one as the id, a comma and the pair's text. For example, three clocks with tid 5,
        // one of them disabled, give first = 3 and second = 1. HashMap iteration order is not
        // fixed, so the order of templates in the result can vary.
        StringBuffer stringBuffer = new StringBuffer();
        List<Clock> clocks = LogicFactory.getClockLogic(context).getAllCLockList();
        // Key：闹钟模板 id
        // Value：一个存储（总数，未启用数）两个值的对象
        Map<Integer, IndexPair> clocksLengths = new HashMap<Integer, IndexPair>();
        for (int i = 0; i < clocks.size(); i++) {
            Clock clock = clocks.get(i);
            // 包含了该类型的时候就是直接进行++
            if (clocksLengths.containsKey(clock.getTid())) {
                IndexPair indexPair = clocksLengths.get(clock.getTid());
                // first counts every clock of this template; second counts only the disabled ones.
                ++indexPair.first;
                if (!clock.isEnabled()) {
                    ++indexPair.second;
                }
                clocksLengths.put(clock.getTid(), indexPair);
            } else {// 还未进行过闹钟个数统计
                IndexPair indexPair = new IndexPair();
                indexPair.first = 1;
                indexPair.second = 0;
                if (!clock.isEnabled()) {
                    indexPair.second = 1;
                }
                clocksLengths.put(clock.getTid(), indexPair);
            }
        } // end for

        for (Integer key : clocksLengths.keySet()) {
            stringBuffer.append(key).append(',');
            stringBuffer.append(clocksLengths.get(key).toString());
        }

        // 删除最后一个字符
        if (stringBuffer.length() > 0) {
            // Removes the final character only when at least one template was written; with no
            // clocks the result is the empty string.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        String retValue = stringBuffer.toString();
        return retValue;
    }

    /**
     * @param machineValue 记录类型
     * @return 最近一天该类型记录的时长之和，单位：秒
     */
    private static String sumDurationSeconds(String machineValue) {
        // Rereads the last log file and sums the third field, in milliseconds, of lines named
        // machineValue from the last 24 hours, then converts the total to whole seconds.
        ReportLogger reportLogger = new ReportLogger();

        // 累计的毫秒数
        long totalMilliseconds = 0;
        List<String> lines = new ArrayList<String>();
        if (reportLogger.readLastFile(lines)) {
            try {
                // 86400000 ms is 24 hours; lines stamped at or after this cutoff are used.
                long now = System.currentTimeMillis() - 86400000L;
                for (int i = 0; i < lines.size(); i++) {
                    String[] args = lines.get(i).split(",");
                    // The length check keeps args[1] in range. A non-numeric timestamp throws and
                    // goes to the catch below.
                    if (args.length > 1 && Long.parseLong(args[1]) >= now) {
                        if (args[0].equals(machineValue) && args.length == 3) {
                            long duration = Long.parseLong(args[2]);
                            // Zero or negative durations are skipped, not subtracted.
                            if (duration > 0) {
                                totalMilliseconds += duration;
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {// 格式不正确，删除源文件
                // A parse failure ends the loop; the milliseconds summed before it are still
                // returned.
                reportLogger.deleteLastFile();
            }
        }// end if

        // Integer division truncates: 1500 ms and 2600 ms sum to 4100 ms and return "4". When no
        // file can be read the result is "0".
        return Long.toString(totalMilliseconds / 1000);
    }

    // 记录一条 cdm 事件
    public static void reportCdm() {
        new ReportLogger().appendLine("cdm" + "," + System.currentTimeMillis());
    }

    static StatReporter getInstance() {
        if (instance == null) {
            instance = new StatReporter();
        }
        return instance;
    }

    // 计算最近一天的统计数据
    private static void computeDailyStats() {
        // Reads the last log once, counts each listed two-field event name from the last 24 hours
        // and builds the acap and acad maps, then joins the counts into the $-separated statics.
        ReportLogger reportLogger = new ReportLogger();

        List<String> lines = new ArrayList<String>();
        // 声明各个类型的对应键值数量计数器
        // 各种类型键值计数的统一维护变量的格式:[key]NumValue
        // 类似于：css NumValue 表示：当前css键值出现的次数
        int csfNumValue = 0;
        int cssNumValue = 0;
        int cesNumValue = 0;
        int csoNumValue = 0;
        int ccsNumValue = 0;
        int cetNumValue = 0;
        int cefcNumValue = 0;
        int cncNumValue = 0;
        int ctcNumValue = 0;
        int clsNumValue = 0;
        int clcNumValue = 0;
        int clhgNumValue = 0;
        int clcbgNumValue = 0;
        int cdjNumValue = 0;
        int djasNumValue = 0;
        int cpNumValue = 0;
        int clNumValue = 0;
        int achaNumValue = 0;
        int achmNumValue = 0;
        int achtNumValue = 0;
        int achvNumValue = 0;
        int achdmNumValue = 0;
        int achdtNumValue = 0;
        int achdvNumValue = 0;
        int achacmNumValue = 0;
        int achactNumValue = 0;
        int achacvNumValue = 0;
        int achamNumValue = 0;
        int achatNumValue = 0;
        int achavNumValue = 0;

        if (reportLogger.readLastFile(lines)) {
            try {
                long now = System.currentTimeMillis() - 86400000L;
                for (int i = 0; i < lines.size(); i++) {
                    String[] args = lines.get(i).split(",");
                    // Lines with a single field, or older than the cutoff, are skipped. A name
                    // match also needs the exact field count, so a listed name written with an
                    // extra value is not counted here.
                    if (args.length > 1 && Long.parseLong(args[1]) >= now) {
                        if (args[0].equals("csf") && args.length == 2) {
                            ++csfNumValue;
                        } else if (args[0].equals("css") && args.length == 2) {
                            ++cssNumValue;
                        } else if (args[0].equals("ces") && args.length == 2) {
                            ++cesNumValue;
                        } else if (args[0].equals("cso") && args.length == 2) {
                            ++csoNumValue;
                        } else if (args[0].equals("ccs") && args.length == 2) {
                            ++ccsNumValue;
                        } else if (args[0].equals("cet") && args.length == 2) {
                            ++cetNumValue;
                        } else if (args[0].equals("cefc") && args.length == 2) {
                            ++cefcNumValue;
                        } else if (args[0].equals("cnc") && args.length == 2) {
                            ++cncNumValue;
                        } else if (args[0].equals("ctc") && args.length == 2) {
                            ++ctcNumValue;
                        } else if (args[0].equals("cls") && args.length == 2) {
                            ++clsNumValue;
                        } else if (args[0].equals("clc") && args.length == 2) {
                            ++clcNumValue;
                        } else if (args[0].equals("clhg") && args.length == 2) {
                            ++clhgNumValue;
                        } else if (args[0].equals("clcbg") && args.length == 2) {
                            ++clcbgNumValue;
                        } else if (args[0].equals("cdj") && args.length == 2) {
                            ++cdjNumValue;
                        } else if (args[0].equals("djas") && args.length == 2) {
                            ++djasNumValue;
                        } else if (args[0].equals("cp") && args.length == 2) {
                            ++cpNumValue;
                        } else if (args[0].equals("cl") && args.length == 2) {
                            ++clNumValue;
                        } else if (args[0].equals("acha") && args.length == 2) {
                            ++achaNumValue;
                        } else if (args[0].equals("achm") && args.length == 2) {
                            ++achmNumValue;
                        } else if (args[0].equals("acht") && args.length == 2) {
                            ++achtNumValue;
                        } else if (args[0].equals("achv") && args.length == 2) {
                            ++achvNumValue;
                        } else if (args[0].equals("achdm") && args.length == 2) {
                            ++achdmNumValue;
                        } else if (args[0].equals("achdt") && args.length == 2) {
                            ++achdtNumValue;
                        } else if (args[0].equals("achacm") && args.length == 2) {
                            ++achacmNumValue;
                        } else if (args[0].equals("achact") && args.length == 2) {
                            ++achactNumValue;
                        } else if (args[0].equals("achacv") && args.length == 2) {
                            ++achacvNumValue;
                        } else if (args[0].equals("acham") && args.length == 2) {
                            ++achamNumValue;
                        } else if (args[0].equals("achat") && args.length == 2) {
                            ++achatNumValue;
                        } else if (args[0].equals("achav") && args.length == 2) {
                            ++achavNumValue;
                        } else if (args[0].equals("achdv") && args.length == 2) {
                            ++achdvNumValue;
                        } else if (args[0].equals("acap") && args.length == 3) {
                            // Counts occurrences per integer value of the third field. A
                            // non-integer value throws and ends the loop through the catch.
                            Integer acapKey = Integer.parseInt(args[2]);
                            if (acapCounts == null) {
                                acapCounts = new HashMap();
                            }

                            Integer acapValue = (Integer) acapCounts.get(acapKey);
                            if (acapValue == null) {
                                acapValue = 0;
                            }
                            acapCounts.put(acapKey, acapValue + 1);
                        } else if (args[0].equals("acad") && args.length == 4) {
                            // Builds template id → (dismiss source → count). A source of -1 is
                            // stored as 0 each time it appears. For example, lines for template 7
                            // with sources 2, 2 and -1 leave {2=2, -1=0}.
                            Integer acadKey = Integer.parseInt(args[2]);
                            int acadDismissSource = Integer.parseInt(args[3]);

                            if (acadCounts == null) {
                                acadCounts = new HashMap();
                            }

                            Map dismissSourceCnts = (Map) acadCounts.get(acadKey);
                            if (dismissSourceCnts == null) { // 第一次存入，来源为 -1 时计数为 0，否则为 1
                                dismissSourceCnts = new HashMap();

                                if (acadDismissSource == -1) {
                                    dismissSourceCnts.put(acadDismissSource, 0);
                                } else {
                                    dismissSourceCnts.put(acadDismissSource, 1);
                                }
                            } else {
                                // 来源为 -1 时计数置为 0，否则累加
                                if (acadDismissSource == -1) {
                                    dismissSourceCnts.put(acadDismissSource, 0);
                                } else {
                                    Integer dismissCnt = (Integer) dismissSourceCnts.get(acadDismissSource);
                                    if (dismissCnt == null) {
                                        dismissCnt = 0;
                                    }
                                    dismissSourceCnts.put(acadDismissSource, dismissCnt + 1);
                                }
                            }

                            // The put is needed when the inner map was just created; for an
                            // existing entry it stores the same map again.
                            acadCounts.put(acadKey, dismissSourceCnts);
                        }
                    }
                }
            } catch (NumberFormatException e) { // 格式不正确，删除源文件
                // Counts gathered before the bad line are kept and still written below, and the
                // last file is deleted.
                reportLogger.deleteLastFile();
            }
        }

        // These assignments run even when the file could not be read, giving all-zero counts.
        // Durations come from separate sumDurationSeconds passes after this loop, so they see the
        // log as it stands after any deletion above.
        csfCssCounts = csfNumValue + "$" + cssNumValue;
        // For example, 2 ces lines, 1 cso line and 4100 ms of cst give "2$1$4".
        cstTotals = cesNumValue + "$" + csoNumValue + "$" + sumDurationSeconds("cst");
        ccstTotals = ccsNumValue + "$" + sumDurationSeconds("ccst");
        cestTotals = cetNumValue + "$" + cefcNumValue + "$" + sumDurationSeconds("cest");
        cefcCncCounts = cncNumValue + "$" + ctcNumValue;
        ctcClsClhgCounts = clsNumValue + "$" + clcNumValue + "$" + clhgNumValue + "$" + clcbgNumValue;
        djasCounts = cdjNumValue + "$" + djasNumValue;
        cpCounts = cpNumValue + "$" + sumDurationSeconds("cpt");
        clCounts = clNumValue + "$" + sumDurationSeconds("clt");
        achCounts = achaNumValue + "$" + achmNumValue + "$" + achtNumValue + "$" + achvNumValue;
        achdCounts = achdmNumValue + "$" + achdtNumValue + "$" + achdvNumValue;
        achacCounts = achacmNumValue + "$" + achactNumValue + "$" + achacvNumValue;
        achamCounts = achamNumValue + "$" + achatNumValue + "$" + achavNumValue;
    }

    // 为上报 uk 字段组织数据
    // 格式：模板id,关闭来源,次数$模板id,关闭来源,次数$...
    private static String encodeAcadCounts() {
        StringBuffer strbufAcadCounts = new StringBuffer();
        // Null means no acad line has been counted since the last reset, so the result is empty.
        if (acadCounts == null) {
            return "";
        }

        // Each (template, source) pair becomes "id,source,count$", and the trailing $ is kept. The
        // example map above gives "7,2,2$7,-1,0$", in HashMap order.
        for (Iterator dsIter = acadCounts.entrySet().iterator(); dsIter.hasNext();) {

            Map.Entry dsEntry = (Map.Entry) dsIter.next();

            // 属性以逗号分割，记录之间以$分割
            Map dismissSourceCounts = (Map) dsEntry.getValue();
            for (Iterator dscntIter = dismissSourceCounts.entrySet().iterator(); dscntIter.hasNext();) {
                Map.Entry dscntEntry = (Map.Entry) dscntIter.next();

                // 第一位：闹钟模板 id
                strbufAcadCounts.append(dsEntry.getKey()).append(",");
                // 第二位：关闭来源
                strbufAcadCounts.append(dscntEntry.getKey()).append(",");
                // 第三位：计数
                strbufAcadCounts.append(dscntEntry.getValue()).append("$");
            }
        }

        return strbufAcadCounts.toString();
    }

    /**
     * Encodes acapCounts as "key,count$" for each key and keeps the trailing $, or returns "" when
     * nothing was counted. For example, key 3 seen twice and key 9 once give "3,2$9,1$", in
     * HashMap order.
     */
    private static String encodeAcapCounts() {
        StringBuffer strbufAcapCounts = new StringBuffer();
        Integer acapKey = null;

        if (acapCounts == null) {
            return "";
        }

        for (Object key : acapCounts.keySet()) {
            String acapKeyString = key.toString();
            strbufAcapCounts.append(acapKeyString).append(",");
            // The keys are Integers parsed from the log, so this string round trip finds the same
            // entry.
            acapKey = Integer.parseInt(acapKeyString);
            strbufAcapCounts.append(((Integer) acapCounts.get(acapKey)).toString()).append("$");
        }

        return strbufAcapCounts.toString();
    }

}
