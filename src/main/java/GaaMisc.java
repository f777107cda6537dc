/*
 * Holds the single GaaLog through which every class logs, two number formats and small random and
 * text helpers; nothing is printed until GaaAction.init copies withLogging into deb.logging.
 */
import java.text.DecimalFormat;

/**
 * Static helpers shared by all classes.
 */
public class GaaMisc {
    static GaaLog deb = new GaaLog();
    static DecimalFormat f0 = new DecimalFormat("0");
    static DecimalFormat f1 = new DecimalFormat("0.0");

    /** True with probability p. */
    static boolean flip(double p) {
        return Math.random() < p;
    }

    static boolean stringToBoolean(String s) {
        return s.trim().equalsIgnoreCase("true");
    }

    static void debug(String s) {
        deb.debug(s);
    }

    static void dbg(String s) {
        deb.debug(s);
    }
}
