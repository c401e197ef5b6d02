package BriraLio;

import java.util.HashMap;

/**
 * Variable values by name.
 */
final class VariableMap extends HashMap<String, Object>
{
}
