package lannelin.psg.nn;

import java.nio.ByteBuffer;

import lannelin.psg.db.Serializable;
import lannelin.psg.nn.functions.ActivationFunction;
import lannelin.psg.nn.functions.LeakyReLUActivation;
import lannelin.psg.nn.functions.LinearActivation;
import lannelin.psg.nn.functions.SigmoidActivation;
import lannelin.psg.nn.functions.TanhActivation;

import nuclear.psg.tools.io;

/**
 * One layer: weights[i][j] links input j to output neuron i, and neurons[i] is that output's
 * activation. Call run before any backprop variant, because those read the stored input and
 * output.
 */
public class NeuralLayer implements Cloneable, Serializable{
	private ActivationFunction[]neurons;
	public double[][] weights;
	private double[][] dweights,rpropdeltas,rproplsweight,rproplspart;
	public double[]output,input;
	private int outputSize;
	private int inputSize;

	/**
	 * The copy shares the activation objects and duplicates the weights. Momentum and rprop state
	 * start at zero. Needs at least one output row.
	 */
	public Object clone(){
		NeuralLayer t=new NeuralLayer(inputSize, neurons.clone());
		t.weights=new double[weights.length][weights[0].length];
		for(int i=0;i<t.weights.length;i++)
			for(int j=0;j<t.weights[0].length;j++)
				t.weights[i][j]=weights[i][j];
		return t;
	}
	
	public NeuralLayer(int inputSize,int outputSize){
		neurons=new ActivationFunction[outputSize];
		this.inputSize=inputSize;
		setOutputSize(outputSize);
		// Each output draws one of these four activations uniformly at random.
		ActivationFunction[]funcs={new LeakyReLUActivation(),new TanhActivation(),new LinearActivation(),
				new SigmoidActivation()};
		for(int i=0;i<outputSize;i++)
			neurons[i]=funcs[(int)(Math.random()*funcs.length)];
		initWeights();
	}

	public NeuralLayer(int inputSize,ActivationFunction[]functions){
		neurons=new ActivationFunction[functions.length];
		for(int i=0;i<neurons.length;i++)
			neurons[i]=functions[i];
		setOutputSize(functions.length);
		this.inputSize=inputSize;
		initWeights();
	}
	
	public NeuralLayer(int inputSize,int outputSize,ActivationFunction function){
		neurons=new ActivationFunction[outputSize];
		for(int i=0;i<neurons.length;i++)
			neurons[i]=function;
		setOutputSize(outputSize);
		this.inputSize=inputSize;
		initWeights();
	}

	public NeuralLayer(byte[]arr) {
		deserialize(arr);
	}

	/**
	 * Reallocates every array, which drops momentum and rprop history. The scale is
	 * 4*sqrt(6/(inputSize + outputSize)): for 10 inputs and 3 outputs that is 4*sqrt(6/13)≈2.7, so
	 * weights fall within about ±1.4.
	 */
	public void initWeights(){
		output=new double[getOutputSize()];
		input=new double[inputSize];
		weights=new double[getOutputSize()][inputSize];
		dweights=new double[getOutputSize()][inputSize];
		rpropdeltas=new double[getOutputSize()][inputSize];
		rproplspart=new double[getOutputSize()][inputSize];
		rproplsweight=new double[getOutputSize()][inputSize];
										//инит случайных весов
		for(int i=0;i<weights.length;i++)
			for(int j=0;j<weights[0].length;j++)
				weights[i][j]=4*Math.sqrt(6d/(outputSize+inputSize))*(Math.random()-0.5);		
	}
	
