/**
 * The constraints of one gene: values from min to max in nsteps steps of step. The step index k
 * is stored in a chromosome as the character '0'+k.
 */
public class GaaAllele {
    double min;
    double max;
    double step;
    double value;
    int nsteps;

    public GaaAllele(double mn, double mx, double st, double vl) {
        min = mn;
        max = mx;
        step = st;
        nsteps = (int) Math.round((mx - mn) / st) + 1;
        value = vl;
    }

    public GaaAllele(double mn, double mx, int ns, double vl) {
        min = mn;
        max = mx;
        nsteps = ns;
        step = (mx - mn) / (ns - 1);
        value = vl;
    }

    public char encodeValue(double val) {
        int k = (int) Math.round((val - min) / step);
        k = Math.max(0, Math.min(nsteps - 1, k));
        return (char) ('0' + k);
    }

    public double decodeValue(char kar) {
        return min + (kar - '0') * step;
    }

    public double getValue() {
        return value;
    }
}
