/*
 * A ResultTask that needs no preparation and passes the input result set on unchanged, so its
 * output is the input it received.
 */
package BriraLio;

//************************************************************
// Pass-Through Task Class
//************************************************************

class PassThroughTask extends ResultTask {

	@Override
	protected void prepare() throws Exception {
	}

	@Override
	protected ResultSet2 loadInput() throws Exception {
		return getInput();
	}

	@Override
	protected ResultSet2 transform(ResultSet2 input) throws Exception {
		return input;
	}
}
