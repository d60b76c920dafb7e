/*
 * Shows each key and value pair of a TextTable in two large labels of a window, stepping to the
 * next pair after a delay and wrapping back to the first, until the window is closed. setup must
 * succeed before train, since train reads the frame that setup builds.
 */
package lannelin.psg.intel;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

import lannelin.psg.db.Database;
import lannelin.psg.system.EntireDatabase;

import nuclear.psg.tools.io;

public class HumanTextTrainer extends HumanTrainer {


    TextTable data = null;

    JFrame frame;
    JLabel[] lbl = {new JLabel("waiting..."), new JLabel()};

    int speed = 1000;

    public HumanTextTrainer(TextTable t) {
        this.data = t;
    }

    public HumanTextTrainer(Database db, String node) {

        // If the node holds anything other than a TextTable, data stays null and setup later
        // returns -1.
        Object stored = db.read_node(node);
        if (stored instanceof TextTable) {
            data = (TextTable) stored;
        }

    }

    public int setup() {
        if (data == null)
            return -1;

        frame = new JFrame("Trainer");

        lbl[0].setFont(new Font("Courier New", Font.PLAIN, 40));
        lbl[1].setFont(new Font("Courier New", Font.PLAIN, 40));

        lbl[0].setSize(800, 200);
        lbl[1].setSize(800, 200);

        frame.setLayout(new GridLayout(2, 1));
        frame.add(lbl[0]);
        frame.add(lbl[1]);

        // Disposing on close makes isDisplayable false, and that is what ends the loop in train.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(800, 400);
        frame.setVisible(true);

        return 0;
    }

    public void train() {

        int index = 0;
        while (frame.isDisplayable()) {

            // The top label gets the key and the bottom label the value; with four entries the
            // index runs 0, 1, 2, 3, then back to 0.
            String[] next = data.get(index);
            lbl[0].setText(next[0]);
            lbl[1].setText(next[1]);

            index++;
            if (index >= data.length()) index = 0;
            // Pause in milliseconds between pairs, set by setSpeed, default 1000.
            io.waitMillis(speed);

        }

    }

    public static void main(String[] args) {
        // here, i establish the table
        TextTable ts = new TextTable();
        ts.set("l'\ufffdcureuil", "squirrel");
        ts.set("dessus", "above");
        ts.set("dessous", "below");
        ts.set("enseigner", "teach");

        EntireDatabase db = new EntireDatabase("localdb");
        db.make_cat("local.learn_shit");
        db.write_node("local.learn_shit.french_dict", ts);

        HumanTextTrainer t = new HumanTextTrainer(db, "local.learn_shit.french_dict");
        t.setup();
        t.train();

        System.exit(0);
    }

    public void setSpeed(int s) {
        speed = s;
    }



}
