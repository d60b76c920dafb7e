package lannelin.psg.nn;

import nuclear.psg.tools.io;

/*
 * A variant of FuncSolver that keeps building fresh batches of nets
 * until one of them reaches a test MSE below 0.0005.
 */
public class FuncSolver2 extends FuncSolver {


	/**
	 * No nets are made here; findModel creates a batch each round.
	 */
	public FuncSolver2(double[][] inputs, double[][] outputs) {
		setupData(inputs, outputs);
	}


	/*
	 * Returns the first model found with a test MSE below 0.0005.
	 * If none is found in time, the nets are thrown away and the search starts over.
	 *
	 */
	public NetFeedForward findModel() {
		// Returns only with a model below the threshold; otherwise it retries forever.
		while (true) {
			// Each round adds 30 nets, 10 of each size, to the emptied array.
			createNets(10, 10, 10);
			trainSupervised();

			// here's where we check
			for (int i = 0; i < 100; i++){
				io.waitMillis(100);

				if (best != null) {

					// okay not solved but good enough
					NetFeedForward result = (NetFeedForward)getBest().clone();
					if (Math.abs(result.mse(testInputs, testOutputs)) < 0.0005) {

						// everything else is moot
						stopTraining();
						nets = new NetFeedForward[0];
						trainers = new ThreadTrainer[0];
						return result;
					}

				}

			}
			stopTraining();
			// no good model within about ten seconds; start over
			io.println("Error: best not found in time! Trying again...");
			// Emptying nets matters because createNets appends. best and lsbestmse are reset so
			// the next round starts fresh.
			nets = new NetFeedForward[0];
			trainers = new ThreadTrainer[0];
			best = null;
			lsbestmse = 1;
		}

	}




}
