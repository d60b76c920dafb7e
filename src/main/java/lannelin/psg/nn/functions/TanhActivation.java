/*
 * Hyperbolic tangent with b as atanh, ln((1+a)/(1-a))/2; the derivative 1 - y² is taken either
 * from tanh(a) or from a given output y.
 */
package lannelin.psg.nn.functions;

public class TanhActivation extends ActivationFunction {
  
  public TanhActivation() {
    id = 1;
  }
  
  public double f(double a) {
    return Math.tanh(a);
  }

  public double b(double a) {
    return Math.log((1 + a) / (1 - a)) / 2.0;
  }

  public double derivative(double a) {
    a = Math.tanh(a);
    return 1 - a * a;
  }
  
  public double derivative(double a, double b) {
    return 1 - b * b;
  }

  public double derivativeY(double a) {
        return 1 - a * a;
  }

}
