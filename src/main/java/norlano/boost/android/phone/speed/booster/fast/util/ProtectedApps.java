/*
 * Decides which packages a caller may stop and finds the app most recently in the foreground.
 * isProtected runs a package name through a fixed series of checks: null, home-screen launchers,
 * the caller's list of recently active packages, the quoted whitelist text, the calling app's own
 * package, then dot-ended prefixes taken from the same text. The launcher list is built from the
 * PackageManager on the first isProtected call and kept in a static field, so every later call in
 * the process reuses it. getForegroundPackage reads usage statistics on Lollipop and later and the
 * running-task list on older releases.
 */
package norlano.boost.android.phone.speed.booster.fast.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds only static members, so the launcher cache below is shared by every caller in the process.
 */
public final class ProtectedApps {

    /**
     * This is one string, not a list. Each name sits in double quotes with commas between, and
     * isProtected tests it with String.contains. A lookup is therefore a case-sensitive substring
     * search over the whole text, so repeated entries cost nothing. An argument that is only a
     * fragment of an entry, such as "com.android", also matches. Entries ending in a dot are
     * prefixes: "com.baidu." covers "com.baidu.map".
     */
    private static String protectedPackageList = "\"com.kugou.android\",\"com.google.android.gm\",\"com.android.contacts\"," +
            "\"com.android.mms\",\"com.google.android.talk\",\"com.google.android.apps.plus\",\"com.android.voicedialer\"," +
            "\"com.lge.email\",\"com.android.htccontacts\",\"com.asus.contacts\",\"com.asus.message\",\"com.htc.contacts\",\"com.google.android.email\"," +
            "\"com.google.android.dialer\",\"com.android.QuickDial\",\"com.android.htcdialer\",\"com.hotmail.Z7\",\"com.google.android.apps.googlevoice\"" +
            ",\"com.google.android.apps.orkut\",\"com.google.android.apps.hangoutsdialer\",\"com.google.android.contacts\",\"com.google.android.apps.updates.widget\"" +
            ",\"com.android.lc.calllog\",\"com.google.android.music\",\"com.android.music\",\"criticalPackage\",\"com.android.activate\",\"com.zxly.assist\"," +
            "\"com.samsung.android.providers.context\",\"com.samsung.sec.android.application.csc\",\"com.android.defcontainer\",\"com.google.android.gms\"," +
            "\"com.motorola.usb\",\"com.android.systemui\",\"com.android.nfc\",\"com.android.mms\",\"com.android.bluetooth\"," +
            "\"com.android.providers.media\",\"com.android.providers.applications\",\"com.android.providers.calendar\",\"com.android.providers.contacts\"" +
            ",\"com.android.providers.downloads\",\"com.android.providers.drm\",\"com.android.providers.settings\",\"com.android.providers.telephony\"," +
            "\"com.android.providers.userdictionary\",\"com.motorola.mmsp.motohome\",\"com.motorola.usb\",\"com.motorola.hiddenmenu\"," +
            "\"com.motorola.thumbnailservice\",\"com.sec.android.widgetapp.favoriteswidget\",\"com.motorola.blur.home.synccontrol\"," +
            "\"com.motorola.blur.friendfeed\",\"com.sec.android.app.keyguard\",\"com.android.providers.drm\",\"com.meizu.mzsyncservice\"," +
            "\"com.google.android.apps.googlevoice\",\"android.uid.system\",\"android.uid.shared\",\"android.uid.phone\",\"com.htc.rosie.uid.shared\"," +
            "\"com.htc.bg.uid.shared\",\"android.uid.systemui\",\"com.android.deskclock\",\"com.android.alarmclock\",\"com.sonyericsson.alarm\"," +
            "\"com.sonyericsson.organizer\",\"com.asus.alarmclock\",\"com.asus.deskclock\",\"com.htc.android.worldclock\",\"com.android.deskclock\"," +
            "\"com.google.android.deskclock\",\"com.motorola.blur.alarmclock\",\"com.sec.android.app.clockpackage\",\"com.ontim.clock\",\"com.zdworks.android.zdclock\"" +
            ",\"com.xone.xoneclock\",\"com.sonyericsson.digitalclockwidget2\",\"com.clocktalent\",\"com.hezhilong.clock\",\"com.elinasoft.alarmclock\"" +
            ",\"com.ristone.android.maclock\",\"com.dianxinos.clock\",\"com.maize.digitalClock\",\"mx.livewallpaper.clock\",\"com.lhs.speakclock\"," +
            "\"com.alarmclock.xtreme\",\"org.woodroid.alarmlady\",\"com.vp.alarmClockPlusDock\",\"com.vp.alarmClockPlusV1\",\"com.lenovo.browser\"," +
            "\"com.sec.android.app.sbrowser\",\"com.google.android.browser\",\"com.android.calculator2\",\"com.google.android.apps.currents\"" +
            ",\"com.google.android.videoeditor\",\"com.google.android.apps.books\",\"com.google.android.keep\",\"com.android.musicfx\"," +
            "\"com.google.android.gallery3d\",\"com.google.android.youtube\",\"com.sec.android.gallery3d\",\"com.android.browser\"," +
            "\"com.sec.android.app.snotebook\",\"com.sec.android.widgetapp.webmanual\",\"com.sec.android.app.popupcalculator\",\"flipboard.app\"," +
            "\"com.sec.android.app.music\",\"com.sec.android.app.voicerecorder\",\"com.dropbox.android\",\"com.sec.android.app.myfiles\"," +
            "\"com.sec.android.app.vedioplayer\",\"com.android.chrome\",\"com.lenovo.lasf.tts\",\"com.svox.pico\",\"com.google.android.tts\"," +
            "\"com.samsung.SMT\",\"lg.speech.tts\",\"com.iflytek.tts\",\"com.iflytek.speechcloud\",\"com.android.packageinstaller\"," +
            "\"com.miui.compass\",\"com.lifevibes.trimapp\",\"com.dropbox.android\",\"com.sec.android.app.bcocr\",\"com.google.android.apps.maps\"," +
            "\"com.android.documentsui\",\"com.google.android.apps.maps\",\"com.google.android.googlequicksearchbox\",\"com.google.android.youtube\"," +
            "\"com.android.calendar\",\"com.google.android.apps.plus\",\"com.google.android.play.games\",\"com.google.android.apps.docs\"," +
            "\"com.google.android.music\",\"com.android.browser\",\"com.google.android.apps.magazines\",\"com.android.calculator2\"," +
            "\"com.google.android.apps.books\",\"com.google.android.videos\",\"com.sec.android.app.popupcalculator\",\"com.sec.android.app.samsungapps\"," +
            "\"com.android.soundrecorder\",\"com.mediatek.FMRadio\",\"com.dropbox.android\",\"com.sec.chaton\",\"com.sec.android.app.fm\"," +
            "\"com.vlingo.midas\",\"com.mediatek.videoplayer\",\"com.samsung.helphub\",\"com.sec.android.app.sbrowser\",\"com.sec.pcw\",\"com.samsung.groupcast\"" +
            ",\"com.google.android.apps.genie.geniewidget\",\"com.facebook.katana\",\"com.android.quicksearchbox\",\"com.sec.android.app.translator\"" +
            ",\"com.sec.android.app.memo\",\"com.tripadvisor.tripadvisor\",\"com.sec.android.app.voicenote\",\"com.samsung.android.app.episodes\"" +
            ",\"com.android.videoeditor\",\"com.sec.android.widgetapp.diotek.smemo\",\"com.sec.android.app.shealth\",\"com.sec.everglades\"" +
            ",\"com.sec.android.app.gamehub\",\"tv.peel.samsung.app\",\"com.evernote\",\"jp.naver.line.android\",\"com.tgrape.android.radar\"" +
            ",\"com.opera.mini.android\",\"com.twitter.android\",\"com.google.android.apps.translate\",\"com.lge.music\",\"com.lge.voicerecorder\"" +
            ",\"sstream.app\",\"com.dama.paperartist\",\"com.quickoffice.android\",\"com.lge.email\",\"com.sonyericsson.extras.liveware\"" +
            ",\"com.samsung.android.snote\",\"com.sonymobile.helpapp7\",\"com.sonyericsson.fmradio\",\"com.mediatek.notebook\"," +
            "\"com.lge.sizechangable.weather\",\"com.amazon.kindle\",\"com.google.android.keep\",\"com.sonyericsson.xhs\"," +
            "\"com.sec.android.quickmemo\",\"com.lge.app.richnote\",\"com.adsk.sketchbookhd.galaxy.oem\",\"com.google.android.street\"" +
            ",\"com.sonymobile.sketch\",\"com.infraware.docmaster\",\"com.huawei.android.totemweather\",\"com.mobisystems.fileman\"" +
            ",\"com.sony.nfx.app.sfrc\",\"com.portal\",\"com.thunderst.radio\",\"com.ecareme.asuswebstorage\",\"com.lookout\"" +
            ",\"com.sec.android.app.snotebook\",\"com.jrdcom.ui.notes\",\"com.sprd.fileexplorer\",\"com.skype.raider\",\"cn.wps.moffice_i18n\"" +
            ",\"com.sonymobile.sonyselect\",\"com.htc.music\",\"com.htc.calendar\",\"com.htc.Weather\",\"com.example.android.notepad\",\"com.google.earth\"" +
            ",\"com.htc.task\",\"com.htc.fm\",\"com.google.android.videoeditor\",\"com.sec.android.app.moreservices\",\"com.huawei.flashlight\"" +
            ",\"com.htc.AutoMotive\",\"com.htc.soundrecorder\",\"com.quicinc.fmradio\",\"com.amazon.mShop.android\",\"com.infraware.polarisoffice5\"" +
            ",\"com.htc.stock\",\"com.sonymobile.notes\",\"com.qo.android.spf\",\"com.sec.readershub\",\"deezer.android.app\",\"com.lenovo.fm\"" +
            ",\"com.zoodles.kidmode\",\"com.sonyericsson.notes\",\"cn.wps.moffice_eng\",\"com.sec.msc.learninghub\",\"com.cootek.smartinputv5\"" +
            ",\"com.adobe.flashplayer\",\"com.adobe.reader\",\"com.oppo.filemanager\",\"com.oppo.weather\",\"com.oppo.camera\",\"com.oppo.music\"" +
            ",\"jlzn.com.android.compass\",\"com.adups.fota\",\"com.tmobile.pr.mytmobile\",\"com.samsung.music\",\"com.oppo.flashlight\"" +
            ",\"com.nearme.themespace\",\"com.tmobile.vvm.application\",\"com.nearme.ocloud\",\"com.coremobility.app.vnotes\",\"com.sonymobile.xperialink\"" +
            ",\"com.sonyericsson.androidapp.storefront\",\"com.sec.android.app.anycallservicecenter\",\"com.huawei.android.FMRadio\",\"com.samsung.videohub\"" +
            ",\"com.nearme.note\",\"com.yellowpages.android.ypmobile\",\"com.zinio.mobile.android.reader\",\"com.popcap.pvz\",\"com.oppo.powermanager\"" +
            ",\"com.amazon.venezia\",\"com.coolwind.weather\",\"com.sec.android.app.ve\",\"com.mobisystems.office\",\"com.audible.application\"" +
            ",\"com.mobitv.client.tv\",\"com.lenovo.safecenter\",\"com.oppo.market\",\"com.amazon.mp3\",\"com.htc.notes\",\"br.com.mobicare.tim.recarga\"" +
            ",\"com.oppo.operationManual\",\"com.opera.mini.android.samsung\",\"com.sec.android.app.minidiary\",\"com.oppo.safe\",\"com.skt.skaf.A000Z00040\"" +
            ",\"com.imdb.mobile\",\"br.com.timbrasil.meutim\",\"com.htc.videohub.ui\",\"com.lge.smartshare\",\"com.estrongs.android.pop\",\"com.oppo.compass\"" +
            ",\"Com.sktelecom.minit\",\"br.com.conception.tim.guiadeviagens\",\"com.gotv.nflgamecenter.us.lite\",\"com.vzw.hs.android.modlite\"," +
            "\"com.softwinner.explore\",\"com.slacker.radio\",\"com.peel.app\",\"com.sec.android.app.readershub\",\"com.infraware.PolarisOfficeStdForTablet\"" +
            ",\"com.skt.skaf.l001mtm091\",\"com.lge.Notebook\",\"com.oppo.trafficmonitor\",\"com.sec.android.EDictionary\",\"com.iloen.melon" +
            "\",\"com.sktelecom.hoppin.mobile\",\"com.vlingo.client.samsung\",\"com.skt.tbagplus\",\"com.lenovo.music\",\"com.tencent.mm\"" +
            ",\"com.nate.android.portalmini\",\"com.skt.skaf.OA00026910\",\"tunein.player\",\"com.sec.android.mimage.photoretouching\"" +
            ",\"com.sec.android.widgetapp.ap.hero.kweather\",\"zte.com.cn.notepad\",\"com.android.qworldclock\",\"com.elevenst\"" +
            ",\"com.sonyericsson.setupwizard\",\"ru.yandex.weatherplugin\",\"com.broadcom.bt.app.fm\",\"com.sonyericsson.timescape.ui" +
            "\",\"com.lenovo.app.Calendar\",\"com.lenovo.anyshare\",\"com.sonyericsson.dlna\",\"com.google.android.apps.walletnfcrel" +
            "\",\"com.sina.weibo\",\"de.gavitec.semc\",\"net.cactii.flash2\",\"com.sec.android.app.dlna\",\"com.hisense.music\"" +
            ",\"com.ngmoco.gamehubmobage\",\"com.dataviz.docstogo\",\"com.infraware.polarisoffice\",\"com.htc.flashlight\"," +
            "\"com.lenovo.powersaving\",\"com.sec.android.app.calculator\",\"com.acrodea.crayonphysics\",\"com.beatsmusic.android.client\"" +
            ",\"com.htc.friendstream\",\"com.huawei.android.ds\",\"com.sec.android.socialhub\",\"com.melodis.midomiMusicIdentifier.freemium\"" +
            ",\"com.google.android.voicesearch\",\"com.infraware.polarisoffice4\",\"ms.app\",\"com.futuredial\",\"uk.co.sevendigital.android\"" +
            ",\"com.huawei.android.hwpowermanager\",\"com.android.fileexplorer\",\"com.sec.android.wallet\",\"com.samsung.swift.app.kiesair\"" +
            ",\"com.htc.android.teeter\",\"com.google.android.inputmethod.latin\",\"com.google.android.apps.currents\",\"com.netflix.mediaclient" +
            "\",\"com.speedsoftware.rootexplorer\",\"com.nuance.android.vsuite.vsuiteapp\",\"com.oppo.blacklist\",\"com.android.flashlight\"," +
            "\"com.huawei.appmarket\",\"com.nytimes.android\",\"com.zte.timer\",\"com.lenovo.phonecity\",\"com.qo.android.moto\",\"com.samsung.mediahub\"," +
            "\"ar.com.personal\",\"com.google.android.apps.inputmethod.hindi\",\"com.android.alarmclock\",\"com.huawei.gamebox\",\"com.huaqin.thememgr\"," +
            "\"zte.com.cn.globeltime\",\"com.android.filemanager\",\"com.baidu.BaiduMap\",\"com.android.notes\",\"com.android.BBKClock\"," +
            "\"com.android.bbkcalculator\",\"com.bbk.calendar\",\"com.android.bbksoundrecorder\",\"com.android.bbkmusic\",\"com.bbk.cloud\"," +
            "\"com.iqoo.secure\",\"com.tencent.mtt\",\"com.sprdroid.note\",\"com.taobao.taobao\",\"com.nearme.sync\",\"com.huawei.hwshare\",\"com.dianxinos.optimizer.channel\"" +
            ",\"com.oppo.LockNow\",\"com.yulong.android.xtime\",\"com.lenovo.leos.cloud.sync\",\"com.sohu.sohuvideo\",\"com.asiainfo.android\",\"com.sohu.newsclient\"," +
            "\"com.yulong.android.filebrowser\",\"com.neusoft.td.android.wo116114\",\"com.yulong.android.memo\",\"com.baidu.searchbox_huawei\",\"com.sinovatech.unicom.ui\"," +
            "\"com.tyd.calculator\",\"com.infinit.wostore.ui\",\"com.youdao.dict\",\"com.bbkflashlight\",\"com.google.android.inputmethod.pinyin\",\"com.android.mipop\"," +
            "\"com.yulong.android.soundrecorder\",\"com.tiantian.android.player.video\",\"com.sina.mfweibo\",\"com.chaozh.iReaderFree15\",\"com.zte.fullshare\"," +
            "\"com.tadu.android\",\"com.mediatek.myfavorite\",\"com.tencent.mobileqq\",\"com.vmall.client\",\"com.lenovomobile.deskclock\",\"com.UCMobile\"," +
            "\"com.baidu.searchbox\",\"com.baidu.searchbox_samsung\",\"com.sohu.inputmethod.sogou\",\"com.android.torch\",\"com.yulong.android.calendar\"," +
            "\"com.yulong.android.quickdial\",\"com.Mobzilla.Player\",\"com.huawei.qqpimsecure\",\"com.huawei.android.webcustomize\",\"com.meizu.filemanager\"," +
            "\"com.meizu.notepaper\",\"com.meizu.media.music\",\"com.baidu.input\",\"com.meizu.media.painter\",\"com.zxly.assist\",\"com.lenovo.notepad\"," +
            "\"com.google.android.apps.cloudprint\",\"flipboard.cn\",\"com.sec.android.servicecentre\",\"com.mediatek.vlw\",\"com.android.easou.search\"," +
            "\"com.yulong.android.savepowermanager\",\"com.sonyericsson.appshare\",\"com.diotek.diodict3.phone.samsung.chn\",\"com.metek.customzqWeather\"," +
            "\"com.android.utk\",\"cn.goapk.market\",\"com.icoolme.android.weather\",\"com.huawei.android.ApplicationForCustomize\",\"com.tmall.wireless\"," +
            "\"com.tencent.qqpimsecure\",\"com.huawei.android.ChinaTelecomCustomize\",\"com.android.coolwind\",\"com.lenovo.leos.appstore\",\"com.ct.client\"," +
            "\"com.yulong.android.adscription\",\"com.duomi.android\",\"com.oppo.reader\",\"com.mediatek.wo3g\",\"com.akazam.android.wlandialer\",\"com.snda.inote.lenovo\"," +
            "\"com.autonavi.minimap\",\"com.baidu.\",\"com.qihoo360.\",\"com.qihoo.\",\"com.oupeng.\",\"com.netqin.\",\"com.alipay.\",\"com.ijinshan.\",\"com.netease.\"," +
            "\"com.qiyi.\",\"com.youdao.\",\"com.netease.\",\"com.google.android.apps.docs.\"";

