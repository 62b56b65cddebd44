/*
 * Runs downloads one at a time over three shared vectors: waitingList holds every added task for
 * display, readyList holds paused tasks waiting their turn, and runningList holds the task that
 * was started. addTask, startTask and enqueueTasks either hand a task to runTask, which moves it
 * to the front of waitingList and starts it, or park it paused in readyList. When a task ends or
 * is removed, stopTask takes it out of runningList and startNextTask promotes the head of
 * readyList. onTaskEnded updates the counters and re-sorts the task with insertByTime, and
 * subclasses receive every change through the abstract callbacks.
 */
package app.download;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.ApnManager;

import app.bitrate.util.SongDownloadTask;
import app.res.InstanceManager;

import java.util.Calendar;
import java.util.Vector;

public abstract class DownloadQueue extends InstanceManager {

    /**
     * Every task the queue knows of, with started tasks moved to the front and finished ones
     * placed by insertByTime; the field is not final, so runTask and insertByTime check it for
     * null.
     */
    public Vector<DownloadTask> waitingList = new Vector<DownloadTask>();

    /**
     * addTask inserts at index 0 and startNextTask takes index 0, so the most recently added
     * paused task runs next.
     */
    public final Vector<DownloadTask> readyList = new Vector<DownloadTask>();

    public final Vector<DownloadTask> runningList = new Vector<DownloadTask>();

    /**
     * listLock guards the lists in the public entry points; waitingLock is held only around
     * onTaskInserted, onTaskRemoved and the lookup in notifyTaskChanged.
     */
    public final Object listLock = new Object();

    public final Object waitingLock = new Object();
    
    public boolean sequential = false;

    /**
     * Raised on each successful end and lowered when a task at status 40 is removed; a value of 0
     * or below makes removeAt call onQueueEmpty.
     */
    public int finishedCount = 0;

    public int completedCount = 0;

    /**
     * Reset to 0 by a success and raised by each failure; canRetry stops automatic advancing once
     * it reaches 10.
     */
    public int consecutiveFailures = 0;

    public int totalCount = 0;

    public int pausedCount = 0;
    
    public DownloadQueue(boolean sequential) {
    	this.sequential = sequential;
    }

    /**
     * Ready tasks have their paused flag cleared and are dropped under listLock, then running
     * tasks go through stopTask, which also fires onRunningChanged.
     */
    public void stopAll() {

        synchronized (listLock) {
            for (int i = 0; i < readyList.size(); i++) {
                readyList.get(i).setPaused(false);
            }
            readyList.clear();
        }

        for (int i = 0; i < runningList.size(); i++) {
            DownloadTask task = runningList.get(i);
            stopTask(task);
        }
    }

    /**
     * The task is removed with its temp file deleted, so if it was running the next ready task
     * starts first; addTask then gives it a new create time and parks it in readyList if that
     * other task now holds the slot.
     */
    public void restartTask(DownloadTask task) {
        removeTask(task, true, true);
        task.reset();
        addTask(task, true);
    }

    /**
     * Returns true when an equal task was found in waitingList; onTaskRemoving is called before
     * the lookup, even for a task that is not there.
     */
    public boolean removeTask(DownloadTask task, final boolean deleteFile,
                              final boolean blodStartNext) {
        boolean isSuccess = false;
        synchronized (listLock) {

            if (task != null) {

                onTaskRemoving(task, deleteFile);

                {
                    int index = waitingList.indexOf(task);
                    if (index >= 0 && index < waitingList.size()) {
                        removeAt(index, deleteFile, blodStartNext);
                        onListChanged();
                        isSuccess = true;
                    }
                }
                {
                    int index = indexOfTask(waitingList, task);
                    if (index >= 0 && index < waitingList.size()) {
                        removeAt(index, deleteFile, blodStartNext);
                        onListChanged();
                        isSuccess = true;
                    }
                }
            }
        }
        return isSuccess;
    }

