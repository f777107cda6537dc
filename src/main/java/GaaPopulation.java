/**
 * The chromosomes of one run and their values. After evaluate() they are ranked best first, so
 * slot 0 holds the best.
 */
public class GaaPopulation {
    GaaProblem problem;
    GaaCrossover crossover;
    GaaInversion inversion;
    int popSize;
    String[] chroms;
    double[] vals;
    String[] memory;
    int currentId;
    String bestChrom = "";
    double bestVal;
    double lastVal;
    int generation;
    int stagnation;

    public GaaPopulation(GaaProblem pr) {
        problem = pr;
        crossover = new GaaCrossover(pr);
        inversion = new GaaInversion(pr);
        popSize = pr.popSize;
        chroms = new String[popSize];
        vals = new double[popSize];
        memory = new String[popSize];
        for (int i=0; i<popSize; i++) {
            chroms[i] = pr.alleleSet.encodeRandomChrom(pr.gaType);
            memory[i] = "----";
        }
    }

    public void updateMemory(int slot, int pos, char kar) {
        StringBuffer sb = new StringBuffer(memory[slot]);
        sb.setCharAt(pos, kar);
        memory[slot] = sb.toString();
    }

    boolean better(double a, double b) {
        return (problem.minmaxType == 2) ? a < b : a > b;
    }

    /**
     * Scores every slot, makes a chromosome that an earlier slot already holds worse by the kin
     * competition factor, then ranks chroms, vals and memory best first.
     */
    public void evaluate() {
        for (int i=0; i<popSize; i++) {
            currentId = i;
            vals[i] = problem.function.getValue(chroms[i]);
        }
        if (problem.kinFactor > 0 && problem.kinFactor < 1) {
            for (int i=1; i<popSize; i++) {
                for (int j=0; j<i; j++) {
                    if (chroms[i].equals(chroms[j])) {
                        // worse by the factor, whatever the sign of the value
                        if (problem.minmaxType == 2) {
                            vals[i] += Math.abs(vals[i]) * (1 / problem.kinFactor - 1);
                        } else {
                            vals[i] -= Math.abs(vals[i]) * (1 - problem.kinFactor);
                        }
                        break;
                    }
                }
            }
        }
        for (int i=1; i<popSize; i++) {
            for (int j=i; j>0 && better(vals[j], vals[j-1]); j--) {
                String chrom = chroms[j]; chroms[j] = chroms[j-1]; chroms[j-1] = chrom;
                String mem = memory[j]; memory[j] = memory[j-1]; memory[j-1] = mem;
                double val = vals[j]; vals[j] = vals[j-1]; vals[j-1] = val;
            }
        }
        lastVal = bestVal;
        bestVal = vals[0];
        bestChrom = chroms[0];
    }

    /**
     * The best survivorsPercent pass unchanged; every other slot gets a child of two parents, each
     * the better of two random slots, mutated and, at shuffleRate, shuffled.
     */
    public void breed() {
        int survivors = Math.max(1, popSize * problem.survivorsPercent / 100);
        String[] next = new String[popSize];
        for (int i=0; i<popSize; i++) {
            if (i < survivors) {
                next[i] = chroms[i];
            } else {
                String child = mutate(crossover.crossover(select(), select()));
                if (GaaMisc.flip(problem.shuffleRate)) {
                    child = shuffle(child);
                }
                next[i] = child;
            }
        }
        chroms = next;
    }

    // the slots are ranked, so the lower of two random slots is the better one
    String select() {
        int a = (int) (Math.random() * popSize);
        int b = (int) (Math.random() * popSize);
        return chroms[Math.min(a, b)];
    }

    /**
     * Each gene mutates at mutationRate: a new random value of its allele, or, for GA type 2, a
     * swap with another position, so that the characters stay distinct.
     */
    String mutate(String chrom) {
        StringBuffer sb = new StringBuffer(chrom);
        for (int i=0; i<sb.length(); i++) {
            if (GaaMisc.flip(problem.mutationRate)) {
                if (problem.gaType == 2) {
                    int j = (int) (Math.random() * sb.length());
                    char kar = sb.charAt(i);
                    sb.setCharAt(i, sb.charAt(j));
                    sb.setCharAt(j, kar);
                } else {
                    GaaAllele al = problem.alleleSet.alleles[i];
                    sb.setCharAt(i, al.encodeValue(al.min + Math.random() * (al.max - al.min)));
                }
            }
        }
        return sb.toString();
    }

    String shuffle(String chrom) {
        if (GaaMisc.flip(problem.kickDistribution)) {
            return inversion.inversion(chrom);
        }
        return mutate(chrom);
    }

    /**
     * After stagnationLimit generations without a better best, every slot but the best is
     * shuffled at inversionShuffle, and the count starts again.
     */
    public void kick() {
        if (better(bestVal, lastVal)) {
            stagnation = 0;
        } else {
            stagnation++;
        }
        if (stagnation >= problem.stagnationLimit) {
            for (int i=1; i<popSize; i++) {
                if (GaaMisc.flip(problem.inversionShuffle)) {
                    chroms[i] = shuffle(chroms[i]);
                }
            }
            stagnation = 0;
        }
    }
}
