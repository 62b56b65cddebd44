/*
 * Receives native crash reports through three overloads of the native exception callback and
 * funnels each of them into a single call on the crash handler returned by
 * FavorPagerAdapter.getInstance().getCrashHandler(). The shorter overloads fill the fields they
 * lack with fixed defaults, and getInstance hands out one lazily created shared instance.
 */
package app.crash.eup;

import android.content.Context;

import com.tencent.feedback.eup.jni.NativeExceptionHandler;

import app.ui.favor.FavorPagerAdapter;

public class NativeCrashHandler implements NativeExceptionHandler{

    public static NativeCrashHandler instance = null;   
    public String tag;

    /**
     * Creation is guarded by the class lock, so concurrent first calls share one instance; the
     * context given on later calls is ignored.
     */
    public static synchronized NativeCrashHandler getInstance(Context context){
        if (instance == null) {
            instance = new NativeCrashHandler(context);
        }
        return instance;
    }
    

    public synchronized void setTag(String tag)
    {
        this.tag = tag;  
    }

    public NativeCrashHandler(Context context){
        
    }

    @Override
    public void handleNativeException(int partId, int processId, long threadId, long pc, String threadName,
                                      String processName, String stack, String jniName)
    {
        // Chains through the 15-argument overload with fixed defaults: code -1234567890, empty
        // error info and memory address, -1 for isQuicken, sig and errno, and module "unknown".
        handleNativeException(partId, processId, threadId, pc, threadName, processName, stack, jniName, -1234567890, "", -1, -1, -1, "", "unknown");
    }

    @Override
    public void handleNativeException(int partId, int processId, long threadId, long pc, String threadName,
                                      String processName, String stack, String jniName, int code, String errInfo, int isQuicken, int sig, int errno, String memAddr, String module)
    {
        // Passes null for the sub-process stacks, so every overload ends in the 16-argument
        // version below.
        handleNativeException(partId, processId, threadId, pc, threadName, processName, stack, jniName, code, errInfo, isQuicken, sig, errno, memAddr, module, null);
    }

    @Override
    public void handleNativeException(int partId, int processId, long threadId, long pc, String threadName,
                                      String processName, String stack, String jniName, int code, String errInfo, int isQuicken, int sig, int errno, String memAddr, String module, String[] subProcessStackArray)
    {
        FavorPagerAdapter.getInstance().getCrashHandler().handleNativeException2(partId, processId, threadId, pc, threadName, processName, stack, jniName, code, errInfo, isQuicken, sig, errno, memAddr, module, subProcessStackArray);
    }

}
