/**
 * The dynamic JEL library: offers the gene value to an expression as the variable x.
 */
public class JelVariableProvider {
    double xvalue;

    public double x() {
        return xvalue;
    }
}
