import java.net.URL;

/**
 * One run of the GA, in its own thread: set-up by init(), then generations until the best reaches
 * the exit value within the exit tolerance, or until Stop.
 */
public class GaaAction extends Thread {
    static GaaLog deb = GaaMisc.deb;
    GaaProblem problem;
    GaaPopulation pop;
    URL base;
    GaaApplet gui;
    volatile boolean running;
    String message = "";

    /** base is the problem file's URL; the map and def files are named relative to it. */
    public GaaAction(GaaProblem pr, URL bs, GaaApplet ap) {
        problem = pr;
        base = bs;
        gui = ap;
    }

    /** Builds alleles, function, map and population; false, with the reason in message, on error. */
    public boolean init() {
        deb.logging = problem.withLogging;
        problem.functionCalls = 0;
        problem.currentMin = Double.MAX_VALUE;
        try {
            if (problem.defOrder == 2) {
                double[][] def = readNumbers(problem.defFileName, 4);
                problem.alleleSet = new GaaAlleleSet(problem.genesNumber);
                for (int i=0; i<problem.genesNumber; i++) {
                    problem.alleleSet.alleles[i] = new GaaAllele(def[i][0], def[i][1], def[i][2], def[i][3]);
                }
                problem.alleleSet.order = problem.alleleSet.alleles[0].nsteps;
            } else {
                problem.alleleSet = new GaaAlleleSet(problem);
            }
            problem.alleles = problem.alleleSet.alleles;
            problem.function = new GaaFunction(problem);
            if (!problem.function.initFunction()) {
                message = "The function of problem " + problem.problemCode + " cannot start: check User Defined Expression";
                return false;
            }
            if (!problem.function.createAllelesMap() && !problem.mapFileName.equals("")) {
                problem.mapAlleles = readNumbers(problem.mapFileName, problem.mapOrder);
            }
            pop = new GaaPopulation(problem);
            problem.function.setPop(pop);
            pop.evaluate();
            report();
        } catch (Exception e) {
            message = e.toString();
            return false;
        }
        running = true;
        return true;
    }

    /** The first columns of every row of a map or def file, as numbers. */
    double[][] readNumbers(String fileName, int columns) throws Exception {
        FileInput file = new FileInput(new URL(base, fileName), problem.mapDelimiter);
        double[][] rows = new double[file.recordNumber][columns];
        for (int i=0; i<file.recordNumber; i++) {
            for (int j=0; j<columns; j++) {
                rows[i][j] = Double.valueOf(file.dataFields[i][j]).doubleValue();
            }
        }
        return rows;
    }

    boolean reached() {
        if (problem.minmaxType == 2) {
            return pop.bestVal <= problem.exitValue + problem.exitTolerance;
        }
        return pop.bestVal >= problem.exitValue - problem.exitTolerance;
    }

    public void generation() {
        problem.function.preBreed();
        pop.breed();
        problem.function.postBreed();
        pop.evaluate();
        pop.kick();
        pop.generation++;
        report();
    }

    void report() {
        problem.currentGeneration = pop.generation;
        problem.currentBestChrom = pop.chroms[0];
        problem.currentBestVal = pop.vals[0];
        deb.debug("Generation " + pop.generation + ": best " + pop.vals[0]);
    }

    public void run() {
        while (running && !reached()) {
            generation();
            if (gui != null) {
                gui.showRun(this, null);
            }
        }
        message = reached() ? "Exit value reached" : "Stopped";
        running = false;
        if (gui != null) {
            gui.showRun(this, message);
        }
    }
}
