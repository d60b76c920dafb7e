/*
 * Command interpreter for the console: exec takes the first token as a command name and the rest
 * as its arguments, then dispatches through one if-else chain. Commands read and write nodes in
 * the shared root Database and print through the Port. Each returns an int: 0 or the database's
 * code on success, -1 for usage or type errors, -2 when ls gets null, and ERROR_NOCMD for an
 * unknown name. The result and bg commands feed their remaining tokens back into exec; bg does so
 * on a new thread that is kept in threads until join.
 */
package lannelin.psg.system;

import java.util.ArrayList;
import java.util.Arrays;

import lannelin.psg.db.Database;
import lannelin.psg.intel.HumanImageTrainer;
import lannelin.psg.intel.HumanTextTrainer;
import lannelin.psg.intel.HumanTrainer;
import lannelin.psg.nn.Dataset;
import lannelin.psg.nn.ImageColorProcessor;
import lannelin.psg.nn.ImageExtractProcessor;
import lannelin.psg.nn.ImageExtractProcessorTester;
import lannelin.psg.nn.ImageProcessor;
import lannelin.psg.nn.NetFeedForward;

import nuclear.psg.tools.io;

public class System {
  Database root;
  Port port;
  /**
   * Positive 1, so an unknown command can be told apart from the negative usage and lookup errors.
   */
  private static final int ERROR_NOCMD = 1;
  /**
   * Threads started by bg, in start order; join waits on all of them and then empties the list.
   */
  ArrayList<Thread> threads = new ArrayList<Thread>();
  
  public System(Database root, Port p) {
    this.root = root;
    this.port = p;
  }
  
