/*
 * Builds the parameter editor and the run controls for one GA problem, either inside a page or,
 * through main, inside a Frame. init reads the problem file through GaaFileInput into problem and
 * gives each record a label and an editor. startRun copies the editors back into
 * fileInput.dataFields, lets updateParams apply them to problem, then builds and starts a fresh
 * GaaAction thread. That thread calls showRun after each generation and once when it ends. stopRun
 * clears the run's flag and joins it, so at most one run is alive at a time.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

/**
 * The start: the parameters of a problem file, the graphic window, the text window, Start, Stop
 * and the status line. As an applet the problem file is the page's parameter "problem", relative
 * to the code base; as an application (main) it is the first argument.
 */
public class GaaApplet extends Applet implements ActionListener {
    /**
     * Static, so it is read as GaaApplet.statusLabel without an instance; each init replaces it
     * with a new label.
     */
    static Label statusLabel;
    static String gaaAppMode = "Applet";
    /**
     * main sets this before init; when it is still null, init builds it from the page parameter
     * "problem".
     */
    URL problemUrl;
    GaaProblem problem;
    GaaFileInput fileInput;
    /**
     * fields[i] edits record i of fileInput, at the same index: a Label for a heading, a Checkbox
     * for data type 3, otherwise a TextField.
     */
    Component[] fields;
    Panel graphicPanel;
    GaaCanvas canvas;
    TextArea textArea;
    Button startButton;
    Button stopButton;
    GaaAction action;
    /**
     * True from the moment a text update is posted until the event thread has shown it; volatile
     * because the run thread sets it and the event thread clears it.
     */
    volatile boolean textBusy;

    public static void main(String[] args) throws Exception {
        gaaAppMode = "Application";
        GaaApplet applet = new GaaApplet();
        // The path becomes a file URL, so the map and def files named in the problem file resolve
        // next to it, as they do in applet mode.
        applet.problemUrl = new File(args[0]).toURI().toURL();
        Frame frame = new Frame("Genetic Algorithm - " + args[0]);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.add(applet);
        // There is no page to call init, so main calls it, and does so before the frame is first
        // shown.
        applet.init();
        frame.setSize(1100, 780);
        frame.setVisible(true);
    }

