package lannelin.psg.nn.functions;

public class LeCunTanhActivation extends ActivationFunction {

  public LeCunTanhActivation() {
    id = 6;
  }
  
  public double f(double a) {
    return 1.7159 * Math.tanh(2.0 * a / 3.0);
  }

  public double b(double a) {
    // Inverse of f. It removes the 1.7159 scale, then computes 3/4 * ln((1+a)/(1-a)), which is 3/2
    // * atanh(a). It is defined only for outputs with |a| < 1.7159.
    a = a / 1.7159;
    
    return 3 * Math.log((1 + a) / (1 - a)) / 4;
  }

  public double derivative(double a) {
    a = Math.tanh( 2.0 * a / 3.0 );
    return 1.7159 * 2.0 / 3.0 * (1 - a * a);
  }

  public double derivativeY(double a) {
    // a is an output of f, so the 1.7159 scale comes off before it is used as tanh.
    a = a / 1.7159;
    return 1.7159 * 2.0 / 3.0 * (1 - a*a);
  }
  
  public double derivative(double a, double b) {
    b = b / 1.7159;
    return 1.7159 * 2.0 / 3.0 * (1 - b*b);
  }

}
