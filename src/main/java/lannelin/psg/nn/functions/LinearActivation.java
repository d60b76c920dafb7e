/*
 * Identity activation: f and b return the input unchanged, and every derivative overload returns
 * 1, whether it is given an input or an output.
 */
package lannelin.psg.nn.functions;

public class LinearActivation extends ActivationFunction {
  
  public LinearActivation() {
    id = 3;
  }
  
  public double f(double a) {
    return a;
  }

  public double b(double a) {
    return a;
  }

  public double derivative(double a) {
    return 1;
  }

  public double derivativeY(double a) {
    return 1;
  }
  
  public double derivative(double a, double b) {
    return 1;
  }

}
