/*
 * Evaluates, draws and describes chromosomes for about twenty numbered optimisation problems,
 * picking the formula by problem.problemCode. Each entry point first has problem.alleleSet decode
 * a chromosome into problem.alleles. It then reads those allele values, often together with the
 * per-item table problem.mapAlleles, and writes the result into fields of problem or pop.
 * initFunction builds the rule strings in txts for the game codes, and createAllelesMap for those
 * codes reads txts, so initFunction must run first. setPop must be called before getValue, which
 * reads pop for every code.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.PrintStream;
import java.text.DecimalFormat;

/**
 * Every method here uses the fields i to q, l1 to l10, x to x10, oldx to oldz, t0 to t10 and k0 to
 * k5 as scratch space. A call overwrites whatever an earlier call left in them, and draw itself
 * calls getValue. So nothing may be kept in these fields between calls, and no two calls may run
 * at the same time: the entry points that the run thread and AWT's paint both reach are
 * synchronized.
 */
public class GaaFunction { 
    
    /**
     * Source of the problem code, gene count, decoded alleles, mapped values and counters; every
     * method reads it, and several write currentMin, currentBestChrom, currentBestVal or
     * functionCalls back into it.
     */
    GaaProblem problem;
    /**
     * Set only through setPop; getValue reads bestVal, lastVal and vals[0] from it after every
     * problem code, and the game codes read its chromosomes and memory strings.
     */
    GaaPopulation pop;
    /**
     * Copied from GaaMisc.deb when the object is built.
     */
    GaaLog deb;
    
    /**
     * Set to 2 by problem code 1 and to 1 by every other code that getValue handles; the default
     * branch leaves it unchanged.
     */
    int drawMode;
    /**
     * Copy of the value that the latest getValue call returned.
     */
    double currentResult;
    /**
     * Holds getValue's and getSpecialValue's return value and is also the running total in
     * createAllelesMap. It starts at -11111111.0 until the first call sets it.
     */
    double result;
    /**
     * Per-gene scratch of 500 slots, so the codes that index it by gene need at most 500 genes.
     * getDecodedChrom for bin packing replaces it with an array of exactly genesNumber slots, and
     * later calls then work within that length.
     */
    double[] xi;
    char[] kars;
    /**
     * Rule conditions for the game codes, built by initFunction: entry j is the memory pattern
     * that allele j answers, with '-' marking a move not yet played.
     */
    String[] txts;
    int i;
    int j;
    int k;
    int l;
    int m;
    int n;
    int o;
    int p;
    int q;
    long l1;
    long l2;
    long l3;
    long l4;
    long l5;
    long l6;
    long l7;
    long l8;
    long l9;
    long l10;
    double x;
    double y;
    double z;
    double u;
    double v;
    double r;
    double s;
    double x0;
    double x1;
    double x2;
    double x3;
    double x4;
    double x5;
    double x6;
    double x7;
    double x8;
    double x9;
    double x10;
    double oldx;
    double oldy;
    double oldz;
    String txt;
    String t0;
    String t1;
    String t2;
    String t3;
    String t4;
    String t5;
    String t6;
    String t7;
    String t8;
    String t9;
    String t10;
    char k0;
    char k1;
    char k2;
    char k3;
    char k4;
    char k5;
    /**
     * Marks "open a new bin" in getDecodedChrom's bin-packing listing; initFunction,
     * createAllelesMap and displayCurrentValues declare a local flag of their own instead.
     */
    boolean flag;
    boolean first = true;
    
    
    /**
     * Created by initFunction for problem code 3 outside applet mode.
     */
    JelProcs jl;
    
    JelVariableProvider vp;
    
    /**
     * f0 rounds to a whole number, f02 and f03 pad to two or three digits (7 becomes "07" and
     * "007"), and f1 to f7 keep that many decimals (3.14159 in f2 gives "3.14").
     */
    DecimalFormat f0 = new DecimalFormat("0");
    DecimalFormat f02 = new DecimalFormat("00");
    DecimalFormat f03 = new DecimalFormat("000");
    DecimalFormat f1 = new DecimalFormat("0.0");
    DecimalFormat f2 = new DecimalFormat("0.00");
    DecimalFormat f3 = new DecimalFormat("0.000");
    DecimalFormat f4 = new DecimalFormat("0.0000");
    DecimalFormat f7 = new DecimalFormat("0.0000000");
    
    PrintStream out = System.out;
    
    /**
     * Sizes xi to 500 and kars to 10, and sets result to a sentinel that the first getValue call
     * replaces.
     */
    public GaaFunction(GaaProblem pr) {
        problem = pr;
        deb = GaaMisc.deb;
        xi = new double[500];
        kars = new char[10];
        result = -11111111.0;
        n=0;
    }
    
    /**
     * Must be called before getValue, because getValue reads pop for every problem code.
     */
    public void setPop(GaaPopulation pl) {
        pop = pl;
    }
    
    // ----------------------------------------------------------------------
    
    // This function must return a fitness value for the
    // chromosome passed as parameter. This fitness value must be
    // a floating-point (real-type) value.
    
    // Feel free to add new problems to the system
    
