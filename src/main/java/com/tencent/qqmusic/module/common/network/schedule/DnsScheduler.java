/*
 * Maps a name to the DomainScheduler that ranks its candidate domains. Add, delete, set and clear
 * all go through ensure, which creates an empty scheduler when the name has none yet, so even a
 * delete creates an entry. feedBack sends one host's score to every scheduler, and only schedulers
 * that index that host change.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsScheduler {
    /**
     * Concurrent map, so feedBack and toString can iterate over it while other threads add names.
     */
    private final Map<String, DomainScheduler> dns = new ConcurrentHashMap<>();

    public void clear() {
        dns.clear();
    }

    public void add(String name, DomainInfo domainInfo) {
        ensure(name).add(domainInfo);
    }

    public DomainScheduler get(String name) {
        return dns.get(name);
    }

    public void delete(String name, DomainInfo domainInfo) {
        ensure(name).delete(domainInfo);
    }

    public void set(String name, DomainInfo domainInfo) {
        ensure(name).set(domainInfo);
    }

    public void clear(String name) {
        ensure(name).clear();
    }

    /**
     * Synchronized so that two callers asking for a new name at the same time end up sharing a
     * single scheduler.
     */
    public synchronized DomainScheduler ensure(String name) {
        DomainScheduler domainScheduler = dns.get(name);
        if (domainScheduler == null) {
            domainScheduler = new DomainScheduler();
            dns.put(name, domainScheduler);
        }
        return domainScheduler;
    }

    public void feedBack(String host, int score) {
        feedBack(host, score, DomainScheduler.DEFAULT_SCORE_PROCESSOR);
    }

    public void feedBack(String host, int score, DomainScheduler.ScoreProcessor processor) {
        // Iterates over the live map, so a scheduler added during the loop may or may not receive
        // this score.
        for (DomainScheduler domainScheduler : originMap().values()) {
            domainScheduler.feedBack(host, score, processor);
        }
    }

    public Map<String, DomainScheduler> map() {
        // Copies the map, but the DomainScheduler values stay shared with this scheduler.
        return new ConcurrentHashMap<>(dns);
    }

    public Map<String, DomainScheduler> originMap() {
        return dns;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n");
        for (Map.Entry<String, DomainScheduler> entry : dns.entrySet()) {
            stringBuilder.append(entry.getKey()).append(":").append("\n");
            for (DomainInfo domainInfo : entry.getValue().list()) {
                stringBuilder.append("  ").append(domainInfo).append("\n");
            }
        }
        return stringBuilder.toString();
    }
}