    /**
     * The index must be valid for waitingList. The callback receives the equal instance found in
     * runningList or readyList when there is one, because those lists are searched with equals and
     * may hold a different object than waitingList.
     */
    public final void removeAt(int index, final boolean deleteFile, final boolean blodStartNext) {
        DownloadTask cloneTask = waitingList.remove(index);
        if (cloneTask != null) {
            DownloadTask effectTask = cloneTask;
            // status 40 marks a finished download
            if (cloneTask.getStatus() == 40) {
                finishedCount--;
            }
            // This also fires when only unfinished tasks remain, because finishedCount counts only
            // finished ones.
            if (finishedCount <= 0) {
                onQueueEmpty();
            }

            if (deleteFile) {
                cloneTask.deleteTempFile();
            }

            DownloadTask owner = findTask(runningList, cloneTask);
            if (owner != null) {
                stopTask(owner);
                effectTask = owner;

                // Only the removal of a running task starts the next one; removing a ready task
                // leaves the running slot unchanged.
                if (blodStartNext) {
                    startNextTask();
                }

            } else {

                DownloadTask task2 = findTask(readyList, cloneTask);
                if (task2 != null) {
                    task2.setPaused(false);
                    readyList.remove(task2);

                    effectTask = task2;
                }

            }

            synchronized (waitingLock) {
                onTaskRemoved(effectTask, index);
            }
        }
    }

    public abstract void onTaskRemoving(DownloadTask task, boolean deleteFile);

    public abstract void onTaskRemoved(DownloadTask task, int index);

    /**
     * Re-announces the task at its current waitingList position through onTaskInserted; a task not
     * in the list fires nothing.
     */
    public void notifyTaskChanged(DownloadTask task) {

        int index = -1;
        synchronized (waitingLock) {
            index = waitingList.indexOf(task);
        }
        if (index >= 0) {
            synchronized (waitingLock) {
                onTaskInserted(task, index);
            }
        }

    }

    public abstract void onTaskInserted(DownloadTask task, int index);

    /**
     * The comparisons use equals, so a caller may pass a copy of a task that is already queued.
     */
    public void startTask(DownloadTask task, boolean startAtOnce) {

        if (task == null) {
            return;
        }

        MLog.i("DownloadManager", "start startAtOnce -> " + startAtOnce);
        synchronized (listLock) {

            DownloadTask oldTask = findTask(runningList, task);

            if (oldTask == null) {
                // With the slot free, any equal copy in readyList is unpaused and taken out, so it
                // cannot be promoted again later, and that copy is run.
                if (runningList.size() < 1) {
                    DownloadTask rTask = findTask(readyList, task);
                    if (rTask != null) {
                        rTask.setPaused(false);
                        readyList.remove(rTask);

                        task = rTask;
                    }

                    runTask(task);

                } else {
                    if (startAtOnce) {
                        // pause the running task and put it back into the ready list
                        DownloadTask tempTask = runningList.elementAt(0);
                        if (tempTask != null) {
                            stopTask(tempTask);
                        }

                        {
                            DownloadTask rTask = findTask(readyList, task);
                            if (rTask != null) {
                                rTask.setPaused(false);
                                readyList.remove(rTask);

                                task = rTask;
                            }
                        }


                        runTask(task);

                        // The task that was pushed aside goes to the tail of readyList, behind the
                        // tasks that were already waiting.
                        if (tempTask != null) {
                            tempTask.setPaused(true);
                            readyList.add(tempTask);
                        }
                    } else {
                        // Without startAtOnce the request is parked paused at the tail of
                        // readyList, unless an equal task is already waiting there.
                        if (null == findTask(readyList, task)) {
                            task.setPaused(true);
                            readyList.add(task);


                        }
                    }
                }

                // This fires whether the task was started or only parked.
                onListChanged();

            } else {
                // Already running: runTask adds it back once, and start() does nothing on a task
                // at status 10.
                runningList.remove(oldTask);
                runTask(oldTask);
            }

        }
    }

    public abstract void onListChanged();

    public abstract void onTaskStarting(DownloadTask task);

    public void init() {
        this.onInit();
    }

    public abstract void onInit();

    /**
     * Tasks at status 40 or 10 are skipped, and the rest are appended paused to readyList in the
     * given order without being added to waitingList.
     */
    public void enqueueTasks(Vector<DownloadTask> tasks) {
        synchronized (listLock) {

            for (int i = 0; i < tasks.size(); i++) {
                DownloadTask task = tasks.get(i);

                if (task.getStatus() != 40 && task.getStatus() != 10) {
                    task.setPaused(true);
                    readyList.add(task);
                }
            }

            if (runningList.isEmpty()) {
                startNextTask();
            }
        }
    }

