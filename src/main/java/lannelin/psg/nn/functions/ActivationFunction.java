package lannelin.psg.nn.functions;

public abstract class ActivationFunction {
  
  /**
   * Each entry sits at the index equal to its id, so functions[id] returns the matching function.
   */
  public static ActivationFunction[] functions = new ActivationFunction[] {
    new SigmoidActivation(),
    new TanhActivation(), 
    new SoftSignActivation(), 
    new LinearActivation(),
    new RationalActivation(),
    new LeakyReLUActivation(),
    new LeCunTanhActivation()
  };
  
  /**
   * forward propagation (will get value at [a])
   */
  public abstract double f(double a);
  
  /**
   * backward propagation (will get [a] value)
   */
  public abstract double b(double a);
  
  /**
   * use for calculating partial derivatives
   */
  public abstract double derivative(double a);
  
  /**
   * input and output
   */
  public abstract double derivative(double a, double b);
  
  /**
   * use for calculating partial derivatives
   * using output
   */
  public abstract double derivativeY(double a);
  
  /**
   * Set by each subclass constructor and must match that subclass's position in functions.
   */
  public int id;
}
