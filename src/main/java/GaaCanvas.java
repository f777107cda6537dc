/*
 * Draws the population's first chromosome by handing the Graphics and the canvas size to the
 * problem's draw function on each repaint. A call to clear sets a one-shot flag, so the next paint
 * only wipes the area white and skips drawing.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class GaaCanvas extends Canvas {
    GaaProblem problem;
    GaaPopulation pop;
    GaaFunction function;
    Graphics Gra;
    Color color;
    boolean first;
    boolean reset;

    public GaaCanvas(GaaProblem pr, GaaPopulation pl, GaaFunction fn) {
        pop = pl;
        problem = pr;
        function = fn;
        setBackground(Color.white);
        setForeground(Color.black);
        color = Color.red;
        first = true;
        reset = false;
    }

    public void clear() {
        reset = true;
        repaint();
    }
    
    public void paint(Graphics g) {
        if (reset) {
            g.setColor(Color.white);
            g.fillRect(0, 0, size().width, size().height);
            reset = false;
            return;                    
        }
        function.draw(g,pop.chroms[0],size());
    }

   /**
    * Overriding update stops AWT's default background clear, so in other draw modes each drawing
    * lands on top of the last one.
    */
   public void update(Graphics g) {
        // in draw mode 1 the background is cleared before each repaint
        if (function.drawMode==1) {
            g.setColor(getBackground());
            g.fillRect(0, 0, size().width, size().height);
            g.setColor(getForeground());
        }
        paint(g);
    }


    Graphics getGra() {
        return(getGraphics());
    }

}
