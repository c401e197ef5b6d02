package BriraLio;

/**
 * Base of the operations. It has no members until a caller needs one.
 */
class BaseOperation
{
}
