package BriraLio;

/**
 * What a table write may change, as bits: 1 an existing table may be altered, 16 a column's size,
 * 32 a column's type.
 */
public class UpdateCapabilities implements Cloneable {

	public int flags;

	public UpdateCapabilities(int flags) {
		this.flags = flags;
	}

	public boolean contains(int flag) {
		return (flags & flag) != 0;
	}

	/**
	 * Asked of a capability rather than of a requested change; the bit test is the same.
	 */
	public boolean supports(int flag) {
		return contains(flag);
	}

	@Override
	public UpdateCapabilities clone() {
		return new UpdateCapabilities(flags);
	}
}
