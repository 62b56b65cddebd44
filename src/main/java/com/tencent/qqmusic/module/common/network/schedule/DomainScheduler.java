/*
 * Ranks the DomainInfo entries of one name by score. mDomainList stays sorted with the highest
 * score first, and mIndex maps each domain string to the same object, so best() returns the list
 * head and a feedback lookup costs one map access. Every method locks mDomainList, which keeps the
 * list and the index consistent with each other.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DomainScheduler {
    public static final int DEFAULT_SCORE_MAX = 20;
    public static final int DEFAULT_SCORE_MIN = -20;
    public static final int DEFAULT_SCORE_INC = 1;
    public static final int DEFAULT_SCORE_INIT = 0;
    public final static ScoreProcessor DEFAULT_SCORE_PROCESSOR = new ScoreProcessor() {
        @Override
        public int process(int old, int score) {
            // Adds feedback to the current score and clamps the result to [-20, 20]; with old 19
            // and feedback 3, 22 is clamped to 20, and with old -20 and feedback -1, the score
            // stays at -20.
            return Math.max(Math.min(old + score * DEFAULT_SCORE_INC, DEFAULT_SCORE_MAX), DEFAULT_SCORE_MIN);
        }
    };
    private final ArrayList<DomainInfo> mDomainList = new ArrayList<>();
    private final HashMap<String, DomainInfo> mIndex = new HashMap<>();
    private final Comparator<DomainInfo> mDefaultComparator = new Comparator<DomainInfo>() {
        @Override
        public int compare(DomainInfo o1, DomainInfo o2) {
            // Orders by descending score, and Collections.sort is stable, so entries with equal
            // scores keep their insertion order.
            return o2.score - o1.score;
        }
    };

    private void sortDomainList() {
        Collections.sort(mDomainList, mDefaultComparator);
    }

    public boolean add(DomainInfo domainInfo) {
        synchronized (mDomainList) {
            // An entry whose domain is already indexed is rejected, so the stored object and its
            // score are kept.
            if (!mIndex.containsKey(domainInfo.domain)) {
                mDomainList.add(domainInfo);
                mIndex.put(domainInfo.domain, domainInfo);
                sortDomainList();
                return true;
            }
            return false;
        }
    }

    public DomainInfo get(String domain) {
        synchronized (mDomainList) {
            return mIndex.get(domain);
        }
    }

    public boolean set(DomainInfo domainInfo) {
        synchronized (mDomainList) {
            // The lock is reentrant, so add can be called while holding it. If the domain already
            // exists, the old object is removed and the new one added in its place, bringing in
            // the new score.
            if (add(domainInfo)) {
                return true;
            }
            mDomainList.remove(mIndex.get(domainInfo.domain));
            mIndex.remove(domainInfo.domain);
            return add(domainInfo);
        }
    }

    public void delete(DomainInfo domainInfo) {
        synchronized (mDomainList) {
            mDomainList.remove(mIndex.remove(domainInfo.domain));
        }
    }

    public void delete(String domain) {
        synchronized (mDomainList) {
            mDomainList.remove(mIndex.remove(domain));
        }
    }

    public void clear() {
        synchronized (mDomainList) {
            mDomainList.clear();
            mIndex.clear();
        }
    }

    public List<DomainInfo> list() {
        synchronized (mDomainList) {
            return new ArrayList<>(mDomainList);
        }
    }

    public void feedBack(String domain, int score, ScoreProcessor processor) {
        synchronized (mDomainList) {
            DomainInfo invoke = mIndex.get(domain);
            if (invoke == null) {
                return;
            }
            // Changes the score in place and then re-sorts, because the change may move the entry
            // past its neighbours.
            invoke.score = processor.process(invoke.score, score);
            sortDomainList();
        }
    }

    public DomainInfo best() {
        synchronized (mDomainList) {
            // Returns null when the list is empty; otherwise the highest-scored entry.
            return mDomainList.isEmpty() ? null : mDomainList.get(0);
        }
    }

    public interface ScoreProcessor {
        int process(int score, int base);
    }
}