    /**
     * Without a network, nothing changes and readyList keeps its tasks. Every shown caller either
     * stops the running task first or calls this only when runningList is empty, so the clear
     * drops no task that is still started.
     */
    public void startNextTask() {

        MLog.i("DownloadManager", "startNextDlTaskWhenNeed");
        if (ApnManager.isNetworkAvailable()) {

            runningList.clear();
            if (readyList.size() > 0) {
                DownloadTask task = readyList.remove(0);
                task.setPaused(false);

                runTask(task);

                onListChanged();
            }
        }
    }

    /**
     * The remove-then-insert moves the task to index 0 of waitingList rather than adding it twice.
     * onTaskStarting runs before the task joins runningList and start() is called.
     */
    public final void runTask(DownloadTask task) {

        if (waitingList != null) {
            waitingList.remove(task);
            waitingList.add(0, task);
        }


        onTaskStarting(task);

        runningList.add(task);
        task.start();

    }

    /**
     * Only runningList changes; the task keeps its place in waitingList.
     */
    public final void stopTask(DownloadTask task) {
        task.stop();
        runningList.remove(task);
        onRunningChanged();
    }

    public abstract void onRunningChanged();

    /**
     * Drains readyList from the tail, clearing each paused flag and marking each task with a fatal
     * error; the tasks remain in waitingList.
     */
    public void clearWaitingTasks() {

        while (readyList.size() > 0) {
            DownloadTask task = readyList.remove(readyList.size() - 1);
            task.setPaused(false);
            task.setFatalError();
        }
    }

    public abstract void onFailure();

    /**
     * Hook for a full storage; subclasses that report it call this after their own work.
     */
    public void onStorageFull() {
    }

    public abstract void onWifiReady();

    public abstract void onTaskStatusChanged(DownloadTask task, boolean isSuccess);

    public abstract void onQueueEmpty();

    public abstract void onTaskStateUpdated(DownloadTask task, boolean isSuccess);

    public abstract void onDownloadFinished(DownloadTask task);

    public abstract void onStateChanged();

    public abstract void onTaskAdded(DownloadTask task);

    /**
     * Acts only when an equal task is in runningList, so a second end report for a task that was
     * already stopped does nothing. Success is read from the task's status after the stop, while
     * the isSuccess argument only chooses between clearing readyList and advancing.
     */
    public void onTaskEnded(DownloadTask task, boolean isSuccess) {

        synchronized (listLock) {

            boolean isSuccess2 = false;
            DownloadTask owner = findTask(runningList, task);
            if (owner != null) {

                stopTask(owner);

                if (owner.getStatus() == 40) {
                    isSuccess2 = true;
                }

                if (isSuccess2) {
                    ++completedCount;
                    ++finishedCount;
                    consecutiveFailures = 0;
                } else {
                    ++consecutiveFailures;
                }

                onTaskStatusChanged(owner, isSuccess2);

                onTaskStateUpdated(owner, isSuccess2);

                insertByTime(owner);

                if (!isSuccess2 && 16 == owner.getSubErrorCode()) {
                    onFailure();
                }

                if (10 == owner.getSubErrorCode() && ApnManager.isWifiNetWork() && !isSuccess2) {
                    onWifiReady();
                }

                // Example: after the tenth failure in a row, consecutiveFailures is 10 and
                // canRetry is false, so the queue stops advancing until a success resets the
                // count.
                if (isSuccess) {
                    clearWaitingTasks();
                } else if (canRetry()) {
                    startNextTask();
                }



                // A finished SongDownloadTask without a path gets saveDir and the file name joined
                // with no separator added, before onDownloadFinished sees it.
                if (isSuccess2) {
                    if (owner instanceof SongDownloadTask) {
                        if (((SongDownloadTask) owner).songInfo.getFilePath() == null) {
                            ((SongDownloadTask) owner).songInfo
                                    .setFilePath(((SongDownloadTask) owner).saveDir
                                            + ((SongDownloadTask) owner).getFileName());
                        }
                    }

                    onDownloadFinished(owner);
                }

                onStateChanged();

            }
        }
    }