  public int exec(String[] args) {
    // Main's split gives one empty token for an empty line and none for a line of spaces, which
    // is read as an empty line.
    if(args.length == 0)
      args = new String[] {""};
    String cmd = args[0];
    // Drops the command name, e.g. wrt a hi gives cmd wrt and args a, hi; the indexes below count
    // from the first argument.
    args = Arrays.copyOfRange(args, 1, args.length);
    int x;
    
    if (cmd.equals("mkcat")) {
      if(args.length == 0) {
        port.println("usage: mkcat category_name");
        return -1;
      }
      x = root.make_cat(args[0]);
      // make_cat's code is returned as is, and any nonzero value also prints Error!.
      if(x != 0)
        port.println("Error!");
      return x;
    }
    else if(cmd.equals("result")) {
      if(args.length == 0) {
        port.println("usage: result command");
        return -1;
      }
      // Runs the rest as its own command, so result result ls prints two result lines with the
      // same code.
      x = exec(args);
      port.println("[result] program returned " + x);
      return x;
    }
    else if(cmd.equals("cat")) {      
      if(args.length == 0) {
        port.println("usage: cat node");
        return -1;
      }
      // The node is printed through string concatenation, so a null read shows as null.
      port.println(root.read_node(args[0]));
      return 0;
    }
    else if(cmd.equals("prop")) {      
      if(args.length == 0) {
        port.println("usage: prop node");
        return -1;
      }
      port.println(root.prop_node(args[0]));
      return 0;
    }
    else if(cmd.equals("wrt")){
      if(args.length < 2) {
        port.println("usage: wrt node str");
        return -1;
      }
      // The text is a single token because Main splits lines on spaces; any tokens after it are
      // ignored.
      return root.write_node(args[0], args[1]);
    }
    else if(cmd.equals("cp")){
      if(args.length < 2) {
        port.println("usage: cp source target");
        return -1;
      }
      // Whatever read_node returns for the source is written under the target, with no type check.
      return root.write_node(args[1], root.read_node(args[0]));
    }
    else if(cmd.equals("chmod")){
      if(args.length < 2) {
        port.println("usage: chmod node prop");
        return -1;
      }
      try {
        // prop is parsed as a decimal int; a non-number prints usage instead.
        return root.perm_mod(args[0], Integer.parseInt(args[1]));
      } catch(NumberFormatException e) {
        port.println("usage: chmod node prop");
        return -1;
      }
    }
    else if(cmd.equals("ls")) {
      if(args.length == 0) {
        args = new String[1]; 
        // With no argument, the path . is listed.
        args[0] = ".";
      }
      
      //try listing output
      String[] cats = root.ls(args[0]);
      if (cats == null) {
        port.println("Error:  null returned from database.");
        return -2;
      }
      // An empty listing prints a marker so the user still sees output; the loop below then prints
      // nothing.
      if(cats.length == 0)
        port.println("$ [empty]");
      for(String item : cats) {
        port.println(item);
      }
      
      return 0;
    } else if(cmd.equals("bg")) {
      if(args.length == 0) {
        port.println("usage: bg command");
        return -1;
      }
      
      //start new thread
      Thread thread = new Thread(new BgExec(args, this));      
      thread.start();
      threads.add(thread);
      
      // The command's own return code is discarded: bg returns 0 after the 200 ms pause, not when
      // the command ends.
      io.waitMillis(200);      

      return 0;
    } else if(cmd.equals("join")) {
      for (Thread t : threads) {
        try {
          // Waits in start order; an interrupted join prints a warning and moves on, and the list
          // is cleared either way.
          t.join();
        } catch (InterruptedException e) {
          port.println("Warning: Process failed to join!");
        }
      }
      threads.clear();
      return 0;
    } else if(cmd.equals("imgimport")) {
      if(args.length < 2) {
        port.println("usage: imgimport source target [prop]");
        return -1;
      }
      // Nodes are written with prop 1 unless a third argument gives another decimal int.
      int prop = 1;
      if(args.length > 2) {
        try {
          prop = Integer.parseInt(args[2]);
        } catch(NumberFormatException e) {
          port.println("usage: imgimport source target [prop]");
          return -1;
        }
      }
      
      int res = ImageImporter.importImage(args[0], args[1], root, prop);
      // ERR_NOT_FOUND covers any file read failure, and any other negative code comes from
      // write_node; the code is returned in every case.
      if(res == ImageImporter.ERR_NOT_FOUND) {
        port.println("Error: file '" + args[0] + "' was not found.");
      } else if(res < 0 ) {
        port.println("Error: database failed to write. Database error code " + res);
      }
      
      return res;
    } else if(cmd.equals("imgexport")) {
      if(args.length < 2) {
        port.println("usage: imgexport source target");
        return -1;
      }
      
      int res = ImageImporter.exportImage(args[0], args[1], root);
      // Only a non-image node gets a message; a failed file write or a database code is returned
      // silently.
      if(res == ImageImporter.ERR_NOT_IMAGE) {
        port.println("Error: node '" + args[0] + "' is not an image.");
      }
      
      return res;
    } else if(cmd.equals("imgprocess")) {
      if(args.length < 3) {
        port.println("usage: imgprocess source target utility");
        return -1;
      }
      // Arguments are source, target, utility: the processor node is the third token and is
      // checked before the image, and the processor's output is written under target.
      Object s = root.read_node(args[2]);
      
      if(!(s instanceof ImageProcessor)) {
        port.println("Invalid utility '" + s + "'");
        return -1;
      }
      
      Object img = root.read_node(args[0]);
      if(!(img instanceof Image)) {
        port.println("Invalid image '" + img + "'");
        return -1;
      }
      
      
      return root.write_node(args[1], ((ImageProcessor)s).process((Image)img));
    } else if(cmd.equals("mkproc")) {
      if(args.length < 3) {
        port.println("usage: mkproc network type target");
        return -1;
      }
      Object net = root.read_node(args[0]);
      
      if(!(net instanceof NetFeedForward)) {
        port.println("Invalid neural network '" + net + "'");
        return -1;
      }
      
      Object thing = "Error in mkproc: not defined as expected.";
      
      // The type name picks one of three processor classes built around the same network; any
      // other name returns -1 before anything is written.
      if(args[1].equals("imgproc_extract"))
        thing = new ImageExtractProcessor((NetFeedForward)net);
      else if(args[1].equals("imgproc_color"))
        thing = new ImageColorProcessor((NetFeedForward)net);
      else if(args[1].equals("imgproc_test"))
        thing = new ImageExtractProcessorTester((NetFeedForward)net);
      else {
        port.println("Invalid processor type '" + args[1] + "'");
        return -1;
      }
      
      return root.write_node(args[2], thing);
    } else if(cmd.equals("imgview")) {
      if(args.length < 1) {
        port.println("usage: imgview image");
        return -1;
      }
      
      Object q = root.read_node(args[0]);
      if(!(q instanceof Image)) {
        port.println("Invalid image '" + q + "'");
        return -1;
      }
      Image img = (Image) q;
      
      // The window opens at the image's own width and height in pixels.
      new ImageWindow(img, img.width, img.height);
      return 0;
    } else if(cmd.equals("himgtr")) {
      if(args.length < 1) {
        port.println("usage: himgtr category [speed]");
        return -1;
      }
      
      HumanTrainer t = new HumanImageTrainer(root, args[0], port);
      // setup runs before the optional speed is parsed, so a bad speed returns -1 after setup has
      // run; train runs only when setup returned 0, and that code is returned.
      int result = t.setup();
      
      if(args.length > 1) {
        try {
          t.setSpeed(Integer.parseInt(args[1]));
        } catch(NumberFormatException e) {
          port.println("usage: himgtr category [speed]");
          return -1;
        }
      }
      
      if(result == 0) {
        t.train();
      } else {        
        port.println("An error was encountered.");
      }
      
      return result;
    } else if(cmd.equals("htxttr")) {
      if(args.length < 1) {
        port.println("usage: htxttr node [speed]");
        return -1;
      }
      
      // Same flow as himgtr, except the text trainer is built without the port.
      HumanTrainer t = new HumanTextTrainer(root, args[0]);
      int result = t.setup();
      if(args.length > 1) {
        try {
          t.setSpeed(Integer.parseInt(args[1]));
        } catch(NumberFormatException e) {
          port.println("usage: htxttr node [speed]");
          return -1;
        }
      }
      
      if(result == 0) {
        t.train();
      } else {        
        port.println("An error was encountered.");
      }
      
      return result;
    } else if(cmd.equals("mkset")) {
      if(args.length < 3) {
        port.println("usage: mkset node inputs outputs");
        return -1;
      }
      
      int inputs = 0, outputs = 0;
      
      try {
        // Both counts must parse as integers; any parse failure prints usage.
        inputs = Integer.parseInt(args[1]);
        outputs = Integer.parseInt(args[2]);
      } catch(Exception e) {
        port.println("usage: mkset node inputs outputs");
        return -1;
      }
      // A negative count would throw NegativeArraySizeException below.
      if(inputs < 0 || outputs < 0) {
        port.println("usage: mkset node inputs outputs");
        return -1;
      }
      
      // Zero rows; the inner size of new double[0][n] is not kept.
      Dataset data = new Dataset(new double[0][inputs], new double[0][outputs]);
      return root.write_node(args[0], data);
    } else if(cmd.equals("+set")) {
      if(args.length < 3) {
        port.println("usage: +set node input output");
        return -1;
      }
      
      Object obj = root.read_node(args[0]);
      if(!(obj instanceof Dataset)) {
        port.println("Invalid dataset.");
        return -1;
      }
      Dataset data = (Dataset)obj;
      
      // Input and output are each one comma-separated token, e.g. 1,0.5,0
      double[] input, output;
      try {
        input = Arrays.stream(args[1].split(",")).mapToDouble(Double::parseDouble).toArray();
        output = Arrays.stream(args[2].split(",")).mapToDouble(Double::parseDouble).toArray();
      } catch(NumberFormatException e) {
        port.println("usage: +set node input output");
        return -1;
      }
      
      // A new row is appended by growing both arrays by one, e.g. 2 rows become 3 with the new
      // pair at index 2. Both arrays grow from the input row count, so they stay in step.
      int rows = data.input.length;
      data.input = Arrays.copyOf(data.input, rows + 1);
      data.output = Arrays.copyOf(data.output, rows + 1);
      data.input[rows] = input;
      data.output[rows] = output;
      
      // The grown dataset is written back under the same node.
      return root.write_node(args[0], data);
    } else if(cmd.equals("train")) {
      if(args.length < 2) {
        port.println("usage: train net dataset [target_mse=0.5]");
        return -1;
      }
      
      Object obj = root.read_node(args[0]);
      
      if(!(obj instanceof NetFeedForward)) {
        port.println("Invalid neural network.");
        return -1;
      }
      
      NetFeedForward net = (NetFeedForward)obj;
      
      obj = root.read_node(args[1]);
      
      if(!(obj instanceof Dataset)) {
        port.println("Invalid dataset.");
        return -1;
      }
      
      double[][] inputs = ((Dataset)obj).input;
      double[][] outputs = ((Dataset)obj).output;
      
      // The training target defaults to 0.5 unless a third token parses as a double.
      double target = 0.5;
      if(args.length >= 3) {
        try {
          target = Double.parseDouble(args[2]);
        } catch (Exception e) {
          port.println("Error: '" + args[2] + "' is not a valid double value.");
          return -1;
        }
      }
      
      // The port is passed to trainUntil; exec returns 0 once that call returns, whatever the
      // outcome.
      net.trainUntil(inputs, outputs, target, port);
      
      return 0;
    }
    
    // Any name not matched above ends here, including the empty command from a blank line.
    port.println("Command not found: " + cmd);
    return ERROR_NOCMD;
  }
}
