/*
 * Memory helpers that read totals from the system and /proc/meminfo, and turn a measured
 * before/after difference into the displayed released amount. Callers store readings in
 * memoryBefore and memoryAfter, then call formatReleasedMemory, which takes the difference, resets
 * both fields, passes the value through cleanMemory and formats it. cleanMemory also logs a
 * size-bucket analytics event, so every formatted result is counted once.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

/**
 * 内存清理工具
 * 
 */
public final class MemoryUtils {

    /**
     * Shared static state that must be set before formatReleasedMemory runs; it is cleared to 0
     * after each use.
     */
    public static long memoryBefore = 0;

    public static long memoryAfter = 0;

    /**
     * 得到可用内存
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // availMem is filled in by the system and is in bytes.
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 计算释放的内存大小（无效值时使用随机值），并记录统计事件
     */
    public static long cleanMemory(Context context, long released) {
        // One random draw is shared by every replacement branch below.
        double rand = Math.random();
        long totalMemory = getTotalMemory();
        //用假的内存值
        if(totalMemory == 0) {
            // With no total memory known, the value becomes 80 to 209 MiB; for example rand 0.5
            // gives (long)(80 + 65) = 145, times 1048576 = 152043520 bytes.
            released = (long) (80 + (rand * 130)) * 1024 * 1024;
        } else if(released < 0){
            //小于0都用假的
            released = (long)((rand * (totalMemory * 0.22 - totalMemory * 0.15)) + totalMemory * 0.15);
        } else if(released < 100 * 1024 * 1024 && released >= 0){
            // Any real value under 100 MiB is replaced by the same 80 to 209 MiB range; values of
            // 100 MiB or more are kept.
            released = (long) (80 + (rand * 130)) * 1024 * 1024;
        }
        
        //记录多少内从里
        String memoryType = "0";
        // Buckets use the adjusted value, so the 80 to 209 MiB replacements land in "80-200M" or
        // ">200M".
        if(released == 0) {
            memoryType = "0";
        } else if(released < 0) {
            memoryType = "<0";
        } else if(released < 10 * 1024 * 1024) {
            memoryType = "0-10M";
        } else if(released < 30 * 1024 * 1024) {
            memoryType = "10-30M";
        } else if(released < 80 * 1024 * 1024) {
            memoryType = "30-80M";
        } else if(released < 200 * 1024 * 1024) {
            memoryType = "80-200M";
        } else {
            memoryType = ">200M";
        }
        Map<String, String> cleanedTypeEvent = new HashMap<String, String>();
        cleanedTypeEvent.put("cleaned", memoryType);
        UmengConfig.logEventWithParams(context, "Clean_MemoryReleased", cleanedTypeEvent);
        
        return released;
    }

    /**
     * 得到总内存
     */
    public static long getTotalMemory() {
        long total = 0;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(
                    "/proc/meminfo"), 8192);
            // Only the first line is read; for "MemTotal:  3844212 kB" the split gives fields[1] =
            // "3844212", which becomes 3936473088 bytes.
            String fields[] = bufferedReader.readLine().split("\\s+");
            // KB->B
            if (fields.length >= 2) {
                total = Long.valueOf(fields[1]).longValue() * 1024;
            }
        } catch (IOException ioe) {

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns 0 when the file cannot be read, which cleanMemory treats as unknown total.
        return total;
    }

    /**
     * 得到空闲的内存大小
     */
    public static long getFreeMemory() {
        long memFreeSize = 0;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(
                "/proc/meminfo"))) {
            int found = 0;
            String memFree = "0", buffers = "0", cached = "0";
            // Scans line by line and stops once MemFree, Buffers and Cached have all been seen;
            // any field not found stays "0".
            for (String value = null; (value = bufferedReader.readLine()) != null;) {
                if (value.startsWith("MemFree")) {
                    // Splitting "MemFree:     123456 kB" on runs of spaces puts the kB number at
                    // index 1.
                    memFree = value.split(" +")[1];

                    found++;
                    if (found >= 3)
                        break;
                } else if (value.startsWith("Buffers")) {
                    buffers = value.split(" +")[1];
                    found++;
                    if (found >= 3)
                        break;
                } else if (value.startsWith("Cached")) {
                    cached = value.split(" +")[1];
                    found++;
                    if (found >= 3)
                        break;
                }
            }

            // KB->B
            memFreeSize = (Long.parseLong(memFree) + Long.parseLong(buffers) + Long.parseLong(cached)) * 1024;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return memFreeSize;
    }

    /**
     * 获得格式化后的已释放内存空间
     */
    public static String formatReleasedMemory(Context context) {
        // Taking and resetting in one place means a second call without fresh readings starts from
        // 0.
        long released = memoryAfter - memoryBefore;
        memoryBefore = 0;
        memoryAfter = 0;
        released = cleanMemory(context, released);
        // Formats bytes into a short human-readable size string.
        String space = Formatter.formatFileSize(context, released);
        return space;
    }
}
