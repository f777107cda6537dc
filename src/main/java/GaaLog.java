/**
 * The log: one line a call on the Java console, only while logging is on.
 */
public class GaaLog {
    boolean logging;

    public void debug(String s) {
        if (logging) {
            System.out.println(s);
        }
    }
}
