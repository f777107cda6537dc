/**
 * Holds one GaaAllele per gene and turns gene values into a chromosome string of one character per
 * allele, and back again. Each constructor fills the array with alleles built from the same
 * arguments: fixed defaults, explicit bounds with a step or a step count, or the problem's min,
 * max, step and default values. Each then copies the first allele's nsteps into order.
 * encodeRandomChrom draws random values to seed a new chromosome, while decodeChrom writes the
 * decoded character values back into the alleles.
 */
public class GaaAlleleSet {
    int size;
    int order; // = alleles[0].nsteps
    GaaAllele[] alleles;

    public GaaAlleleSet(int num) {
        size = num;
        alleles = new GaaAllele[size];
        for (int i=0; i<size; i++) {
            alleles[i] = new GaaAllele(1.0,100.0,1.0,1.0);
        }
        // Reading alleles[0] here means num must be at least 1, or the constructor throws
        // ArrayIndexOutOfBoundsException.
        order = alleles[0].nsteps;
    }
    
    public GaaAlleleSet(int num, double mn, double mx, double st, double vl) {
        size = num;
        alleles = new GaaAllele[size];
        for (int i=0; i<size; i++) {
            alleles[i] = new GaaAllele(mn,mx,st,vl);
        }
        order = alleles[0].nsteps;
    }
    
    public GaaAlleleSet(int num, double mn, double mx, int ns, double vl) {
        size = num;
        alleles = new GaaAllele[size];
        for (int i=0; i<size; i++) {
            alleles[i] = new GaaAllele(mn,mx,ns,vl);
        }
        order = alleles[0].nsteps;
    }
    
    public GaaAlleleSet(GaaProblem pr) {
        int num = pr.genesNumber;
        double mn = pr.minVal;
        double mx = pr.maxVal;
        double st = pr.stepVal;
        double vl = pr.defVal;
        size = num;
        alleles = new GaaAllele[size];
        for (int i=0; i<size; i++) {
            alleles[i] = new GaaAllele(mn,mx,st,vl);
        }
        order = alleles[0].nsteps;
    }
    
    public String encodeChrom(double[] values) {
        StringBuffer sb = new StringBuffer(values.length);
        for (int i=0; i<values.length; i++) {
            // values must be no longer than the allele array, and a shorter array yields a shorter
            // string.
            char kar = alleles[i].encodeValue(values[i]);
            sb.append(kar);
        }
        String st = sb.toString();
        return(st);
    }
    
    public String encodeRandomChrom(int type) {
        double n;
        char kar;
        String st = "";
        StringBuffer sb = new StringBuffer(size);
        switch (type) {
        case 1: // independent alleles
            for (int i=0; i<size; i++) {
                // Math.random lies in [0,1), so each draw falls from min up to, but not including,
                // max.
                n = alleles[i].min + Math.random() *
                    (alleles[i].max - alleles[i].min);
                kar = alleles[i].encodeValue(n);
                sb.append(kar);
                st = sb.toString();
            }
            break;
        case 2: // unique alleles
            for (int i=0; i<size; i++) {
                n = alleles[i].min + Math.random() *
                    (alleles[i].max - alleles[i].min);
                kar = alleles[i].encodeValue(n);
                // check that the character does not appear
                while (st.indexOf(kar)>=0) {
                    n = alleles[i].min + Math.random() *
                    (alleles[i].max - alleles[i].min);
                    kar = alleles[i].encodeValue(n);
                }
                sb.append(kar);
                st = sb.toString();
            }
            break;
        default:
            for (int i=0; i<size; i++) {
                n = alleles[i].min + Math.random() *
                    (alleles[i].max - alleles[i].min);
                kar = alleles[i].encodeValue(n);
                sb.append(kar);
                st = sb.toString();
            }
        } // case
        st = sb.toString();
        return(st);
    }
    
    public void decodeChrom(String st) {
        for (int i=0; i<st.length(); i++) {
            // Each character sets the matching allele's value; a string longer than the allele
            // array throws.
            alleles[i].value = alleles[i].decodeValue(st.charAt(i));                 
        }
    }
    
    
}
