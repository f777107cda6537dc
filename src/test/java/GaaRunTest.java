/*
 * Tests that load problem files from the problems directory into GaaProblem objects through
 * GaaFileInput, build a GaaAction from each, and check parsing, runs, operators and ranking
 * without any window. The helpers chain: read fills a fresh problem, action builds and initialises
 * a GaaAction for it, and load does both for one file. Several tests change static state
 * (GaaApplet.gaaAppMode, System.out, GaaMisc.deb.logging) and set it back themselves.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import org.junit.Test;

/** A run through GaaFileInput and GaaAction, as the window starts it, with no window. */
public class GaaRunTest {

    /**
     * The path is relative to the working directory, so the tests only find their files when run
     * from the directory that holds problems.
     */
    static GaaFileInput read(String file) throws Exception {
        return new GaaFileInput(new GaaProblem(), new File("problems/" + file).toURI().toURL(), "=");
    }

    static GaaAction action(GaaProblem problem, String file) throws Exception {
        GaaAction action = new GaaAction(problem, new File("problems/" + file).toURI().toURL(), null);
        // init must succeed, and on failure its message becomes the assertion text.
        assertTrue(action.message, action.init());
        return action;
    }

    static GaaAction load(String file) throws Exception {
        // The problem that read filled from the file is the one the action is built on.
        return action(read(file).problem, file);
    }

    @Test
    public void problemFileIsApplied() throws Exception {
        GaaFileInput input = read("10-sphere.txt");
        GaaProblem problem = input.problem;
        assertEquals(30, problem.popSize);
        assertEquals(5, problem.genesNumber);
        assertEquals(0.1, problem.stepVal, 0);
        assertEquals("Sphere Model", problem.problemTitle);
        assertTrue(problem.withTextWindow && problem.withStatusText && problem.withGraphicText);
        assertEquals("[Integers]", input.dataFields[0][0]);
        assertNull(input.dataTips[0]);
        // The record is found by its key rather than a fixed index, so the test does not depend on
        // the order of records in the file.
        int rates = Arrays.asList(keys(input)).indexOf("Crossover Rate");
        assertEquals(1, input.dataTypes[rates]);
        assertEquals("Percent of matings going through crossover", input.dataTips[rates]);

        // a value that does not parse stops updateParams at its record
        int size = Arrays.asList(keys(input)).indexOf("Population Size");
        // Overwriting the value makes updateParams throw, and input.i is left at the failing
        // record, which the catch block checks.
        input.dataFields[size][1] = "abc";
        try {
            input.updateParams();
            fail();
        } catch (NumberFormatException e) {
            assertEquals("Population Size", input.dataFields[input.i][0]);
        }
    }

    static String[] keys(GaaFileInput input) {
        // Collects column 0 of each of the first recordNumber records.
        String[] keys = new String[input.recordNumber];
        for (int i=0; i<keys.length; i++) {
            keys[i] = input.dataFields[i][0];
        }
        return keys;
    }

    @Test(timeout = 60000)
    public void continuousProblemReachesExitValue() throws Exception {
        GaaAction action = load("10-sphere.txt");
        // run returns once the exit value is reached; the 60-second timeout turns a
        // non-terminating run into a failure.
        action.run();
        assertEquals("Exit value reached", action.message);
        assertTrue(action.pop.bestVal <= 0.001);
        assertEquals(action.pop.generation, action.problem.currentGeneration);
        assertEquals(action.pop.chroms[0], action.problem.currentBestChrom);
        assertTrue(action.problem.function.getDecodedChrom(action.pop.chroms[0]).contains("Parameter #4   Value: 1.000"));
    }

    @Test(timeout = 60000)
    public void tourStaysPermutationAndReachesTarget() throws Exception {
        GaaAction action = load("02-tsp-circle.txt");
        // The generations are driven by hand so that every population can be checked between
        // steps.
        action.problem.stagnationLimit = 2;
        action.problem.inversionShuffle = 1;
        // These are the twelve consecutive characters from '0' to ';', so a sorted chromosome
        // equal to them is a permutation of twelve cities.
        char[] order = "0123456789:;".toCharArray();
        while (!action.reached()) {
            action.generation();
            for (int i=0; i<action.pop.popSize; i++) {
                char[] chrom = action.pop.chroms[i].toCharArray();
                Arrays.sort(chrom);
                assertTrue(action.pop.chroms[i], Arrays.equals(order, chrom));
            }
        }
        // 11 chords of the 12 points on the unit circle
        assertEquals(11 * 2 * Math.sin(Math.PI / 12), action.pop.bestVal, 0.0001);
    }

