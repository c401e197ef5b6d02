package BriraLio;

import java.util.ArrayList;

/**
 * The values bound to a statement's parameters, found by name with ParameterLookup.findValue.
 */
public class ParameterCollection extends ArrayList<TypedValue>
{
}
