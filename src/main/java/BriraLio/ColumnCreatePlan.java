package BriraLio;

import java.util.ArrayList;
import java.util.List;

/**
 * The statements that make a table ready to take a result's columns, in the order they run.
 */
public class ColumnCreatePlan {

	final List<String> statements = new ArrayList<String>();
}
