/*
 * Loads each shipped problem file through GaaRunTest.load and checks GaaFunction values, for gene
 * vectors chosen by hand, against numbers worked out by hand. It also checks short runs, drawings
 * and game scoring. Several tests overwrite problem or population fields after loading to build a
 * small known case. Each test loads its own action, so such changes stay local, except gaaAppMode,
 * which is static and set back at the end of its test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;

/** Each problem family of GaaFunction on its shipped problem file, values worked out by hand. */
public class GaaProblemsTest {

    /**
     * Encodes the genes with the problem's allele set and scores the resulting chromosome with the
     * problem's function, the same way a run scores its chromosomes.
     */
    static double value(GaaAction action, double... genes) {
        return action.problem.function.getValue(action.problem.alleleSet.encodeChrom(genes));
    }

    @Test
    public void product() throws Exception {
        assertEquals(3, value(GaaRunTest.load("01-product.txt"), 3, 4, 2, 2), 1e-9);
    }

    @Test
    public void tourOnTheCircle() throws Exception {
        GaaAction action = GaaRunTest.load("02-tsp-circle.txt");
        // Twelve cities on a unit circle lie 30 degrees apart, so neighbours are 2 sin(pi/12),
        // about 0.5176, apart; expecting 11 chords for 12 cities means the leg from the last city
        // back to the first is not added.
        double chord = 2 * Math.sin(Math.PI / 12);
        assertEquals(11 * chord, value(action, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), 1e-9);
        // 0 to 6 is a diameter, 6 to 1 five steps round, 5 to 7 two steps (1), the rest chords
        assertEquals(2 + 2 * Math.sin(5 * Math.PI / 12) + 1 + 8 * chord,
            value(action, 0, 6, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11), 1e-9);
    }

    @Test
    public void polynomial() throws Exception {
        // gaaAppMode is set to "Application" while both polynomial files are scored, and both must
        // give the same values: 0 at (1,1,1) and 32 at (2,2,2).
        GaaApplet.gaaAppMode = "Application";
        for (String file : new String[] {"03-polynomial-jel.txt", "05-polynomial.txt"}) {
            GaaAction action = GaaRunTest.load(file);
            assertEquals(0, value(action, 1, 1, 1), 1e-9);
            assertEquals(32, value(action, 2, 2, 2), 1e-9);
            assertEquals(32 / 3.0, value(action, 1, 2, 1), 1e-9);
        }
        GaaApplet.gaaAppMode = "Applet";
    }

    @Test
    public void steiner() throws Exception {
        GaaAction action = GaaRunTest.load("06-steiner.txt");
        // The exit value is read from the file, and the all-zero chromosome scores exactly that 8.
        assertEquals(8, action.problem.exitValue, 0);
        assertEquals(8, value(action, 0, 0, 0, 0, 0, 0, 0, 0), 1e-9);
        // the centroid of the candidate points (1,0), (0,0), (0,0), (0,0)
        String chrom = action.problem.alleleSet.encodeChrom(new double[] {1, 0, 0, 0, 0, 0, 0, 0});
        assertEquals(0.25, action.problem.function.getSpecialValue(chrom, 1), 1e-9);
    }

    @Test
    public void testFunctions() throws Exception {
        assertEquals(6.5, value(GaaRunTest.load("07-function.txt"), 2, 2, 2), 1e-9);
        GaaAction wood = GaaRunTest.load("08-function4.txt");
        assertEquals(0, value(wood, 1, 1, 1, 1), 1e-9);
        assertEquals(42.1, value(wood, 0, 0, 0, 0), 1e-9);
        assertEquals(1, value(GaaRunTest.load("09-function5-def.txt"), 0, 0, 0, 0, 0), 1e-9);
        assertEquals(5, value(GaaRunTest.load("10-sphere.txt"), 0, 3, 1, 1, 1), 1e-9);
        assertEquals(0, value(GaaRunTest.load("11-griewangk.txt"), 100, 100), 1e-9);
        // The Rastrigin form 10n + sum(x^2 - 10 cos 2 pi x) with n = 3 gives 30 + 0.25 + 10 - 20 =
        // 20.25.
        assertEquals(20.25, value(GaaRunTest.load("12-rastrigin.txt"), 0.5, 0, 0), 1e-9);
        assertEquals(0, value(GaaRunTest.load("13-ackley.txt"), 0, 0, 0), 1e-9);
        assertEquals(0, value(GaaRunTest.load("14-schwefel.txt"), 420.96, 420.96), 0.001);
        GaaAction rosenbrock = GaaRunTest.load("15-rosenbrock.txt");
        assertEquals(0, value(rosenbrock, 1, 1), 1e-9);
        // At (0,0), 100(y - x^2)^2 + (1 - x)^2 gives 0 + 1 = 1.
        assertEquals(1, value(rosenbrock, 0, 0), 1e-9);
    }

