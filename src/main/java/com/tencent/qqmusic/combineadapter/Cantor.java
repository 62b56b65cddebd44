/*
 * Assigns each distinct (k1, k2) pair a sequential long id starting at 1, and maps an id back to
 * its pair through the inverse view of the same BiMap.
 */
package com.tencent.qqmusic.combineadapter;

import com.google.common.collect.HashBiMap;

import com.google.common.collect.BiMap;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public class Cantor {
    public BiMap<Index, Long> mIndexTypeBiMap = HashBiMap.create();
    // 表示下一个未被使用的 typeID
    private AtomicLong mTypeId = new AtomicLong(1);
    /**
     * Reused probe key for lookups in getCantor, so a lookup that finds an existing pair allocates
     * nothing; each call overwrites its fields.
     */
    private Index mTmp = new Index(-1, -1);

    public static class Index {
        public long k1;
        public long k2;

        public Index(long k1, long k2) {
            this.k1 = k1;
            this.k2 = k2;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Index)) return false;
            Index index = (Index) o;
            return k1 == index.k1 &&
                    k2 == index.k2;
        }

        @Override
        public int hashCode() {
            return Objects.hash(k1, k2);
        }
    }

    /**
     * 康托尔对编码
     *
     * @param k1 横坐标
     * @param k2 纵坐标
     */
    public long getCantor(long k1, long k2) {
        mTmp.k1 = k1;
        mTmp.k2 = k2;

        // index example: 0. 1. 2. 3. 4..........
        // type  example: 1. 2. 3. 4. 5..........
        Long result = mIndexTypeBiMap.get(mTmp);
        if (result == null) {
            // Ids follow first-seen order: the pairs (0,0) then (3,1) get 1 and 2, and asking for
            // (0,0) again returns 1.
            result = mTypeId.getAndIncrement();
            // A fresh Index is stored instead of mTmp because mTmp changes on the next call, which
            // would alter a stored key's hash.
            final Index index = new Index(k1, k2);
            // 不存在，分配新的 typeID
            mIndexTypeBiMap.put(index, result);
        }
        return result;
    }

    /**
     * 康托尔对解码
     *
     * @param index  康托尔对
     * @param result [0] 横坐标，[1] 纵坐标
     */
    public void reverseCantor(long index, long[] result) {
        final Index it = mIndexTypeBiMap.inverse().get(index);
        if (it != null) {
            result[0] = it.k1;
            result[1] = it.k2;
        } else {
            // Ids that were never assigned, such as 0, decode to (-1, -1).
            result[0] = -1;
            result[1] = -1;
        }
    }
}
