/*
 * Trains one NetFeedForward with backprop on its own thread until the measured error reaches the
 * target, the epoch limit passes (-1 means no limit) or stop() clears running. Error is
 * re-measured periodically and better clones are handed to the FuncSolver, and a final clone is
 * always submitted before done is set. lsmse() blocks until a measurement exists or training ends.
 */
package lannelin.psg.nn;

import nuclear.psg.tools.io;

public class ThreadTrainer implements Runnable
{
	boolean done=false;
	double target;
	long maxEpochs;
	private NetFeedForward net;
	private double[][] output;
	private double[][] input;
	private double lsmse=1;
	Thread t;
	private volatile boolean running;
	private FuncSolver solver;
	private long timer;
	public boolean trainedAny=false;

	public ThreadTrainer(FuncSolver s, double target, long maxEpochs, NetFeedForward net, double[][] inps, double[][] outs)
	{
		reset(target, maxEpochs);
		this.net = net;
		input=inps;
		output=outs;
		solver=s;
	}
	
	public void reset(double target, long maxEpochs)
	{
		this.target = target;
		this.maxEpochs = maxEpochs;
		done = false;
	}

	@Override
	public void run()
	{
		double mse=Math.abs(net.mse(input,output));
		long epochs=0;
		
		running=true;
		timer=System.currentTimeMillis()+31000;
		while(running&&target<mse&&(maxEpochs>epochs||maxEpochs==-1))
		{
			try
			{
				net.backprop(input, output, 0.04, 0.01);
			} catch (Exception e)
			{
				e.printStackTrace();
				// A failed step reports error 10 through lsmse() instead of the last measurement.
				lsmse=10;
				break;
			}
			epochs++;
			// Masking by 2047 is zero once every 2048 epochs, and the nested 16383 mask narrows
			// submissions to every 16384 epochs, such as 16384 and 32768.
			if((epochs&2047)==0)
			{
				mse=Math.abs(lsmse=net.mse(input, output));
				trainedAny=true;
				if((epochs&16383)==0&&Math.abs(solver.lsbestmse)>Math.abs(mse))
				{
					solver.submitWork((NetFeedForward) net.clone());
				}
			}
		}
		solver.submitWork((NetFeedForward) net.clone());
		done=true;
	}
	
	public void start()
	{
		if(t!=null&&t.isAlive())this.stop();
		(t=new Thread(this)).start();
	}
	
	public void join()
	{
		try{t.join();}catch(Exception e){e.printStackTrace();}
		while(t.isAlive());
	}
	
	public void stop()
	{
		running=false;
		join();
	}
	
	public void renew() {
		timer=System.currentTimeMillis()+31000;
	}

	public double lsmse() {
		while(!done&&!trainedAny)
			io.waitMillis(20);
		return lsmse;
	}
}