	public double[]run(double[]inp){
		// Keeps the caller's array, not a copy, so changing it before backprop changes the update.
		input=inp;
		output=new double[neurons.length];
		for(int i=0;i<neurons.length;i++){
			double t=0;
			for(int j=0;j<input.length;j++){
				// The clamped value is written back, so any weight below 1e-10, negative ones
				// included, becomes 1e-10 here.
				weights[i][j]=Math.max(1e-10,Math.min(1e10,weights[i][j]));//ограничение по весу
				t+=input[j]*weights[i][j];	//суммирование весов*значения нейронов
			}
			output[i]=neurons[i].f(t);
			// A NaN output ends the whole process after printing where the NaNs are.
			if(Double.isNaN(output[i])){
				io.println("NaN at function "+neurons[i]+" for "+t);
				traceNan();
				System.exit(-1);
			}
		}
		
		return output;
	}
	private void traceNan(){
		for(int i=0;i<input.length;i++)
			if(Double.isNaN(input[i]))io.println("NaN in input at index "+i);
		for(int i=0;i<output.length;i++)
			if(Double.isNaN(output[i]))io.println("NaN in output at index "+i);
		for(int i=0;i<weights.length;i++)
			for(int j=0;j<weights[0].length;j++){
				if(Double.isNaN(weights[i][j]))io.println("NaN in weight at "+i+","+j);
		}
		for(int i=0;i<dweights.length;i++)
			for(int j=0;j<dweights[0].length;j++){
				if(Double.isNaN(dweights[i][j]))io.println("NaN in dweight at "+i+","+j);
			}
	}
	//обратное распространение
	//error то что пришло, learningRate скорость обучения, momentum инерция
	public double[]backprop(double[]error,double learningRate,double momentum){
		// derivativeY takes the activation output, not the weighted sum. The propagated error uses
		// each weight before its update in the same step.
		double[] nextError=new double[input.length];
		if(neurons.length!=weights.length)io.println("Error!  neurons.length!=weights.length");
		for(int i=0;i<neurons.length;i++){
			//производная к этой ф-ии активации * полученную ошибку
			double d = neurons[i].derivativeY(output[i])*error[i];

			for(int j=0;j<input.length;j++){
				nextError[j]+=weights[i][j] * d;//то что пришло умноженое на вес=ошибка в нейроне
				
				//обновление веса. сначала дельта*скорость*вход_нейрона
				//d с текущей ошибки/градиента
				//dweights - инерция (то что кмыдала на прошлом обучении)
				//learningRate - скорость обучения
				double dw=input[j]*d*learningRate;
				weights[i][j]+=dweights[i][j]*momentum + dw;
				
				// Momentum keeps only the plain gradient step, not the momentum term added to it.
				dweights[i][j]=dw;
				
			}
		}
		
		return nextError;
	}
	public double[]backprop_rand(double[]error,double learningRate,double momentum){
		double[] nextError=new double[input.length];
		if(neurons.length!=weights.length)io.println("Error!  neurons.length!=weights.length");
		for(int i=0;i<neurons.length;i++){
			//производная к этой ф-ии активации * полученную ошибку
			double d = neurons[i].derivativeY(output[i])*error[i];

			double d_ = d;
			// Only the weight update gets this tiny jitter, a factor in [1, 1+1e-7). The
			// propagated error uses the unscaled d_.
			d*= (Math.random()*0.0000001)+1;
			for(int j=0;j<input.length;j++){
				nextError[j]+=weights[i][j] * d_;//то что пришло умноженое на вес=ошибка в нейроне
				
				//обновление веса. сначала дельта*скорость*вход_нейрона
				//d с текущей ошибки/градиента
				//dweights - инерция (то что кмыдала на прошлом обучении)
				//learningRate - скорость обучения
				double dw=input[j]*d*learningRate;
				weights[i][j]+=dweights[i][j]*momentum + dw;
				
				dweights[i][j]=dw;
				
			}
		}
		
		return nextError;
	}	

	public double[]rprop(double[]error){
		double[]nextError=new double[input.length];
		for(int i=0;i<output.length;i++){
			double d=error[i];//получ ошибка
			d*=neurons[i].derivativeY(output[i]);

			for(int j=0;j<input.length;j++){
				nextError[j]+=weights[i][j]*d;//то что пришло умноженое на вес=ошибка в нейроне
				
				double dw=input[j]*d;
	            // Same gradient sign, or the first call when the last gradient is 0: the step
	            // grows by 1e-11 toward dw and the result is kept. Sign flip: the step reverses,
	            // shrinks 10000-fold, and the weight returns to its last accepted value.
	            if (dw*rproplspart[i][j] >= 0){
	            	//знак градиента не сменился - шаг растет
					if(dw<0)rpropdeltas[i][j]-=1e-11;
					else rpropdeltas[i][j]+=1e-11;
	                weights[i][j] += rpropdeltas[i][j];
	                rproplsweight[i][j] = weights[i][j];
	            } else {
	            	rpropdeltas[i][j]*=-0.0001;
	            	weights[i][j] = rproplsweight[i][j];//revert to prev weight
	            }
            	rproplspart[i][j] = dw;
			}
		}
		return nextError;
	}

