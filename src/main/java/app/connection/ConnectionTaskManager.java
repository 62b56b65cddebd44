/*
 * Runs one background thread that starts queued ConnectTasks one at a time, in priority order.
 * addTask registers a task in the index table and inserts it into the queue by sub index, then
 * notifies the worker. The worker waits on the shared lock until the queue is non-empty and the
 * checker allows a start, then takes the head, starts it and sleeps 100 ms. Network facts (wifi,
 * online, URL resolution, permission to start) come from a pluggable checker. The default checker
 * asks a session manager from the instance locator. The singleton is created lazily, and its
 * constructor starts the thread.
 */
package app.connection;

import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.device.SessionManager2;
import app.locator.InstanceManager;
import app.player.ipc.PlayerServiceHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ConnectionTaskManager extends Thread {
	public interface ConnectionChecker {
		public boolean canStartTask();

        public boolean isWifi();

        public String resolveUrl(String url);

        public boolean isOnline();
	}

	/**
	 * With a null checker, isWifi and isOnline return false, resolveUrl returns the url unchanged,
	 * and run never dispatches.
	 */
	public static ConnectionChecker checker;

    public static ConnectionChecker defaultChecker = new ConnectionChecker() {

        public boolean isWifi() {
            if(PlayerServiceHelper.isPlayerServiceOpen()) {
                try {
                    // isWifi returns false when the player service is closed or the lookup throws.
                    // resolveUrl and isOnline follow the same pattern and return null and false.
                    SessionManager2 manager = (SessionManager2) InstanceManager.getInstance(13);
                    return manager.isWifi();
                }
                catch(Exception e) {
                    MLog.e("ConnectionHelpr", e);
                }
            }
            return false;
        }

        public String resolveUrl(String url) {
            if(PlayerServiceHelper.isPlayerServiceOpen()) {
                try {
                    SessionManager2 manager = (SessionManager2) InstanceManager.getInstance(13);
                    return manager.resolveUrl(url);
                }
                catch(Exception e) {
                    MLog.e("ConnectionHelpr", e);
                }
            }
            return null;
        }

        public boolean isOnline() {
            if(PlayerServiceHelper.isPlayerServiceOpen()) {
                try {
                    SessionManager2 manager = (SessionManager2) InstanceManager.getInstance(13);
                    return manager.isOnline();
                }
                catch(Exception e) {
                    MLog.e("ConnectionHelpr", e);
                }
            }
            return false;
        }

        @Override
        public boolean canStartTask() {
            // canStartTask has no open-service check and no catch here. Any exception reaches
            // run's outer catch, which logs it.
            SessionManager2 manager = (SessionManager2) InstanceManager.getInstance(13);
            return manager.canStartTask();
        }
    };

    public static void setChecker(ConnectionChecker checker1) {
        checker = checker1;
    }

    /**
     * The lock is static and shared by all instances. It orders queue changes and carries the
     * wait/notify handshake with the worker.
     */
    public static final Object lock = new Object();
    /**
     * tasks maps index to task for pause, resume and cancel, and queue holds tasks not yet
     * started. A task stays in tasks after the worker removes it from queue.
     */
    public final Hashtable<Integer, ConnectTask> tasks = new Hashtable<Integer, ConnectTask>();
    public final Vector<ConnectTask> queue = new Vector<ConnectTask>();
    public ConnectTask currentTask;
    public boolean paused = false;
    public boolean running = true;

    public static ConnectionTaskManager instance;

    public ConnectionTaskManager() {
        configureKeepAlive();
        // The worker starts before getInstance installs the checker. If the worker runs first, it
        // sees a null checker and waits for the next notify.
        start();
    }

    public static synchronized ConnectionTaskManager getInstance() {
        if (instance == null) {
            instance = new ConnectionTaskManager();
            setChecker(defaultChecker);
        }
        return instance;
    }

    // Removes the task from the table and finishes it.
    public void cancelTask(int index) {
        ConnectTask task = tasks.remove(index);
        if (task != null) {
            task.finish();
        }
    }

    public void addTask(ConnectTask task) {
        MLog.i("ConnectionHelpr", "addTask:"+task.getIndex());
        // The put runs outside the lock, relying on Hashtable's own synchronization.
        tasks.put(task.getIndex(), task);
        int subIndex = task.getSubIndex();
        synchronized(lock) {
        	((SessionManager2)InstanceManager.getInstance(13)).reloadSession();
        	
        	// Sub index 1 and unknown values append at the tail, and 3 goes to the head. 2 goes
        	// after the leading run of 3s: with queue [3a, 3b, 1c], a new 2 lands at index 2,
        	// giving [3a, 3b, 2, 1c].
        	switch (subIndex) {
	        	case 1 :
	        		queue.add(task);
	        		break;
	        	case 3 :
		        	queue.add(0, task);
		            break;
	        	case 2 :
	        		int index = findFirstNormalIndex();
	        		queue.add(index, task);
	        		break;
	        	default :
	        		queue.add(task);
	        		break;
        	}
        	
        	// This wakes the worker if it is blocked in lock.wait inside run.
        	lock.notifyAll();
        }
    }

    // Index right after the leading tasks with sub index 3.
    public final int findFirstNormalIndex() {
    	if (null != this.queue) {
    		int size = this.queue.size();
        	// Examples: [3, 3, 1] gives 2, a queue of only 3s gives its size, and an empty queue
        	// gives 0.
        	for(int i = 0; i < size; i++) {
        		if (this.queue.get(i).getSubIndex() != 3) {
        			return i;
        		}
        	}
        	
        	return this.queue.size();
    	} else {
    		return 0;
    	}
    }
    
    public final void configureKeepAlive() {
        // Build.VERSION.SDK is a string, so it is parsed. At level 8 or below, HTTP keep-alive is
        // turned off process-wide.
        if (Integer.parseInt(Build.VERSION.SDK) <= 8)
            System.setProperty("http.keepAlive", "false");
    }

    public boolean isPaused() {
		return paused;
	}

    public boolean isWifi() {
        return checker != null ? checker.isWifi() : false;
    }

    public boolean isOnline() {
        return checker != null ? checker.isOnline() : false;
    }

    public String resolveUrl(String url) {
        return checker != null ? checker.resolveUrl(url) : url;
    }

	public void pauseTask(int index) {
    	MLog.i("ConnectionHelpr", "pauseTask:" + index);
        // When the index is no longer in the table, this falls back to the running task with that
        // index. A finished task is left alone.
        ConnectTask task = tasks.get(index);
        if (task == null) {
            if (currentTask != null && currentTask.getIndex() == index) {
                task = currentTask;
            }
        }

        if (task != null && !task.isFinished()) {
            task.cancel();
        }
    }

    public void removeTask(ConnectTask task) {
        MLog.i("ConnectionHelpr", "removeTask:"+task.getIndex());
        task.finish();
        tasks.remove(task.getIndex());
    }

    public void resumeTask(int index) {
    	try {
    		MLog.i("ConnectionHelpr", "resumeTask:"+index);
            ConnectTask task = null;
            try {
                synchronized (this.lock) {
                    if (this.tasks == null) {
                        return;
                    }
                    // The loop looks for the task with this index. If that task is not finished,
                    // the method returns without acting; otherwise the task is resumed after the
                    // lock is released.
                    for (Enumeration<ConnectTask> e = this.tasks.elements(); e.hasMoreElements(); ) {
                    	ConnectTask candidate = e.nextElement();
                        if (candidate.getIndex() == index) {
                            if (candidate.isFinished()) {
                                task = candidate;
                                break;
                            }
                            return;
                        } else
                            task = null;
                    }
                }
            } catch (Exception e) {
            	MLog.e("ConnectionHelpr", e);
            }
            if (task != null) {
                // resume runs outside the lock, and the worker is then notified so it re-checks
                // the queue.
                task.resume();
                synchronized (this.lock) {
                    this.lock.notifyAll();
                }
            }
        }
    	catch(Throwable e) {
    		throw e;
    	}
    }


    public void wakeWorker() {
    	synchronized(lock) {
    		lock.notifyAll();
    	}
    }

    /**
     * This bypasses the queue and the checker: the task is registered and started on the caller's
     * thread.
     */
    public boolean startTaskDirect(ConnectTask task) {
    	tasks.put(task.getIndex(), task);
		return task.startTask();
	}

	public void setPaused(boolean paused) {
		// Only isPaused reads this flag; the run loop does not consult it.
		this.paused = paused;
	}

	public void cancelAllTasks()
    {
        ConnectTask task;
        try {
            synchronized (lock) {
                if (tasks == null) {
                    return;
                }
                // Every registered task is finished and removed from the table. The queue is not
                // touched, so tasks still in it can later be started by the worker.
                for (Enumeration<Integer> keys = tasks.keys(); keys.hasMoreElements();) {
                	Integer index = keys.nextElement();
                    task = tasks.get(index);
                    if (task != null) {
                    	task.finish();
                    }
                    tasks.remove(index);
                }
            }
        } catch (Exception e) {
            MLog.e("ConnectionHelpr", e);
        }
    }

	@Override
	public void run() {
		while(running) {
			synchronized(lock) {
				try {
					// The worker waits when the queue is empty or there is no checker. A refusal
					// from canStartTask also makes it wait until addTask, resumeTask or wakeWorker
					// notifies.
					if((queue.size()>0)&&(checker!=null)) {
						if(checker.canStartTask()) {
							ConnectTask task = queue.elementAt(0);
							queue.removeElementAt(0);
							currentTask = task;
							// startTask and the 100 ms sleep both run while holding the lock.
							// addTask and wakeWorker block until they return.
							task.startTask();

                            try {
                                Thread.sleep(100);
                            }
                            catch(Exception e) {
                                MLog.e("ConnectionHelpr", e);
                            }
						}
						else {
							try {
								lock.wait();
							}
							catch(Exception e) {
								MLog.e("ConnectionHelpr", e);
							}
						}
					}
					else {
						try {
							lock.wait();
						}
						catch(Exception e) {
							MLog.e("ConnectionHelpr", e);
						}
					}
				}
				catch(Exception e) {
					MLog.e("ConnectionHelpr", e);
				}
			}
		}
	}
	
}
