// Stand-in for the B4A runtime's DateTime.
package anywheresoftware.b4a.keywords;

public class DateTime {
    /** The real clock, in ms since the epoch. */
    public static long getNow() {
        return System.currentTimeMillis();
    }
}
