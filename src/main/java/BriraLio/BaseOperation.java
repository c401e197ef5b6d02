package BriraLio;

/**
 * Base of the operations. It has no members.
 */
class BaseOperation
{
}
