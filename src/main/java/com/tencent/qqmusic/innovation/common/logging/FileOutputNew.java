/*
 * Buffers log text in memory and writes it to a dated log file on a background daemon thread.
 * Callers append through output into a small log buffer guarded by mLogLock; once that reaches
 * BUFFER_SIZE its contents are moved by flush into the output buffer under mLock, and the waiting
 * thread is signalled. The thread, started by start, first deletes stale or oversized files, opens
 * the writer in append mode, then loops writing batches (each followed by a statistics trailer) or
 * waiting on mCondition when nothing is pending. Three consecutive write IOExceptions trigger a
 * cleanup and shut output down. end sets the stop flag and wakes the thread, whose threadEnd
 * drains leftover text and closes the writer.
 */
package com.tencent.qqmusic.innovation.common.logging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileOutputNew {

    //默认保存多少天的日志文件
    private static int OUT_DATA_TIME = 7;
    //日志文件的最大大小
    private static long OUT_LOG_FILE_SIZE = 10 * 1024 * 1024;
    private static final long MAX_LOG_BUFFER_SIZE = 1024 * 1024;
    //写日志文件大小的最大值
    private static final long MAX_LOG_FILE_SIZE = 10 * 1024 * 1024;
    private static final long MIN_SDCARD_SPACE = 10 * 1024 * 1024;


    private Context mContext;
    //输出日志的缓冲
    private StringBuffer mOutputBuffer = null;//输出日志的缓冲
    private StringBuffer mLogBuffer = null;//放置Log信息的缓冲


    private BufferedWriter mSdOutStream = null;//输出流
    private StringWriter mStringWriter = null;

    /**
     * Fair lock guarding mOutputBuffer and mCondition; where both locks are needed (threadEnd,
     * flushDirect), mLock is taken before mLogLock.
     */
    private ReentrantLock mLock = new ReentrantLock(true);
    /**
     * Signalled by flush and end to wake the output thread when it waits for data or must stop.
     */
    private Condition mCondition = mLock.newCondition();
    private String mFileName = null;
    private OutputThread mOutputThread = null;
    private long mStringNumber = 0;//每次输出的日志总长度
    //log缓存的锁
    private ReentrantLock mLogLock = new ReentrantLock(true);

    /**
     * Threshold at which output moves mLogBuffer into mOutputBuffer; mOutputBuffer starts with
     * three times this capacity.
     */
    public final static int BUFFER_SIZE = 8 * 1024;
    private long mOutputLogToFileTime = 0; //每次写入日志用的时长

    /**
     * Reset to 0 by each successful write; at 3 it triggers handleIoException and makes threadEnd
     * and flushDirect skip their final write.
     */
    private int mExceptionNumber = 0; //单次线程中异常的次数

    private static final String TAG = "FileOutputNew";
    /**
     * Set by end and checked by the output loop, which exits after its current iteration.
     */
    private boolean mStopLog = false;

    /**
     * the OutputThread of this class.
     *
     * @see Thread
     */
    public class OutputThread extends Thread {
        /**
         * constructor of this class.
         *
         * @param name name of the thread.
         * @see String
         */
        public OutputThread(String name) {
            super(name);
            // Daemon, so the logging thread does not keep the process alive.
            setDaemon(true);
        }

        private void threadStart() {
            //移除掉以前的日志文件
            cleanLogFile();
            // Opened in append mode, so a restart with the same file name continues the existing
            // file.
            if (mSdOutStream == null) {
                initOutputStream(true);
            }
        }

        /**
         * the run function of this thread.
         */
        @Override
        public void run() {
            try {
                threadStart();
                while (!isInterrupted() && !mStopLog) {
                    if ((mSdOutStream != null) && (mOutputBuffer != null) && mOutputBuffer.length() > 0) {
                        writeLogToFile();
                    } else {
                        mLock.lock();
                        try {
                            // Re-checked under mLock: flush appends and signals while holding
                            // mLock, so data added between the outer check and lock() is seen here
                            // instead of the signal being missed.
                            if (!((mSdOutStream != null) && (mOutputBuffer != null) && mOutputBuffer.length() > 0)) {
                                mCondition.await();
                            }
                        } catch (InterruptedException e) {
                            // end interrupts a waiting thread; await clears the interrupt flag, so
                            // the loop relies on mStopLog to exit.
                            MLog.e(TAG, " E : ", e);
                        } finally {
                            mLock.unlock();
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            } finally {
                // Runs on every exit from run, draining leftover buffered text and closing the
                // writer.
                threadEnd();
            }
        }
    }

    /**
     * constructor of this class.
     *
     * @param path       directory of the log file.
     * @param systemTime suffix of the log file name.
     * @see String
     */

    public FileOutputNew(String path, String systemTime) {
        // With a null or empty systemTime no file name or buffers are created, so output returns
        // false and nothing is ever buffered or written.
        if (systemTime != null && !"".equals(systemTime)) {
            systemTime = systemTime.replaceAll(":", "_");
            systemTime = systemTime.replace(" ", "");
            Log.d(TAG, "path = " + path);
            // The name is the current yyyyMMdd date, a dot, then systemTime with colons turned
            // into underscores and spaces removed: "12:30:05 1" becomes yyyyMMdd.12_30_051.
            String fileName = new SimpleDateFormat("yyyyMMdd").format(new Date());
            fileName = fileName + "." + systemTime;

            // path is joined without a separator, so it must already end with one.
            mFileName = path + fileName;
            mOutputBuffer = new StringBuffer(BUFFER_SIZE * 3);
            mLogBuffer = new StringBuffer(BUFFER_SIZE);
        }
    }

    /**
     * release all the resource of this class.
     */
    private void threadEnd() {
        try {
            // Skipped after three consecutive write failures, so only the buffers are dropped and
            // the writer closed.
            if ((mOutputBuffer != null) && (mExceptionNumber < 3)) {
                MLog.d(TAG, "threadEnd start");
                if (mLogBuffer != null) {
                    try {
                        // Same lock order as flushDirect (mLock, then mLogLock), so the two paths
                        // cannot deadlock each other.
                        mLock.lock();
                        mLogLock.lock();
                        mOutputBuffer.append(mLogBuffer.toString());
                        mLogBuffer.delete(0, mLogBuffer.length());
                    } catch (Throwable e) {
                        MLog.e(TAG, e);
                    } finally {
                        mLogLock.unlock();
                        mLock.unlock();
                    }
                }
                writeLogToFile();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        } finally {
            // Nulling the buffers makes later output calls return false and flush calls do
            // nothing.
            mLogBuffer = null;
            mOutputBuffer = null;
            closeOutputStream();
        }
    }

    /**
     * init output streams.
     *
     * @see BufferedWriter
     */
    private void initOutputStream(boolean isAppend) {
        try {
            if (mFileName != null) {
                MLog.d(TAG, "initOutputStream filename:" + mFileName + ",append:" + isAppend);
                // With isAppend false, FileWriter truncates the file; writeLogToFile relies on
                // this to restart an oversized file.
                mSdOutStream = new BufferedWriter(new FileWriter(mFileName, isAppend));
                MLog.d(TAG, "initOutputStream 新建mSdOutStream成功");
            }
        } catch (Exception ex) {
            MLog.e(TAG, ex);
        }
    }

    private void closeOutputStream() {
        if (mSdOutStream != null) {
            try {
                mSdOutStream.close();
            } catch (IOException e) {
                MLog.e(TAG, e);
            }
            mSdOutStream = null;
        }
    }

    //多次IO异常后调用，用于清除一些日志文件
    private boolean handleIoException() {
        // Returns true only if cleanLogFile deleted something; in either case threadEnd then shuts
        // output down.
        boolean ioError = false;
        MLog.e(TAG, "handleIoException 抛出了IO异常");
        boolean isDeleteFile = cleanLogFile();
        if (isDeleteFile) {
            MLog.e(TAG, "handleIoException 清理了一些日志文件，现在再次检测sd卡空间是否足够");
            ioError = true;
            MLog.e(TAG, "handleIoException sd卡空间是否足够，可以继续写日志");

        }
        MLog.e(TAG, "handleIoException 停止日出输出");
        // mExceptionNumber is still 3 or more here, so threadEnd skips its final write and only
        // drops the buffers and closes the writer.
        threadEnd();
        return  ioError;
    }

    /**
     * 判断文件名是否为数字
     */
    private boolean isDigit(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        // \d* also matches an empty string; the check above rejects that case first.
        Pattern p = Pattern.compile("\\d*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 清理日志文件，把超过OUT_DATA_TIME天和大于OUT_LOG_FILE_SIZE的日志文件删除
     */
    private boolean cleanLogFile() {
        boolean isDeleteFile = false;
        // Works on the directory returned by MLog.getLogFilePath(); a missing path or a
        // non-directory deletes nothing.
        String logPath = MLog.getLogFilePath();
        File logFile = new File(logPath);
        if (!logFile.exists() || !logFile.isDirectory()) {
            return false;
        }
        File[] files;
        files = logFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && !file.isHidden();
            }
        });

        long fileName = 0;
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Encodes a date as year*10000 + month*100 + day, with +1 because Calendar months start at
        // 0; day 5 of month 3 in year Y gives Y0305.
        fileName =  c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        long beginFileName = 0;
        // The cutoff is OUT_DATA_TIME (7) days back; a file dated exactly on the cutoff day
        // survives because the test below is strictly less-than.
        c.add(Calendar.DATE, -OUT_DATA_TIME);
        beginFileName =  c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        if (files != null && files.length > 0) {
            for (File file : files) {
                String name = file.getName();
                long logFileName = 0;
                // The first all-digit dot segment of the name is taken as its date, so
                // yyyyMMdd.12_30_051 yields the yyyyMMdd number; names without such a segment stay
                // 0 and are never deleted.
                String[] nameStrings = name.split("\\.");
                if (nameStrings != null && nameStrings.length != 0) {
                    for (String nameString : nameStrings) {
                        if (isDigit(nameString)) {
                            logFileName = Long.parseLong(nameString);
                            break;
                        }
                    }
                }
                // Deletes a dated file if it is older than the cutoff, dated after today, or
                // larger than OUT_LOG_FILE_SIZE.
                if (logFileName != 0 && (logFileName < beginFileName
                        || logFileName > fileName
                        || file.length() > OUT_LOG_FILE_SIZE)) {
                    MLog.d(TAG, "cleanLogFile 删除日志文件:" + file.getName()
                            + ",file size:" + file.length());
                    file.delete();
                    isDeleteFile = true;
                }
            }
        }
        return isDeleteFile;
    }

    /**
     * write the log message to the file.
     */
    private void writeLogToFile() {
        if (null == mOutputBuffer) {
            return;
        }
        String logString = null;
        try {
            // Snapshot and clear happen under mLock, so text that flush appends concurrently lands
            // in the next batch rather than being lost.
            mLock.lock();
            logString = mOutputBuffer.toString();
            mOutputBuffer.delete(0, logString.length());
        } catch (Throwable e) {
            MLog.e(TAG, e);
        } finally {
            mLock.unlock();
        }
        logString = (logString == null) ? "" : logString;

        // Each batch is followed by a trailer reporting the previous batch's character count and
        // write duration.
        String lastLogInfoString = "\n*****上次写入文件的日志字节数:" + mStringNumber
                + ",上次写入文件总时间:" + mOutputLogToFileTime + "ms*****\n";

        // A 100-char batch plus a 60-char trailer stores 160, reported in the next trailer.
        mStringNumber = logString.length() + lastLogInfoString.length();
        // Start time for now; the last line of the method turns it into the elapsed time.
        mOutputLogToFileTime = System.currentTimeMillis();

        if (mFileName != null && !mFileName.equals("")) {
            File logFileFile = new File(mFileName);
            // The on-disk size is checked before writing; at MAX_LOG_FILE_SIZE or more the file is
            // reopened with append false and truncated before this batch goes in.
            if (logFileFile.exists() && logFileFile.isFile() && logFileFile.length() >= MAX_LOG_FILE_SIZE) {
                MLog.e(TAG, "writeLogToFile 日志文件大小:" + logFileFile.length()
                        + ",大于" + MAX_LOG_FILE_SIZE + ",因此调用initOutputStream()清理日志文件:");
                closeOutputStream();
                initOutputStream(false);
            }
        }

        if (mSdOutStream != null) {
            try {
                mSdOutStream.write(logString);
                mSdOutStream.write(lastLogInfoString);
                mExceptionNumber = 0; // 每次写SD操作成功，异常次数清零
            } catch (IOException ex) {
                mExceptionNumber++;
                MLog.e(TAG, "writeLogToFile 发生了一次异常，当前异常数:" + mExceptionNumber);
            } catch (OutOfMemoryError me) {
                // An OutOfMemoryError is logged but does not count toward the three-failure limit.
                MLog.e(TAG, "writeLogToFile 发生OOM，当前异常数:" + mExceptionNumber);
            }

            try {
                // Flushed after every batch, so the text reaches the file even if the writer is
                // never closed.
                mSdOutStream.flush();
            } catch (IOException e) {
                MLog.e(TAG, e);
            }
        }

        // If nothing was deleted the counter stays at 3 or more, which keeps later threadEnd and
        // flushDirect calls from writing.
        if ((mExceptionNumber >= 3)&&(handleIoException())) {
                // 处理IO异常成功,表示现在SD空间够了,重置异常次数
                mExceptionNumber = 0;
        }
        //写文件结束，统计用时
        mOutputLogToFileTime = System.currentTimeMillis() - mOutputLogToFileTime;
    }

    /**
     * start this class.
     */
    public void start() {
        if (mOutputThread == null) {
            mOutputThread = new OutputThread("日志输出线程");
        }
        // The isAlive check keeps a repeated start() from starting a thread that is already
        // running.
        if (!mOutputThread.isAlive()) {
            mOutputThread.start();
        }
    }

    /**
     * end this class.
     */
    public void end() {
        //关闭日志的输出
        mStopLog = true;
        if (mOutputThread != null) {
            try {
                // Signal and interrupt happen under mLock, so a thread between its check and await
                // cannot miss the wake-up.
                mLock.lock();
                try {
                    mCondition.signal();
                    mOutputThread.interrupt();
                    mOutputThread = null;
                } finally {
                    mLock.unlock();
                }
            } catch (Exception ex) {
                MLog.e(TAG, ex);
            }
        }
    }

    /**
     * Appends straight to the output buffer and wakes the writer thread; null or empty text is
     * ignored, and the result is always true even when nothing was buffered.
     */
    public boolean flush(String str) {
        try {
            if (null != mOutputBuffer && !TextUtils.isEmpty(str)) {
                mLock.lock();
                try {
                    mOutputBuffer.append(str);
                    mCondition.signal();
                } catch (Throwable e) {
                    MLog.e(TAG, " E : ", e);
                } finally {
                    mLock.unlock();
                }
            }
        } catch (Throwable e) {
            MLog.e(TAG, " E : ", e);
        }
        return true;
    }

    /**
     * Writes all pending text on the caller's thread: moves mLogBuffer into mOutputBuffer under
     * both locks, then calls writeLogToFile without waiting for the output thread.
     */
    public void flushDirect() {
        try {
            if ((mOutputBuffer != null) && (mExceptionNumber < 3)) {
                MLog.d(TAG, "threadEnd start");
                if (mLogBuffer != null) {
                    try {
                        mLock.lock();
                        mLogLock.lock();
                        mOutputBuffer.append(mLogBuffer.toString());
                        mLogBuffer.delete(0, mLogBuffer.length());
                    } catch (Exception e) {
                        MLog.e(TAG, " E : ", e);
                    } finally {
                        mLogLock.unlock();
                        mLock.unlock();
                    }
                }
                writeLogToFile();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Returns false only when no log buffer exists or the append failed; once the buffer holds
     * BUFFER_SIZE (8192) chars, its whole contents are handed to flush, whose result is returned.
     */
    public boolean output(String str) {
        boolean result = false;
        try {
            if (null != mLogBuffer) {
                mLogLock.lock();
                try {
                    mLogBuffer.append(str);
                    result = true;
                } catch (Exception e) {
                    MLog.e(TAG, e);
                } finally {
                    mLogLock.unlock();
                }

                // Length is read outside mLogLock, so two threads may both pass this check; the
                // second then drains an empty buffer, and flush ignores empty text.
                if (mLogBuffer.length() >= BUFFER_SIZE) {
                    String logInfo = null;
                    mLogLock.lock();
                    try {
                        logInfo = mLogBuffer.toString();
                        mLogBuffer.delete(0, mLogBuffer.length());
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    } finally {
                        mLogLock.unlock();
                    }

                    // Text below the threshold stays in mLogBuffer until a later output,
                    // flushDirect or threadEnd moves it.
                    return flush(logInfo);
                }
            }
        } catch (Throwable e) {
            MLog.e(TAG, " E : ", e);
        }
        return result;
    }
}
