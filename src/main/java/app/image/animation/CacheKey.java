/*
 * Immutable pair of a string key and a preferCache flag, which the one-argument constructor sets
 * to false.
 */
package app.image.animation;

public class CacheKey {
    public final String key;
    public final boolean preferCache;

    public CacheKey(String key) {
        this(key, false);
    }

    public CacheKey(String key, boolean preferCache) {
        this.key = key;
        this.preferCache = preferCache;
    }
}