    public synchronized double getValue(String chrom) {
        
        // The count goes up on every call, including calls made while drawing or while building
        // the decoded text, so it counts evaluations rather than distinct chromosomes.
        problem.functionCalls++;
        
        // decode chromosome to allele values
        problem.alleleSet.decodeChrom(chrom);
        
        // process function according to problem code
        
        switch (problem.problemCode) {
            
            //---------------------------------------------------------------------
            
            // Maximize Product of genes
            
            case 1:
                // Product problem: the allele values are cut to int first, so an allele of 2.7
                // counts as 2.
                drawMode = 2;
                result = 1.0;
                j = problem.genesNumber;
                // The first k genes multiply and the rest divide:
                // the values 3, 4, 2, 2 give 3*4/2/2 = 3. A zero allele in the second half divides
                // by zero and gives Infinity or NaN.
                k = j/2;
                // With an odd gene count the extra gene divides: for 5 genes k is 2, so genes 0
                // and 1 multiply and genes 2 to 4 divide.
                for (i=0; i < j; i++) {
                    n = (int) problem.alleles[i].value;
                    if (i < k) {
                        result *= n;
                    }
                    else {
                        result /= n;
                    }
                }
            break;
            
            //---------------------------------------------------------------------
            
            // Find minimal cycle / distance for a point set
            
            case 2:
            case 4:
            
                // Each allele value is a city index into mapAlleles, and the score is the open
                // path length through the cities in gene order, with no edge back to the start.
                // For example, points (0,0), (3,4), (3,0) give 5 + 4 = 9.
                drawMode = 1;
                result = 0.0;
                // This value is overwritten inside the loop; n ends up as the last city index
                // read, which the error text prints.
                n = problem.genesNumber;
                for (i=0; i < problem.genesNumber; i++) {
                    
                    try {
                        n = (int) problem.alleles[i].value;
                        x = problem.mapAlleles[n][0];
                        y = problem.mapAlleles[n][1];
                        // The first city adds no edge, so whatever oldx and oldy held from an
                        // earlier call is never measured.
                        if (i > 0) {
                            z = Math.sqrt((x - oldx) * (x - oldx) + (y - oldy) * (y - oldy));
                            result += z;
                        }
                        oldx = x;
                        oldy = y;
                    }
                    
                    catch (Exception e) {
                        txt = "GaaFunction GetValue Error\n"+e.toString()+"\n"+
                        "n= "+n+"  x= "+(int)x+"  y= "+(int)y;
                        GaaAction.deb.debug(txt);
                    }
                }
            break;
            
            //---------------------------------------------------------------------
            
            // minimize the 4-th degree polynomial
            
            case 3:
            case 5:
                // Averages the quartic z^4 - 12z^3 + 15z^2 + 56z - 60 over all genes. z = 1 gives
                // 0 and z = 2 gives 16 - 96 + 60 + 112 - 60 = 32. With no genes the division is
                // 0/0, which is NaN.
                drawMode = 1;
                result=1.0;
                x = 0.0;
                j = problem.genesNumber;
                for (i=0; i <j; i++) {
                    z = problem.alleles[i].value;
                    x += (Math.pow(z, 4.0) - 12.0 * Math.pow(z, 3.0) + 15.0 * Math.pow(z, 2.0) + 56.0 * z -60.0);
                }
                result = x/j;
            break;
            
            //---------------------------------------------------------------------
            
            // Steiner's problem - Minimize sum of distances from point to other points
            
            case 6:
                // Gene pairs (2i, 2i+1) are candidate points. Each one sums its weighted distance
                // to all n mapped points, and the total is divided by the number of pairs. With 4
                // genes on the unit-circle map and both candidates at the origin, each adds 4 * 1,
                // and 8 / 2 = 4.
                drawMode = 1;
                result = 0.0;
                n=problem.genesNumber;
                // An odd gene count leaves the last gene unused; fewer than two genes makes k
                // zero, and 0/0 gives NaN.
                k = n/2;
                for (i=0; i < k; i++) {
                    l=2*i;
                    m=l+1;
                    x=problem.alleles[l].value;   // x,y of point i
                    y=problem.alleles[m].value;
                    for (j=0; j<n; j++) {
                        x1=problem.mapAlleles[j][0];   // x,y of point j
                        x2=problem.mapAlleles[j][1];
                        x3=problem.mapAlleles[j][2];   //  weight of j
                        x4 = x-x1;
                        x5 = y-x2;
                        x6 = Math.sqrt(x4 * x4 + x5 * x5);
                        result += x6 * x3;
                    }
                }
                result = result/k;   // divided = distance of 1 point
            break;
            
            //---------------------------------------------------------------------
            
            // Modified Functions - Implementations of arbitrary functions
            
            case 7:
                // Averages (z^3 + 5) / sqrt(z + 2) over the genes; z = 2 gives 13 / 2 = 6.5. z
                // below -2 gives NaN, and z = -2 divides by zero.
                drawMode = 1;
                result=1.0;
                x = 0.0;
                j = problem.genesNumber;
                for (i=0; i <j; i++) {
                    z = problem.alleles[i].value;
                    x += ((Math.pow(z, 3.0) + 5.0) / Math.sqrt(z + 2.0));
                }
                result= x/j;
            break;
            
            case 8:
                // Genes are read in groups of four as x1 to x4. The absolute value of the
                // expression is averaged over complete groups, and leftover genes are ignored. All
                // ones gives 0 in every term; fewer than four genes makes k zero and the result
                // NaN.
                drawMode = 1;
                result=1.0;
                x = 0.0;
                j = problem.genesNumber;
                k = j/4;
                for (i=0; i < k; i++) {
                    x1=problem.alleles[4*i].value;
                    x2=problem.alleles[4*i+1].value;
                    x3=problem.alleles[4*i+2].value;
                    x4=problem.alleles[4*i+3].value;
                    
                    x += Math.abs(100.0*(x2-x1*x1)+(1.0-x1)*(1.0-x1) +
                    90.0*(x4-x3*x3)*(x4-x3*x3)+(1.0-x3)*(1.0-x3) +
                    10.1*((x2-1.0)*(x2-1.0)+(x4-1.0)*(x4-1.0)) + 19.9*(x2-1.0)*(x4-1.0));
                }
                result = x / k;
            break;
            
            case 9:
                // Genes are read in groups of five. Each group adds the absolute value of its
                // expression and the sum is averaged over groups. A group of all zeros gives |-1|
                // = 1.
                drawMode = 1;
                result = 1.0;
                x = 0.0;
                j = problem.genesNumber;
                n = 5;
                k = j/n;
                for (i=0; i < k; i++) {
                    x1 = problem.alleles[n*i].value;
                    x2 = problem.alleles[n*i+1].value;
                    x3 = problem.alleles[n*i+2].value;
                    x4 = problem.alleles[n*i+3].value;
                    x5 = problem.alleles[n*i+4].value;
                    x += Math.abs(x1 * Math.sin(x1) + 1.7* x2 * Math.sin(x1) -  1.5 * x3 - 0.1 * x4 * Math.cos(x4+x5-x1) +
                    (0.2 * x5*x5 - x2) - 1.0);
                }
                result = x / k;
            break;
            
            //---------------------------------------------------------------------
            
            // One variable Sphere Model
            // Find minimum of Xi
            
            case 10:
                // Sum of (x - 1)^2 over all genes, which is 0 only when every gene is 1; genes 0
                // and 3 give 1 + 4 = 5.
                drawMode = 1;
                result = 0.0;
                n = problem.genesNumber;
                
                for (i=0; i<n; i++) {
                    xi[i] = problem.alleles[i].value;
                    result += (xi[i]-1) * (xi[i]-1);
                }
            break;
            
            //---------------------------------------------------------------------
            
            // Griewangk's Function ( Type 1)
            
            case 11:
                // Griewangk's function shifted so that its minimum of 0 lies where every gene is
                // 100: there x is 0 and the cosine product y is 1. The divisor uses i + 1 because
                // i counts from zero.
                drawMode = 1;
                result = 0.0;
                x = 0.0;
                y = 1.0;
                z = 4000;
                u = 100;
                n = problem.genesNumber;
                
                for (i=0; i<n; i++) {
                    xi[i] = problem.alleles[i].value;
                    x += ((xi[i]-u)*(xi[i]-u));
                    y *= Math.cos((xi[i]-u)/Math.sqrt(i+1));
                }
                result = x/z-y+1.0;
            break;
            
            //---------------------------------------------------------------------
            
            // Rastrigin's Function (Type 1)
             
            case 12:
                // Rastrigin: 10n plus the sum of x^2 - 10cos(2*pi*x). All zeros gives 10n - 10n =
                // 0, and a single gene of 1 gives 10 + (1 - 10) = 1.
                drawMode = 1;
                result = 0.0;
                x=0.0;
                z=10;
                n = problem.genesNumber;
                
                for (i=0; i<n; i++) {
                    xi[i] = problem.alleles[i].value;
                    x += (xi[i]*xi[i] - z * Math.cos(2*Math.PI*xi[i]));
                }
                result = n*z+x;
            break;
            
            //---------------------------------------------------------------------
            
            // Ackley's Path Function
            
            case 13:
                // Ackley: at all zeros x is 0 and y is n, so 20 + e - 20 - e = 0. With no genes
                // 1.0/n is Infinity and the result is NaN.
                drawMode = 1;
                result = 0.0;
                x=0.0;
                y=0.0;
                n = problem.genesNumber;
                
                for (i=0; i<n; i++) {
                    xi[i] = problem.alleles[i].value;
                    x += xi[i] * xi[i];
                    y += Math.cos(2 * Math.PI*xi[i]);
                }
                result = 20 + Math.E - 20 * Math.exp(-0.2 * Math.sqrt(1.0/n*x)) - Math.exp(1.0/n*y);
            break;
            
            //---------------------------------------------------------------------
            
            // Schwefel's function
            
            case 14:
                // Schwefel: each gene adds -x*sin(sqrt|x|) to 418.9829 per gene. All zeros gives
                // 418.9829n, and the sum comes close to 0 near x = 420.9687 in every gene.
                drawMode = 1;
                result = 0.0;
                x=0.0;
                y=0.0;
                z = 418.9829;
                n = problem.genesNumber;
                
                for (i=0; i<n; i++) {
                    xi[i] = problem.alleles[i].value;
                    x += -xi[i] * Math.sin(Math.sqrt(Math.abs(xi[i])));
                }
                result = z*n + x;
            break;
            
            //---------------------------------------------------------------------
            
            // 2D Rosenbrock's Saddle Function
            
            case 15:
                // Chains each gene with the one before it, starting from gene 1; a single gene
                // adds nothing. All ones gives 0, and genes (0, 0) give 100*0 + 1 = 1.
                drawMode = 1;
                result = 0.0;
                x = 0.0;
                n = problem.genesNumber;
                xi[0] = problem.alleles[0].value;
                for (i=1; i<n; i++) {
                    xi[i] = problem.alleles[i].value;
                    x += 100.0 * (xi[i] - xi[i-1] * xi[i-1]) * (xi[i] - xi[i-1] * xi[i-1]) + (1 - xi[i-1]) * (1 - xi[i-1]);
                }
                result = x;
            break;
            
            //---------------------------------------------------------------------
            
            // Knapsack Problem - 0/1
            // Maximize value of sacks up to capacity W
            
            
            case 16:  //  1-dimensional knapsack
            
                // Each allele is 0 or 1 and selects an item. Going over the capacity of 625 makes
                // the whole profit 0. For example, profits 10 and 8 with weights 400 and 300 score
                // 0 when both are picked and 10 when only the first is.
                drawMode = 1;
                result = 0.0;
                x1 = 0.0;
                x2 = 0.0;
                n = problem.genesNumber;
                for (i=0; i < n; i++) {
                    x=problem.alleles[i].value;   //  X= 1 or 0
                    y=problem.mapAlleles[i][0];   //  Profit of item I
                    z=problem.mapAlleles[i][1];   //  Weight of item i
                    x1 += x * y;      // accumulated value
                    x2 += x * z;      // accumulated weight
                }
                x3 = 625-x2;    //  total capacity = 625
                if (x3 < 0) {   // penalty for exceeding capacity
                    x1 = 0;
                }
                result = x1;    //  value of X param
            break;
            
            //---------------------------------------------------------------------
            
            case 17:  // 2-dimensional knapsack
            
                // Both capacities must hold: reaching exactly 600 is allowed because the test is
                // strict, but going over in either one zeroes the profit.
                drawMode=1;
                result=0.0;
                x1=0.0;
                x2=0.0;
                x5=0.0;
                x6=0.0;
                n=problem.genesNumber;
                for (i=0; i < n; i++) {
                    x = problem.alleles[i].value;
                    y = problem.mapAlleles[i][0];
                    x3= problem.mapAlleles[i][1];
                    x4= problem.mapAlleles[i][2];
                    x1 += x * y;         // accumulated profit
                    x5 += x * x3;        // accumulated weight1
                    x6 += x * x4;        // accumulated weight2
                }
                x7=600.0-x5;        //  max weight1
                x8=600.0-x6;        //  max weight2
                if (x7 < 0 || x8 < 0) {  // penalty for exceeding capacity
                    x1 = 0;
                }
                result = x1;     //  value of X param
            break;
            
            //---------------------------------------------------------------------
            
            case 18:  // 5-dimensional knapsack
            
                // Same 0/1 scheme with five capacities, so each mapAlleles row needs six columns.
                // The slack left in each capacity goes into xi[0] to xi[4], and any negative slack
                // zeroes the profit.
                drawMode = 1;
                result = 0.0;
                z = 0.0;
                x6 = 0.0;
                x7 = 0.0;
                x8 = 0.0;
                x9 = 0.0;
                x10 = 0.0;
                n=problem.genesNumber;
                
                for (i=0; i < n; i++) {
                    x = problem.alleles[i].value;
                    y = problem.mapAlleles[i][0];    //  profit
                    x1 = problem.mapAlleles[i][1];   //  weight1
                    x2 = problem.mapAlleles[i][2];   //  weight2
                    x3 = problem.mapAlleles[i][3];   //  weight3
                    x4 = problem.mapAlleles[i][4];   //  weight4
                    x5 = problem.mapAlleles[i][5];   //  weight5
                    z += x * y;     // accumulated profit
                    x6 += x * x1;    // accumulated weight1
                    x7 += x * x2;    // accumulated weight2
                    x8 += x * x3;    // accumulated weight3
                    x9 += x * x4;    // accumulated weight4
                    x10 += x * x5;   // accumulated weight5
                }
                xi[0]=400.0-x6;     //  max weight1 = 400
                xi[1]=500.0-x7;     //  max weight2 = 500
                xi[2]=500.0-x8;     //  max weight3 = 500
                xi[3]=600.0-x9;     //  max weight4 = 600
                xi[4]=600.0-x10;    //  max weight5 = 600
                
                for (i=0; i<5; i++) {
                    if (xi[i] < 0.0) {      // penalty for exceeding capacity
                        z=0.0;
                    }
                }
                result = z;     //  value of X param
            break;
            
            //---------------------------------------------------------------------
            
            // Genetic Algorithms for One-dim and two-dim Bin Packing problems
            
            case 19:
            case 20:
            
                // X params are the order of objects
                // And mapped object values are the weights
                
                // minimize function
                
                drawMode = 1;
                // Genes give the order of objects, and mapAlleles[j][0] gives object j's weight.
                // Objects fill the current bin in order, and one that does not fit closes the bin
                // and starts the next. Only closed bins add waste. With capacity 150 and weights
                // 100, 60, 80, the first bin closes with 50 wasted, the second holds 140, and the
                // result is 50 with 2 bins.
                result = 0.0;
                x = 0.0;
                y = 0.0;
                x1 = 0;
                boolean newBin = true;
                if (problem.problemCode == 19) {
                    z = 150.0;
                }
                else {
                    z = 100.0;
                }
                n = problem.genesNumber;
                
                for (i=0; i < n; i++) {
                    if (newBin) {
                        x1 += 1;
                        newBin = false;
                    }
                    j = (int) problem.alleles[i].value;
                    xi[i] = problem.mapAlleles[j][0];   // weight of object i
                    x += xi[i];     // accumulate weights
                    if (x > z) { // if acc. weight exceeds 150/100, add wasted area
                        y += z - (x-xi[i]);
                        x = xi[i];
                        newBin = true;
                    }
                }
                // When the last object overflowed, the bin it opened was never counted inside the
                // loop, so it is counted here.
                if (newBin) x1 += 1; // the bin that the last item opened
                result = y; // wasted space
                // currentMin is only ever lowered here, and it is compared against every evaluated
                // chromosome, not only the one with the least waste.
                if (x1 < problem.currentMin) problem.currentMin = x1; // number of bins
            break;
            
            //---------------------------------------------------------------------
            
            // Genetic Algorithms for Game Strategies
            
            case 21:
            case 22:
                // Iterated game: each rule maps the memory of previous moves
                // to the next move ('1' or '0'); payoffs are 3/3, 0/5, 5/0 and 1/1
                
                drawMode = 1;
                // Game codes: chromosome l = pop.currentId plays maxMoves rounds against every
                // population member, itself included, and scores its average payoff per move. txts
                // must already be built by initFunction, and pop.chroms needs at least two entries
                // because chroms[1] is read.
                result = 0.0;
                l = pop.currentId;
                k = pop.popSize;
                final int maxMoves = 10;
                
                // While no best chromosome exists, slot 0 stands in; if that is empty too, the
                // population is not yet filled and the score is 0.
                if (pop.bestChrom.equals("") ) {
                    pop.bestChrom = pop.chroms[0];
                }
                if (pop.bestChrom.equals("") ) {
                    result = 0.0;
                    break;
                }
                
                n = problem.genesNumber;
                // Memory length: 4 characters for code 21 and 2 for code 22, taken from the rule
                // patterns.
                p = txts[0].length();
                x = 0.0;
                y = 0.0;
                // These three values only serve the debug line below; t0 and t1 are set again
                // inside the loops before they are read.
                t0 = pop.chroms[0];
                
                t1 = pop.chroms[1];
                t2 = pop.chroms[l];
                int ival = 0;
                GaaMisc.debug("No. "+l+"Chrom: = "+t2);
                
                // When i equals l, both players share one memory slot, so of the two writes to
                // each position the later one wins.
                for (i=0; i<k; i++) {
                    
                    // clear memory
                    for (j=0; j<p; j++) {
                        
                        // Both memories are reset to all '-' so that the first move matches the
                        // all-unknown rule, the last entry of txts.
                        pop.updateMemory(l,j,'-');
                        pop.updateMemory(i,j,'-');
                        
                    }
                    for(m=0; m<maxMoves; m++) {
                        t1 = pop.memory[l].substring(0,p);   // get memory of l
                        
                        //decode chromosome of l
                        problem.alleleSet.decodeChrom(pop.chroms[l]);
                        // The matching rule's allele is turned into a move character by adding 48:
                        // allele 0 becomes '0' and allele 1 becomes '1'. When no rule matches, k0
                        // keeps the move from the previous round or the previous call.
                        for (j=0; j<txts.length; j++) {
                            if (t1.equals(txts[j] )) {
                                ival = j;
                                k0 = (char) (48 + (int) problem.alleles[j].value);
                                break;
                            }
                        }
                        t2 = pop.memory[i].substring(0,p);   // get memory of i
                        // The opponent is replaced by the fixed strategy in inputString2 only when
                        // that string is set, udfInteger is positive and GaaMisc.flip(udfInteger)
                        // returns true.
                        if (problem.inputString2.equals("") || problem.udfInteger <= 0) {
                            t3 = pop.chroms[i];
                        }
                        else {
                            if (GaaMisc.flip(problem.udfInteger) ) {
                                t3 = problem.inputString2;
                            }
                            else {
                                t3 = pop.chroms[i];
                            }
                        }
                        problem.alleleSet.decodeChrom(t3);
                        // find the rule of the opponent matching its memory
                        for (j=0; j<txts.length; j++) {
                            // When the opponent's memory matches no rule, this round plays no
                            // move, adds no payoff and leaves both memories as they were.
                            if (t2.equals(txts[j]) ) {
                                k1 = (char) (48 + (int) problem.alleles[j].value);
                                
                                t0 = "No. #"+l+": "+pop.chroms[l]+"  Memory: "+t1+"  Rule No."+ival+"  Action: "+k0;
                                t0 += "Vs. #"+i+": "+t3+"  Memory: "+t2+"  Rule No."+j+"  Action: "+k1+" Move #"+m;
                                GaaMisc.debug(t0);
                                
                                // For code 21 the last move pair is first copied into positions 2
                                // and 3. Reading positions 0 and 1 before the writes below is
                                // required, or the previous moves would be lost.
                                if (p == 4) {   // generate 2-steps memory
                                    k2= pop.memory[l].charAt(0); // last move by self
                                    k3= pop.memory[l].charAt(1); // last move by opponent
                                    k4= pop.memory[i].charAt(0); // last move by self
                                    k5= pop.memory[i].charAt(1); // last move by opponent
                                    pop.updateMemory(l,2,k2);        // prev move by self
                                    pop.updateMemory(l,3,k3);        // prev move by opponent
                                    pop.updateMemory(i,2,k4);        // prev move by self
                                    pop.updateMemory(i,3,k5);        // prev move by opponent
                                }
                                // The opponent's memory is written mirrored, so that each player
                                // sees its own move first.
                                pop.updateMemory(l,0,k0);        // last move by self
                                pop.updateMemory(l,1,k1);        // last move by opponent
                                pop.updateMemory(i,0,k1);        // last move by self
                                pop.updateMemory(i,1,k0);        // last move by opponent
                                
                                oldx = x;
                                oldy = y;
                                
                                // '1' against '1' pays 3 each, a lone '0' earns 5 against a '1'
                                // that earns 0, and '0' against '0' pays 1 each.
                                if (k0 == '1' && k1 == '1') {
                                    y += 3.0;
                                    x += 3.0;
                                }
                                else if (k0 == '1' && k1 == '0') {
                                    x += 0.0;
                                    y += 5.0;
                                }
                                else if (k0 == '0' && k1 == '1') {
                                    x += 5.0;
                                    y += 0.0;
                                }
                                else if (k0 == '0' && k1 == '0') {
                                    y += 1.0;
                                    x += 1.0;
                                }
                                
                                break;
                            }
                        }
                        t0 = "\tRound #"+(m)+"  ID "+l+": "+x+"   ID "+i+": "+y;
                        GaaMisc.debug(t0);
                    }
                    t0 = "\tFinal Round  ID "+l+": "+x+"   Vs. "+i+": "+y;
                    GaaMisc.debug(t0);
                }
                // Average payoff per move for l: for example 10 members, 10 moves and a total of
                // 300 give 300 / 10 / 10 = 3.
                z = x/k/maxMoves;
                // Any exception from formatting or logging is ignored, so the score is still
                // returned.
                try {
                    t0 = "Gen. #"+f03.format(pop.generation)+"  Id #"+f02.format(l)+": "+pop.chroms[l]+"  Profit= "+f3.format(z);
                    GaaMisc.debug(t0);
                    if (problem.withLogging) {
                        GaaMisc.dbg(t0);
                    }
                }
                catch (Exception e) {
                }
                result = z;
            break;
            
            //---------------------------------------------------------------------
            
            
            default:
                // Sentinel for a problem code with no formula here.
                result = -11111.0;
            break;
        }
        
        // profile functions
        
        x1 = pop.bestVal;
        // pop is read here for every problem code, the default one too.
        x2 = pop.lastVal;
        x3 = pop.vals[0];
        x4 = result;
        currentResult = result;
        
        return result;
    }
    