    /**
     * Re-places a task that is already in waitingList; a task not in the list is ignored. Only the
     * loop branch fires onListChanged.
     */
    public final void insertByTime(DownloadTask task) {

        if (waitingList == null) {
            return;
        }

        if (!waitingList.contains(task)) {
            return;
        }

        waitingList.remove(task);

        if (waitingList.size() == 0) {
            waitingList.add(task);
            return;
        }

        // Example: onTaskEnded has already emptied runningList, so waitingList [T, A] becomes [A],
        // 1 - 0 = 1, and T goes before A only when A was created earlier.
        if (waitingList.size() - runningList.size() == 1) {
            DownloadTask firstTask = waitingList.elementAt(0);
            if (firstTask.getCreateTime().before(task.getCreateTime())) {
                waitingList.add(0, task);
            } else {
                waitingList.add(task);
            }
        } else {
            // unfinished tasks stay in front, finished ones are ordered by creation time
            int completedPos = 0;
            for (int i = 0; i < waitingList.size(); i++) {
                DownloadTask tmpTask = waitingList.elementAt(i);

                if (tmpTask.getStatus() != 40) {
                    completedPos++;
                    continue;
                }

                // Ties go before the existing entry: with finished entries created at times 5 and
                // 1 and T created at 3, the order becomes 5, T, 1.
                if (!tmpTask.getCreateTime().after(task.getCreateTime())) {
                    waitingList.add(i, task);
                    onListChanged();
                    return;
                }
            }

            waitingList.add(task);

            onListChanged();
        }
    }

    /**
     * The task stays in waitingList; onStateChanged fires even when the task was neither running
     * nor ready.
     */
    public void cancelTask(DownloadTask task, boolean startNext) {
        synchronized (listLock) {

            if (task != null) {

                DownloadTask owner = findTask(runningList, task);
                if (owner != null) {
                    stopTask(owner);

                    if (startNext) {
                        startNextTask();
                    }

                } else {
                    DownloadTask rTask = findTask(readyList, task);
                    if (rTask != null) {
                        rTask.setPaused(false);
                        readyList.remove(rTask);

                    }

                }

                this.onStateChanged();
            }
        }
    }

    public final boolean canRetry() {
        return consecutiveFailures < 10;
    }

    /**
     * Returns the existing equal task, and changes nothing, when one is already in waitingList;
     * returns null after adding a new task or when task is null. A new task is inserted just after
     * the running entries and stamped with the current time.
     */
    public DownloadTask addTask(DownloadTask task, boolean startIfNow) {
        MLog.i("DownloadManager", "add startIfNow -> " + startIfNow);
        synchronized (listLock) {
            DownloadTask findTask = null;
            if (task != null) {



                findTask = findTask(waitingList, task);

                if (findTask != null) {
                    return findTask;
                }

                Calendar calendar = Calendar.getInstance();
                task.setCreateTime(calendar);

                if (runningList.size() > 0) {
                    waitingList.add(runningList.size(), task);
                } else {
                    waitingList.add(0, task);
                }

                synchronized (waitingLock) {
                    onTaskInserted(task, 0);
                }

                // Without a free slot, or when startIfNow is false, the task waits paused at the
                // head of readyList, so it runs before tasks that were queued earlier.
                if (startIfNow) {
                    if (runningList.size() < 1) {
                        runTask(task);
                    } else {
                        task.setPaused(true);
                        readyList.add(0, task);
                    }

                } else {
                    task.setPaused(true);

                    readyList.add(0, task);
                }


                onTaskAdded(task);
            }
        }

        return null;
    }

    /**
     * These getters return the queue's own vectors, so changes made by callers affect the queue.
     */
    public Vector<DownloadTask> getAllTasks() {
        return waitingList;
    }

    public Vector<DownloadTask> getWaitingTasks() {
        return readyList;
    }

    public Vector<DownloadTask> getRunningTasks() {
        return runningList;
    }




    /**
     * Linear search with equals; returns -1 for a null list, a null task or no match.
     */
    public final int indexOfTask(Vector<DownloadTask> list, DownloadTask task) {

        if (task == null || list == null) {
            return -1;
        }

        for (int i = 0; i < list.size(); i++) {
            DownloadTask task2 = list.elementAt(i);
            if (task.equals(task2)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the list's own element, which can be a different instance than the argument.
     */
    public final DownloadTask findTask(Vector<DownloadTask> list, DownloadTask task) {

        int index = indexOfTask(list, task);
        if (index >= 0 && index < list.size()) {
            return list.elementAt(index);
        }
        return null;
    }

    public Boolean isIdle() {
        return readyList.isEmpty() && runningList.isEmpty();
    }
}
