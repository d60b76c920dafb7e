/*
 * Exercises the library calls behind the demo programs: a gated neuron's output, a feed-forward
 * net's error surviving serialization and a folder database round trip, training down to an error
 * target, FuncSolver's test/training split and background solving, and the paired shuffling of a
 * dataset. Each test builds its own objects, and database tests write only under the temporary
 * directory.
 */
package lannelin.psg.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lannelin.psg.db.Database;
import lannelin.psg.db.DatabaseFolder;
import lannelin.psg.nn.FixedWeights;
import lannelin.psg.nn.FuncSolver;
import lannelin.psg.nn.GatedNeuron;
import lannelin.psg.nn.NetFeedForward;
import lannelin.psg.nn.functions.ActivationFunction;
import lannelin.psg.nn.functions.SigmoidActivation;
import lannelin.psg.nn.functions.TanhActivation;
import lannelin.psg.tests.datasets.BinarySets;
import lannelin.psg.tests.datasets.OneWay;
import nuclear.psg.tools.SlitherS;
import nuclear.psg.tools.io;

/**
 * The calls that the demo programs make, without their prompt loops. FolderDbTest and
 * FolderDbTest2 are covered by DatabaseTest.
 */
class DemoProgramsTest
{
    /**
     * JUnit supplies a new temporary directory for each test, so database folders from different
     * tests never collide.
     */
    @TempDir
    Path dir;
    
    @Test
    void gatedNeuronSumsEveryValueAfterTheGate()
    {
        GatedNeuron n = new GatedNeuron(3);
        // The first input acts as the gate and the rest are summed: 0.3 + 0.2 = 0.5 gives
        // tanh(0.5) * (2 * tanh(5) - 1).
        assertEquals(Math.tanh(0.5) * (2 * Math.tanh(5) - 1), n.run(new double[] { 5, 0.3, 0.2 }), 1e-12);
        assertEquals(Math.tanh(1.1) * (2 * Math.tanh(5) - 1), n.run(new double[] { 5, 0.9, 0.2 }), 1e-12);
    }
    
    @Test
    void netKeepsItsErrorThroughSerializeAndTheDatabase()
    {
        // Takes the first 19 samples of the shared dataset. The copy is shallow, so the rows are
        // shared, but nothing here changes them.
        double[][] in = Arrays.copyOf(OneWay._efunk_01[0], 19);
        double[][] out = Arrays.copyOf(OneWay._efunk_01[1], 19);
        NetFeedForward net = new NetFeedForward(1, 1, new int[] { 16, 16, 16, 16 });
        double error = net.mse(in, out);
        
        NetFeedForward copy = new NetFeedForward(1, 1, new int[] { 16, 16, 16, 16 });
        copy.deserialize(net.serialize());
        // Exact equality: the deserialized copy must reproduce the error to the last bit.
        assertEquals(error, copy.mse(in, out));
        
        Database db = new DatabaseFolder(dir.toString());
        db.write_node("my_net", net);
        // Reads through a second DatabaseFolder over the same path, so the net is rebuilt from
        // what the first instance wrote.
        assertEquals(error, ((NetFeedForward) new DatabaseFolder(dir.toString()).read_node("my_net")).mse(in, out));
    }
    
    @Test
    void findOrangeTrainsToItsTargetAndTheSavedNetReadsBack()
    {
        final ActivationFunction sig = new SigmoidActivation(), tanh = new TanhActivation();
        ActivationFunction[][] cfg = {
             { tanh, tanh, tanh, tanh, sig },
             { tanh, tanh, tanh, tanh, sig },
             { tanh, tanh, tanh, tanh, sig },
             { sig,  sig }
        };
        double[][] in = BinarySets.rec_yellow_inputs, out = BinarySets.rec_yellow_outputs;
        NetFeedForward net = FixedWeights.set(new NetFeedForward(3, 2, cfg));
        double before = net.mse(in, out);
        net.trainUntil(in, out, 1.8);
        double after = net.mse(in, out);
        // Training must both reach the 1.8 target and improve on the starting error. The message
        // shows both values.
        assertTrue(after <= 1.8 && after < before, before + " -> " + after);
        
        Database db = new DatabaseFolder(dir.resolve("localdb").toString());
        db.make_cat("tmp");
        // The test expects 0 from write_node for this write.
        assertEquals(0, db.write_node("tmp.recog_orange", net));
        assertEquals(after, ((NetFeedForward) db.read_node("tmp.recog_orange")).mse(in, out));
    }
    
    @Test
    void funcSolverReachesALooseTargetOnAnIncreasingFunction()
    {
        double[][] in = Arrays.copyOf(OneWay._efunk_01[0], 20), out = Arrays.copyOf(OneWay._efunk_01[1], 20);
        FuncSolver solver = new FuncSolver(in, out, 0.01, 3);
        solver.trainSupervised();
        // trainSupervised returns while solving continues, so the test polls the solved flag every
        // 200 ms.
        while(!solver.solved)
            io.waitMillis(200);
        assertTrue(Math.abs(solver.getBest().mse(solver.testInputs, solver.testOutputs)) <= 0.01);
    }
    
    @Test
    void funcSolverSplitsEverySampleBetweenTestAndTraining()
    {
        double[][] in = new double[12][];
        for(int i = 0; i < 12; i++)
            in[i] = new double[] { i + 1 };
        FuncSolver solver = new FuncSolver(in, in, 0.01, 3);
        // With 12 samples, indices 0, 5 and 10 (values 1, 6 and 11) become test rows, and the
        // other 9 go to training.
        assertArrayEquals(new double[][] { in[0], in[5], in[10] }, solver.testInputs);
        assertEquals(9, solver.trainOutputs.length);
        for(double[] row : solver.trainInputs)
            assertTrue(row[0] > 0);
    }
    
    @Test
    void shuffledSetsKeepTheirRowsPaired()
    {
        double[][][] set = OneWay._2sin_pixdiv4_add_xdiv2.clone();
        // Clones the outer array and both halves so the shuffle does not reorder the shared
        // dataset.
        set[0] = set[0].clone();
        set[1] = set[1].clone();
        SlitherS.shuffleParallel(set);
        for(int i = 0; i < set[0].length; i++)
        {
            double x = set[0][i][0];
            // Each shuffled output must still equal 2 sin(πx/4) + x/2 for the input now at its
            // index.
            assertEquals(2 * Math.sin(Math.PI * x / 4) + x / 2, set[1][i][0], 1e-12);
        }
        assertEquals(50, set[0].length);
    }
}