	public double[]autoprop(double[]error){
		double me=0;
		for(int i=0;i<error.length;i++){
			if(Double.isNaN(error[i])){io.println("Error: autoprop.error is NaN at "+i);traceNan();}
			me+=error[i];
		}
		// Rate from the mean error: a mean of 0.4 gives sqrt(0.04)=0.2, then /10 = 0.02, capped at
		// 1. A NaN here is only reported and training continues.
		me=Math.sqrt(Math.abs(me/error.length)*0.1);
		me=Math.min(1,me*(1+Math.random()*0.0000001)/10);
		if(Double.isNaN(me)){io.println("Error: autoprop.me is NaN");traceNan();}
		double[]nextError=new double[input.length];
		double r = (Math.random()+3)/4;
		for(int i=0;i<output.length;i++){
			double d=neurons[i].derivativeY(output[i]);
			// This squares the derivative: d = deriv² * (r + error)/2, with r in [0.75, 1).
			d*=d*(r+error[i])/2;
			
			for(int j=0;j<input.length;j++){
				nextError[j]+=weights[i][j]*d;//то что пришло умноженое на вес=ошибка в нейроне
				
				//обновление веса. сначала дельта*скорость*вход_нейрона
				//d с текущей ошибки/градиента
				//dweights - инерция (то что кмыдала на прошлом обучении)
				double dw=input[j]*d*me;
				weights[i][j]+=dweights[i][j]*me*0.01 + dw;
				
				dweights[i][j]=dw;
				
			}
		}
		
		return nextError;
	}
	
	/**
	 * Big-endian layout: outputSize, inputSize, one int function id per output, then the weights
	 * row by row. With 3 outputs and 10 inputs that is 8+12+240 = 260 bytes. Momentum and rprop
	 * state are not saved.
	 */
	public byte[] serialize(){
		int size=getSerializedSize();
		ByteBuffer buffer=ByteBuffer.allocate(size);
		
		buffer.putInt(getOutputSize());
		buffer.putInt(inputSize);
		
		for(ActivationFunction f:neurons)buffer.putInt(f.id);
		
		for(double[]row:weights)
			for(double value:row)buffer.putDouble(value);
		
		return buffer.array();
	}
	
	public void deserialize(byte[]data){
		ByteBuffer buffer=ByteBuffer.wrap(data);

		setOutputSize(buffer.getInt());
		inputSize=buffer.getInt();
		output=new double[getOutputSize()];
		input=new double[inputSize];
		weights=new double[getOutputSize()][inputSize];
		dweights=new double[getOutputSize()][inputSize];
		rpropdeltas=new double[getOutputSize()][inputSize];
		rproplspart=new double[getOutputSize()][inputSize];
		rproplsweight=new double[getOutputSize()][inputSize];
		neurons=new ActivationFunction[getOutputSize()];
		
		for(int i=0;i<getOutputSize();i++){
			// Ids index ActivationFunction.functions, and an id outside that array throws.
			neurons[i]=ActivationFunction.functions[buffer.getInt()];
		}
		
		for(int i=0;i<getOutputSize();i++){
			for(int j=0;j<inputSize;j++){
				weights[i][j]=buffer.getDouble();
			}
		}
	}
	
	public int getSerializedSize(){
		int size=neurons.length*4;//function IDs
		size+=weights.length*weights[0].length*8;//weights
		
		return size+8;//outputSize and inputSize
	}

	/**
	 * @return the outputSize
	 */
	public int getOutputSize() {
		return outputSize;
	}

	/**
	 * @param outputSize the outputSize to set
	 */
	public void setOutputSize(int outputSize) {
		this.outputSize = outputSize;
	}
	
	/**
	 * experimental
	 * @param error a set of errors
	 * @return next layer's input errors
	 */
	public double[] fromErr(double[]error)
	{
		double[]nextError=new double[input.length];
		if(neurons.length!=weights.length)io.println("Error!  neurons.length!=weights.length");
		for(int i=0;i<neurons.length;i++){
			//производная к этой ф-ии активации * полученную ошибку
			double d = neurons[i].derivativeY(output[i])*error[i];

			for(int j=0;j<input.length;j++){
				nextError[j]+=weights[i][j] * d;//то что пришло умноженое на вес=ошибка в нейроне		
				//обновление веса. сначала дельта*вход_нейрона
				double dw=input[j]*d;
				// Learning rate 1 with no momentum; dweights is left untouched.
				weights[i][j]+=dw;
			}
		}
		
		return nextError;
	}
}
