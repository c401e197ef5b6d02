package BriraLio;

import java.util.ArrayList;

/**
 * An ordered list of expression items, e.g. a select list.
 */
public class ItemList<T> extends ArrayList<T>
{
}