    // -----------------------------------------------------------------
    
    // Optional function to draw the
    // current state, chromosome and function graphically
    
    public synchronized void draw(Graphics g, String chrom, Dimension d) {
        
        int width = d.width;
        int height = d.height;
        g.setColor(Color.black);
        
        switch (problem.problemCode) {
            
            // 1-Max - draw function
            case 1:
                // Code 1 plots the value against height: yfactor puts exitValue at 1/1.2 of the
                // panel height. Height 600 and exitValue 10 give yfactor 50 and a target line at
                // pixel 500. Because AWT's y grows downward, higher values sit lower, and an
                // exitValue of 0 makes the factor infinite.
                double yfactor = (height/ (problem.exitValue*1.2));
                y=problem.function.getValue(chrom);
                // Each paint puts the dot at a random horizontal position, so dots from successive
                // paints scatter across the width.
                x = Math.random() * width;
                if (y >= problem.exitValue) {
                    g.setColor(Color.red);
                }
                else {
                    g.setColor(Color.black);
                }
                g.fillOval((int) x, (int) (y*yfactor), 10, 10);
                g.drawLine(0, (int) (problem.exitValue*yfactor), width, (int) (problem.exitValue*yfactor));
                
                // The bottom 25-pixel strip is cleared first so the status text does not overprint
                // earlier text.
                g.setColor(Color.white);
                g.fillRect(0, height-25,width,25);
                g.setColor(Color.red);
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,height-15);
                g.setColor(Color.black);
            break;
            
            // 2D draw TSP map
            case 2:  // Traveling Salesman(Sales Girl) Problem
            
                // Integer division: height 600 gives 200, so unit-circle map points are drawn
                // around the panel centre with a radius of 200 pixels.
                yfactor = (height/3);
                problem.alleleSet.decodeChrom(chrom);
                
                g.setColor(Color.red);
                g.drawString(getSpecialString(chrom),20,15);  // print special message for function
                
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,30);
                
