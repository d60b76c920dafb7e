package lannelin.psg.nn;

import java.util.Arrays;

import nuclear.psg.tools.io;

/*
 *
 *  ::Function Solver Algorithm::
 *
 *  Trains many randomly sized feed-forward nets in parallel, one thread each,
 *  and keeps the net with the lowest test MSE as the best one.
 *  A supervisor thread periodically resets trainers whose nets do badly.
 *
 */

public class FuncSolver implements Runnable {

	public double[][] trainInputs; // the training inputs
	public double[][] trainOutputs;

	public double[][] testInputs; // the testing inputs
	public double[][] testOutputs; // the testing outputs



	protected NetFeedForward[] nets = new NetFeedForward[0]; // the networks being trained


	protected  NetFeedForward best; // the best network found so far

	protected ThreadTrainer[] trainers;

	protected Thread supervisor;


	public boolean solved;

	/**
	 * Starts at 100, the value mse() returns while there is no best net. Any real MSE below that
	 * replaces it.
	 */
	public double lsbestmse = 100;

	private boolean running;
	/**
	 * The supervisor keeps at least this many trainers alive and refills slots up to this count.
	 */
	private int stopThreads = 3;
	private double targ = 0.0000000001;

	public FuncSolver(double[][] inputs, double[][] outputs, double target, int stopThreads) {
		setupData(inputs, outputs);
		// Starts with 96 nets, 32 of each size.
		createNets(32,32,32);
		targ = target;
		this.stopThreads = stopThreads;
	}

	/*
	 *  For subclasses that set up their own data and nets
	 */
	protected FuncSolver() {}

	/**
	 * New nets are appended after the existing ones, which keep their indices. With none existing
	 * and (32,32,32), slots 0-31 are small, 32-63 medium and 64-95 large. No trainers are made
	 * here.
	 */
	protected void createNets(int small, int medium, int large) {
		NetFeedForward[] nets = new NetFeedForward[this.nets.length + small + medium + large];

		int i = 0;
		for (int a = 0; a < this.nets.length; a++) {
			nets[i] = this.nets[a];
			i++;
		}

		// Each count becomes the end index of its block.
		small += i;
		for (; i < small; i++) {
			nets[i] = genSmallNet();
		}

		medium += i;
		for (; i < medium; i++) {
			nets[i] = genMediumNet();
		}

		large += i;
		for (; i < large; i++) {
			nets[i] = genLargeNet();
		}

		this.nets = nets;

	}




	private NetFeedForward genLargeNet() {
		// generate a very large net (should have a LOT of neurons)
		int cfglen = (int) (Math.random() * 7) + 15; // big nets of 15 to 21 layers
		int layerlen = (int) (Math.random() * 8) + 16; // and 16 to 23 neurons per layer

		int[] cfg = new int[cfglen];
		Arrays.fill(cfg, layerlen);

		// Input and output widths come from the first training sample, so setupData must run
		// before any net is generated.
		return new NetFeedForward(trainInputs[0].length, trainOutputs[0].length, cfg);

	}

	private NetFeedForward genMediumNet() {

		// generate a very medium sized network (should be the effective default network)
		int cfglen = (int) (Math.random() * 8) + 8; // medium nets of 8 to 15 layers
		int layerlen = (int) (Math.random() * 8) + 8; // and 8 to 15 neurons per layer

		int[] cfg = new int[cfglen];
		Arrays.fill(cfg, layerlen);

		return new NetFeedForward(trainInputs[0].length, trainOutputs[0].length, cfg);

	}


	private NetFeedForward genSmallNet() {
		// generate a very small network (should be the starting default network)
		int cfglen = (int) (Math.random() * 3) + 2; // small nets of 2 to 4 layers
		int layerlen = (int) (Math.random() * 6) + 6; // and 6 to 11 neurons per layer

		int[] cfg = new int[cfglen];
		Arrays.fill(cfg, layerlen);

		return new NetFeedForward(trainInputs[0].length, trainOutputs[0].length, cfg);

	}

