import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads a text file from a URL. Each non-blank line is one record, split into fields on the
 * delimiter characters. Every record has at least two fields, a missing one being "".
 */
public class FileInput {
    int recordNumber;
    String[][] dataFields;
    int[] dataTypes;

    public FileInput(URL inputFile, String delim) {
        Vector lines = new Vector();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(inputFile.openStream()));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() > 0) {
                    lines.addElement(line);
                }
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + inputFile + ": " + e.toString());
        }
        recordNumber = lines.size();
        dataFields = new String[recordNumber][];
        dataTypes = new int[recordNumber];
        for (int i=0; i<recordNumber; i++) {
            StringTokenizer st = new StringTokenizer((String) lines.elementAt(i), delim);
            dataFields[i] = new String[Math.max(2, st.countTokens())];
            for (int j=0; j<dataFields[i].length; j++) {
                dataFields[i][j] = st.hasMoreTokens() ? st.nextToken() : "";
            }
        }
    }
}
