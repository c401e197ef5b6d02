package BriraLio;

/**
 * One item of an ALTER TABLE action. Only named as the element type of an alteration's items.
 */
public class AlterationItem
{
}
