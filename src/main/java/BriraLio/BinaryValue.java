package BriraLio;

//************************************************************
// BinaryValue Class implementation
//************************************************************

class BinaryValue extends DataValue {
	/**
	 * Constructor - does nothing
	 */
	public BinaryValue() {
	}

	/**
	 * Constructor
	 * 
	 * @param aValue Initial value for the object
	 */
	public BinaryValue(byte[] aValue) {
		// The bytes are held through DataValue. The no-argument constructor leaves DataValue's
		// default value in place.
		super(aValue);
	}
}
