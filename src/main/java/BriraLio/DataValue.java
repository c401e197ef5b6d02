package BriraLio;

/**
 * Holds one value of a typed subclass such as BinaryValue. The value stays null when none is given.
 */
class DataValue {
	protected Object value;

	public DataValue() {
	}

	public DataValue(Object aValue) {
		value = aValue;
	}
}