    /**
     * Raw list of launcher package names, null until the first isProtected call fills it and never
     * rebuilt afterwards, so a launcher installed later in the process lifetime is not seen.
     */
    private static List launcherPackages;

    /**
     * Returns true when the package must not be killed: null, a home launcher,
     * a recently active package, a listed package, this app itself, or a package under a listed
     * prefix.
     */
    public static boolean isProtected(Context context, String packageName, List lastActive) {
        // Lazy fill happens before the null check below, so context must be usable even when
        // packageName is null.
        if (launcherPackages == null) {
            launcherPackages = new ArrayList();
            PackageManager packageManager = context.getPackageManager();
            // MAIN plus the HOME category is the intent a home launcher answers, so the resolved
            // activities name the installed launchers.
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            // MATCH_DEFAULT_ONLY keeps only activities that also declare the DEFAULT category.
            for (ResolveInfo ri : packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                // One entry per resolved activity, so a launcher with two home activities is added
                // twice; contains is unaffected by the duplicate.
                launcherPackages.add(ri.activityInfo.packageName);
            }
        }

        // Checks run in this order and the first match wins; a null name returns before any
        // lookup, while any other name that is not a launcher reaches lastActive.contains, so
        // lastActive must be non-null.
        if (packageName == null)
            return true;
        else if (launcherPackages.contains(packageName)) {
            // This reset is a side effect of the launcher branch only, so passing a launcher
            // package here changes that state even when the caller ignores the returned value.
            BGIService.setLastPackage("");
            return true;
        } else if (lastActive.contains(packageName))
            return true;
        else if (protectedPackageList.contains(packageName))
            return true;
        else if (packageName.equals(context.getPackageName()))
            return true;
        // Walks every dot in the name and tests the prefix up to and including it, wrapped in
        // quotes so that only a whole entry matches. For "com.qihoo360.mobilesafe" the dots sit at
        // 3 and 12; prefix "com." is not an entry, "com.qihoo360." is, so the result is true. The
        // quotes and trailing dot keep "com.qihooX.app" from matching "com.qihoo.", and a name
        // with no dot skips the loop.
        for (int dot = packageName.indexOf('.'); dot >= 0; dot = packageName.indexOf('.', dot + 1))
            if (protectedPackageList.contains("\"" + packageName.substring(0, dot + 1) + "\""))
                return true;

        // Reached only when none of the checks matched, so any other package may be stopped.
        return false;
    }

