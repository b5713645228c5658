/*
 * Shadows android.os.Process so that myPid() reports the pid of the JVM running the tests, read
 * through ProcessHandle.
 */
package standin.process;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Stand-in for the device's process id under Robolectric (whose default answers 0): Process.myPid()
 * answers this JVM's id, as a device answers the app's own, so the /proc/<pid>/status that
 * CheckDecompilingUtil's guard reads is the running process's. Registered in robolectric.properties.
 */
@Implements(Process.class)
public class ShadowProcessPid extends ShadowProcess {

    @Implementation
    protected static int myPid() {
        // ProcessHandle gives a long, cast to int to match myPid's return type.
        return (int) ProcessHandle.current().pid();
    }
}