    public void init() {
        setLayout(new BorderLayout());
        statusLabel = new Label();
        try {
            if (problemUrl == null) {
                problemUrl = new URL(getCodeBase(), getParameter("problem"));
            }
            problem = new GaaProblem();
            // The delimiter "=" splits each record into a key and its value.
            fileInput = new GaaFileInput(problem, problemUrl, "=");
        } catch (Exception e) {
            // On failure only the status line is added; fields and the buttons are never created,
            // so no run can be started.
            add(statusLabel, "South");
            statusLabel.setText(e.toString());
            return;
        }
        // One row per record: the key's label on the left and its editor on the right.
        Panel params = new Panel(new GridLayout(fileInput.recordNumber, 2));
        fields = new Component[fileInput.recordNumber];
        for (int i=0; i<fileInput.recordNumber; i++) {
            String key = fileInput.dataFields[i][0];
            // Keys starting with "[" are headings; the empty Label keeps the two-column grid
            // aligned, and startRun copies nothing back from it.
            if (key.startsWith("[")) {
                fields[i] = new Label();
            } else if (fileInput.dataTypes[i] == 3) {
                fields[i] = new Checkbox("", GaaMisc.stringToBoolean(fileInput.dataFields[i][1]));
            } else {
                fields[i] = new TextField(fileInput.dataFields[i][1], 15);
            }
            Label label = new Label(key);
            label.addMouseListener(new Tip(i));
            fields[i].addMouseListener(new Tip(i));
            params.add(label);
            params.add(fields[i]);
        }
        ScrollPane scroll = new ScrollPane();
        scroll.add(params);
        scroll.setPreferredSize(new Dimension(380, 400));
        add(scroll, "West");

        graphicPanel = new Panel(new BorderLayout());
        graphicPanel.setBackground(Color.white);
        add(graphicPanel, "Center");
        textArea = new TextArea(12, 60);
        textArea.setEditable(false);

        Panel buttons = new Panel(new FlowLayout());
        startButton = new Button("Start");
        stopButton = new Button("Stop");
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
        buttons.add(startButton);
        buttons.add(stopButton);
        Panel bottom = new Panel(new BorderLayout());
        bottom.add(textArea, "North");
        bottom.add(statusLabel, "Center");
        bottom.add(buttons, "East");
        add(bottom, "South");
        statusLabel.setText(problem.problemTitle + " - " + problem.problemDescription);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == startButton) {
            startRun();
        } else {
            stopRun();
        }
    }

    /** Applies the values shown and starts a new run. */
    void startRun() {
        // The old thread must finish before problem is rewritten, or it would read parameters that
        // are half changed.
        stopRun();
        // A Checkbox is written back as "true" or "false", which stringToBoolean reads; a
        // heading's value stays as it was read.
        for (int i=0; i<fileInput.recordNumber; i++) {
            if (fields[i] instanceof Checkbox) {
                fileInput.dataFields[i][1] = String.valueOf(((Checkbox) fields[i]).getState());
            } else if (fields[i] instanceof TextField) {
                fileInput.dataFields[i][1] = ((TextField) fields[i]).getText();
            }
        }
        try {
            fileInput.updateParams();
        } catch (NumberFormatException e) {
            // updateParams stops at the record that does not parse, so i still points at it
            statusLabel.setText("Not a valid number: " + fileInput.dataFields[fileInput.i][0]
                + "=" + fileInput.dataFields[fileInput.i][1]);
            // The previous run is already stopped, so nothing runs until the values parse.
            return;
        }
        // A fresh GaaAction is needed for every run because a Thread can be started only once.
        action = new GaaAction(problem, problemUrl, this);
        if (!action.init()) {
            statusLabel.setText(action.message);
            return;
        }
        // Only after init has succeeded is the old canvas replaced, so there is only ever one
        // canvas in the panel.
        if (canvas != null) {
            graphicPanel.remove(canvas);
        }
        canvas = new GaaCanvas(problem, action.pop, problem.function);
        graphicPanel.add(canvas, "Center");
        graphicPanel.validate();
        textArea.setText("");
        statusLabel.setText("Running " + problem.problemTitle);
        // The thread is started last because showRun repaints the canvas from the first generation
        // on.
        action.start();
    }

    /**
     * Clearing running ends the run's loop before its next generation; join then waits for the
     * current generation to finish.
     */
    void stopRun() {
        if (action != null) {
            action.running = false;
            try {
                action.join();
            } catch (InterruptedException e) {
            }
        }
    }

    /** Called by the run after each generation, and with why it ended (end) when it ends. */
    void showRun(GaaAction run, String end) {
        // Slot 0 holds the best chromosome because evaluate ranks the population best first.
        String best = run.pop.chroms[0];
        // games score pop.chroms[pop.currentId]
        run.pop.currentId = 0;
        if (problem.withGraphicWindow) {
            canvas.repaint();
        }
        if (problem.withStatusText) {
            statusLabel.setText(problem.function.getSpecialString(best));
        }
        // the text area is set on the event thread; a generation is left out while the last
        // text is not shown yet, the end never
        if (end != null || (problem.withTextWindow && !textBusy)) {
            // For example, a run stopped at generation 42 shows "Stopped. Generation: 42", a blank
            // line, then the decoded best chromosome.
            final String text = (end == null ? "" : end + ". ") + "Generation: "
                + problem.currentGeneration + "\n\n" + problem.function.getDecodedChrom(best);
            // This is set before posting, so the next generation already sees the area as busy.
            textBusy = true;
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    textArea.setText(text);
                    textBusy = false;
                }
            });
        }
    }

    /** Puts the tip and help of parameter i on the status line while Status Help is on. */
    class Tip extends MouseAdapter {
        int i;

        Tip(int n) {
            i = n;
        }

        public void mouseEntered(MouseEvent e) {
            // Records without a tip leave the status line unchanged.
            if (problem.withStatusHelp && fileInput.dataTips[i] != null) {
                statusLabel.setText(fileInput.dataTips[i] + "  -  " + fileInput.dataHelps[i]);
            }
        }
    }
}
