/*
 * Logistic sigmoid 1/(1+e^-a) with b as its inverse, e.g. f(0) = 0.5 and b(0.5) = 0; each
 * derivative form computes y(1-y), from f(a) or from a given output.
 */
package lannelin.psg.nn.functions;

@Deprecated
public class SigmoidActivation extends ActivationFunction {
  
  public SigmoidActivation() {
    id = 0;
  }
  
  public double f(double a) {
    return 1 / (1 + Math.exp(-a));
  }

  public double b(double a) {
    return -Math.log(1 / a - 1);
  }

  public double derivative(double a) {
    a = f(a);
    return a * (1 - a);
  }
  
  public double derivative(double a, double b) {
    return b * (1 - b);
  }
  
  public double derivativeY(double a) {
    return a *(1 - a); 
  }

}