                g.setColor(Color.black);
                // Draws the open tour the same way getValue measures it, labelling points when
                // withGraphicText is set; a bad city index is shown in the applet's status label
                // and skipped.
                for (i=0; i<problem.genesNumber; i++) {
                    try {
                        n = (int) problem.alleles[i].value;
                        x = width/2 + yfactor * problem.mapAlleles[n][0];
                        y = height/2 + yfactor * problem.mapAlleles[n][1];
                        
                        if (problem.withGraphicText) g.drawString(String.valueOf(i), (int) x, (int) y);
                        
                        if (i > 0) {
                             g.drawLine((int) oldx, (int) oldy, (int) x, (int) y);
                        }
                        oldx = x;
                        oldy = y;
                    }
                    
                    catch (Exception e) {
                        txt = "GaaFunction Draw Error \n"+e.toString()+"\n"+
                        "n= "+n+"  x= "+(int)x+"   y= "+(int)y;
                        GaaApplet.statusLabel.setText(txt);
                    }
                }
            break;
            
            // draw TSP map with offset
            case 4: // Traveling Salesman(Sales Girl) Problem
            
                // A map coordinate c lands at 0.1*width + 0.8*height*c horizontally and at
                // 0.1*height + 0.8*height*c vertically.
                yfactor = (height*0.8);
                problem.alleleSet.decodeChrom(chrom);
                
