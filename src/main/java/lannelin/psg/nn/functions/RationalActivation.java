/*
 * Reciprocal activation: f and b both return 1/a because 1/x is its own inverse, and the
 * derivative is -1/a², which for an output y equals -y².
 */
package lannelin.psg.nn.functions;

public class RationalActivation extends ActivationFunction {
  public RationalActivation() {
    id = 4;
  }
  
  public double f(double a) {
    // Inputs strictly between -0.0001 and 0.0001 are scaled by 100000 instead, e.g. 0.00005 gives
    // 5.
    if(a < 0.0001 && a > -0.0001) return a * 100000;
    return 1 / a;
  }

  public double b(double a) {
    if(a < 0.0001 && a > -0.0001) return a * 100000;
    return 1 / a;
  }

  public double derivative(double a) {
    if(a < 0.0001 && a > -0.0001) return a * 100000;
    return -1 / (a * a);
  }

  public double derivativeY(double a) {
    return -(a * a);
  }
  
  public double derivative(double a, double b) {
    return -(b * b);
  }
}