	/**
	 * Every sample whose index is a multiple of 5 goes to the test set. With 12 samples, test gets
	 * indices 0, 5 and 10, and training gets the other 9.
	 */
	protected void setupData(double[][] inputs, double[][] outputs) {
		// every fifth sample goes into the test set, the rest into the training set

		int testinp = (inputs.length + 4) / 5;
		int traininp = inputs.length - testinp;

		int testout = (outputs.length + 4) / 5;
		int trainout = inputs.length - testout;

		trainInputs = new double[traininp][inputs[0].length];

		testInputs = new double[testinp][inputs[0].length];

		trainOutputs = new double[trainout][outputs[0].length];
		testOutputs = new double[testout][outputs[0].length];

		// now here comes the part where we split it
		int c1 = 0;
		int c2 = 0;
		int size = inputs.length;
		double[] x;
		for (int i = 0; i < size; i++) {
			x = inputs[i];

			if (i % 5 == 0) {
				// The split arrays reference the caller's rows.
				testInputs[c1] = x;
				c1++;
			} else {
				trainInputs[c2] = x;
				c2++;
			}

		}

		c1 = 0;
		c2 = 0;
		for (int i = 0; i < size; i++) {
			x = outputs[i];

			if (i % 5 == 0) {
				testOutputs[c1] = x;
				c1++;
			} else {
				trainOutputs[c2] = x;
				c2++;
			}

		}

	}

	public int networks() {
		return nets.length;
	}


	public NetFeedForward getBest() {
		return best;
	}

	public double mse(int network) {
		// Overwrites lsbestmse with this net's MSE even when it is not the best.
		return lsbestmse = nets[network].mse(testInputs, testOutputs);
	}

	public double mse() {
		if (best == null) {
			return 100;
		}

		lsbestmse = best.mse(testInputs, testOutputs);
		return lsbestmse;
	}




	/* This starts one trainer thread per network and lets each trainer manage when to quit.
	 *
	 * The supervisor thread only resets trainers whose nets do badly.
	 *
	 * */
	public void startTraining(double ac) {
		// A restart stops the previous trainers before replacing the array.
		if (trainers != null) {
			stopTraining();
		}


		trainers = new ThreadTrainer[nets.length];
		for (int i = 0; i < nets.length; i++) {

			// Each trainer gets its own net but shares the training arrays.
			trainers[i] = new ThreadTrainer(this, ac, -1, nets[i], trainInputs, trainOutputs);
			trainers[i].start();

		}
	}


