import gnu.jel.CompilationException;
import gnu.jel.Evaluator;
import gnu.jel.Library;

/**
 * Compiles the User Defined Expression with JEL: java.lang.Math is the static library and
 * JelVariableProvider the dynamic one.
 */
public class JelProcs {

    static boolean initLibs(String expression) {
        Class[] staticLib = {Math.class};
        Class[] dynamicLib = {JelVariableProvider.class};
        Library library = new Library(staticLib, dynamicLib, null, null, null);
        try {
            Evaluator.compile(expression, library);
            return true;
        } catch (CompilationException e) {
            GaaMisc.debug("JEL cannot compile \"" + expression + "\": " + e.getMessage());
            return false;
        }
    }
}
