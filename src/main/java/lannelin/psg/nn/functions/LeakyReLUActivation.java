/*
 * Leaky rectifier with slope 0.01 below zero and 1 above, where b divides negatives back: f(-2) =
 * -0.02 and b(-0.02) = -2.
 */
package lannelin.psg.nn.functions;

public class LeakyReLUActivation extends ActivationFunction {
  public LeakyReLUActivation() {
    id = 5;
  }
  
  public double f(double a) {
    if (a < 0) return 0.01 * a;
    return a;
  }

  public double b(double a) {
    if (a < 0) return a / 0.01;
    return a;
  }

  public double derivative(double a) {
    if (a < 0) return 0.01;
    return 1;
  }

  /**
   * A negative output only comes from a negative input, so the same test also works when given
   * outputs.
   */
  public double derivativeY(double a) {
    if (a < 0) return 0.01;
    return 1;
  }
  
  public double derivative(double a, double b) {
    if (a < 0) return 0.01;
    return 1;
  }

}