    @Test
    public void knapsacks() throws Exception {
        double[] none = new double[20];
        double[] all = new double[20];
        Arrays.fill(all, 1);
        // items starts from zeros and is changed in place between checks: items 0 and 2, then 0, 1
        // and 2, then 0 and 2 again.
        double[] items = none.clone();
        items[0] = 1;
        items[2] = 1;
        GaaAction one = GaaRunTest.load("16-knapsack.txt");
        assertEquals(0, value(one, none), 0);
        items[1] = 1;
        // profits 19+36+80, weights 76+116+87 = 279 of 625
        assertEquals(135, value(one, items), 0);
        // Taking every item exceeds the capacity, and the value is then 0.
        assertEquals(0, value(one, all), 0);
        items[1] = 0;
        // profits 63+87, weights 26+47 and 34+86 of 600
        assertEquals(150, value(GaaRunTest.load("17-knapsack2.txt"), items), 0);
        GaaAction five = GaaRunTest.load("18-knapsack5.txt");
        // The same two items are scored again under the five-constraint file.
        assertEquals(128, value(five, items), 0);
        assertEquals(0, value(five, all), 0);
    }

    @Test
    public void binWaste() throws Exception {
        // weights 100, 70, 60, 20 in order: bins of 150 waste 50 in the first of two bins, bins
        // of 100 waste 0 and 30 in the first two of three
        String[] files = {"19-binpacking.txt", "20-binpacking2.txt"};
        double[] waste = {50, 30};
        for (int n=0; n<2; n++) {
            GaaProblem problem = GaaRunTest.load(files[n]).problem;
            // The alleles are replaced by four genes of 0 to 3 in steps of 1, and the weights by a
            // map of four rows, so "0123" packs the items 100, 70, 60 and 20 in that order.
            problem.genesNumber = 4;
            problem.alleleSet = new GaaAlleleSet(4, 0.0, 3.0, 1.0, 0.0);
            problem.alleles = problem.alleleSet.alleles;
            problem.mapAlleles = new double[][] {{100}, {70}, {60}, {20}};
            // Reset so that the minimum comes only from this call; afterwards it holds 2 or 3, the
            // bin counts given in the comment above.
            problem.currentMin = Double.MAX_VALUE;
            assertEquals(waste[n], problem.function.getValue("0123"), 0);
            assertEquals(2 + n, problem.currentMin, 0);
        }
    }

    @Test
    public void gamesOfFixedStrategies() throws Exception {
        GaaAction action = GaaRunTest.load("22-game2.txt");
        GaaPopulation pop = action.pop;
        // With udfDouble set to 1, preBreed leaves every slot holding "01011".
        action.problem.udfDouble = 1;
        action.problem.function.preBreed();
        for (int i=0; i<pop.popSize; i++) {
            assertEquals("01011", pop.chroms[i]);
        }
        // always cooperate against itself (3 a round) and always defect (0 a round)
        action.problem.inputString2 = "";
        // Two slots, each scored against the other and against itself; with inputString2 empty
        // there is no fixed opponent.
        pop.popSize = 2;
        pop.chroms = new String[] {"11111", "00000"};
        pop.currentId = 0;
        // The cooperator scores 30 against itself over ten rounds and 0 against the defector: (30
        // + 0) / 2 = 15, divided by 10 rounds gives 1.5.
        assertEquals((30 + 0) / 2 / 10.0, action.problem.function.getValue(pop.chroms[0]), 1e-9);
        pop.currentId = 1;
        // The defector scores 50 against the cooperator and 10 against itself: (50 + 10) / 2 = 30,
        // divided by 10 gives 3.
        assertEquals((50 + 10) / 2 / 10.0, action.problem.function.getValue(pop.chroms[1]), 1e-9);

        // cooperates while at most one round is known (rules 16-20), then defects; the player
        // that always cooperates scores 3+3 against it, and 30 against itself
        action = GaaRunTest.load("21-game.txt");
        action.problem.inputString2 = "";
        action.pop.popSize = 2;
        action.pop.chroms = new String[] {"000000000000000011111", "111111111111111111111"};
        action.pop.currentId = 1;
        // (6 + 30) / 2 = 18 in integer arithmetic, divided by 10 rounds gives 1.8.
        assertEquals((6 + 30) / 2 / 10.0, action.problem.function.getValue(action.pop.chroms[1]), 1e-9);
        // against the fixed opponent (tit for tat) always cooperating scores 3 a round
        action.problem.inputString2 = "000011110000111101011";
        assertEquals(3, action.problem.function.getValue(action.pop.chroms[1]), 1e-9);
    }

