package app.bitrate.util;

/**
 * What adding a batch to the download list did: addedCount songs were new to it (not yet in the
 * download table with their file present); failedCount songs could not be added.
 */
public class AddSongsResult {

    public final int addedCount;

    public final int failedCount;

    public AddSongsResult(int addedCount, int failedCount) {
        this.addedCount = addedCount;
        this.failedCount = failedCount;
    }
}
