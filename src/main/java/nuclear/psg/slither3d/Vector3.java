/*
 * Mutable three-component vector of doubles; the no-argument constructor places it at the origin.
 */
package nuclear.psg.slither3d;

public class Vector3
{
    public double x,y,z;
    
    public Vector3(){
        x = 0;
        y = 0;
        z = 0;
    }
    
    public Vector3(double x, double y, double z){
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
