package com.briteria.sol1.lang;

/** Holds a reference to an object that identifies an item, such as a primary key. Equality and hash code are
    delegated to the held object.
 */
public class Ref  {
	/** If set this identifies the entity, as in a primary key */
	private Object  object = null;
		
	/** Constructor. Initializes properties to null. */
	public Ref() {
	}
    /**
     * Constructor
     * @param obj This should be a PrimaryKey for an entity.
     */
    public Ref(Object obj) {
        this();

        // A null object makes equals, hashCode and toString throw NullPointerException.
        setObject(obj);
    }
	public void setObject(Object obj) {
		object = obj;
	}
	public Object getObject() {
		return object;
	}

	/**
	* Compare
	* @param  other. The other object to be compared to <code>this</code>
	*/
	public boolean equals(Object other) {
		boolean answer = false;
		
		if (other instanceof Ref) {
			Ref ref = (Ref) other;
			// Equality comes entirely from the held object, so two Refs around equal keys are
			// interchangeable as map keys.
			answer = object.equals(ref.getObject());
		}
		return answer;
	}
	public int hashCode() {
		// If the held object changes after the Ref is stored in a hash collection, lookups for it
		// fail.
		return object.hashCode();
	}

	/**
	* Return the ID for this representation
	*/	
	public String toString() {
		return "[Ref]"+object.toString();
	}
    
}
