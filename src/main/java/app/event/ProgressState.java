/*
 * Pairs a position index, set by the constructor, with an elapsed time that stays 0 until
 * setElapsedTime is called.
 */
package app.event;

public class ProgressState {

    public int index;
    public long elapsedTime;

    public ProgressState(int index) {
        this.index = index;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getIndex() {
        return index;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