                g.setColor(Color.red);
                g.drawString(getSpecialString(chrom),20,15);  // print special message for function
                
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,30);
                
                g.setColor(Color.black);
                for (i=0; i<problem.genesNumber; i++) {
                    try {
                        n = (int) problem.alleles[i].value;
                        x = width*0.1 + yfactor * problem.mapAlleles[n][0];
                        y = height*0.1 + yfactor * problem.mapAlleles[n][1];
                        
                        if (problem.withGraphicText)g.drawString(String.valueOf(i), (int) x, (int) y);
                        
                        if (i > 0) {
                                g.drawLine((int) oldx, (int) oldy, (int) x, (int) y);
                        }
                        oldx = x;
                        oldy = y;
                    }
                    
                    catch (Exception e) {
                        txt = "GaaFunction Draw Error \n"+e.toString()+"\n"+
                        "n= "+n+"  x= "+(int)x+"   y= "+(int)y;
                        GaaApplet.statusLabel.setText(txt);
                    }
                }
            break;
            
            // 4th degree polynomial: Minimize
            case 5:
                // The dot's distance from the left grows with |f|: width 600 gives yfactor 5, so f
                // = -40 puts the dot at 60 + 200 = 260. The bar stands where |f| would be 89.
                yfactor = width/120.0;
                y=problem.function.getValue(chrom);
                x = width*0.1+Math.abs(y)*yfactor;
                z = width*0.1+89*yfactor;
                if (y <= problem.exitValue) {
                    g.setColor(Color.green);
                }
                else {
                    g.setColor(Color.black);
                }
                g.setColor(Color.green);
                g.fillRect((int) z, (int) (height*0.1), 10, (int) (height*0.8));
                g.drawLine(0, height/2, (int) x, height/2);
                g.setColor(Color.white);
                // Clears a strip at the top before the value text is written.
                g.fillRect(5, 5, width-10,40);
                g.setColor(Color.red);
                g.fillOval((int) x, height/2 -5, 10, 10);
                
                g.drawString(getSpecialString(chrom),20,20);
                
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,height-15);
                g.setColor(Color.black);
            break;
            
            // Steiner's problem
            case 6:
                // The title picks the scale and origin. "Steiner's Problem" uses 3/8 of the height
                // and centres the map, and any other title uses 3/4 of the height with the origin
                // at one eighth of the width and height. Height 800 gives 300 or 600 pixels per
                // unit.
                if (problem.problemTitle.equals("Steiner's Problem")) {
                    yfactor = (height/8*3);
                    r = 2; s = 2;
                }
                else {
                    yfactor = (height/4*3);
                    r = 8; s = 8;
                }
                // A line is drawn from the candidates' mean point, taken from getSpecialValue in
                // screen units, to each numbered map point; that call also decodes chrom.
                oldx = getSpecialValue(chrom,1);
                oldy = getSpecialValue(chrom,2);
                oldx = width/r + yfactor * oldx;
                oldy =  height/s + yfactor * oldy;
                u = 0;
                v = 0;
                n=problem.genesNumber;
                problem.alleleSet.decodeChrom(chrom);
                for (i=0; i<problem.genesNumber; i++) {
                    try {
                        // The map points' sum, divided by n below, gives their mean, which is
                        // drawn as a circle for comparison with the candidate point.
                        u += problem.mapAlleles[i][0];
                        v += problem.mapAlleles[i][1];
                        x = width/r + yfactor * problem.mapAlleles[i][0];
                        y = height/s + yfactor * problem.mapAlleles[i][1];
                        
                        g.setColor(Color.black);
                        g.drawString(String.valueOf(i), (int) x, (int) y);
                        g.drawLine((int) oldx, (int) oldy, (int) x, (int) y);
                        g.setColor(Color.red);
                    }
                    
                    catch (Exception e) {
                        txt = "GaaFunction Draw Error \n"+e.toString()+"\n"+
                        "n= "+n+"  x= "+(int)x+"   y= "+(int)y;
                        GaaApplet.statusLabel.setText(txt);
                    }
                }
                u = width/r + yfactor * u/n;
                v = height/s + yfactor * v/n;
                g.drawOval((int) (u-5), (int)(v-5), 10, 10);
                
                g.drawString(getSpecialString(chrom),20,20);
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,height-15);
            break;
            
            // Modified functions
            case 7:
            case 8:
            case 9:
            case 10: // minimize X(j)
            case 11: // Function 1 - Griewangk's Function
            case 12: // Function 1 - Rastrigin's Function
            case 13: // Ackley's Path Function
            case 14: // Schwefel's function
            case 15: // 2d Rosenbrock's Saddle Function
                // These codes show the best chromosome's variables and f(x) as text.
                displayCurrentValues(g);
            break;
            
            // Knapsack problems
            case 16:   // 1 dimensional
                // The knapsack views draw problem.currentBestChrom, not the chrom argument, and
                // add up its weight with the same rule as getValue.
                problem.alleleSet.decodeChrom(problem.currentBestChrom);
                n = problem.genesNumber;
                txt = "";
                result = 0.0;
                x = 0.0;
                y = 0.0;
                z = 0.0;
                x1 = 0;
                x2 = 0.0;
                n = problem.genesNumber;
                for (i=0; i < n; i++) {
                    x=problem.alleles[i].value;   //  X= 1 or 0
                    y=problem.mapAlleles[i][0];   //  Profit of item I
                    z=problem.mapAlleles[i][1];   //  Weight of item i
                    x1 += x * y;      // accumulated value
                    x2 += x * z;      // accumulated weight
                }
                x3=625-x2;    //  total capacity = 625
                if (x3 < 0) {   // penalty for exceeding capacity
                    x1 = 0;
                }
                // draw current items in knapsack
                g.setColor(Color.red);
                g.drawString("Current Best (Profit)= "+f0.format(problem.currentBestVal),20,30);
                g.drawString("Current Weight= "+f0.format(x2)+"  (max = 625)",20,60);
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,105);
                g.setColor(Color.black);
                
            break;
            
            case 17:  // 2-dimensional knapsack
                // Same best-chromosome view with two capacities of 600 each.
                problem.alleleSet.decodeChrom(problem.currentBestChrom);
                n = problem.genesNumber;
                txt = "";
                x1 = 0.0;
                x5 = 0.0;
                x6 = 0.0;
                
                for (i=0; i < n; i++) {
                    x = problem.alleles[i].value;
                    y = problem.mapAlleles[i][0]; // profit of item i
                    x3= problem.mapAlleles[i][1]; // weight1
                    x4= problem.mapAlleles[i][2]; // weight2
                    x1 += x * y;         // accumulated profit
                    x5 += x * x3;        // accumulated weight1
                    x6 += x * x4;        // accumulated weight2
                }
                x7=600.0-x5;        //  max weight1
                x8=600.0-x6;        //  max weight2
                if (x7 < 0 || x8 < 0) {  // penalty for exceeding capacity
                    x1 = 0;
                }
                // draw current items in knapsack
                g.setColor(Color.red);
                g.drawString("Current Best (Profit)= "+f0.format(problem.currentBestVal),20,30);
                g.drawString("Weight of sack #1= "+f0.format(x5)+"  (max = 600)",20,60);
                g.drawString("Weight of sack #2= "+f0.format(x6)+"  (max = 600)",20,75);
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,105);
                g.setColor(Color.black);
            break;
            
            case 18:  // 5-dimensional knapsack
                // Same best-chromosome view with five capacities, listing each sack's weight.
                problem.alleleSet.decodeChrom(problem.currentBestChrom);
                n = problem.genesNumber;
                txt = "";
                z = 0.0; // profit
                x6 = 0.0; // weight1
                x7 = 0.0;  // weight2
                x8 = 0.0;  // weight3
                x9 = 0.0;
                x10 = 0.0;
                for (i=0; i < n; i++) {
                    x = problem.alleles[i].value;
                    y = problem.mapAlleles[i][0]; // Profit
                    x1 = problem.mapAlleles[i][1];   //  weight1
                    x2 = problem.mapAlleles[i][2];   //  weight2
                    x3 = problem.mapAlleles[i][3];   //  weight3
                    x4 = problem.mapAlleles[i][4];   //  weight4
                    x5 = problem.mapAlleles[i][5];   //  weight5
                    z += x * y;     // accumulated profit
                    x6 += x * x1;    // accumulated weight1
                    x7 += x * x2;    // accumulated weight2
                    x8 += x * x3;    // accumulated weight3
                    x9 += x * x4;    // accumulated weight4
                    x10 += x * x5;   // accumulated weight5
                }
                xi[0] = 400.0-x6;     //  max weight1 = 400
                xi[1] = 500.0-x7;     //  max weight2 = 500
                xi[2] = 500.0-x8;     //  max weight3 = 500
                xi[3] = 600.0-x9;     //  max weight4 = 600
                xi[4] = 600.0-x10;    //  max weight5 = 600
                
                for (i=0; i<5; i++) {
                    if (xi[i] < 0.0) {      // penalty for exceeding capacity
                        z=0.0;
                    }
                }
                // draw current items in knapsack
                g.setColor(Color.red);
                g.drawString("Current Best (Profit)= "+f0.format(problem.currentBestVal),20,30);
                g.drawString("Weight of sack #1= "+f0.format(x6)+"  (max = 400)",20,60);
                g.drawString("Weight of sack #2= "+f0.format(x7)+"  (max = 500)",20,75);
                g.drawString("Weight of sack #3= "+f0.format(x8)+"  (max = 500)",20,90);
                g.drawString("Weight of sack #4= "+f0.format(x9)+"  (max = 600)",20,105);
                g.drawString("Weight of sack #5= "+f0.format(x10)+"  (max = 600)",20,120);
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,150);
                g.setColor(Color.black);
            break;
            
            
            // Bin packing problems
            case 19:
            case 20:
                // Bin packing shows only getSpecialString's target and best values and the status
                // line.
                g.drawString(getSpecialString(chrom),20,20);
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,height-15);
            break;
            
            // Game strategies
            case 21:
            case 22:
                g.drawString(getSpecialString(chrom),20,20);
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20,height-15);
            break;
            
            
            // Best chromosome shown as groups of four alleles
            case 25:
                // Until a best chromosome exists nothing is drawn.
                if (!problem.currentBestChrom.equals("")) {
                    problem.alleleSet.decodeChrom(problem.currentBestChrom);
                }
                else {
                    return;
                }
                n = problem.genesNumber;
                // Alleles are cut to int and printed in groups of four; the leading string makes +
                // join the digits as text, so 1, 0, 2, 3 gives " 1023". Genes past the last full
                // group are not shown.
                if (n > 4) {
                    m = n/4;
                    for (i=0; i<m; i++) {
                        j = (int) problem.alleles[4*i].value;
                        k = (int) problem.alleles[4*i+1].value;
                        l = (int) problem.alleles[4*i+2].value;
                        o = (int)problem.alleles[4*i+3].value;
                        t1 = " "+j+k+l+o;
                        g.drawString("i= "+t1,20, 15*(i+1));
                    }
                }
                else  {
                    // four genes or fewer: one group
                    t1 = " ";
                    for (i=0; i<n; i++) {
                        j = (int) problem.alleles[i].value;
                        t1 += j;
                    }
                    g.drawString("i= "+t1,20, 30);
                }
                // After either branch, i equals the number of lines printed, so f(x) and the
                // status follow right below them.
                g.setColor(Color.red);
                g.drawString("f(x)="+f7.format(problem.currentBestVal),20, 15*(i+2));
                g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
                "   Function Calls: "+f0.format(problem.functionCalls),20, 15*(i+3));
                g.setColor(Color.black);
            break;
            
            // default Draw for other problems
            default:
                displayCurrentValues(g);
            break;
            
        }
        return;
    }
    
    // ----------------------------------------------------------------------
    
    // Most functions require some initialization for function payoffs matrix,
    // path maps, distances, random numbers, etc.
    
    public boolean initFunction() {
        
        // Starts true, so codes with no setup report success.
        boolean flag = true; // false indicate error
        
        switch (problem.problemCode) {
            
            // Interpreted Function
            case 3:
                // Only in Application mode
                if (!GaaApplet.gaaAppMode.equals("Applet")) {
                    // Outside applet mode the returned flag is whatever JelProcs.initLibs reports
                    // for udfExpression.
                    GaaMisc.debug("Creating JEL object");
                    jl=new JelProcs();
                    GaaMisc.debug("Initializing JEL libraries");
                    flag = JelProcs.initLibs(problem.udfExpression);
                }
            break;
        
            // Game strategies
            case 21:
                // Builds the 16 four-character patterns with the last digit changing fastest, so
                // index m = 8i + 4j + 2k + l and txts[5] is "0101". Patterns 16 to 19 match memory
                // after one move, when positions 2 and 3 still hold '-', and 20 matches the very
                // first move.
                txts = new String[21];
                final StringBuffer sb = new StringBuffer("0000");
                m=0;
                for (i=0; i<2; i++) {
                    sb.setCharAt(0,(char)(i+48));
                    for (j=0; j<2; j++) {
                        sb.setCharAt(1,(char)(j+48));
                        for (k=0; k<2; k++) {
                            sb.setCharAt(2,(char)(k+48));
                            for (l=0; l<2; l++) {
                                sb.setCharAt(3,(char)(l+48));
                                txts[m] = sb.toString();
                                m++;
                            }
                        }
                    }
                }
                txts[16] = "00--";
                txts[17] = "01--";
                txts[18] = "10--";
                txts[19] = "11--";
                txts[20] = "----";
            break;
            
            case 22:
                // Four two-character patterns in binary order ("00", "01", "10", "11") plus "--"
                // for the first move.
                txts = new String[5];
                final StringBuffer sb22 = new StringBuffer("00");
                m=0;
                for (i=0; i<2; i++) {
                    sb22.setCharAt(0,(char)(i+48));
                    for (j=0; j<2; j++) {
                        sb22.setCharAt(1,(char)(j+48));
                        txts[m] = sb22.toString();
                        m++;
                    }
                }
                txts[4] = "--";
            break;
            
            default:
            break;
        }
        
        return flag;   // if OK
    }
    
    
    // ------------------------------------------------------------------------
    
    // Creates the mapped alleles of the problem: values (such as
    // coordinates or weights) that allele values are mapped to.
    
    public boolean createAllelesMap() {
        
        // load map alleles
        
        boolean flag = false;  // error
        
        switch (problem.problemCode) {
            
            // 2D TSP function, or drawing points, create mapped alleles for display purpose
            
            case 2:
                // Places n points evenly on the unit circle, point 0 at (1, 0). exitValue becomes
                // the open path through them in index order: n - 1 chords of 2sin(pi/n), so n = 4
                // gives 3 * 1.414 = 4.243. The oldx and oldy here are locals, not the fields.
                n = problem.genesNumber;
                result=0.0;
                double oldx = 0;
                double oldy = 0;
                problem.mapAlleles = new double[n][problem.mapOrder];
                for (i=0; i<n; i++) {
                    double ang = ((i*Math.PI*2) / n);
                    x = Math.cos(ang);
                    y = Math.sin(ang);
                    problem.mapAlleles[i][0] = x;
                    problem.mapAlleles[i][1] = y;
                    if (i > 0) {
                            z = Math.sqrt((x - oldx) * (x - oldx) + (y - oldy) * (y - oldy));
                            result += z;
                    }
                    oldx = x;                      // first point mapped to 1,0
                    oldy = y;
                }
                problem.exitValue = result;    // this is optimum result minimal distance should be reached
                flag = true;
            break;
            
            // Steiner's Problem
            case 6:
                // Same unit circle with weight 1 in column 2, so mapOrder must be at least 3. The
                // centre is 1 away from every point, so the weighted sum for one candidate there
                // is n, which becomes exitValue.
                n = problem.genesNumber;
                result = 0.0;
                problem.mapAlleles = new double[n][problem.mapOrder];
                for (i=0; i<n; i++) {
                    double ang = ((i*Math.PI*2) / n);
                    x = Math.cos(ang);
                    y = Math.sin(ang);
                    z = 1.0;                            // weight of every point is 1
                    problem.mapAlleles[i][0] = x;
                    problem.mapAlleles[i][1] = y;
                    problem.mapAlleles[i][2] = z;
                }
                problem.exitValue = n;    // this is optimum result minimal average distance should be reached
                flag = true;
            break;
            
            // Game strategies, map alleles to 0 and 1
            case 21:
                // Copies each rule pattern's characters as numbers: '0' and '1' become 0 and 1,
                // and '-' becomes -3. txts must exist and hold at least genesNumber entries, and
                // mapOrder must be at least 4.
                n = problem.genesNumber;
                result=0.0;
                problem.mapAlleles = new double[n][problem.mapOrder];
                for (i=0; i < n; i++) {
                    for(j=0; j<4; j++) {
                        problem.mapAlleles[i][j] = txts[i].charAt(j) - 48;
                    }
                }
                flag = true;
            break;
            
            case 22:
                // Same copy for two-character patterns; it needs txts from initFunction and
                // mapOrder of at least 2.
                n = problem.genesNumber;
                result=0.0;
                problem.mapAlleles = new double[n][problem.mapOrder];
                for (i=0; i < n; i++) {
                    for(j=0; j<2; j++) {
                        problem.mapAlleles[i][j] = txts[i].charAt(j) - 48;
                    }
                }
                flag = true;
            break;
            
            // Codes without a mapped table report false.
            default:
            break;
        }
        
        return flag;
    }
    
    
    // ----------------------------------------------------
    
    // This function must return a string related to the function computation
    // passed as chromosome string.
    
    public synchronized String getSpecialString(String chrom) {
        
        // chrom is decoded before any code uses it, so problem.alleles afterwards reflect chrom.
        problem.alleleSet.decodeChrom(chrom);
        switch (problem.problemCode) {
            
            // travel sales mean problem
            
            case 2:
                txt = "Target Value: "+f3.format(problem.exitValue)+"  Best so far: "+f3.format(problem.currentBestVal);
            break;
            
            // travel sales mean problem
            
            case 4:
                txt = "Current Best: "+f3.format(problem.currentBestVal);
            break;
            
            // 4th degree polynomial
            
            case 5:
                // The same quartic as getValue, plus the mean gene value shown as the current x.
                x = 0.0;
                y = 0.0;
                j = problem.genesNumber;
                for (i=0; i <j; i++) {
                    z = problem.alleles[i].value;
                    x += (Math.pow(z, 4.0) - 12.0 * Math.pow(z, 3.0) + 15.0 * Math.pow(z, 2.0) + 56.0 * z -60.0);
                    y += z;
                }
                x= x/j;
                y = y/j;
                txt = "Current x: "+f3.format(y)+"   f(x)= "+f3.format(x);
            break;
            
            // Steiner's problem
            
            case 6:
                // The candidates' mean point, which is the same centroid that getSpecialValue
                // returns.
                x = 0.0;
                y = 0.0;
                j= problem.genesNumber;
                k = j/2;
                for (i=0; i < k; i++) {
                    l=2*i;
                    m=l+1;
                    x += problem.alleles[l].value;   // x,y of point i
                    y += problem.alleles[m].value;
                }
                x= x/k;
                y= y/k;
                txt = "Current Point: x= "+f3.format(x)+"  y= "+f3.format(y);
            break;
            
            // modified x ^3 function
            
            case 7:
                x = 0.0;
                y = 0.0;
                j = problem.genesNumber;
                for (i=0; i <j; i++) {
                    z = problem.alleles[i].value;
                    x += ((Math.pow(z, 3.0) + 5.0) / Math.sqrt(z + 2.0));
                    y += z;
                }
                x= x/j;
                y = y/j;
                txt = "Current x: "+f7.format(y)+"   f(x)= "+f7.format(x);
            break;
            
            // Function for x1, x2, x3 and x4
            
            case 8:
                // Each of the four positions is averaged across groups first and the expression is
                // evaluated once on those averages, whereas getValue averages the expression over
                // the groups.
                x = 0.0;
                y = 0.0;
                x1 = 0.0;
                x2 = 0.0;
                x3 = 0.0;
                x4 = 0.0;
                j = problem.genesNumber;
                k = j/4;
                for (i=0; i < k; i++) {
                    x1 += problem.alleles[4*i].value;
                    x2 += problem.alleles[4*i+1].value;
                    x3 += problem.alleles[4*i+2].value;
                    x4 += problem.alleles[4*i+3].value;
                }
                x1=x1/k;
                x2=x2/k;
                x3=x3/k;
                x4=x4/k;
                x = Math.abs(100.0*(x2-x1*x1)+(1.0-x1)*(1.0-x1) +
                90.0*(x4-x3*x3)*(x4-x3*x3)+(1.0-x3)*(1.0-x3) + 10.1*((x2-1.0)*(x2-1.0)+(x4-1.0)*(x4-1.0)) + 19.9*(x2-1.0)*(x4-1.0));
                txt="x1: "+f3.format(x1)+"  x2: "+f3.format(x2)+"  x3: "+f3.format(x3)+"  x4: "+f3.format(x4)+"  f(x): "+f3.format(x);
            break;
            
            // Function for x1, x2, x3, x4 and x5
            
            case 9:
                // Same averaging for five positions; the variables are printed rounded to whole
                // numbers and f(x) with seven decimals.
                x = 0.0;
                y = 0.0;
                x1 = 0.0;
                x2 = 0.0;
                x3 = 0.0;
                x4 = 0.0;
                x5 = 0.0;
                j = problem.genesNumber;
                n = 5;
                k = j/n;
                for (i=0; i < k; i++) {
                    x1 += problem.alleles[n*i].value;
                    x2 += problem.alleles[n*i+1].value;
                    x3 += problem.alleles[n*i+2].value;
                    x4 += problem.alleles[n*i+3].value;
                    x5 += problem.alleles[n*i+4].value;
                }
                x1=x1/k;
                x2=x2/k;
                x3=x3/k;
                x4=x4/k;
                x5=x5/k;
                x= Math.abs(x1*Math.sin(x1) + 1.7*x2*Math.sin((x1)) - 1.5*x3 - 0.1*x4*Math.cos(x4+x5-x1) + (0.2*x5*x5-x2)-1.0);
                
                txt="x1: "+f0.format(x1)+"  x2: "+f0.format(x2)+"  x0: "+f0.format(x3)+"  x4: "+f0.format(x4)+"  x5: "+f0.format(x5)+"  f(x): "+f7.format(x);
            break;
            
            // Bin Packing 1-D
            case 19:
                // The bin counts 48 and 20 are fixed text; the waste target comes from exitValue
                // and the best bin count from currentMin.
                txt="Target (Waste / Bins): "+f0.format(problem.exitValue)+" / 48  Current Best: "+
                f0.format(problem.currentBestVal)+" / "+f0.format(problem.currentMin);
            break;
            
            // Bin Packing 2-D
            case 20:
                txt="Target (Waste / Bins): "+f0.format(problem.exitValue)+" / 20  Current Best: "+
                f0.format(problem.currentBestVal)+" / "+f0.format(problem.currentMin);
            break;
            
            // Game strategies
            case 21:
            case 22:
                
                    // Besides building text, this writes population slot 0's chromosome and value
                    // into the problem's current best.
                    problem.currentBestChrom = pop.chroms[0];
                    problem.currentBestVal = pop.vals[0];
                
                txt="Strategy: "+chrom;
                txt += "     Profit: "+f3.format(problem.currentBestVal);
                
            break;
            
            default:
                // Codes without a message give an empty string.
                txt="";
            break;
        }
        return txt;
    }
    
    // ----------------------------------------------------
    
    // This function must return a string that represents the
    // solution for the current problem. This decoded string should
    // contain alleles string description for the given chromosome,
    // along with the value of the function computed on the chromosome.
    
    public synchronized String getDecodedChrom(String chrom) {
        
        // getValue runs first and counts as a function call. chrom is decoded again afterwards
        // because getValue can leave other chromosomes decoded, as the game codes do.
        double value = getValue(chrom);
        problem.alleleSet.decodeChrom(chrom);
        txt="";
        switch (problem.problemCode) {
            
            // Multi-dimensional set of points: Traveling Salesman Problem
            
            case 2:
            case 4:
                txt = problem.problemTitle+" - Solution:\n";
                txt += "Chromosome: <"+chrom+">\n"+"Length of tour: "+f3.format(value)+"\n\n";
                // Lists each visited city with the first two mapped coordinates. A point whose
                // index fails is skipped silently, possibly leaving a partial line.
                for(i=0; i<problem.genesNumber; i++) {
                    try {
                        x = problem.alleles[i].getValue();
                        txt += "Point #" +f03.format(i)+"   City number: "+f03.format(x)+" - ";
                        if (problem.mapOrder > 0) {
                            for (j=0; j<problem.mapOrder; j++) {      // X,Y or other coordinates
                                if (j == 0) {
                                    txt += "   x: "+f3.format(problem.mapAlleles[(int) x][j])+" , ";
                                }
                                else if (j== 1) {
                                    txt += "   y: "+f3.format(problem.mapAlleles[(int) x][j])+"\n";
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                    }
                }
            break;
            
            // Steiner's problem
            
            case 6:
                txt = problem.problemTitle+" - Solution:\n";
                txt += "Chromosome: <"+chrom+">\n"+"Rtotal weighted connections length: "+f3.format(value)+"\n\n";
            
            break;
            
            
            // Knapsacks
            
            case 16:
            case 17:
            case 18:
                txt = problem.problemTitle+" -  Solution:\n";
                txt += "Chromosome: <"+chrom+">\n";
                txt += "Value: "+f3.format(value)+"\n";
                // The known optimum line is added only for codes 17 and 18.
                if (problem.problemCode > 16)
                    txt += "Known optimum: "+f3.format(problem.exitValue)+"\n\n";
                for(i=0; i<problem.genesNumber; i++) {
                    try {
                        x = problem.alleles[i].getValue();
                        txt += "Object #" +f03.format(i);
                        // An allele of 1 marks an item as taken; any other value is shown as not
                        // taken. Only the profit and the first weight are listed.
                        if ((int) x == 1) {
                            txt += " +Y, ";
                        }
                        else {
                            txt += " -N,";
                        }
                        if (problem.mapOrder > 0) {
                            for (j=0; j<problem.mapOrder; j++) {      // Profit, weight 1, 2, 3, 4, 5, etc
                                if (j == 0) {
                                    txt += "  Value: "+f3.format(problem.mapAlleles[i][j])+" , ";
                                }
                                else if (j== 1) {
                                    txt += " Weight: "+f3.format(problem.mapAlleles[i][j])+"\n";
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                    }
                }
            break;
            
            
            // Bin Packing 1-D & 2d
            
            case 19:
            case 20:
                // Replays the same packing as getValue but writes one line per object and per
                // closed bin. Here the last bin's waste is listed too, which getValue's result
                // leaves out: weights 100, 60, 80 at capacity 150 list 50 and then 10.
                txt += "Bin Packing Result\n\n"; // display
                problem.alleleSet.decodeChrom(chrom);
                x = 0.0;
                y = 0.0;
                x1 = 0;
                z = 0.0;
                j = 0;
                if (problem.problemCode == 19) {
                    z = 150.0;
                }
                else {
                    z = 100.0;
                }
                n = problem.genesNumber;
                i=0;
                flag = true;
                // The buffer is replaced with one of exactly n slots, which later calls then
                // index.
                xi=new double[n];
                for (i=0; i < n; i++) {
                    if (flag) {
                        x1 += 1;
                        flag = false;
                    }
                    j=(int) problem.alleles[i].value;    // value of i-th item 0,1,2...
                    xi[i] = problem.mapAlleles[j][0];   // weight of object j
                    x += xi[i];     // accumulate weights
                    if (x > z) { // if acc. weight exceeds 150/100, add wasted area
                        y += z - (x-xi[i]);
                        txt += "Bin #"+GaaMisc.f0.format(x1)+" Wasted space: "+GaaMisc.f1.format(z - (x-xi[i]))+"\n\n";
                        GaaMisc.dbg("");
                        x = xi[i];
                        txt += ""+i+" Object #"+j+" Weight= "+GaaMisc.f1.format(xi[i])+"    Acc. Weight= "+GaaMisc.f1.format(x)+"\n";
                        flag = true;
                    }
                    else {
                        txt += ""+i+" Object #"+j+" Weight= "+GaaMisc.f1.format(xi[i])+"    Acc. Weight= "+GaaMisc.f1.format(x)+"\n";
                    }
                }
                if (flag) x1 += 1; // the bin that the last item opened
                txt += "Bin #"+GaaMisc.f0.format(x1)+" Wasted space: "+GaaMisc.f1.format(z - x)+"\n\n\n";
            break;
            
            // Game strategies
            
            case 21:
            case 22:
                // The game is scored again and the chromosome decoded again, because playing
                // decodes every opponent.
                x1 = getValue(chrom);
                problem.alleleSet.decodeChrom(chrom);
                txt += "Strategy: "+chrom+"\n";
                txt += "Average profit: "+f3.format(x1)+"\n\n";
                for(i=0; i<problem.genesNumber; i++) {
                    try {
                        x = problem.alleles[i].getValue();
                        txt += "Rule #" +f02.format(i)+" Condition: "+txts[i];
                        txt += "  Move: "+f0.format(x)+"\n";
                    }
                    catch (Exception e) {
                    }
                }
            break;
            
            // default decoded Chromosome list
            
            default:
                // Lists every gene value, and when mapOrder is positive also the mapped row at
                // that value cast to int. Rows that throw are skipped.
                z = 0.0;
                txt += "Chromosome: <"+chrom+">\n"+"Value: "+f3.format(value)+"\n\n";
                for(i=0; i<problem.genesNumber; i++) {
                    try {
                        x = problem.alleles[i].getValue();
                        txt += "Parameter #" +i+"   Value: "+f3.format(x)+"\n";
                        z += x;
                        if (problem.mapOrder > 0) {
                            for (j=0; j<problem.mapOrder; j++) {      // X,Y or other coordinates
                                txt += "   Mapped Parameter #"+j+"   Value: "+f3.format(problem.mapAlleles[(int) x][j])+"\n";
                            }
                        }
                    }
                    catch (Exception e) {
                    }
                }
                // Integer division; a variablesNumber of 0 throws ArithmeticException. The average
                // is printed only for one variable spread over several genes.
                j = problem.genesNumber;
                m = problem.variablesNumber;
                k = j/m;
                if (k > 1 && m == 1) {   // calculate average values
                    z = z/problem.genesNumber;
                    txt += "\nAverage value: "+z+"\n";
                }
            break;
        }
        return txt;
    }
    
    // ----------------------------------------------------------------------
    
    // Returns an X or Y value of the chromosome,
    // this value can be used by other problem specific operators
    
    // For example: 
    // For Steiner's problem, this function returns a coordinate of the centroid of all points 
    
    public synchronized double getSpecialValue(String chrom, int num) {
        
        // return one of chromosome values (parameters) X,Y (on Screen)
        
        problem.alleleSet.decodeChrom(chrom);
        // Only code 6 is handled. num 1 gives the candidates' mean x, num 2 their mean y, and any
        // other num -111111.0; other codes give -11111.0. The value also replaces the shared
        // result field.
        switch (problem.problemCode) {
            
            // Steiner's problem          
            case 6:
                x = 0.0;
                y = 0.0;
                n=problem.genesNumber;
                // Fewer than two genes makes k zero, and the mean is NaN.
                k = n/2;
                for (i=0; i < k; i++) {
                    l=2*i;
                    m=l+1;
                    x += problem.alleles[l].value;   // x,y of point i
                    y += problem.alleles[m].value;
                }
                x= (x)/(k);
                y= (y)/(k);
                if (num == 1) result = x;
                else if (num == 2) result = y;
                else result = -111111.0;
            break;
            default:
                result = -11111.0;
            break;
        }
        return result;
    }
    
    // --------------------------------------------------------------
    // Draws the variables of the current best chromosome and the current state
    
    private void displayCurrentValues(Graphics g) {
        
        // Always shows the current best chromosome, not the one being drawn.
        problem.alleleSet.decodeChrom(problem.currentBestChrom);
        n = problem.genesNumber;
        m = problem.variablesNumber;
        // Genes per variable; integer division, so a variablesNumber of 0 throws
        // ArithmeticException.
        k = n/m;
        boolean flag = true;
        // This local i shadows the field and fixes the row of the f(x) line below.
        int i = 1;
        // With 21 or more genes, or two or more genes per variable, only f(x) and the status are
        // drawn, on rows 3 and 4 because i stays 1.
        if ((n>=21 || k>=2)) {
            // do not print variables list
            i=1;
            flag = false;
        }
        // From 11 to 20 genes, the values are drawn in pairs across two columns; an odd last
        // gene stands alone in the left column.
        if (n>10 && flag) {
            m = (n+1)/2;
            for(i=0; i<m; i++) {
                j = 2*i;
                k = j+1;
                xi[j] = problem.alleles[j].value;
                g.drawString("x["+j+"]="+f7.format(xi[j]),20,15*(i+1));
                if (k < n) {
                    xi[k] = problem.alleles[k].value;
                    g.drawString("x["+k+"]="+f7.format(xi[k]),150,15*(i+1));
                }
            }
        }
        else if (flag) {
            for(i=0; i<n; i++) {
                xi[i] = problem.alleles[i].value;
                g.drawString("x["+i+"]="+f7.format(xi[i]),20,15*(i+1));
            }
        }
        // i now equals the number of rows printed, so these two lines go just below the variables.
        g.setColor(Color.red);
        g.drawString("f(x)="+f7.format(problem.currentBestVal),20, 15*(i+2));
        g.drawString("Current generation: "+f0.format(problem.currentGeneration)+
        "   Function Calls: "+f0.format(problem.functionCalls),20, 15*(i+3));
        g.setColor(Color.black);
        
    }
    
    // ------------------------------------------
    
    // Actions before / after the breeding phase
    
    public synchronized void preBreed() {
        
        switch (problem.problemCode) {
            
            // Game strategies
            
            case 21:
            case 22:
                // Each slot is replaced by inputString1 when
                // GaaMisc.flip(udfDouble) says so. An empty string or a udfDouble of 0 or less
                // changes nothing.
                if (problem.inputString1.equals("") || problem.udfDouble <= 0) return;
                // Each slot is tested separately, so any number of slots, all or none, can be
                // replaced in one call.
                for (i=0; i < pop.popSize; i++) {
                    if (GaaMisc.flip(problem.udfDouble)) {
                        pop.chroms[i] = problem.inputString1;
                    }
                }
                break;
            
            default:
                break;
        }
    }
    
    public void postBreed() {
        
        // No problem code has an action here; every code returns at once.
        switch (problem.problemCode) {
            
            // put code here ...
        
            default:
                return;
        }
    }
    
}
