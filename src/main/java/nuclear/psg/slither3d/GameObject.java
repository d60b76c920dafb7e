package nuclear.psg.slither3d;

public abstract class GameObject
{
    // Position vector of this GameObject.
    public Vector3 position = new Vector3();
    // Rotation vector of this GameObject.
    public Vector3 rotation = new Vector3();
    
    /**
     * Internal entry point that runs the update method of a GameObject.
     */
    final void _upd(){
        // CALL THE OBJECT'S 'update' METHOD
        update();
    }
    
    /**
     * Update method, must be overridden by the implementing class.
     */
    protected abstract void update();
}
