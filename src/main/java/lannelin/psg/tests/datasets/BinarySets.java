package lannelin.psg.tests.datasets;

/**
 * Colours as {r, g, b} in 0..1, with {1, 0} for an orange colour and {0, 1} for any other.
 */
public class BinarySets
{
    public static final double[][] rec_yellow_inputs = {
        { 1.00, 0.55, 0.00 }, // orange
        { 1.00, 0.65, 0.00 }, // light orange
        { 0.90, 0.45, 0.00 }, // dark orange
        { 0.95, 0.50, 0.00 }, // pumpkin
        { 0.00, 0.00, 1.00 }, // blue
        { 0.00, 0.00, 0.55 }, // navy
        { 0.00, 1.00, 1.00 }, // cyan
        { 0.00, 0.50, 0.50 }, // teal
        { 0.00, 0.50, 1.00 }, // azure
        { 0.00, 0.80, 0.80 }, // turquoise
        { 0.00, 0.00, 0.75 }, // medium blue
        { 0.00, 0.30, 0.90 }, // royal blue
    };
    
    public static final double[][] rec_yellow_outputs = {
        { 1, 0 },
        { 1, 0 },
        { 1, 0 },
        { 1, 0 },
        { 0, 1 },
        { 0, 1 },
        { 0, 1 },
        { 0, 1 },
        { 0, 1 },
        { 0, 1 },
        { 0, 1 },
        { 0, 1 },
    };
}
