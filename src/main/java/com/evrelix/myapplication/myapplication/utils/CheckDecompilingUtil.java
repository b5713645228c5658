/*
 * Ends the process when the app is built debuggable. Otherwise it starts a background thread that
 * checks every 100 ms for a connected Java debugger or a tracing process, and ends the process as
 * soon as either is found.
 */
package com.evrelix.myapplication.myapplication.utils;

import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import com.evrelix.myapplication.myapplication.BcxApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public abstract class CheckDecompilingUtil {

    public static void startGuard() {
        // 先检查 APK 是否允许调试。
        if ((BcxApplication.instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Runs before the thread starts, so a debuggable build exits at once and no thread is
            // created.
            System.exit(0);
        }

        // 再检查是否被调试。
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops for the life of the process; an interrupt is only printed and the loop
                // goes on.
                while (true) {
                    try {
                        Thread.sleep(100);
                        if (Debug.isDebuggerConnected()) {
                            System.exit(0);
                        }

                        if (isTracerAttached()) {
                            System.exit(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread");

        t.start();
    }

    /**
     * 检查当前进程是否处于调试状态
     */
    public static boolean isTracerAttached() {
        String PROCFILE = "/proc/%s/status";
        String TRACERPID = "TracerPid";
        // Reads the kernel status file of this process, such as /proc/1234/status.
        String path = String.format(Locale.US, PROCFILE, Integer.valueOf(Process.myPid()));
        File procFile = new File(path);

        try {
            BufferedReader reader = new BufferedReader(new FileReader(procFile));

            while(true) {
                String line = reader.readLine();
                if(line == null) {
                    reader.close();
                    break;
                }

                if(line.contains(TRACERPID)) {
                    String[] splitArray = line.split(":");
                    if(splitArray.length == 2) {
                        int pid = Integer.parseInt(splitArray[1].trim());
                        if(pid != 0) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure counts as not traced.
            e.printStackTrace();
        }

        return false;
    }
}