    @Test
    public void mapAndDefFilesAreRead() throws Exception {
        GaaProblem knapsack = load("16-knapsack.txt").problem;
        assertEquals(20, knapsack.mapAlleles.length);
        assertEquals(19, knapsack.mapAlleles[0][0], 0);
        assertEquals(76, knapsack.mapAlleles[0][1], 0);

        GaaProblem problem = load("09-function5-def.txt").problem;
        assertEquals(-3, problem.alleles[2].min, 0);
        assertEquals(3, problem.alleles[3].max, 0);
        // The encode and decode round trip checks that the value 1 lies exactly on the allele's
        // step grid.
        assertEquals(401, problem.alleles[3].nsteps);
        assertEquals(1, problem.alleles[3].decodeValue(problem.alleles[3].encodeValue(1)), 1e-9);
        // The allele set holds the same array instance, not a copy.
        assertTrue(problem.alleleSet.alleles == problem.alleles);

        problem.mapFileName = "missing.map";
        problem.problemCode = 4;
        GaaAction action = new GaaAction(problem, new File("problems/x").toURI().toURL(), null);
        // The URL points at a file that does not exist, and problemCode 4 with an absent map file
        // makes init fail and name the file.
        assertFalse(action.init());
        assertTrue(action.message, action.message.contains("missing.map"));
    }

    @Test
    public void jelCompilesTheExpressionInApplicationMode() throws Exception {
        GaaApplet.gaaAppMode = "Application";
        GaaProblem problem = read("03-polynomial-jel.txt").problem;
        action(problem, "03-polynomial-jel.txt");
        // The trailing operator leaves the expression incomplete, so compiling it fails in
        // Application mode.
        problem.udfExpression = "pow(x,4)-12*";
        GaaAction action = new GaaAction(problem, null, null);
        assertFalse(action.init());
        assertTrue(action.message.contains("User Defined Expression"));
        assertFalse(JelProcs.initLibs("y+1"));
        GaaApplet.gaaAppMode = "Applet";
        // In Applet mode the same broken expression passes init, which shows the expression is
        // only compiled in Application mode.
        assertTrue(new GaaAction(problem, null, null).init());
    }

