/*
 * Drives the real window through GaaApplet.main on the sphere problem file. Hovering a field shows
 * its help, and Start runs until the exit value is reached. A non-numeric population size is
 * reported on the status line. With an exit value of -1 the run is still going after five
 * generations and ends on Stop, keeping the edited population size of 20. Events go through
 * invokeAndWait, so each handler has returned before the next check.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.Test;

/** The window, started through main as a user starts it; needs a display (xvfb-run). */
public class GaaAppletTest {

    /**
     * Because the wait is invokeAndWait, actionPerformed, including startRun's init or stopRun's
     * join, has finished when press returns.
     */
    static void press(Button button) throws Exception {
        EventQueue.invokeAndWait(() -> button.dispatchEvent(
            new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
    }

    /**
     * The polling has no limit of its own; the test's timeout of 120000 ms ends a wait that never
     * succeeds.
     */
    static void waitFor(GaaApplet applet, String text) throws Exception {
        while (!applet.textArea.getText().contains(text)) {
            Thread.sleep(50);
        }
    }

    @Test(timeout = 120000)
    public void startShowsTheSolutionAndStopStops() throws Exception {
        // MouseEvent's class set-up takes the toolkit's lock. Done here, before there is a
        // window, it cannot deadlock with the toolkit thread making the window's own mouse events.
        Class.forName("java.awt.event.MouseEvent");
        GaaApplet.main(new String[] {"problems/10-sphere.txt"});
        Frame[] frames = Frame.getFrames();
        // The newest frame is taken to be the one main just made, and its first component to be
        // the applet main added.
        Frame frame = frames[frames.length - 1];
        GaaApplet applet = (GaaApplet) frame.getComponent(0);
        try {
            assertTrue(GaaApplet.statusLabel.getText().startsWith("Sphere Model - "));
            int size = Arrays.asList(GaaRunTest.keys(applet.fileInput)).indexOf("Population Size");
            int exit = Arrays.asList(GaaRunTest.keys(applet.fileInput)).indexOf("Exit Value");

            // status help
            Component field = applet.fields[size];
            EventQueue.invokeAndWait(() -> field.dispatchEvent(
                new MouseEvent(field, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
            assertTrue(GaaApplet.statusLabel.getText().startsWith("Number of elements in the GA population"));

            press(applet.startButton);
            waitFor(applet, "Exit value reached");
            assertTrue(applet.textArea.getText().contains("Chromosome: <"));
            assertTrue(applet.canvas.isShowing());

            ((TextField) applet.fields[size]).setText("abc");
            press(applet.startButton);
            // This can be checked right after press because startRun sets the message before it
            // returns.
            assertTrue(GaaApplet.statusLabel.getText().contains("Population Size=abc"));

            ((TextField) applet.fields[size]).setText("20");
            ((TextField) applet.fields[exit]).setText("-1");
            press(applet.startButton);
            // currentGeneration is written by the run thread in report, so this loop polls until
            // five generations have passed.
            while (applet.problem.currentGeneration < 5) {
                Thread.sleep(20);
            }
            assertTrue(applet.action.running);
            press(applet.stopButton);
            waitFor(applet, "Stopped. Generation: ");
            // A size of 20 shows that the edited field reached the new population.
            assertTrue(applet.action.pop.popSize == 20);
        } finally {
            frame.dispose();
        }
    }
}
