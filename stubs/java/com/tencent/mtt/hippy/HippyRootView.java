// Stand-in for the Hippy engine SDK (com.tencent.mtt.hippy), not the real SDK: no JavaScript engine runs here.
package com.tencent.mtt.hippy;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HippyRootView extends FrameLayout {
    private OnLoadCompleteListener onLoadCompleteListener;
    private final TimeMonitor timeMonitor = new TimeMonitor();

    public HippyRootView(Context context) {
        super(context);
    }

    /**
     * The listener is only stored: nothing here calls it, unlike the real root view, which reports
     * load completion to it.
     */
    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        this.onLoadCompleteListener = listener;
    }

    public TimeMonitor getTimeMonitor() {
        return timeMonitor;
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete(int loadTime, List<Object> nativeTime);
    }

    /**
     * Nothing here ever adds an event, so the events list stays empty and the current event stays
     * null.
     */
    public static class TimeMonitor {
        private final List<MonitorEvent> events = new ArrayList<>();
        private MonitorEvent currentEvent;

        public List<MonitorEvent> getEvents() {
            return events;
        }

        public MonitorEvent getCurrentEvent() {
            return currentEvent;
        }
    }

    public static class MonitorEvent {
        public String eventName;
        public long startTime;
        public long endTime;
    }
}