    @Test(timeout = 120000)
    public void shortRunImproves() throws Exception {
        String[] files = {"01-product.txt", "04-tsp-map.txt", "06-steiner.txt", "07-function.txt",
            "16-knapsack.txt", "17-knapsack2.txt", "18-knapsack5.txt", "20-binpacking2.txt"};
        for (String file : files) {
            GaaAction action = GaaRunTest.load(file);
            double start = action.pop.bestVal;
            // At most 300 generations; a file passes if it reaches its exit value or ends with a
            // best value strictly better than its first best, in its own minimising or maximising
            // sense.
            for (int n=0; n<300 && !action.reached(); n++) {
                action.generation();
            }
            assertTrue(file, action.reached() || action.pop.better(action.pop.bestVal, start));
        }
    }

    @Test(timeout = 120000)
    public void everyProblemFileRunsDrawsAndReports() throws Exception {
        // The problems directory is read relative to the working directory; only .txt files count,
        // and their first two characters must equal the problem code.
        String[] files = new File("problems").list();
        Arrays.sort(files);
        int count = 0;
        for (String file : files) {
            if (!file.endsWith(".txt")) {
                continue;
            }
            GaaAction action = GaaRunTest.load(file);
            assertEquals(file, Integer.parseInt(file.substring(0, 2)), action.problem.problemCode);
            for (int n=0; n<3; n++) {
                action.generation();
            }
            action.pop.currentId = 0;
            // The best chromosome must leave some non-white pixel anywhere on the 700 by 500
            // image.
            assertTrue(file, inked(draw(action.problem, action.pop.chroms[0]), 0, 500));
            assertTrue(file, action.problem.function.getDecodedChrom(action.pop.chroms[0]).length() > 0);
            // The result is not checked; the call only has to return without throwing.
            action.problem.function.getSpecialString(action.pop.chroms[0]);
            count++;
        }
        assertEquals(22, count);
    }

    @Test(timeout = 10000)
    public void groupsOfFourAllelesAreDrawnRowByRow() throws Exception {
        // problem code 25: eight genes at 0 are two rows (baselines 15 and 30), two genes one row
        GaaProblem problem = GaaRunTest.load("06-steiner.txt").problem;
        problem.problemCode = 25;
        problem.currentBestChrom = problem.alleleSet.encodeChrom(new double[8]);
        BufferedImage image = draw(problem, problem.currentBestChrom);
        // Eight genes must ink both the first row band and the second; the two-gene problem below
        // needs only the second band.
        assertTrue(inked(image, 5, 15) && inked(image, 20, 30));
        problem = GaaRunTest.load("11-griewangk.txt").problem;
        problem.problemCode = 25;
        problem.currentBestChrom = problem.alleleSet.encodeChrom(new double[2]);
        assertTrue(inked(draw(problem, problem.currentBestChrom), 20, 30));
    }

    /**
     * Draws on a white 700 by 500 image, passing that same size to the function, so inked sees
     * only what draw painted.
     */
    static BufferedImage draw(GaaProblem problem, String chrom) {
        BufferedImage image = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, 700, 500);
        problem.function.draw(g, chrom, new Dimension(700, 500));
        return image;
    }

    /** Whether anything but white lies in the rows top to bottom. */
    static boolean inked(BufferedImage image, int top, int bottom) {
        for (int x=0; x<700; x++) {
            for (int y=top; y<bottom; y++) {
                // getRGB returns 0xffffffff for opaque white, so any other value is ink.
                if (image.getRGB(x, y) != 0xffffffff) {
                    return true;
                }
            }
        }
        return false;
    }
}
