package BriraLio;

/**
 * One step over a result: prepare, then load the input, then transform it.
 */
abstract class ResultTask {

	private ResultSet2 input;

	protected abstract void prepare() throws Exception;

	protected abstract ResultSet2 loadInput() throws Exception;

	protected abstract ResultSet2 transform(ResultSet2 input) throws Exception;

	ResultSet2 getInput() {
		return input;
	}

	void setInput(ResultSet2 input) {
		this.input = input;
	}

	ResultSet2 run() throws Exception {
		prepare();
		return transform(loadInput());
	}
}
