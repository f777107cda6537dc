/**
 * Builds one child string from two parent chromosomes. The GA type chooses the splice method, and
 * the crossover rate decides whether to splice at all; without a splice the child is a copy of the
 * first parent.
 */
public class GaaCrossover {
    int gaType;
    int crossoverType;
    double crossoverRate;
    
    public GaaCrossover(GaaProblem problem) {
        gaType = problem.gaType;
        crossoverType = problem.crossoverType;
        crossoverRate = problem.crossoverRate;
    }
    
    public String crossover(String chrom1, String chrom2) {
        String s = "";
        switch (gaType) {
        case 1: // normal (independent)
            if (GaaMisc.flip(crossoverRate)) {
                int pos = (int) Math.floor(Math.random()*chrom1.length());
                String s1 = chrom1.substring(0,pos);
                String s2 = chrom2.substring(pos);
                s = s1.concat(s2);
            } else {
                s = chrom1;
            }
            break;
        case 2: // ordering alleles
            if (GaaMisc.flip(crossoverRate)) {
                // Order-keeping splice: take chrom1 up to pos, then append chrom2's characters not
                // already present, so ABCDE with EDCBA at pos 2 gives ABEDC.
                int pos = (int) Math.floor(Math.random()*chrom1.length());
                s = chrom1.substring(0,pos);
                StringBuffer sb = new StringBuffer(s);
                for (int i=0; i<chrom2.length(); i++) {
                    char kar = chrom2.charAt(i);
                    if (s.indexOf(kar)==-1) {
                        sb.append(kar);
                    }
                    s = sb.toString();
                }
            } else {
                s = chrom1;
            }
            break;
        }
        return(s);
    }

}
