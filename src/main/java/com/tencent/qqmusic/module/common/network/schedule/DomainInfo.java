/*
 * Holds one candidate domain with its score, its source and area labels, and its creation time.
 * The source and area setters return this so they can be chained, and score starts at 0 until a
 * DomainScheduler changes it.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DomainInfo implements Serializable {
    public String domain;
    public int score = 0;
    public String source;
    public String area;
    /**
     * Set when the object is constructed, whichever constructor is used.
     */
    public long createTime = System.currentTimeMillis();

    public DomainInfo() {
    }

    public DomainInfo(String domain) {
        this.domain = domain;
    }

    public DomainInfo source(String source) {
        this.source = source;
        return this;
    }

    public DomainInfo area(String area) {
        this.area = area;
        return this;
    }

    @Override
    public String toString() {
        // A new formatter is made on each call; the pattern prints createTime to the millisecond,
        // wrapped in parentheses.
        SimpleDateFormat format = new SimpleDateFormat("(yyyy-MM-dd HH:mm:ss.SSS)", Locale.CHINA);
        return "domain:" + domain +
                " score:" + score +
                " source:" + source + " area:" + area + " createTime:" + format.format(new Date(createTime));
    }
}
