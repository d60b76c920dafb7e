/*
 * Softsign a/(1+|a|), whose outputs lie between -1 and 1; derivative(a) gives 1/(1+|a|)², e.g.
 * 0.25 at a = 1.
 */
package lannelin.psg.nn.functions;

@Deprecated
public class SoftSignActivation extends ActivationFunction {
  
  public SoftSignActivation() {
    id = 2;
  }
  
  public double f(double a) {
    return a / (1 + Math.abs(a));
  }

  public double b(double a) {
    return 0;
  }

  public double derivative(double a) {
    a = 1 + Math.abs(a);
    return 1 / (a * a);
  }
  
  public double derivative(double a, double b) {
    return 0;
  }

  public double derivativeY(double a) {
    return 0;
  }

}
