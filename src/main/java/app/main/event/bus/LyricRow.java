package app.main.event.bus;

/**
 * A bus event made of a code and two arguments, like a Message's what, arg1 and arg2 (the
 * parenting check-in posts code 1315).
 */
public class LyricRow {

    public final int what;
    public final int arg1;
    public final int arg2;

    public LyricRow(int what, int arg1, int arg2) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