	// runs in the supervisor thread
	public void run() {

		startTraining(targ);

		int state = 0;
		running = true;
		// Each pass recomputes the best net's test MSE. The loop ends when it is within targ or
		// when stopTraining clears running.
		while (Math.abs(mse())>targ && running) {
			if (state == 0)
				io.waitMillis(10000);
			else if (state < 7)
				io.waitMillis(1000);
			else
				io.waitMillis(7000); // first check after 10 seconds, then every second, later every 7 seconds

			state++;


			double mselimit = 0.5;
			int threadsRunning = 0;

			io.println("Neural nets loaded: "+nets.length);
			io.println("Trainers loaded: "+trainers.length);

			// count the number of running threads
			for (int i = 0; i < trainers.length; i++)
				if (!trainers[i].done) threadsRunning++;

			// dx counts failing trainers in this pass. With 96 trainers, half is 48, so the pass
			// stops at the 49th failure.
			int dx = 0;
			double mse;
			boolean killed;
			for (int i = 0; i < trainers.length; i++) {

				if (!trainers[i].trainedAny) {
					// Trainers after the first one that has not trained yet are not examined in
					// this pass.
					break; // wait until all have the option to train
				}

				mse = Math.abs(trainers[i].lsmse());
				// check for any nets which should be easily ruled out
				if (mse > mselimit) {
					dx++;
					// too many failing
					if (dx > (trainers.length >> 1)) {
						break;
					}

					killed = false;
					if (!trainers[i].done) {
						threadsRunning--;
						trainers[i].stop(); // just in case...
						killed = true;
					}

					// A failing trainer gets a fresh medium net only while fewer than stopThreads
					// are running. Otherwise it is just stopped.
					if (threadsRunning < stopThreads) {
						resetFromRandom(i, targ);
						threadsRunning++;
						io.println("Trainer #" + i + " has been reset bc it was more than " + mselimit + "!");
					} else {
						if (killed)
							io.println("Killed thread #" + i + ": more than " + mselimit);
					}


				} else {
					// restart or renew this trainer while fewer than stopThreads are running
					if (threadsRunning < stopThreads) {
						if (trainers[i].done) {
							trainers[i].start();
							threadsRunning++;
						} else {
							trainers[i].renew();
						}
					}
				}


			}

			// remove all the done threads
			io.println("Running threads: "+threadsRunning);
			io.println("Best MSE: "+lsbestmse);

			io.waitMillis(1000);

			// The compacted arrays hold at least stopThreads slots. Slots past the surviving
			// trainers stay null until the loop below fills them.
			if (threadsRunning < stopThreads) threadsRunning = stopThreads;

			ThreadTrainer[] tmpTrainers = new ThreadTrainer[threadsRunning];
			NetFeedForward[] tmpNets = new NetFeedForward[threadsRunning];
			int cnt = 0;
			for (int i = 0; i < trainers.length; i++) {
				if (!trainers[i].done) {
					tmpTrainers[cnt] = trainers[i];
					tmpNets[cnt] = nets[i];
					cnt++;
				}
			}

			// reseat trainers and nets

			nets = tmpNets;
			trainers = tmpTrainers;


			// now the threads must be rebuilt
			for (int q = cnt; q < trainers.length; q++) { // reset threads
				// These slots are null, so resetFromRandom skips the stop and builds a new medium
				// net and trainer.
				resetFromRandom(q, targ);
			}


		}


		// Called from the supervisor itself, so stopTraining only stops the trainers and does not
		// join.
		stopTraining();

		solved = true;
	}

	private void resetFromBest(int i, double targ) {

		if (trainers[i] != null) {
			trainers[i].stop();
			while (!trainers[i].done) {} // wait for it to stop
		}


		// --> call to resetting the thread <--  //
		nets[i] = (NetFeedForward)best.clone();
		nets[i].backprop(testInputs, testOutputs, (Math.random() * 0.12), 0); // some fudge factor


		trainers[i] = new ThreadTrainer(this, targ, 4000000, nets[i], trainInputs, trainOutputs);
		trainers[i].start();

	}


	private void resetFromRandom(int i, double targ) {
		if (trainers[i] != null) {
			trainers[i].stop();
			// Spins until the trainer reports done before its slot is replaced.
			while (!trainers[i].done) {} // wait for it to stop
		}


		// --> call to resetting the thread <--  //
		nets[i] = genMediumNet();


		trainers[i] = new ThreadTrainer(this, targ, 4000000, nets[i], trainInputs, trainOutputs);
		trainers[i].start();

	}



	/**
	 * Joins the supervisor unless called on it, then stops every trainer. trainers must be
	 * non-null.
	 */
	public void stopTraining() {

		io.println("Stopping training...");

		if (running) {
			running = false;
			// the supervisor cannot wait for itself
			if (Thread.currentThread() != supervisor) {
				try {
					supervisor.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		for (int i = 0; i < trainers.length; i++) {
			trainers[i].stop();
		}
	}




	/**
	 * Returns at once. The search runs on a new supervisor thread, and solved becomes true when
	 * run ends.
	 */
	public void trainSupervised() {
		solved = false;
		if (supervisor != null && supervisor.isAlive()) {
			supervisor.interrupt();
		}
		supervisor = new Thread(this);
		supervisor.start();
	}


	/**
	 * Synchronized so concurrent submissions compare and replace best one at a time. Only a
	 * strictly lower absolute test MSE wins.
	 */
	public synchronized void submitWork(NetFeedForward clone) { // called by the trainers with a copy of their net
		double mse = clone.mse(testInputs, testOutputs);
		if (Math.abs(mse()) > Math.abs(mse)) {
			best = clone;
			io.println("new better MSE: "+mse);
			lsbestmse = mse;
		}
	}


}
