/**
 * The parameters of one problem, as GaaFileInput applies them, and the state of its run.
 */
public class GaaProblem {
    int popSize;
    int genesNumber;
    int problemCode;
    int mapOrder;
    /**
     * With 2, the alleles come from the def file, one row per gene giving min, max, step and
     * value; any other value builds them from the problem's own settings.
     */
    int defOrder;
    int gaType;
    /**
     * With 2 the problem minimises: lower values rank first and the exit test is bestVal <=
     * exitValue + exitTolerance; any other value maximises.
     */
    int minmaxType;
    int stagnationLimit;
    int degradeLimit;
    int survivorsPercent;
    int redundancyFactor;
    int crossoverType;
    int mutationType;
    int selectionType;
    int inversionType;
    int variablesNumber = 1;
    int udfInteger;

    double crossoverRate;
    double mutationRate;
    double inversionRate;
    double shuffleRate;
    double inversionShuffle;
    double kickDistribution;
    double minVal;
    double maxVal;
    double stepVal;
    double defVal;
    double exitValue;
    double exitTolerance;
    /**
     * Used only when it lies strictly between 0 and 1, to make a repeated chromosome score worse.
     */
    double kinFactor;
    double udfDouble;

    String defFileName = "";
    String mapFileName = "";
    String problemTitle = "";
    String problemDescription = "";
    String mapDelimiter = "";
    String inputString1 = "";
    String inputString2 = "";
    String udfExpression = "";
    String udfString = "";

    boolean withStatusHelp;
    boolean withTextWindow;
    boolean withStatusText;
    boolean withGraphicText;
    boolean withGraphicWindow;
    boolean withSound;
    boolean withLogging;
    boolean udfBoolean;

    GaaAlleleSet alleleSet;
    GaaAllele[] alleles;
    double[][] mapAlleles;
    GaaFunction function;

    int currentGeneration;
    long functionCalls;
    String currentBestChrom = "";
    double currentBestVal;
    /**
     * GaaAction.init resets this to Double.MAX_VALUE before each run.
     */
    double currentMin = Double.MAX_VALUE;
}