    @Test
    public void loggingFollowsTheFlag() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is replaced so that what gets logged can be read back.
        System.setOut(new PrintStream(log, true));
        try {
            GaaProblem problem = read("01-product.txt").problem;
            action(problem, "01-product.txt");
            assertEquals("", log.toString());
            problem.withLogging = true;
            action(problem, "01-product.txt");
            GaaMisc.dbg("dbg line");
        } finally {
            System.setOut(out);
            // Both the stream and the static logging flag turned on through withLogging are reset,
            // so later tests do not print.
            GaaMisc.deb.logging = false;
        }
        assertTrue(log.toString().contains("Generation 0: best"));
        assertTrue(log.toString().contains("dbg line"));
    }

    @Test
    public void crossoverAndInversionExamples() throws Exception {
        GaaProblem problem = new GaaProblem();
        problem.crossoverRate = 1;
        problem.inversionRate = 1;
        // gaType is read when each operator is constructed, so changing it between constructors
        // gives two different crossovers.
        problem.gaType = 1;
        GaaCrossover single = new GaaCrossover(problem);
        problem.gaType = 2;
        GaaCrossover ordered = new GaaCrossover(problem);
        GaaInversion inversion = new GaaInversion(problem);
        boolean[] seen = new boolean[3];
        // The operators are random, so each result is checked against the allowed set and every
        // listed case has to appear at least once in 1000 tries.
        for (int n=0; n<1000; n++) {
            String child = single.crossover("ABCD", "wxyz");
            // Single point crossover keeps a prefix of 0 to 3 genes from the first parent, so the
            // whole of "ABCD" never appears.
            assertTrue(child, Arrays.asList("wxyz", "Axyz", "AByz", "ABCz").contains(child));
            seen[0] |= child.equals("Axyz");
            child = ordered.crossover("ABCD", "DCBA");
            // Ordered crossover keeps a prefix and then appends the missing genes in the second
            // parent's order, e.g. a cut after "AB" adds D then C to give "ABDC".
            assertTrue(child, Arrays.asList("DCBA", "ADCB", "ABDC", "ABCD").contains(child));
            seen[1] |= child.equals("ABDC");
            child = inversion.inversion("ABCDEF");
            // Inversion never reaches the last two genes; "ADCBEF" is the reversal of BCD.
            assertTrue(child, child.endsWith("EF"));
            seen[2] |= child.equals("ADCBEF");
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        assertEquals("ABCDEF", inversion.inversion("ABCDEF", 0));
    }

    @Test
    public void populationRanksPenalisesKinAndKicks() throws Exception {
        GaaAction action = load("05-polynomial.txt");
        GaaPopulation pop = action.pop;
        // three genes at 1 give 0, at 2 give 32, at -0.87 about -88.89
        String one = action.problem.alleleSet.encodeChrom(new double[] {1, 1, 1});
        String two = action.problem.alleleSet.encodeChrom(new double[] {2, 2, 2});
        String low = action.problem.alleleSet.encodeChrom(new double[] {-0.87, -0.87, -0.87});
        pop.chroms[0] = one;
        pop.chroms[1] = two;
        pop.chroms[2] = two;
        pop.chroms[3] = low;
        for (int i=4; i<pop.popSize; i++) {
            pop.chroms[i] = one;
        }
        // When minimising, evaluate sorts ascending, so the lowest value, about -88.89, ends up
        // first.
        pop.evaluate();
        assertEquals(low, pop.chroms[0]);
        assertEquals(pop.vals[0], pop.bestVal, 0);
        assertEquals(-88.8916, pop.vals[0], 0.0001);
        // copies are made worse: one copy of the genes at 1 (0 stays 0), the copy of 32
        assertEquals(one, pop.chroms[1]);
        assertEquals(0, pop.vals[1], 1e-9);
        assertEquals(32, pop.vals[pop.popSize - 2], 1e-9);
        // The second copy of 32 is penalised to 32/0.9 ≈ 35.56 and sorts last, while the duplicate
        // 0 stays 0.
        assertEquals(32 / 0.9, pop.vals[pop.popSize - 1], 1e-9);

        action.problem.minmaxType = 1;
        pop.evaluate();
        assertEquals(two, pop.chroms[0]);
        // When maximising, the copy of 32 is instead multiplied, giving 28.8.
        assertEquals(32 * 0.9, pop.vals[1], 1e-9);
        action.problem.minmaxType = 2;
        pop.chroms[0] = low;
        pop.chroms[1] = low;
        pop.evaluate();
        // With minmaxType 2 the duplicate of -88.8916 becomes -88.8916·(2 − 1/0.9) ≈ -79.01.
        assertEquals(-88.8916 * (2 - 1 / 0.9), pop.vals[1], 0.0001);

        action.problem.survivorsPercent = 20;
        String[] before = pop.chroms.clone();
        pop.breed();
        // The test expects the first six chromosomes to pass through breed unchanged with 20
        // percent survivors.
        assertEquals(Arrays.asList(before).subList(0, 6), Arrays.asList(pop.chroms).subList(0, 6));

        action.problem.stagnationLimit = 2;
        action.problem.inversionShuffle = 1;
        action.problem.kickDistribution = 0;
        action.problem.mutationRate = 1;
        pop.chroms = before.clone();
        // Setting lastVal to bestVal makes the population count as stagnant.
        pop.lastVal = pop.bestVal;
        pop.kick();
        // The first kick leaves every chromosome unchanged.
        assertEquals(Arrays.asList(before), Arrays.asList(pop.chroms));
        // The second kick reaches the limit of 2, keeps the best chromosome, resets stagnation to
        // 0 and changes the rest.
        pop.kick();
        assertEquals(before[0], pop.chroms[0]);
        assertEquals(0, pop.stagnation);
        for (int i=1; i<pop.popSize; i++) {
            for (char kar : pop.chroms[i].toCharArray()) {
                // Every mutated gene must stay within the 401 characters from '0' up.
                assertTrue(kar >= '0' && kar <= '0' + 400);
            }
        }
    }
}