    /**
     * Returns the package most recently in the foreground, or null if it cannot be determined.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getForegroundPackage(Context context) {
        // Stays null unless one of the branches below finds a package, which is the value callers
        // get back on failure.
        String currentAppPackage = null;

        // Usage statistics replace the running-task list from Lollipop onward; older releases fall
        // to the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // The window reaches back 1000 × 1000 = 1,000,000 ms, about 16.7 minutes; the product
            // fits in an int.
            long time = System.currentTimeMillis();
            // Without usage-access permission granted to this app the query returns an empty list,
            // which leaves the result null.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);

            if (appList != null && appList.size() > 0) {
                // Keyed by last-used time so lastKey is the most recent package; entries sharing a
                // timestamp overwrite each other. For A at 100, B at 250 and C at 250 the map
                // holds {100: A, 250: C} and C is returned.
                SortedMap<Long, UsageStats> byLastUsed = new TreeMap<>();
                for (UsageStats usageStats : appList) {
                    byLastUsed.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!byLastUsed.isEmpty()) {
                    // lastKey is the largest timestamp, so the UsageStats under it belongs to the
                    // package used most recently in the window.
                    currentAppPackage = byLastUsed.get(byLastUsed.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The task list is ordered most recent first; up to 20 are requested but only the
            // first is read.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);
            if (tasks != null) {
                // The top activity of the most recent task is the one currently shown, so its
                // package is taken as the foreground app.
                currentAppPackage = tasks.get(0).topActivity.getPackageName();

            }
        }
        // Either the package found above or null when no statistics or tasks were available.
        return currentAppPackage;
    }
}
