/**
 * Reverses a random inner stretch of a chromosome string, with a probability taken from the
 * problem's inversion rate or from a rate the caller passes. Both public entry points delegate to
 * doInversion. It returns the input unchanged when the coin flip fails or when the chosen stretch
 * is shorter than two characters.
 */
public class GaaInversion {
    int gaType;
    int inversionType;
    double inversionRate;
    
    public GaaInversion(GaaProblem problem) {
        gaType = problem.gaType;
        inversionType = problem.inversionType;
        inversionRate = problem.inversionRate;
    }
    
    public String inversion(String chrom) { // external call, use standard rate
        String s = doInversion(chrom,inversionRate);
        return(s);
    }
    
    public String inversion(String chrom, double rate) { // external call with rate
        String s = doInversion(chrom,rate);
        return(s);
    }

    public String doInversion(String chrom, double rate) {
        String s = "";
        if (GaaMisc.flip(rate)) {
            // Cut points are drawn from 0 to length-2, so the last two characters never fall
            // inside the reversed stretch. For length 6 with positions 1 and 4, characters 1 to 3
            // are reversed, turning ABCDEF into ADCBEF.
            int pos1 = (int) Math.floor(Math.random()*(chrom.length()-1));
            int pos2 = (int) Math.floor(Math.random()*(chrom.length()-1));
            if(pos1>pos2) {
                int temp = pos2;
                pos2 = pos1;
                pos1 = temp;
            }
            // A gap of 0 or 1 would reverse nothing or a single character, so those draws leave
            // the chromosome as it is.
            if((pos2-pos1)>1) {
                try {                
                    String s1 = chrom.substring(0,pos1);
                    String s2 = chrom.substring(pos1,pos2);
                    String s3 = chrom.substring(pos2);
                    s2 = invertString(s2);
                    s = s1.concat(s2);
                    s = s.concat(s3);
                } catch (Exception e) {
                    GaaAction.deb.debug("GaaInversion Inversion error: "+e.toString());
                }
            } else {
                s = chrom;
            }
        } else {
            s = chrom;
        }
        return(s);
    }
    
    String invertString(String txt) {
        int size = txt.length();
        StringBuffer sbfrom = new StringBuffer(txt);
        StringBuffer sbto = new StringBuffer(txt);
        for (int i=0; i<size; i++) {
            sbto.setCharAt(i,sbfrom.charAt(size-i-1));
        }
        return(sbto.toString());
    }
    
}
